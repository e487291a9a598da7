/*
 * Applies a broadcast intent to an open OrderResultFragment by reading the integer extra dataType
 * and changing that fragment's fields and header views. Type 9 adds an incoming business record
 * for the node being shown, re-sends all of its extras as a local dataLoop broadcast, saves the
 * record as read, and then re-sorts, refreshes and scrolls the message list. Types 30, 18 and 38
 * update the node state header, 35, 17 and 27 update the order work state, 13 renames the node and
 * 14 reloads its handler. Any exception stops the handling of that broadcast with no further
 * effect.
 */
package com.branerex.buildcloud.common.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.ResultTimeComparator;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.Collections;

public class ChatBroadcastHandler {
    /**
     * Reads the fragment's type, nodeId, orderId, isDown, dataList, adapter, list and header views
     * directly, so the fragment's views must already exist when this is called.
     */
    public static void handleBroadcast(OrderResultFragment fragment, Intent intent) {


        try {
            Bundle params = intent.getExtras();
            // Bundle.getInt returns 0 when the extra is absent, and 0 matches no case, so such an
            // intent changes nothing. A null extras bundle throws here and is caught below.
            int dataType = params.getInt("dataType");

            switch (dataType) {
                //各类业务消息的接收
                case 9: {
                    // The fragment's type decides which entity class the payload must have: 6
                    // expects WorkOrderResult, 7 QualityInspectResult and 8 SafetyInspectResult.
                    // Any other type adds nothing, but the sort, refresh and scroll after this
                    // switch still run.
                    switch (fragment.type) {
                        case 6:
                            // A missing payload fails instanceof in the same way as a payload of
                            // the wrong class, so the record is skipped rather than cast.
                            if (params.getSerializable("bundleMessage")
                                    instanceof WorkOrderResult) {
                                WorkOrderResult result = (WorkOrderResult) params
                                        .getSerializable("bundleMessage");
                                // Only records for the node currently open are added, and records
                                // for other nodes are dropped. A record whose node id is null
                                // throws here, and then the list is not refreshed.
                                if (result.getNodeId().equals(
                                        fragment.nodeId)) {
                                    fragment.dataList
                                            .add(new MessageRecord(result));
                                    // getLong returns 0 when dataId is absent, and that value is
                                    // boxed into the Long.
                                    Long dataId = params.getLong("dataId");

                                    if (dataId != null) {
                                        Intent loopIntent = new Intent();
                                        loopIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("dataId", dataId);
                                        // The loop broadcast carries the whole incoming extras
                                        // bundle, including dataType, bundleMessage and dataId.
                                        loopIntent.putExtras(params);
                                        // Because it goes through the fragment's
                                        // LocalBroadcastManager, only receivers in this process
                                        // that are registered for the dataLoop action get it.
                                        fragment.mLocalBroadcastManager.sendBroadcast(loopIntent);
                                    }

                                    // The unread flag is cleared before saving because the record
                                    // is now shown in the open conversation, so the stored copy is
                                    // kept as read.
                                    result.setIsUnRead(0);
                                    new WorkOrderResultDao(fragment
                                            .getActivity())
                                            .upsertResult(result,
                                                    fragment.enterpriseCode);
                                    fragment.isPlayVoice = false;

                                }
                            }
                            break;
                        case 7:
                            if (params.getSerializable("bundleMessage") instanceof QualityInspectResult) {
                                QualityInspectResult result =
                                        (QualityInspectResult) params.getSerializable("bundleMessage");
                                if (result.getNodeId().equals(
                                        fragment.nodeId)) {
                                    fragment.dataList.add(new MessageRecord(result));
                                    Long dataId = params.getLong("dataId");

                                    if (dataId != null) {
                                        Intent loopIntent = new Intent();
                                        loopIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("dataId", dataId);
                                        loopIntent.putExtras(params);
                                        fragment.mLocalBroadcastManager.sendBroadcast(loopIntent);
                                    }
                                    result.setIsUnRead(0);
                                    // Quality records are stored through updateResult, while the
                                    // work order and safety branches call upsertResult.
                                    new QualityInspectResultDao(fragment
                                            .getActivity())
                                            .updateResult(result,
                                                    fragment.enterpriseCode);
                                    fragment.isPlayVoice = false;

                                }
                            }
                            break;
                        case 8:
                            if (params.getSerializable("bundleMessage") instanceof SafetyInspectResult) {
                                SafetyInspectResult result =
                                        (SafetyInspectResult) params.
                                                getSerializable("bundleMessage");
                                if (result.getNodeId().equals(
                                        fragment.nodeId)) {
                                    fragment.dataList.add(new MessageRecord(result));
                                    Long dataId = params.getLong("dataId");

                                    if (dataId != null) {
                                        Intent loopIntent = new Intent();
                                        loopIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("dataId", dataId);
                                        loopIntent.putExtras(params);
                                        fragment.mLocalBroadcastManager.sendBroadcast(loopIntent);
                                    }

                                    result.setIsUnRead(0);
                                    new SafetyInspectResultDao(fragment
                                            .getActivity())
                                            .upsertResult(result,
                                                    fragment.enterpriseCode);
                                    fragment.isPlayVoice = false;

                                }
                            }
                            break;
                    }

                    // Sorting comes before notifyDataSetChanged so that the adapter draws the new
                    // record in time order, not at the end where add placed it.
                    ResultTimeComparator comparator =
                            new ResultTimeComparator();
                    Collections.sort(fragment.dataList, comparator);
                    fragment.adapter.notifyDataSetChanged();
                    // The scroll comes after the refresh, so getCount already includes the new
                    // row. For example, 4 rows plus 1 new gives getCount 5 and a selection of 4.
                    fragment.list.setSelection(fragment.list.getCount() - 1);
                    break;
                }

                case 30: {
                    // In this group string1 holds a node id, string2 a time text and int1 the new
                    // node state. A missing int1 gives state 0.
                    String nodeId = intent.getStringExtra("string1");
                    String time = intent.getStringExtra("string2");

                    if (fragment.nodeId.equals(nodeId)) {
                        fragment.nodeWorkState =
                                intent.getIntExtra("int1", 0);
                        // The end time row is visible only when the state is 1 and isDown is true,
                        // and only then is its text set. Every other combination hides the row.
                        if (fragment.nodeWorkState == 1) {//进行中,显示完成时间
                            if (fragment.isDown) {
                                fragment.topNodeEndTimeLL
                                        .setVisibility(View.VISIBLE);
                                fragment.topNodeEndTime.setText(time);
                            } else {
                                fragment.topNodeEndTimeLL
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            fragment.topNodeEndTimeLL
                                    .setVisibility(View.GONE);
                        }

                        // The header is rebuilt from the current_state_ string followed by
                        // StatusConstants' text for the new state code, and this runs whether or
                        // not the end time row is shown.
                        fragment.topNodeState.setText(fragment
                                .getString(R.string.current_state_)
                                + StatusConstants
                                .statusCodeToText(fragment.nodeWorkState
                                ));

                    }

                    break;
                }

                // string1 holds an order id and string2 the new state as decimal text.
                case 35: {
                    String orderId = intent.getStringExtra("string1");
                    String orderState = intent.getStringExtra("string2");

                    if (fragment.orderId.equals(orderId)) {
                        // Integer.valueOf throws on null or non-numeric text, which leaves
                        // workState unchanged. For example, "3" sets workState to 3.
                        fragment.workState =
                                Integer.valueOf(orderState);
                    }

                    break;
                }

                //节点名称更新
                case 13: {
                    String orderId = intent.getStringExtra("string1");
                    String nodeName = intent.getStringExtra("string2");
                    // string1 is compared with the fragment's nodeId, so the name changes only for
                    // the node on screen.
                    if (fragment.nodeId.equals(orderId)) {
                        fragment.topNodeName.setText(nodeName);
                    }
                    break;
                }

                //处理人更改
                case 14: {
                    String orderId = intent.getStringExtra("string1");

                    // The handler is reloaded only for the node on screen, and reloadUser runs
                    // before processNodeUser.
                    if (fragment.nodeId.equals(orderId)) {

                        fragment.reloadUser();
                        fragment.processNodeUser();
                    }

                    break;
                }

                // Handled the same way as case 35: string1 is the order id and string2 the numeric
                // state text.
                case 17: {
                    String orderId = intent.getStringExtra("string1");
                    String orderState = intent.getStringExtra("string2");

                    if (fragment.orderId.equals(orderId)) {
                        fragment.workState =
                                Integer.valueOf(orderState);
                    }

                    break;
                }

                // Handled the same way as case 30: the node id, time text and int1 state update
                // the header of the matching node.
                case 18: {
                    String nodeId = intent.getStringExtra("string1");
                    String time = intent.getStringExtra("string2");

                    if (fragment.nodeId.equals(nodeId)) {
                        fragment.nodeWorkState =
                                intent.getIntExtra("int1", 0);
                        if (fragment.nodeWorkState == 1) {//进行中,显示完成时间
                            if (fragment.isDown) {
                                fragment.topNodeEndTimeLL
                                        .setVisibility(View.VISIBLE);
                                fragment.topNodeEndTime.setText(time);
                            } else {
                                fragment.topNodeEndTimeLL
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            fragment.topNodeEndTimeLL
                                    .setVisibility(View.GONE);
                        }

                        fragment.topNodeState.setText(fragment
                                .getString(R.string.current_state_)
                                + StatusConstants
                                .statusCodeToText(fragment.nodeWorkState
                                ));

                    }

                    break;
                }

                // Handled the same way as cases 35 and 17, and ignored unless string1 equals the
                // fragment's orderId.
                case 27: {
                    String orderId = intent.getStringExtra("string1");
                    String orderState = intent.getStringExtra("string2");

                    if (fragment.orderId.equals(orderId)) {
                        fragment.workState =
                                Integer.valueOf(orderState);
                    }

                    break;
                }

                //节点状态更新
                case 38: {
                    String nodeId = intent.getStringExtra("string1");
                    String time = intent.getStringExtra("string2");

                    if (fragment.nodeId.equals(nodeId)) {
                        fragment.nodeWorkState =
                                intent.getIntExtra("int1", 0);
                        if (fragment.nodeWorkState == 1) {//进行中,显示完成时间
                            if (fragment.isDown) {
                                fragment.topNodeEndTimeLL
                                        .setVisibility(View.VISIBLE);
                                fragment.topNodeEndTime.setText(time);
                            } else {
                                fragment.topNodeEndTimeLL
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            fragment.topNodeEndTimeLL
                                    .setVisibility(View.GONE);
                        }

                        fragment.topNodeState.setText(fragment
                                .getString(R.string.current_state_)
                                + StatusConstants
                                .statusCodeToText(fragment.nodeWorkState
                                ));

                    }
                    break;
                }
            }

        } catch (Exception e) {
        }
    }

}
