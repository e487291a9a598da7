/*
 * Abstract platform Fragment base that configures the shared Universal Image Loader singleton when
 * the fragment's view is created and exposes it through the public imageLoader field. Subclasses
 * must handle finished HTTP tasks delivered as UploadTask and broadcast intents. The remaining
 * lifecycle overrides only call through to the superclass.
 */
package com.branerex.buildcloud.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.branerex.buildcloud.model.UploadTask;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public abstract class BaseFragment extends Fragment {

	public ImageLoader imageLoader;

	/**
	 * http任务完成handler
	 */
	public abstract void onReceiveHttp(UploadTask msg);

	/**
	 * 广播接受handler
	 */
	public abstract void onReceiveBroadCast(Context context, Intent intent);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The setup runs in onCreateView because the builder needs getActivity(). It is skipped
		// while pageSize is zero or negative, and also once the singleton is already initialized,
		// so whichever base class configures it first wins.
		imageLoader = ImageLoader.getInstance();

		if (StatusConstants.pageSize > 0 && !imageLoader.isInited()) {
			File cacheDir = new File(StoragePaths.imageDir);

			// Same sizing as the activity base: pageSize 1000 gives width 400, and totalCount 900
			// gives height 300.
			int defaultWidth = new Double((double) StatusConstants.pageSize / 2.5d).intValue();
			int defaultHeight = new Double((double)StatusConstants.totalCount / 3).intValue();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getActivity())
					.memoryCacheExtraOptions(defaultWidth, defaultHeight).threadPoolSize(3).threadPriority(-1).denyCacheImageMultipleSizesInMemory()
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
			ImageLoader.getInstance().init(config);
			imageLoader = ImageLoader.getInstance();
		}

		// The platform Fragment returns null here, so a subclass that inflates a layout overrides
		// this method and must call super to keep the loader setup.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
