/*
 * Robolectric tests of the gallery screens, each started through Screens with image loads run at
 * once. They check grid columns, thumbnail size and spacing, the long-press menu, the Amazon
 * wallpaper check, Up to the main screen, and how ImageLoadTask treats a view rebound while its
 * load is pending. Three of the tests loop over every gallery in Screens.GALLERIES.
 */
package com.belrenix.nails.appp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics makes BitmapFactory decode real pixels, which Screens.shows compares against the
 * assets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	@Test
	public void eachGalleryShowsSquareThumbnailsOfItsPhotosFourDpApart() throws IOException {
		for (int g = 0; g < Screens.GALLERIES.length; g++) {
			AndromoActivity gallery = Screens.start(Screens.GALLERIES[g]);
			assertEquals(gallery.getString(Screens.TITLES[g]), gallery.getSupportActionBar().getTitle());
			RecyclerView grid = Screens.grid(gallery);
			int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
			// The span count must follow ColumnCounter's display rule rather than a fixed number.
			assertEquals(ColumnCounter.getCount(gallery), columns);
			// Every gallery is expected to hold exactly three photos.
			assertEquals(3, grid.getAdapter().getItemCount());
			for (int i = 0; i < 3; i++) {
				ImageView thumbnail = (ImageView) Screens.cell(gallery, i).findViewById(R.id.thumbnail);
				// Thumbnail width is the grid width divided by the column count, rounded down by
				// integer division.
				assertEquals(grid.getWidth() / columns, thumbnail.getWidth());
				assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
				assertTrue(Screens.shows(thumbnail.getDrawable(), Screens.photoPath(Screens.GALLERIES[g], i)));
			}
			// Expected gap in pixels is 4 dp at the test display's density. GridSpacingDecoration
			// puts half of it on each side of a cell, so two neighbours' halves add up to this.
			float gap = 4 * gallery.getResources().getDisplayMetrics().density;
			// Cells 0 and 1 are neighbours in a row, so the distance from the right edge of 0 to
			// the left edge of 1 is the whole gap. The delta of 0 demands exact pixels.
			assertEquals(gap, Screens.cell(gallery, 1).getLeft() - Screens.cell(gallery, 0).getRight(), 0);
		}
	}

	@Test
	public void aLongPressOffersWallpaperAndShareForThePhotoPressed() {
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			// Long-presses the third cell, position 2.
			AlertDialog menu = Screens.longPress(gallery, 2);
			assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
			ListView items = menu.getListView();
			assertEquals(2, items.getCount());
			MenuItem wallpaper = (MenuItem) items.getItemAtPosition(0);
			MenuItem share = (MenuItem) items.getItemAtPosition(1);
			assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
			assertEquals(gallery.getString(R.string.photo_context_menu_share), share.getTitle());
			// Both items carry item id 2, the position pressed, while group ids 1 and 3 tell
			// wallpaper from share.
			assertEquals(1, wallpaper.getGroupId());
			assertEquals(3, share.getGroupId());
			assertEquals(2, wallpaper.getItemId());
			assertEquals(2, share.getItemId());
		}
	}

	@Test
	public void wallpaperIsDisabledOnAmazonDevicesOnly() {
		// ShadowBuild swaps Build.MANUFACTURER for this check, and the second value must not
		// match.
		ShadowBuild.setManufacturer("Amazon");
		assertTrue(DeviceCheck.isWallpaperDisabled());
		ShadowBuild.setManufacturer("Google");
		assertFalse(DeviceCheck.isWallpaperDisabled());
	}

	@Test
	public void upReturnsFromEachGalleryToTheMainScreen() {
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			// Up must be displayed before it is clicked.
			assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			shadowOf(gallery).clickMenuItem(android.R.id.home);
			Intent up = Screens.nextStarted(gallery);
			assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
			// CLEAR_TOP is required so the running main screen is brought back rather than stacked
			// again.
			assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	@Test
	public void aLateThumbnailSkipsAViewReboundToAnotherPhotoAndACachedOneIsSetAtOnce() throws IOException {
		// Resetting the singleton empties the cache left by earlier tests, so photo 0 has to be
		// loaded rather than found.
		ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
		List<Runnable> loads = new ArrayList<>();
		// Loads are queued instead of run, so the test decides when each background decode
		// happens.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		AndromoActivity gallery = Robolectric.buildActivity(Gallery46217.class).setup().get();
		// Idling lets the grid bind its first cells, and each bind misses the cache and queues a
		// load.
		Screens.idle();
		RecyclerView grid = Screens.grid(gallery);
		RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
		ImageView view = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
		// Runs the queued loads from a copy of the list. The list is then cleared so only later
		// loads are counted. Their results are posted to the main looper and not yet delivered.
		new ArrayList<>(loads).forEach(Runnable::run);
		loads.clear();
		// Rebinding the holder to position 1 changes the view's tag to photo 1's path before photo
		// 0's result arrives. Photo 1 is not cached yet, so a new load is queued.
		grid.getAdapter().bindViewHolder(holder, 1);
		// Delivers every pending result, and each one is cached. Photo 0's task skips this view,
		// whose tag no longer names it.
		Screens.idle();
		// Photo 1's load for this view is still queued, so nothing is shown and the tag still
		// waits for it.
		assertNull(view.getDrawable());
		assertEquals(Screens.photoPath(Gallery46217.class, 1), view.getTag());

		// Photo 2 was cached when the earlier results were delivered, so binding to it sets the
		// drawable at once and clears the tag.
		grid.getAdapter().bindViewHolder(holder, 2);
		assertTrue(Screens.shows(view.getDrawable(), Screens.photoPath(Gallery46217.class, 2)));
		assertNull(view.getTag());
		// Only the rebind to photo 1 queued a load. The cache hit for photo 2 started none.
		assertEquals(1, loads.size());
	}
}
