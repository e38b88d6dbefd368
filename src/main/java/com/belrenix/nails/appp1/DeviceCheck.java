package com.belrenix.nails.appp1;

import android.os.Build;

public final class DeviceCheck {

	/**
	 * Amazon devices do not let apps set the wallpaper, so the action is left out there.
	 */
	public static boolean isWallpaperDisabled() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
