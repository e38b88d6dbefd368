/*
 * Photo screen for Gallery46224: passes its title, photo_files array and asset folder, with Up
 * returning to Gallery46224.
 */
package com.belrenix.nails.appp1;

public class Gallery46224_Content extends PhotoContentActivity {

	public Gallery46224_Content() {
		super(Gallery46224.class, R.string.Gallery46224_activity_title, R.array.Gallery46224_photo_files,
				"Gallery46224/gallery_391614_385992_46224/");
	}
}
