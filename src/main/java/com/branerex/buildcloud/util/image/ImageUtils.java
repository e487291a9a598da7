package com.branerex.buildcloud.util.image;

import android.os.Build;

/**
 * ImageFetcher 相关的判断
 */
public class ImageUtils {

	/**
	 * Whether thumbnails can keep loading while a grid flings: true from Honeycomb (API 11) on,
	 * where bitmap decoding off the main thread no longer stalls scrolling.
	 */
	public static boolean isFlinging() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
