/*
 * Applies a received work order broadcast to the open detail screen, choosing the change by the
 * extras' dataType. Every case except dataType 45 acts only when the extras' string1 order id
 * equals the screen's orderId, so broadcasts for other orders are ignored. Any exception is
 * swallowed and stops the handling at that point, including missing extras and an id or state that
 * cannot be parsed.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.discuss.DiscussFragment;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.StatusConstants;

public class WorkOrderBroadcastHandler {

	
	public static void handleBroadcast(WorkOrderDetailActivity activity, Intent intent){
        try {
            String orderId =null,state =null;
			Bundle bundle = intent.getExtras();
			try{
				// A missing id is treated as -1 in the comparisons below.
				orderId = bundle.getString("string1");
			}catch(Exception e){}
			switch (bundle.getInt("dataType")) {
			case 15:

				if (activity.orderId == Integer.valueOf(orderId == null?"-1":orderId)) {
					// WorkOrderDetailResponseHandler sends this case when the server reports the
					// order deleted. The dialog's positive button finishes the activity through
					// ConfirmDialogListener.
					activity.cdialog = new ConfirmDialog(activity, activity.getString(R.string.tip),"你不能操作该工单",null, activity.getString(R.string.btn_confirm),new ConfirmDialogListener(activity));
					activity.cdialog.show();
				}
				break;
			case 17:
				state = bundle.getString("string2");
				if (activity.orderId == Integer.valueOf(orderId == null?"-1":orderId)) {
					// string2 carries the new state as a number. State 1 also shows the end date
					// row with the current server time and stores that date and state in the local
					// order; any other state hides the row.
					activity.workState = Integer.valueOf(state);
					if(activity.workState==1){
						activity.baseFragment.endDateLL.setVisibility(View.VISIBLE);
						activity.baseFragment.endDate.setText(ServerClock.formatDate());
						activity.workOrder.setRealEndDate(ServerClock.formatDate());
						activity.workOrder.setWorkState(activity.workState);
						WorkOrderDao workOrderDao = new WorkOrderDao(activity);
						workOrderDao.updateOrder(activity.workOrder, activity.enterpriseCode);
					}else{
						activity.baseFragment.endDateLL.setVisibility(View.GONE);
					}
					// Each StatusConstants array holds the numeric code at index 0 and the label
					// at index 1. A state that matches none of them leaves the label unchanged.
					if (activity.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
						activity.baseFragment.workState.setText(StatusConstants.executingStatus[1]);
					}else if(activity.workState.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
						activity.baseFragment.workState.setText(StatusConstants.finishedStatus[1]);	
					}else if(activity.workState.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
						activity.baseFragment.workState.setText(StatusConstants.pausedStatus[1]);
					}else if(activity.workState.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()){
						activity.baseFragment.workState.setText(StatusConstants.canceledStatus[1]);
					}
				}
				break;
			case 44:
				String endDate = bundle.getString("string2");
				if (activity.orderId == Integer.valueOf(orderId == null?"-1":orderId)) {
					activity.workOrder.setEndDate(endDate);
					WorkOrderDao workOrderDao = new WorkOrderDao(activity);
					workOrderDao.updateOrder(activity.workOrder, activity.enterpriseCode);
					activity.baseFragment.planEndDate.setText("结束时间 : "+endDate);
				}
				break;
			case 8:
				if (activity.orderId == Integer.valueOf(orderId == null?"-1":orderId)) {
					activity.workOrderVo.unreadDiscussCount = activity.workOrderVo.unreadDiscussCount+1;
					WorkOrderDetailHelper.refreshUnReadBadges(activity);
				}
				break;
			case 45:
				// The cast expects the second fragment to be the discussion page, which is the one
				// pager page 1 shows.
				DiscussFragment disscussFragment = (DiscussFragment) activity.fragments.get(1);
				disscussFragment.refreshData();
				break;
			}
		} catch (Exception e) {}
	
	}
}
