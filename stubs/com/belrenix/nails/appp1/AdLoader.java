package com.belrenix.nails.appp1;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad, so the ad area stays
 * empty.
 */
public final class AdLoader {

	public static void load(Activity activity, LinearLayout adLayout) {
	}
}
