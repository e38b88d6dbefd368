/*
 * Tests sharing end to end. The long-press share item must start a chooser wrapping an image/jpeg
 * ACTION_SEND whose stream Uri FileAssetProvider resolves to the exact asset bytes. An empty
 * photo_files entry must start nothing, and a Uri naming no asset must fail to open.
 */
package com.belrenix.nails.appp1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The application's resolver, through which the shared Uri is typed and opened as a receiving
	 * app would do it.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void shareHandsTheReceivingAppThePhotoThroughTheProvider() throws IOException {
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			// Shares the second photo, position 1.
			Screens.choose(gallery, 1, R.string.photo_context_menu_share);
			Intent chooser = Screens.nextStarted(gallery);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("image/jpeg", resolver.getType(stream));
			try (InputStream in = resolver.openInputStream(stream)) {
				// Byte-for-byte equality: the receiving app must get the stored JPEG, not a
				// re-encoded image.
				assertArrayEquals(Screens.asset(Screens.photoPath(screen, 1)), in.readAllBytes());
			}
		}
	}

	@Test
	public void anEmptyPhotoEntrySharesNothing() throws ReflectiveOperationException {
		for (Class<?> screen : Screens.GALLERIES) {
			AndromoActivity gallery = Screens.start(screen);
			// Position 1 now holds an empty file name, so sharing it must start no activity.
			Screens.photoFiles(gallery, "photo_1.jpg", "");
			Screens.choose(gallery, 1, R.string.photo_context_menu_share);
			assertNull(Screens.nextStarted(gallery));
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void aUriThatNamesNoAssetFails() throws IOException {
		// The provider's authority followed by an asset path that does not exist. openAssetFile
		// turns the asset's IOException into FileNotFoundException.
		resolver.openInputStream(Uri.parse("content://com.belrenix.nails.appp1.provider.FileAssetProvider/"
				+ "Gallery46217/gallery_391614_385992_46217/none.jpg"));
	}
}
