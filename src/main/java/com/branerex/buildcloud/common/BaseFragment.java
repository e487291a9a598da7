package com.branerex.buildcloud.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.a.a.c;
import com.a.a.b.d_2;
import com.a.a.b.g;
import com.a.a.b.h;
import com.a.a.b.j;
import com.branerex.buildcloud.model.UploadTask;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * Base for platform fragments. Subclasses handle finished http tasks as UploadTask and received
 * broadcasts.
 */
public abstract class BaseFragment extends Fragment {

	public g imageLoader;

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

		// This uses the same condition and sizes as BaseActivity but runs in onCreateView with
		// getActivity() as context, so the fragment must already be attached. For example,
		// pageSize 1000 gives width 400 and totalCount 900 gives height 300.
		imageLoader = g.a();

		if (StatusConstants.pageSize > 0 && !imageLoader.b()) {
			File cacheDir = new File(StoragePaths.imageDir);

			int defaultWidth = new Double((double) StatusConstants.pageSize / 2.5d).intValue();
			int defaultHeight = new Double((double)StatusConstants.totalCount / 3).intValue();

			h config = new j(this.getActivity())
					.a(defaultWidth, defaultHeight).a(3).b(-1).a()
					.a(new c(cacheDir))
					.a(d_2.u()).b();
			g.a().a(config);
			imageLoader = g.a();
		}

		// The platform default returns null, so subclasses that show content return their own
		// view.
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
