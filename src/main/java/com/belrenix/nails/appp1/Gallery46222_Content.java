/*
 * Photo screen for Gallery46222: passes its title, photo_files array and asset folder, with Up
 * returning to Gallery46222.
 */
package com.belrenix.nails.appp1;

public class Gallery46222_Content extends PhotoContentActivity {

	public Gallery46222_Content() {
		super(Gallery46222.class, R.string.Gallery46222_activity_title, R.array.Gallery46222_photo_files,
				"Gallery46222/gallery_391614_385992_46222/");
	}
}
