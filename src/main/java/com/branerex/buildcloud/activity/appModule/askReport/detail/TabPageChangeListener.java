/*
 * Updates the three-tab detail screen when the ViewPager changes page. It slides the indicator
 * image from the old tab to the new one and stores the new index on the activity. It then shows or
 * hides the top discuss and more buttons for that tab, clears the unread state for the first or
 * discussion tab, and recolours the three tab labels. It reads and writes fields of
 * AskReportDetailActivity directly, so offset and bmpW must be set before construction, and the
 * view fields before the first page change.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;

/**
 * 页面跳转改变事件
 *
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final AskReportDetailActivity activity;
    /**
     * Computed once in the constructor, so later changes to offset or bmpW are not picked up.
     * Example: offset 20 and bmpW 60 give 20*2+60 = 100 px per tab.
     */
    int tabStep; // 两个页面标题之间的偏移距离
    int tabStepDouble;// 两倍偏移距离

    public TabPageChangeListener(AskReportDetailActivity activity)
    {
        this.activity = activity;

        // 指示条每页的偏移间距
        this.tabStep = this.activity.offset * 2 + this.activity.bmpW;
        this.tabStepDouble = this.tabStep * 2;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    /**
     * 切换页面后，开始指示条动画
     */
    @Override
    public void onPageSelected(int currIndex)
    {
        // 设置TAB指示条动画
        Animation animation = new TranslateAnimation(this.tabStep * this.activity.currIndex, this.tabStep * currIndex, 0, 0);

        // The animation above is built from the old activity.currIndex, so this assignment has to
        // come after it. Example: with tabStep 100, moving from tab 0 to tab 2 slides the
        // indicator from x 0 to x 200.
        this.activity.currIndex = currIndex;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        this.activity.imageView.startAnimation(animation);

        // Indexes other than 0, 1 and 2 only move the indicator and leave the buttons and label
        // colours as they were.
        switch (currIndex)
        {
            case 0:
                // 隐藏讨论按钮和更多按钮
                this.activity.topChatDetail.setVisibility(View.GONE);
                this.activity.iv_group.setVisibility(View.GONE);
                this.activity.iv_moreLinearLayout.setVisibility(View.GONE); 
                this.activity.iv_more.setVisibility(View.GONE);

                // 清除未读数
				if (this.activity.askReportVo != null) {
					// Skipped when the report has not been loaded yet; the badges are still
					// refreshed from whatever state they already hold.
					this.activity.askReportVo.updateTime = 0;
				}
                AskReportDetailHelper.updateUnreadTabs(this.activity);

                this.activity.result.setTextColor(this.activity.selectedColor);
                this.activity.disscuss.setTextColor(this.activity.unSelectedColor);
                this.activity.base.setTextColor(this.activity.unSelectedColor);
                break;
            case 1:// 讨论
                // 显示讨论按钮
                this.activity.topChatDetail.setVisibility(View.VISIBLE);
                this.activity.iv_group.setVisibility(View.VISIBLE);
                this.activity.iv_moreLinearLayout.setVisibility(View.GONE);
                this.activity.iv_more.setVisibility(View.GONE);
                
                // Marks this report's discussion as read for the current user and enterprise
                // through a new AskReportDiscussDao before the badges are redrawn, so the redraw
                // sees the updated state.
                new AskReportDiscussDao(this.activity.getBaseContext()).markRead(this.activity.askReportId, this.activity.userId, this.activity.enterpriseCode);
                AskReportDetailHelper.updateUnreadTabs(this.activity);

                this.activity.disscuss.setTextColor(this.activity.selectedColor);
                this.activity.base.setTextColor(this.activity.unSelectedColor);
                this.activity.result.setTextColor(this.activity.unSelectedColor);
                break;
            case 2:// 基本信息
                this.activity.topChatDetail.setVisibility(View.GONE);
                this.activity.iv_group.setVisibility(View.GONE);

                // 是管理员
                if (this.activity.is_admin)
                {
                    this.activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                    this.activity.iv_more.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.activity.iv_moreLinearLayout.setVisibility(View.GONE);
                    this.activity.iv_more.setVisibility(View.GONE);
                }

                // Only administrators see the more button on this tab, but its icon is reset to
                // ic_more on every visit whether it is shown or not.
                this.activity.iv_more.setImageResource(R.drawable.ic_more);

                this.activity.base.setTextColor(this.activity.selectedColor);
                this.activity.disscuss.setTextColor(this.activity.unSelectedColor);
                this.activity.result.setTextColor(this.activity.unSelectedColor);
                break;
        }
    }
}
