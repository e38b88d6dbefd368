package com.belrenix.nails.appp1;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public final class ColumnCounter {

	/**
	 * The thumbnail column count for the display, by the index screens' rule: thumbnails of a
	 * third of the shorter side, one more column where the width does not divide evenly.
	 */
	@SuppressWarnings("deprecation")
	public static int getCount(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int size = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		int count = display.getWidth() / size;
		if (count < (double) display.getWidth() / size) {
			count++;
		}
		return count;
	}
}
