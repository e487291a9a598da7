/*
 * Drives the full-screen image view while the image loader fetches a picture. A failure raises a
 * short toast naming the failure type and hides the progress bar. A finished load hides the bar,
 * installs the drag and pinch handler, scales the bitmap through ImageUtils2 and hands it to the
 * activity's center method.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branerex.buildcloud.util.ImageUtils2;

class ImageLoadListener extends SimpleImageLoadingListener {
	final ShowBigImageActivity activity;
	ImageLoadListener(ShowBigImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each of the three callbacks below toggles loadLocalPb, and this one shows it.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.loadLocalPb.setVisibility(View.VISIBLE);

	}

	/**
	 * Maps the loader's failure type to a toast message, then hides the progress bar the same way
	 * a successful load does.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		switch (failReason.getType()) {
			case IO_ERROR:
				message = "文件I/O错误";
				break;
			case DECODING_ERROR:
				message = "解码错误";
				break;
			case NETWORK_DENIED:
				message = "网络延迟";
				break;
			case OUT_OF_MEMORY:
				message = "内存不足";
				break;
			case UNKNOWN:
				message = "原因不明";
				break;
			default:
				break;
		}
		Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
		activity.loadLocalPb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.loadLocalPb.setVisibility(View.GONE);
		// Each completed load installs a new ImageZoomTouchListener, so drag and zoom start from a
		// fresh gesture state.
		activity.image.setOnTouchListener(new ImageZoomTouchListener(activity));
		Bitmap newBitmap = ImageUtils2.scaleBitmap(loadedImage);
		activity.center(newBitmap, true, true);
	}

}
