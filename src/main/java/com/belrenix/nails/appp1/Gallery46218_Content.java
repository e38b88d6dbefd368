/*
 * Photo screen for Gallery46218: passes its title, photo_files array and asset folder, with Up
 * returning to Gallery46218.
 */
package com.belrenix.nails.appp1;

public class Gallery46218_Content extends PhotoContentActivity {

	public Gallery46218_Content() {
		super(Gallery46218.class, R.string.Gallery46218_activity_title, R.array.Gallery46218_photo_files,
				"Gallery46218/gallery_391614_385992_46218/");
	}
}
