/*
 * Keeps the detail screen's header in step with the pager. On each page selection it slides the
 * cursor image, recolors the three tab labels and shows or hides the top-bar controls for that
 * page. Page 0 also recomputes the unread result badge from the node list. Page 1 marks
 * discussions read. Page 2 shows the order title, and shows the menu only to admins. It updates
 * the activity's currIndex so that the next animation starts from the current page.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;

     public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    	final WorkOrderDetailActivity activity;
    	int cursorStep;
    	int cursorTravel;
    	

    	public TabPageChangeListener(WorkOrderDetailActivity activity) {
    		this.activity = activity;
    		// One cursor step is the width of one tab slot: the image width plus the offset on
    		// both sides. For offset 20 and bmpW 100 the step is 140. The activity's offset and
    		// bmpW must already be set when this listener is built, because they are read only
    		// here.
    		this.cursorStep = (activity.offset * 2 + activity.bmpW);
    		this.cursorTravel = (this.cursorStep * 2);
    	}
    	
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	}

        public void onPageSelected(int position) {
            // The animation starts from the previous page's slot, so it is built before currIndex
            // is updated. With a step of 140, moving from page 0 to page 2 slides the cursor from
            // x 0 to x 280.
            TranslateAnimation animation = new TranslateAnimation(this.cursorStep * activity.currIndex, this.cursorStep * position, 0.0F, 0.0F);
            activity.currIndex = position;
            // Fill-after keeps the cursor at its end position, because the animation does not move
            // the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300L);
            activity.imageView.startAnimation(animation);
            switch (position) {
                case 0:
                	activity.topChatDetail.setVisibility(View.GONE);
                	activity.iv_group.setVisibility(View.GONE);
                	activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                	activity.iv_more.setVisibility(View.VISIBLE);
           			activity.iv_more.setImageResource(R.drawable.ic_node);
                	// The unread result count is the sum over all nodes except the checked one,
                	// whose count is reset to zero and redrawn. For counts 3, 5 and 2 with node 1
                	// checked, node 1 drops to 0 and the badge shows 5.
                	if(activity.nodeFragment != null && activity.nodeFragment.nodesFragment != null && activity.nodeFragment.nodesFragment.dataList != null){
                       	int unReadCount = 0;
           				for (int i = 0;i<activity.nodeFragment.nodesFragment.dataList.size();i++) {
   	        				if(activity.nodeFragment.nodesFragment.mCurCheckPosition == i){
   	        					activity.nodeFragment.nodesFragment.dataList.get(i).setUnReadCount(0);
   	        					activity.nodeFragment.nodesFragment.adapter.notifyDataSetChanged();
   	        				}else{
   	        					unReadCount =unReadCount+ activity.nodeFragment.nodesFragment.dataList.get(i).getUnReadCount() ;
   	        				}
   	        			}
           				activity.workOrderVo.unreadResultCount = unReadCount;
           				WorkOrderDetailHelper.refreshUnReadBadges(activity);
                        activity.result.setTextColor(activity.selectedColor);
                        activity.disscuss.setTextColor(activity.unSelectedColor);
                        activity.base.setTextColor(activity.unSelectedColor);
                   }else{
                	   // When no node list is loaded yet, the result badge is cleared to zero.
                	   activity.workOrderVo.unreadResultCount = 0L;
                	   WorkOrderDetailHelper.refreshUnReadBadges(activity);
           			   activity.result.setTextColor(activity.selectedColor);
           			   activity.disscuss.setTextColor(activity.unSelectedColor);
           			   activity.base.setTextColor(activity.unSelectedColor);
                   }
                   break;
                case 1:
                	activity.topChatDetail.setVisibility(View.VISIBLE);
                	activity.iv_group.setVisibility(View.VISIBLE);
                	activity.iv_moreLinearLayout.setVisibility(View.GONE);
                	activity.iv_more.setVisibility(View.GONE);
                	WorkOrderDiscussDao workOrderDiscussDao = new WorkOrderDiscussDao(activity.getBaseContext());
      				// Opening the discuss tab marks this order's discussions read for the user
      				// before the badges are refreshed.
      				workOrderDiscussDao.markDiscussRead(activity.orderId, activity.userId, activity.enterpriseCode);
      				WorkOrderDetailHelper.refreshUnReadBadges(activity);
           			activity.disscuss.setTextColor(activity.selectedColor);
           			activity.base.setTextColor(activity.unSelectedColor);
           			activity.result.setTextColor(activity.unSelectedColor);
                   break;
                case 2:
                	activity.topChatDetail.setVisibility(View.GONE);
                	activity.iv_group.setVisibility(View.GONE);
                    activity.topText.setText(activity.workOrder.getTitleName());
           			// Only admins see the menu on this page; WorkOrderDetailResponseHandler sets
           			// is_admin for the order's creator or responsible user.
           			if(activity.is_admin){
           				activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
           				activity.iv_more.setVisibility(View.VISIBLE);
           			}else{
           				activity.iv_moreLinearLayout.setVisibility(View.GONE);
           				activity.iv_more.setVisibility(View.GONE);
       				}
           			activity.iv_more.setImageResource(R.drawable.ic_more);
           			activity.base.setTextColor(activity.selectedColor);
           			activity.disscuss.setTextColor(activity.unSelectedColor);
           			activity.result.setTextColor(activity.unSelectedColor);
           			break;
            }
        }

        public void onPageScrollStateChanged(int state)
        {
        }
    }
