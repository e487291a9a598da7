/*
 * Applies local broadcasts to an open safety-inspect detail screen by switching on the int extra
 * "dataType". Every case except 45 acts only when the "string1" extra parses to the activity's
 * orderId. Depending on the case, it bumps an unread counter, saves and shows a new end date,
 * raises a blocking dialog, updates the work state label, or reloads the node list. Any exception,
 * including a null bundle or a non-numeric id, is swallowed, so a bad broadcast changes nothing
 * from the point where it failed.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.discuss.NodeListFragment;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.StatusConstants;

public class SafetyInspectBroadcastHandler {
    // 处理安全单相关的广播
    public static void handleBroadcast(SafetyInspectDetailActivity safetyInspectDetailActivity, Intent intent) {
        try {
            // Stays null if "string1" cannot be read. The comparisons below then use "-1", so a
            // message without an id never matches an activity whose orderId differs from -1.
            String orderIdStr = null;
            Bundle bundle = intent.getExtras();
            try {
                // The inner try lets a failed read fall through to the switch instead of aborting
                // the whole broadcast.
                orderIdStr = bundle.getString("string1");
            } catch (Exception e) {

            }
            // Bundle.getInt returns 0 for a missing key, and 0 matches no case, so a broadcast
            // without "dataType" is ignored.
            switch (bundle.getInt("dataType")) {
                case 8:
                    try {
                        if(bundle.getInt("dataType2")==40){
                            // Integer.valueOf throws on a non-numeric id. Here the surrounding
                            // inner try catches it, so only this case is skipped.
                            if (safetyInspectDetailActivity.orderId == Integer.valueOf(orderIdStr == null ? "-1" : orderIdStr)) {
                                // startTime is used as a message counter: each matching message
                                // adds one before the badges are redrawn.
                                safetyInspectDetailActivity.safetyInspectVo.startTime += 1;
                                SafetyInspectDetailHelper.refreshUnReadBadges(safetyInspectDetailActivity);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 47:
                    // "string2" carries the new end date text, which is shown unchanged after the
                    // label prefix.
                    String syncTime = bundle.getString("string2");
                    if (safetyInspectDetailActivity.orderId == Integer.valueOf(orderIdStr == null ? "-1" : orderIdStr)) {
                        // The entity is changed before updateInspect so the saved row and the
                        // label at 45 hold the same date.
                        safetyInspectDetailActivity.safetyInspect.setEndDate(syncTime);
                        SafetyInspectDao orderDao = new SafetyInspectDao(safetyInspectDetailActivity);
                        orderDao.updateInspect(safetyInspectDetailActivity.safetyInspect, safetyInspectDetailActivity.enterpriseCode);

                        safetyInspectDetailActivity.baseFragment.safety_endDate.setText("结束时间 : " + syncTime);
                    }
                    break;
                case 33:
                    // This case matches the intent that SafetyInspectDetailResponseHandler sends
                    // with dataType 33 when the server reports the order as deleted.
                    if (safetyInspectDetailActivity.orderId == Integer.valueOf(orderIdStr == null ? "-1" : orderIdStr)) {
                        // No cancel text is given. Confirming runs FinishButtonListener.
                        safetyInspectDetailActivity.cdialog = new ConfirmDialog(safetyInspectDetailActivity,
                                safetyInspectDetailActivity.getString(R.string.tip),
                                "你不能操作该安全单", null,
                                safetyInspectDetailActivity.getString(R.string.btn_confirm),
                                new FinishButtonListener(safetyInspectDetailActivity));
                        safetyInspectDetailActivity.cdialog.show();
                    }
                    break;
                case 35:
                    String status = bundle.getString("string2");
                    if (safetyInspectDetailActivity.orderId == Integer.valueOf(orderIdStr == null ? "-1" : orderIdStr)) {
                        // A null or non-numeric "string2" throws here, and the outer catch ends
                        // handling before any view changes.
                        safetyInspectDetailActivity.workState = Integer.valueOf(status);
                        // Only state 1 shows the end-date row with the current server-clock date
                        // and persists workState and realEndDate. Every other state just hides the
                        // row and saves nothing.
                        if (safetyInspectDetailActivity.workState == 1) {
                            safetyInspectDetailActivity.baseFragment.endDateLL.setVisibility(View.VISIBLE);
                            safetyInspectDetailActivity.baseFragment.endDate.setText(ServerClock.formatDate());
                            safetyInspectDetailActivity.safetyInspect.setWorkState(safetyInspectDetailActivity.workState);
                            safetyInspectDetailActivity.safetyInspect.setRealEndDate(ServerClock.formatDate());
                            SafetyInspectDao orderDao = new SafetyInspectDao(safetyInspectDetailActivity);
                            orderDao.updateInspect(safetyInspectDetailActivity.safetyInspect, safetyInspectDetailActivity.enterpriseCode);
                        } else {
                            safetyInspectDetailActivity.baseFragment.endDateLL.setVisibility(View.GONE);
                        }
                        // Each StatusConstants pair holds a numeric code at index 0 and its label
                        // at index 1. The first code equal to workState picks the label, and a
                        // state matching none leaves the text unchanged.
                        if (safetyInspectDetailActivity.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                            safetyInspectDetailActivity.baseFragment.workState.setText(StatusConstants.executingStatus[1]);
                        } else if (safetyInspectDetailActivity.workState.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                            safetyInspectDetailActivity.baseFragment.workState.setText(StatusConstants.finishedStatus[1]);
                        } else if (safetyInspectDetailActivity.workState.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                            safetyInspectDetailActivity.baseFragment.workState.setText(StatusConstants.pausedStatus[1]);
                        } else if (safetyInspectDetailActivity.workState.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
                            safetyInspectDetailActivity.baseFragment.workState.setText(StatusConstants.canceledStatus[1]);
                        } else if (safetyInspectDetailActivity.workState.intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
                            safetyInspectDetailActivity.baseFragment.workState.setText(StatusConstants.passedStatus[1]);
                        } else if (safetyInspectDetailActivity.workState.intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
                            safetyInspectDetailActivity.baseFragment.workState.setText(StatusConstants.failedStatus[1]);
                        }
                    }
                    break;
                case 45:
                    // This case has no orderId check. It assumes fragments holds a
                    // NodeListFragment at index 1; a wrong type or short list throws, and the
                    // outer catch swallows it.
                    NodeListFragment nodeListFragment = (NodeListFragment) safetyInspectDetailActivity.fragments.get(1);
                    nodeListFragment.refreshData();
                    break;
            }
        } catch (Exception e) {
        }

    }

}
