/*
 * Abstract support-library Fragment base that configures the shared Universal Image Loader
 * singleton once the host activity is created and exposes it through the public imageLoader field.
 * It also offers a hideKeyboard helper that acts on the host activity. Subclasses must handle
 * broadcast intents and finished HTTP tasks delivered as DialogConfig. The other lifecycle
 * overrides only call the superclass.
 */
package com.branerex.buildcloud.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public abstract class SupportBaseFragment extends Fragment {
	public ImageLoader imageLoader;

	public void hideKeyboard() {
		// getActivity() is null before attach and after detach, so this helper only has an
		// activity to act on while the fragment is attached.
		new KeyboardUtil().hideKeyboard(this.getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs in onActivityCreated, when the host activity exists for the builder. The
		// configuration is set only when pageSize is positive and isInited() returns false. For
		// example, pageSize 500 gives width 200 and totalCount 600 gives height 200.
		this.imageLoader = ImageLoader.getInstance();

		// If another base class has already configured the singleton, this fragment keeps that
		// configuration, including its cache sizes and disk cache directory.
		if (StatusConstants.pageSize > 0 && !this.imageLoader.isInited()) {
			File cacheDir = new File(StoragePaths.imageDir);

			int defaultWidth = new Double((double) StatusConstants.pageSize / 2.5d).intValue();
			int defaultHeight = new Double((double)StatusConstants.totalCount / 3).intValue();

			// Builds from the host activity with three loading threads, one cached size per image
			// in memory, and an unlimited disk cache in StoragePaths.imageDir.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getActivity())
					.memoryCacheExtraOptions(defaultWidth, defaultHeight).threadPoolSize(3).threadPriority(-1).denyCacheImageMultipleSizesInMemory()
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
			ImageLoader.getInstance().init(config);
			imageLoader = ImageLoader.getInstance();
		}
	}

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

	/**
	 * 广播接受handler
	 */
	public abstract void onReceiveBroadCast(Context context, Intent intent);

	/**
	 * http任务完成handler
	 */
	public abstract void onReceiveHttp(DialogConfig msg);
}
