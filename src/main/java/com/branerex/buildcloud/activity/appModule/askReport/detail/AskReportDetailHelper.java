package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.view.View;

import com.branerex.buildcloud.R;

public class AskReportDetailHelper {

	/**
	 * 初始化photo配置
	 */
	public static void initOptions(AskReportDetailActivity activity) {
		com.a.a.b.f builder = new com.a.a.b.f();
		builder.a(R.drawable.default_useravatar)
				.b(R.drawable.default_useravatar)
				.c(R.drawable.default_useravatar)
				.a(com.a.a.b.a.e.EXACTLY_STRETCHED).c(true).b(true)
				.a(new com.a.a.b.c.d(5));
		activity.options = builder.a();
		
		com.a.a.b.f builder_scan = new com.a.a.b.f();
		builder_scan.a(R.drawable.default_useravatar)
				.b(R.drawable.default_useravatar)
				.c(R.drawable.default_useravatar)
				.a(com.a.a.b.a.e.EXACTLY_STRETCHED).c(true).b(true)
				.a(new com.a.a.b.c.d(100));
		activity.imgRoundOptions = builder_scan.a();
	}
	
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
