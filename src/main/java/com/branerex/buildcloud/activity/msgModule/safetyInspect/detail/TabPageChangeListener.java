/*
 * Reacts to page selection by sliding the underline image from the previous tab to the new one and
 * recording the new index in the activity. Then it sets the title-bar controls, tab colors and
 * unread state for that page. Page 0 recounts node unread counts, page 1 marks the discussion
 * read, and page 2 shows the title and the more button for admins only.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    int tabStep;

    int tabSpan;
    final SafetyInspectDetailActivity activity;



    public TabPageChangeListener(SafetyInspectDetailActivity safetyInspectDetailActivity) {
        this.activity = safetyInspectDetailActivity;

        // tabStep is the distance between neighbouring underline positions: offset on both sides
        // of the image plus its width. Example: offset 20 and bmpW 100 give 140, so moving from
        // page 0 to page 2 animates x from 0 to 280.
        this.tabStep = safetyInspectDetailActivity.offset * 2 + safetyInspectDetailActivity.bmpW;
        this.tabSpan = tabStep * 2;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        // 下划线从当前页卡滑到选中页卡
        Animation animation = new TranslateAnimation(tabStep * activity.currIndex, tabStep * arg0, 0, 0);
        // The animation has already read the old currIndex as its start point, so the index is
        // updated only now.
        activity.currIndex = arg0;
        // fillAfter keeps the underline at the end position after the 300 ms slide.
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
                // Sums unread counts of every node except the checked one, whose count is reset to
                // 0. Example: counts 2, 5, 1 with mCurCheckPosition 1 give 3, and node 1 becomes
                // 0.
                int count = 0;
                for (int i = 0; i < activity.nodeFragment.nodesFragment.dataList.size(); i++) {
                    if (activity.nodeFragment.nodesFragment.mCurCheckPosition != i) {
                        count += activity.nodeFragment.nodesFragment.dataList.get(i).getUnReadCount();
                    }else{
                        activity.nodeFragment.nodesFragment.dataList.get(i).setUnReadCount(0);
                        activity.nodeFragment.nodesFragment.adapter.notifyDataSetChanged();
                    }
                }
                // endTime holds this node unread total, much as startTime serves as a counter in
                // SafetyInspectBroadcastHandler.
                activity.safetyInspectVo.endTime = count;
                SafetyInspectDetailHelper.refreshUnReadBadges(activity);

                activity.result.setTextColor(activity.selectedColor);
                activity.disscuss.setTextColor(activity.unSelectedColor);
                activity.base.setTextColor(activity.unSelectedColor);
                break;
            case 1:
                activity.topChatDetail.setVisibility(View.VISIBLE);
                activity.iv_group.setVisibility(View.VISIBLE);
                activity.iv_moreLinearLayout.setVisibility(View.GONE);
                activity.iv_more.setVisibility(View.GONE);
                // The discussion for this order is marked read in the database before the badges
                // are redrawn.
                SafetyInspectDiscussDao orderDiscussDao = new SafetyInspectDiscussDao(activity.getBaseContext());
                orderDiscussDao.markAsRead(activity.orderId, activity.userId, activity.enterpriseCode);
                SafetyInspectDetailHelper.refreshUnReadBadges(activity);
                activity.disscuss.setTextColor(activity.selectedColor);
                activity.base.setTextColor(activity.unSelectedColor);
                activity.result.setTextColor(activity.unSelectedColor);
                break;

            case 2:
                activity.topChatDetail.setVisibility(View.GONE);
                activity.iv_group.setVisibility(View.GONE);
                activity.topText.setText(activity.safetyInspect.getTitleName());
                // is_admin is set by SafetyInspectDetailResponseHandler for the creator and the
                // responsible user.
                if(activity.is_admin){
                    activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                    activity.iv_more.setVisibility(View.VISIBLE);
                }else{
                    activity.iv_moreLinearLayout.setVisibility(View.GONE);
                    activity.iv_more.setVisibility(View.GONE);
                }
                // The shared more button shows the node icon on page 0 and this icon on page 2.
                activity.iv_more.setImageResource(R.drawable.ic_more);
                activity.base.setTextColor(activity.selectedColor);
                activity.disscuss.setTextColor(activity.unSelectedColor);
                activity.result.setTextColor(activity.unSelectedColor);
                break;

        }
    }
}
