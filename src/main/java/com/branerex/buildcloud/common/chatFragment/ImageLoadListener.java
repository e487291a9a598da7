/*
 * Waits for a chat-list image to finish loading. If that image sits in the last row, it scrolls
 * the fragment's list to the bottom. Start, failure and cancel events do nothing.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener { // 显示加载图片
	private final int position;

	ImageLoadListener(final MessageAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final MessageAdapter adapter;

	@Override
	public void onLoadingCancelled(String s, View view) {
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason facaildreason) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		int count = adapter.fragment.list.getCount();
		// With 20 rows, only position 19 triggers the scroll. The count check stops an empty list,
		// where count - 1 is -1, from matching position -1.
		if (position == count - 1 && count > 0) {
			// scroll to bottom
			adapter.fragment.list.setSelection(count - 1);
		}
	}
}
