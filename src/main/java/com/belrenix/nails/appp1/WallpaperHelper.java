package com.belrenix.nails.appp1;

import android.app.Activity;
import android.content.Intent;

/**
 * How the index screens set a wallpaper: through the "set as" chooser, and straight through
 * WallpaperManager when no app takes it, since no alternative is offered.
 */
public final class WallpaperHelper {

	public static boolean useChooser() {
		return true;
	}

	public static boolean hasAlternative() {
		return false;
	}

	public static void openAlternative(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
