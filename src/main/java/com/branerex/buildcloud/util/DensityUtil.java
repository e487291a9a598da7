package com.branerex.buildcloud.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of a context.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same as dip2px.
	 */
	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	/**
	 * Same as dip2px.
	 */
	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	/**
	 * Same as dip2px.
	 */
	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
