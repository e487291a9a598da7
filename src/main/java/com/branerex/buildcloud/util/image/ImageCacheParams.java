package com.branerex.buildcloud.util.image;

/**
 * ImageFetcher 内存缓存的参数
 */
public class ImageCacheParams {
	float memCacheSizePercent = 0.1f;

	/**
	 * Share of the app's maximum heap the memory cache may use, between 0.01 and 0.8.
	 */
	public void setMemCacheSizePercent(float percent) {
		if (percent < 0.01f || percent > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
		}
		memCacheSizePercent = percent;
	}
}
