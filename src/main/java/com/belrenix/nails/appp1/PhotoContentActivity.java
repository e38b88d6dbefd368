/*
 * Each subclass passes its gallery class, title, photo_files array and asset folder to the
 * constructor. onCreate appends the chosen file name to the folder and shows that asset, either
 * from ImageCache or, on a miss, through an ImageLoadTask. The gallery class is the only parent
 * name, so Up in AndromoActivity resolves to it.
 */
package com.belrenix.nails.appp1;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo screen: shows the photo at the "index_position" extra of the gallery's
 * photo_files, under the gallery's title; Up returns to the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

	private final Class<?> gallery;
	private final int titleId;
	private final int photoFilesId;
	/**
	 * Prefix of every asset path. It ends in a slash so a photo_files entry can be appended
	 * directly.
	 */
	private final String folder;

	protected PhotoContentActivity(Class<?> gallery, int titleId, int photoFilesId, String folder) {
		this.gallery = gallery;
		this.titleId = titleId;
		this.photoFilesId = photoFilesId;
		this.folder = folder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate sets the photo_content layout, which is why R.id.photo can be found
		// below.
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);
		// When the index_position extra is missing, index 0 is used. For example, index 1 gives
		// folder plus the array's second entry.
		String path = folder + getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
		ImageView photo = findViewById(R.id.photo);
		// The tag is set before the lookup so a load started on a cache miss can match it when the
		// load finishes.
		photo.setTag(path);
		BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));
		// A cache hit is shown at once, and the tag is cleared just as ImageLoadTask clears it
		// after setting a drawable.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[] {gallery.getName()};
	}

	@Override
	protected boolean isParentReachable() {
		// True when the gallery class loads by name, which turns on Up in the action bar.
		return new ParentChecker().isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}
}
