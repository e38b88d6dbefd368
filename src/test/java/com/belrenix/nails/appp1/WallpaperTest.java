/*
 * Robolectric tests that open each gallery screen and pick its "set as wallpaper" menu item for
 * one photo, then check the result. With the write permission, the photo asset is copied byte for
 * byte into a pictures folder and handed to an ACTION_ATTACH_DATA chooser. Without it, a
 * permission request goes out, preceded by a rationale dialog when the platform asks for one. When
 * no app takes the chooser, the system wallpaper is set directly and one toast confirms it. Each
 * test loops over Screens.GALLERIES with a fresh activity, but permission grants, toasts and
 * folder contents carry over between iterations.
 */
package com.belrenix.nails.appp1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	/**
	 * Used both to grant or deny the permission and to compare against what the activity
	 * requested.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Where every copy is expected to land; copy(n) builds the file names inside it.
	 */
	private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Belrenix Nails");

	@Before
	public void mediaStoreOfTheAppsTargetSdk() {
		// Gives the content resolver a provider under the MediaStore authority, so the test's own
		// insert and the queries in pathOf reach the same rows.
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
	}

	@Test
	public void withPermissionThePhotoIsCopiedAndOfferedToTheSetAsChooser() throws IOException {
		shadowOf(app).grantPermissions(WRITE);
		// Counts across all screens because earlier copies stay in the folder, so names keep
		// rising: the first screen gets wallpaper.jpg and wallpaper1.jpg, the second
		// wallpaper2.jpg and wallpaper3.jpg.
		int copies = 0;
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			File first = copy(copies++);
			ContentValues scanned = new ContentValues();
			scanned.put(MediaStore.Images.Media.DATA, first.getPath());
			// A row already exists for the path of the coming copy, so the chooser must carry this
			// same Uri rather than a fresh insert.
			Uri found = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned);
			Screens.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
			assertEquals(found, attachedUri(gallery));

			File second = copy(copies++);
			Screens.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
			// No row was prepared for this copy, so the Uri handed on must resolve to its path
			// through the DATA column.
			assertEquals(second.getPath(), pathOf(attachedUri(gallery)));
			for (File file : new File[] {first, second}) {
				assertArrayEquals(Screens.asset(Screens.photoPath(screen, 1)), Files.readAllBytes(file.toPath()));
			}
		}
	}

	@Test
	public void withoutPermissionItIsRequestedAndOnlyAGrantSetsThePhotoPressed() throws IOException {
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			Screens.choose(gallery, 2, R.string.photo_context_menu_wallpaper);
			// The same request code 2 is replayed in the result callbacks below.
			assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
			assertArrayEquals(new String[] {WRITE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
			// Whatever was started so far is taken off, so the later null check covers only the
			// two non-granting callbacks.
			Screens.nextStarted(gallery);
			gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
			// An empty result array, as when the request is cancelled, must also start nothing.
			gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[0]);
			assertNull(Screens.nextStarted(gallery));

			// Granted before the callback so the permission state matches the reported result.
			shadowOf(app).grantPermissions(WRITE);
			gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
			File copy = new File(pathOf(attachedUri(gallery)));
			assertArrayEquals(Screens.asset(Screens.photoPath(screen, 2)), Files.readAllBytes(copy.toPath()));
			// Denied again so the next screen starts without the permission.
			shadowOf(app).denyPermissions(WRITE);
		}
	}

	@Test
	public void whereAndroidAsksForARationaleTheDialogShowsItAndOnlyOkRequests() {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(app.getString(R.string.file_save_permission_request),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			// Cancelling the rationale must leave no permission request behind.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Screens.idle();
			assertNull(shadowOf(gallery).getLastRequestedPermission());

			Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Screens.idle();
			assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		}
	}

	@Test
	public void whenNoAppTakesTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws IOException {
		shadowOf(app).grantPermissions(WRITE);
		// With activity checking on, starting the chooser fails because nothing resolves it, which
		// forces the direct wallpaper path.
		shadowOf(app).checkActivities(true);
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			Screens.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
			WallpaperManager wallpaper = WallpaperManager.getInstance(app);
			assertTrue(Screens.shows(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM), Screens.photoPath(screen, 1)));
			int toasts = ShadowToast.shownToastCount();
			// Two change broadcasts but only one more toast is expected, so a repeated broadcast
			// must not toast again.
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			Screens.idle();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anEmptyEntrySetsNothingAndAPhotoThatCannotBeSavedIsToldAsAFailure() throws ReflectiveOperationException {
		shadowOf(app).grantPermissions(WRITE);
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			// Entry 1 is empty and entry 2 has no extension.
			Screens.photoFiles(gallery, "photo_1.jpg", "", "photo_3");
			Screens.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
			assertNull(Screens.nextStarted(gallery));
			assertNull(ShadowToast.getLatestToast());

			// A name without a dot, which no asset has, so the copy fails.
			Screens.choose(gallery, 2, R.string.photo_context_menu_wallpaper);
			assertNull(Screens.nextStarted(gallery));
			assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
			// Cleared so the null toast check on the next screen is not affected by this failure
			// toast.
			ShadowToast.reset();
		}
	}

	/** The name the n-th copy gets: wallpaper.jpg, then wallpaper1.jpg, ... */
	private File copy(int n) {
		return new File(folder, n == 0 ? "wallpaper.jpg" : "wallpaper" + n + ".jpg");
	}

	/** The MediaStore Uri that the "set as" chooser hands on. */
	private static Uri attachedUri(Activity activity) {
		// The chooser wraps the ACTION_ATTACH_DATA intent in EXTRA_INTENT, and the image Uri is
		// that inner intent's data.
		Intent chooser = Screens.nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		return attach.getData();
	}

	private String pathOf(Uri image) {
		try (Cursor row = app.getContentResolver().query(image, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			// Only the first row is read; the Uri is expected to name a single image.
			row.moveToFirst();
			return row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA));
		}
	}
}
