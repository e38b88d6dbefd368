/*
 * Photo screen for Gallery46217: passes its title, photo_files array and asset folder, with Up
 * returning to Gallery46217.
 */
package com.belrenix.nails.appp1;

public class Gallery46217_Content extends PhotoContentActivity {

	public Gallery46217_Content() {
		super(Gallery46217.class, R.string.Gallery46217_activity_title, R.array.Gallery46217_photo_files,
				"Gallery46217/gallery_391614_385992_46217/");
	}
}
