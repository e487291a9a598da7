package com.branerex.buildcloud.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.a.a.a.a.a.c;
import com.a.a.b.d_2;
import com.a.a.b.g;
import com.a.a.b.h;
import com.a.a.b.j;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * Base for support activities. Each subclass supplies getHandler.
 */
public abstract class BaseActivity extends FragmentActivity {

	public g imageLoader;

	public abstract Handler getHandler();

	public void hideKeyboard() {
		new KeyboardUtil().hideKeyboard(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The shared instance from g.a() gets a new configuration only when
		// StatusConstants.pageSize is positive and b() returns false. Otherwise it is used
		// unchanged.
		imageLoader = g.a();

		if (StatusConstants.pageSize > 0 && !imageLoader.b()) {
			File cacheDir = new File(StoragePaths.imageDir);

			// For example, pageSize 1000 gives 400 and totalCount 900 gives 300. intValue
			// truncates any fraction.
			int defaultWidth = new Double((double) StatusConstants.pageSize / 2.5d).intValue();

			int defaultHeight = new Double((double)StatusConstants.totalCount / 3).intValue();

			h config = new j(this)
					.a(defaultWidth, defaultHeight)
					.a(3).b(-1)
					.a()
					.a(new c(cacheDir))
					.a(d_2.u()).b();
			g.a().a(config);
			imageLoader = g.a();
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

		// This repeats the onCreate check, so the configuration is still applied if pageSize was
		// not yet positive during onCreate.
		imageLoader = g.a();

		if (StatusConstants.pageSize > 0 && !imageLoader.b()) {
			File cacheDir = new File(StoragePaths.imageDir);

			int defaultWidth = new Double((double) StatusConstants.pageSize / 2.5d).intValue();

			int defaultHeight = new Double((double)StatusConstants.totalCount / 3).intValue();

			h config = new j(this)
					.a(defaultWidth, defaultHeight)
					.a(3).b(-1)
					.a()
					.a(new c(cacheDir))
					.a(d_2.u()).b();
			// The field is read again after the configuration is set.
			g.a().a(config);
			imageLoader = g.a();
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
