/*
 * Photo screen for Gallery46219: passes its title, photo_files array and asset folder, with Up
 * returning to Gallery46219.
 */
package com.belrenix.nails.appp1;

public class Gallery46219_Content extends PhotoContentActivity {

	public Gallery46219_Content() {
		super(Gallery46219.class, R.string.Gallery46219_activity_title, R.array.Gallery46219_photo_files,
				"Gallery46219/gallery_391614_385992_46219/");
	}
}
