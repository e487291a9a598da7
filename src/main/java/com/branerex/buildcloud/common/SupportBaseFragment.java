package com.branerex.buildcloud.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.a.a.c;
import com.a.a.b.d_2;
import com.a.a.b.g;
import com.a.a.b.h;
import com.a.a.b.j;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * Support-library counterpart of BaseFragment. Its http callback takes a DialogConfig instead of
 * an UploadTask.
 */
public abstract class SupportBaseFragment extends Fragment {
	public g imageLoader;

	/**
	 * Uses the host activity, so call this only while the fragment is attached.
	 */
	public void hideKeyboard() {
		new KeyboardUtil().hideKeyboard(this.getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs in onActivityCreated, when the host activity exists for the builder. The
		// configuration is set only when pageSize is positive and b() returns false. For example,
		// pageSize 500 gives width 200 and totalCount 600 gives height 200.
		this.imageLoader = g.a();

		if (StatusConstants.pageSize > 0 && !this.imageLoader.b()) {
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
