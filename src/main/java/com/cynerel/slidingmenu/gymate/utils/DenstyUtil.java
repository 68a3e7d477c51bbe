package com.cynerel.slidingmenu.gymate.utils;

import android.content.Context;

/**
 * Converts sizes from dp to the screen's pixels.
 */
public class DenstyUtil {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
