package com.belrenix.nails.appp1;

/**
 * Told which photo of an index screen's grid was tapped.
 */
public interface PhotoClickListener {

	void onPhotoClick(int position);
}
