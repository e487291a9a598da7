/*
 * Abstract FragmentActivity base that makes sure the shared Universal Image Loader singleton is
 * configured before subclasses use the public imageLoader field, and offers keyboard show and hide
 * helpers through KeyboardUtil. onCreate and onResume run the same guarded setup. A loader that
 * was not yet initialized at creation, for instance because StatusConstants.pageSize was still
 * zero, therefore gets configured on a later resume. Subclasses must supply getHandler.
 */
package com.branerex.buildcloud.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public abstract class BaseActivity extends FragmentActivity {

	public ImageLoader imageLoader;

	/**
	 * Subclasses supply their own Handler; nothing in this class calls it.
	 */
	public abstract Handler getHandler();

	public void hideKeyboard() {
		new KeyboardUtil().hideKeyboard(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The shared instance from ImageLoader.getInstance() gets a new configuration only when
		// StatusConstants.pageSize is positive and isInited() returns false. Otherwise it is used
		// unchanged.
		imageLoader = ImageLoader.getInstance();

		if (StatusConstants.pageSize > 0 && !imageLoader.isInited()) {
			File cacheDir = new File(StoragePaths.imageDir);

			// Memory cache size limits come from the static page size and total count. For
			// example, pageSize 720 gives a width of 288 (720 / 2.5), and totalCount 1280 gives a
			// height of 426, since intValue truncates 426.67.
			int defaultWidth = new Double((double) StatusConstants.pageSize / 2.5d).intValue();

			int defaultHeight = new Double((double)StatusConstants.totalCount / 3).intValue();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.memoryCacheExtraOptions(defaultWidth, defaultHeight)
					.threadPoolSize(3).threadPriority(-1)
					.denyCacheImageMultipleSizesInMemory()
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
			// Initialization goes on the singleton itself, so every activity and fragment that
			// calls ImageLoader.getInstance() sees this configuration.
			ImageLoader.getInstance().init(config);
			imageLoader = ImageLoader.getInstance();
		}

	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Repeats the onCreate setup, so the loader gets configured here if
		// StatusConstants.pageSize has become positive since creation.
		imageLoader = ImageLoader.getInstance();

		if (StatusConstants.pageSize > 0 && !imageLoader.isInited()) {
			File cacheDir = new File(StoragePaths.imageDir);

			int defaultWidth = new Double((double) StatusConstants.pageSize / 2.5d).intValue();

			int defaultHeight = new Double((double)StatusConstants.totalCount / 3).intValue();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.memoryCacheExtraOptions(defaultWidth, defaultHeight)
					.threadPoolSize(3).threadPriority(-1)
					.denyCacheImageMultipleSizesInMemory()
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
			ImageLoader.getInstance().init(config);
			imageLoader = ImageLoader.getInstance();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showKeyboard() {
		new KeyboardUtil().showKeyboard(this);
	}

}
