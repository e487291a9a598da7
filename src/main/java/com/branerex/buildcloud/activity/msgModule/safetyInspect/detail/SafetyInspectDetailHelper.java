package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.view.View;

import com.branerex.buildcloud.R;

public class SafetyInspectDetailHelper {

	/**
	 * 初始化photo配置
	 */
	public static void initOptions(SafetyInspectDetailActivity activity) {
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
		activity.options = builder.build();

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder_round = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder_round.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100));
		activity.imgRoundOptions = builder_round.build();

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder_img = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder_img.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		activity.imgOptions = builder_img.build();
	}

	/**
	 * Shows the discussion and node-result badges for the unread counts of safetyInspectVo
	 * (startTime discussion, endTime results). The discussion on display is read, so its count is
	 * cleared while page 1 is shown.
	 */
	public static void refreshUnReadBadges(SafetyInspectDetailActivity activity) {
		// Nothing to show before the tabs exist.
		if (activity.safetyInspectVo == null || activity.tv_unReadDiscuss == null) {
			return;
		}
		if (activity.currIndex == 1) {
			activity.safetyInspectVo.startTime = 0;
		}
		if (activity.safetyInspectVo.startTime > 0)
			activity.tv_unReadDiscuss.setVisibility(View.VISIBLE);
		else
			activity.tv_unReadDiscuss.setVisibility(View.GONE);

		if (activity.safetyInspectVo.endTime > 0)
			activity.tv_unReadResult.setVisibility(View.VISIBLE);
		else
			activity.tv_unReadResult.setVisibility(View.GONE);
	}

}
