/*
 * Applies a quality-inspect broadcast to the open detail screen, switching on the extras'
 * dataType. Most cases act only when string1 holds this screen's orderId, and then update screen
 * fields, the local record through QualityInspectDao, or both. Every exception, including a
 * missing bundle or an unparsable id, is swallowed, so a bad intent leaves the screen unchanged.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.discuss.QualityInspectDiscussFragment;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.NodeFragment;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 处理质量单详情页收到的广播消息: 讨论消息计数、删除单据、状态变更、结束日期变更
 * 以及讨论列表刷新.
 */
public class QualityInspectBroadcastHandler {

	public static void handleBroadcast(QualityInspectDetailActivity activity, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			String orderId_s = null;
			try {
				// string1 stays null if reading it fails; each case then substitutes "-1" so
				// Integer.valueOf has text to parse.
				orderId_s = bundle.getString("string1");
			} catch (Exception e) {
			}
			switch (bundle.getInt("dataType")) {
			case 8:
				try {
					int dataType2 = bundle.getInt("dataType2");
					if (dataType2 == 32) {
						String qualityId = orderId_s == null ? "-1" : orderId_s;
						// For dataType 8 with dataType2 32 on this order,
						// qualityInspectVo.createTime is bumped by one before the unread badge
						// refresh; a non-numeric id is caught by the inner catch.
						if (activity.orderId == Integer.valueOf(qualityId).intValue()) {
							activity.qualityInspectVo.createTime += 1L;
							NodeFragment.refreshUnreadCount(activity);
						}
					}
				} catch (Exception e) {}
				break;
				
			case 25:

				String quality_id = orderId_s == null ? "-1" : orderId_s;
				if (activity.orderId == Integer.valueOf(quality_id).intValue()) {
					// The confirm dialog's button gets a FinishClickListener for this activity;
					// the dialog is kept in activity.cdialog.
					activity.cdialog = new ConfirmDialog(
							activity, activity.getString(R.string.tip), "你不能操作该质量单", null,
							activity.getString(R.string.btn_confirm),
							new FinishClickListener(activity));
					activity.cdialog.show();
				}
				break;
			case 27:

				String workState_s = bundle.getString("string2");
				String orderId = orderId_s == null ? "-1" : orderId_s;
				if (activity.orderId == Integer.valueOf(orderId).intValue()) {
					// string2 carries the new state; a null or non-numeric value throws and the
					// outer catch skips the rest.
					activity.workState = Integer.valueOf(workState_s);
					// State 1 shows the end-date row filled with ServerClock's formatted date and
					// saves that date and the state to the local record; any other state hides the
					// row without saving.
					if(activity.workState.intValue()==1){
						activity.baseFragment.endDateLL.setVisibility(View.VISIBLE);
						activity.baseFragment.endDate.setText(ServerClock.formatDate());
						activity.qualityInspect.setWorkState(activity.workState);
						activity.qualityInspect.setRealEndDate(ServerClock.formatDate());
						new QualityInspectDao(activity).update(activity.qualityInspect,activity.enterpriseCode);
					}else{
						activity.baseFragment.endDateLL.setVisibility(View.GONE);
					}
					// Each status pair holds the code at [0] and its label at [1]; a code
					// matching none leaves the label unchanged.
					if (activity.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
						activity.baseFragment.workState.setText(StatusConstants.executingStatus[1]);
					} else if (activity.workState.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
						activity.baseFragment.workState.setText(StatusConstants.finishedStatus[1]);
					} else if (activity.workState.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
						activity.baseFragment.workState.setText(StatusConstants.pausedStatus[1]);
					} else if (activity.workState.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
						activity.baseFragment.workState.setText(StatusConstants.canceledStatus[1]);
					} else if (activity.workState.intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
						activity.baseFragment.workState.setText(StatusConstants.passedStatus[1]);
					} else if (activity.workState.intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
						activity.baseFragment.workState.setText(StatusConstants.failedStatus[1]);
					}
				}
				break;
			case 46: {
				String end_date = bundle.getString("string2");
				String quality_id_1 = orderId_s == null ? "-1" : orderId_s;
				if (activity.orderId == Integer.valueOf(quality_id_1).intValue()) {
					// The new end date is saved locally before the label is rewritten with it.
					activity.qualityInspect.setEndDate(end_date);
					new QualityInspectDao(activity).update(activity.qualityInspect,activity.enterpriseCode);
					activity.baseFragment.quality_endDate.setText("结束时间 : " + end_date);
				}
				break;
			}
			case 45:
				((QualityInspectDiscussFragment) activity.fragments.get(1)).refreshData();
				break;
			}

		} catch (Exception e) {
		}
	}
}
