/*
 * Walks each gallery from a thumbnail tap to the photo screen and back. The tap must start the
 * gallery's _Content class with the tapped position. That screen must show the gallery's title and
 * the matching decoded asset, and Up must return to the gallery with CLEAR_TOP.
 */
package com.belrenix.nails.appp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {

	@Test
	public void tappingAThumbnailOpensThatPhotoAndUpReturnsToItsGallery() throws Exception {
		for (int g = 0; g < Screens.GALLERIES.length; g++) {
			Class<?> screen = Screens.GALLERIES[g];
			AndromoActivity gallery = Screens.start(screen);
			Screens.cell(gallery, 1).performClick();
			Intent open = Screens.nextStarted(gallery);
			// Photo screens are found by name: the gallery class name plus _Content. For example,
			// Gallery46217 opens Gallery46217_Content.
			assertEquals(screen.getName() + "_Content", open.getComponent().getClassName());
			assertEquals(1, open.getIntExtra("index_position", -1));

			// The captured intent is replayed so the photo screen reads the same index_position
			// extra, 1, and shows photo_2.jpg.
			AndromoActivity photo = Screens.start(Class.forName(open.getComponent().getClassName()), open);
			assertEquals(photo.getString(Screens.TITLES[g]), photo.getSupportActionBar().getTitle());
			ImageView view = (ImageView) photo.findViewById(R.id.photo);
			assertTrue(Screens.shows(view.getDrawable(), Screens.photoPath(screen, 1)));
			shadowOf(photo).clickMenuItem(android.R.id.home);
			Intent up = Screens.nextStarted(photo);
			assertEquals(screen.getName(), up.getComponent().getClassName());
			assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
