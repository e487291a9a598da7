package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ImageFadeListener extends SimpleImageLoadingListener {

	static final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// 每个地址只在第一次显示时播放渐显动画
			boolean firstDisplay = !shownUrls.contains(imageUri);
			if (firstDisplay) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 100);
				shownUrls.add(imageUri);
			}
		}
	}
}
