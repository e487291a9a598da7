/*
 * Static helpers that write into an AskReportDetailActivity's shared fields: initOptions builds
 * the two rounded avatar option sets, and updateUnreadTabs sets the two tab badges from
 * askReportVo according to currIndex.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.view.View;

import com.branerex.buildcloud.R;

public class AskReportDetailHelper {

	/**
	 * 初始化photo配置
	 */
	public static void initOptions(AskReportDetailActivity activity) {
		// Avatar images with corners rounded by 5 px, using the default avatar while loading, for
		// an empty URI and on failure.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
		activity.options = builder.build();
		
		// Same settings with a radius of 100, which rounds small avatars into circles.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder_scan = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder_scan.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100));
		activity.imgRoundOptions = builder_scan.build();
	}
	
	/**
	 * Shows the discussion badge when createTime is above zero and the approval badge when
	 * updateTime is above zero. Opening the discussion page zeroes createTime, so that badge stays
	 * hidden until the value is raised again. Does nothing while askReportVo is null or currIndex
	 * is outside 0 to 2.
	 */
	public static void updateUnreadTabs(AskReportDetailActivity activity) {
		if(activity.askReportVo!=null){
			if(activity.currIndex == 0){
				if (activity.askReportVo.createTime > 0)
					activity.tv_unReadDiscuss.setVisibility(View.VISIBLE);
				else 
					activity.tv_unReadDiscuss.setVisibility(View.GONE);
	
				if (activity.askReportVo.updateTime > 0)
					activity.tv_unReadResult.setVisibility(View.VISIBLE);
				else 
					activity.tv_unReadResult.setVisibility(View.GONE);
			}else if(activity.currIndex == 1){
				// Clearing the count here keeps the badge hidden after leaving the discussion
				// page.
				activity.askReportVo.createTime = 0;
				activity.tv_unReadDiscuss.setVisibility(View.GONE);
	
				if (activity.askReportVo.updateTime > 0)
					activity.tv_unReadResult.setVisibility(View.VISIBLE);
				else 
					activity.tv_unReadResult.setVisibility(View.GONE);
			}else if(activity.currIndex == 2){
				if (activity.askReportVo.createTime > 0)
					activity.tv_unReadDiscuss.setVisibility(View.VISIBLE);
				else 
					activity.tv_unReadDiscuss.setVisibility(View.GONE);
				
				if (activity.askReportVo.updateTime > 0)
					activity.tv_unReadResult.setVisibility(View.VISIBLE);
				else 
					activity.tv_unReadResult.setVisibility(View.GONE);
			}
		}
	}
	
}
