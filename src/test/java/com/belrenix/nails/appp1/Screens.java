package com.belrenix.nails.appp1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * What the tests share: the six galleries, and the screens driven as a person drives them.
 */
final class Screens {

	static final Class<?>[] GALLERIES = {Gallery46217.class, Gallery46218.class, Gallery46219.class,
			Gallery46220.class, Gallery46222.class, Gallery46224.class};
	static final int[] TITLES = {R.string.Gallery46217_activity_title, R.string.Gallery46218_activity_title,
			R.string.Gallery46219_activity_title, R.string.Gallery46220_activity_title,
			R.string.Gallery46222_activity_title, R.string.Gallery46224_activity_title};

	/** The asset path of photo_N.jpg (position N - 1) of a gallery. */
	static String photoPath(Class<?> gallery, int position) {
		String id = gallery.getSimpleName().substring("Gallery".length());
		return "Gallery" + id + "/gallery_391614_385992_" + id + "/photo_" + (position + 1) + ".jpg";
	}

	/** Starts a screen as Android does, with image loads run at once and their results delivered. */
	static AndromoActivity start(Class<?> screen, Intent intent) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AndromoActivity activity = Robolectric.buildActivity(screen.asSubclass(AndromoActivity.class), intent).setup().get();
		idle();
		return activity;
	}

	static AndromoActivity start(Class<?> screen) {
		return start(screen, null);
	}

	/**
	 * Gives a started gallery these photo_files entries, as strings read from resources are: new
	 * objects, never the literals in the code.
	 */
	static void photoFiles(AndromoActivity gallery, String... names) throws ReflectiveOperationException {
		Resources real = gallery.getResources();
		Resources listed = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				return real.getResourceEntryName(id).endsWith("_photo_files")
						? Arrays.stream(names).map(String::new).toArray(String[]::new) : real.getStringArray(id);
			}
		};
		Field resources = AppCompatActivity.class.getDeclaredField("mResources");
		resources.setAccessible(true);
		resources.set(gallery, listed);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static RecyclerView grid(Activity activity) {
		return (RecyclerView) activity.findViewById(R.id.recycler);
	}

	static View cell(Activity activity, int position) {
		return grid(activity).findViewHolderForAdapterPosition(position).itemView;
	}

	/** Long-presses a grid cell and returns the context menu that Android shows. */
	static AlertDialog longPress(Activity activity, int position) {
		cell(activity, position).performLongClick();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Long-presses a grid cell and taps the menu item with that title. */
	static void choose(Activity activity, int position, int titleId) {
		ListView items = longPress(activity, position).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItemAtPosition(i)).getTitle().equals(activity.getString(titleId))) {
				shadowOf(items).performItemClick(i);
			}
		}
		idle();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static byte[] asset(String path) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	/** Whether a bitmap is the asset at path, decoded. */
	static boolean shows(Bitmap bitmap, String path) throws IOException {
		byte[] photo = asset(path);
		return bitmap != null && bitmap.sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length));
	}

	static boolean shows(Drawable drawable, String path) throws IOException {
		return drawable instanceof BitmapDrawable && shows(((BitmapDrawable) drawable).getBitmap(), path);
	}
}
