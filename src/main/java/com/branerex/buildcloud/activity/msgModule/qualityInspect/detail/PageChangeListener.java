/*
 * Reacts to the detail screen's ViewPager selecting a page by sliding the tab indicator image to
 * the new tab and reshaping the header and tab text for that page. It reads and writes fields of
 * the owning QualityInspectDetailActivity directly, above all currIndex, which holds the last
 * selected page and is the start of the next slide. Page 0 also clears the checked node's unread
 * count and page 1 marks discussion rows read, each followed by NodeFragment.refreshUnreadCount.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.NodeFragment;

public class PageChangeListener implements ViewPager.OnPageChangeListener{
	final QualityInspectDetailActivity activity;
	int pageWidth;
	int twicePageWidth;

	public PageChangeListener(QualityInspectDetailActivity activity) {
		this.activity=activity;
		// One tab step is the indicator width plus an offset on each side; with offset 10 and bmpW
		// 100 a step is 120 pixels, so tab 2 sits at 240. offset and bmpW must already be set on
		// the activity when this listener is built.
		pageWidth = activity.offset * 2 + activity.bmpW;
		twicePageWidth = pageWidth * 2;
	}
	
	/**
	 * 当滑动状态改变时调用
	 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * 当页面被滑动时调用
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 当新页面被选中时调用
		 */
		@Override
		public void onPageSelected(int arg0) {
			/* 滑动图片使用动画 */

			TranslateAnimation animation = new TranslateAnimation(
					pageWidth * activity.currIndex, pageWidth * arg0, 0, 0);
			// The animation above was built from the old index, so the index is only replaced
			// afterwards.
			activity.currIndex = arg0;
			// Keeps the indicator at its end position once the 300 ms slide finishes instead of
			// jumping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			activity.imageView.startAnimation(animation);

			switch (arg0) {
			case 0:
				activity.topChatDetail.setVisibility(View.GONE);
				activity.iv_group.setVisibility(View.GONE);
				activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				activity.iv_more.setVisibility(View.VISIBLE);
				activity.iv_more.setImageResource(R.drawable.ic_node);
				//统计除当前选中节点外的未读数, 当前选中节点的未读数清零
				int nodeUnReadCount = 0;
				// With unread counts 2, 3 and 4 and mCurCheckPosition 1, the sum is 6 and node 1
				// is set to 0; the adapter is refreshed only on the checked row's pass.
				for (int i = 0; i < activity.nodeFragment.nodesFragment.dataList.size(); i++) {
					if(activity.nodeFragment.nodesFragment.mCurCheckPosition!=i){
						nodeUnReadCount += activity.nodeFragment.nodesFragment.dataList.get(i).getUnReadCount();
					}else{
						activity.nodeFragment.nodesFragment.dataList.get(i).setUnReadCount(0);
						activity.nodeFragment.nodesFragment.adapter.notifyDataSetChanged();
					}
				}
				// The sum for the other nodes goes into qualityInspectVo.updateTime before the
				// badge refresh reads the activity.
				activity.qualityInspectVo.updateTime = nodeUnReadCount;
				NodeFragment.refreshUnreadCount(activity);
				
				activity.result.setTextColor(activity.selectedColor);
				activity.disscuss.setTextColor(activity.unSelectedColor);
				activity.base.setTextColor(activity.unSelectedColor);
				break;
			case 1:
				activity.topChatDetail.setVisibility(View.VISIBLE);
				activity.iv_group.setVisibility(View.VISIBLE);
				activity.iv_moreLinearLayout.setVisibility(View.GONE);
				activity.iv_more.setVisibility(View.GONE);
				// Marks this order's discussion messages read for the current user and enterprise
				// before the badge refresh.
				new QualityInspectDiscussDao(activity
						.getBaseContext()).markRead(
								activity.orderId,activity.userId,activity.enterpriseCode);
				NodeFragment.refreshUnreadCount(activity);
				
				activity.disscuss.setTextColor(activity.selectedColor);
				activity.base.setTextColor(activity.unSelectedColor);
				activity.result.setTextColor(activity.unSelectedColor);
				break;
			case 2:
				activity.topChatDetail.setVisibility(View.GONE);
				activity.iv_group.setVisibility(View.GONE);
				activity.topText.setText(activity.qualityInspect.getTitleName());
				// Page 2 shows the more button only when is_admin is set; its icon is switched to
				// ic_more either way.
				if(activity.is_admin){
					activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
					activity.iv_more.setVisibility(View.VISIBLE);
				}else {
					activity.iv_moreLinearLayout.setVisibility(View.GONE);
					activity.iv_more.setVisibility(View.GONE);
				}
				activity.iv_more.setImageResource(R.drawable.ic_more);
				
				activity.base.setTextColor(activity.selectedColor);
				activity.disscuss.setTextColor(activity.unSelectedColor);
				activity.result.setTextColor(activity.unSelectedColor);
				break;
			default:
				break;
			}

		}

	}
