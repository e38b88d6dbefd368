/*
 * Photo screen for Gallery46220: passes its title, photo_files array and asset folder, with Up
 * returning to Gallery46220.
 */
package com.belrenix.nails.appp1;

public class Gallery46220_Content extends PhotoContentActivity {

	public Gallery46220_Content() {
		super(Gallery46220.class, R.string.Gallery46220_activity_title, R.array.Gallery46220_photo_files,
				"Gallery46220/gallery_391614_385992_46220/");
	}
}
