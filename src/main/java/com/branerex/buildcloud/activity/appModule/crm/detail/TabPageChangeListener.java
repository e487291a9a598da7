/*
 * Keeps the tab header in step with the detail pager. On each page selection it slides the
 * indicator image to the new tab, records the index on the activity, and sets the top bar and
 * label colors for that page. Page 1 shows the chat controls and marks its discussions read. Pages
 * 0 and 2 show the more menu only when the activity's is_admin flag is set.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;

/**
 * 页卡切换监听
 */
public class TabPageChangeListener implements OnPageChangeListener {
	final CrmDetailActivity activity;
	int one, two;

	public TabPageChangeListener(CrmDetailActivity activity) {
		this.activity=activity;
		// One page step is the indicator width plus the margin on both sides. With offset 10 and
		// bmpW 100 it is 120, so moving from page 0 to page 2 slides the image from 0 to 240.
		one =activity.offset* 2 +activity.bmpW;// 移动一页的偏移量
		two = one*2;	
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// The start position uses currIndex before it is overwritten with the new page.
		Animation animation = new TranslateAnimation(one*activity.currIndex, one*arg0, 0, 0);//平移动画
		activity.currIndex = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		activity.imageView.startAnimation(animation);
		switch (arg0) {
		case 0:
			activity.topChatDetail.setVisibility(View.GONE);
			activity.iv_group.setVisibility(View.GONE);
			if(activity.is_admin){
				activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				activity.iv_more.setVisibility(View.VISIBLE);
			}else{
				activity.iv_moreLinearLayout.setVisibility(View.GONE);
				activity.iv_more.setVisibility(View.GONE);
			}	
			
			activity.iv_more.setImageResource(R.drawable.ic_more);
			CrmDetailHelper.updateUnreadBadge(activity);
			activity.result.setTextColor(activity.selectedColor);
			activity.disscuss.setTextColor(activity.unSelectedColor);
			activity.base.setTextColor(activity.unSelectedColor);
			break;
		case 1:
			activity.topChatDetail.setVisibility(View.VISIBLE);
			activity.iv_group.setVisibility(View.VISIBLE);
			activity.iv_moreLinearLayout.setVisibility(View.GONE);
			activity.iv_more.setVisibility(View.GONE);
			DiscussDao dicussdao=new DiscussDao(activity.getBaseContext());
			// Discussions are marked read before the badge refresh, so the badge reflects the
			// cleared count.
			dicussdao.markRead(activity.crmId, activity.userId, activity.enterpriseCode);
			CrmDetailHelper.updateUnreadBadge(activity);
			activity.disscuss.setTextColor(activity.selectedColor);
			activity.base.setTextColor(activity.unSelectedColor);
			activity.result.setTextColor(activity.unSelectedColor);
			break;
		case 2:
			activity.topChatDetail.setVisibility(View.GONE);	
			activity.iv_group.setVisibility(View.GONE);
			if(activity.is_admin){
				activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				activity.iv_more.setVisibility(View.VISIBLE);
			}else{
				activity.iv_moreLinearLayout.setVisibility(View.GONE);
				activity.iv_more.setVisibility(View.GONE);
			}		
			
			activity.iv_more.setImageResource(R.drawable.ic_more);
			activity.topText.setText(activity.crm.getName());
			activity.base.setTextColor(activity.selectedColor);
			activity.disscuss.setTextColor(activity.unSelectedColor);
			activity.result.setTextColor(activity.unSelectedColor);
			break;
		}
	}
}
