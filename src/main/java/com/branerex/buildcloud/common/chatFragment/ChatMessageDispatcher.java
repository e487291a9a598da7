/*
 * Applies one incoming chat broadcast to an open ChatDetailFragment. The Intent's extras carry a
 * dataType code that picks the action: append a discussion message, clear the list, or append a
 * daily policy order result. For a message that belongs to the open record, it adds a DiscussItem
 * to the fragment's dataList and echoes the dataId back on the dataLoop action. It then sets the
 * entity's unread flag to 0, stores it through the DAO for its kind, refreshes the adapter and
 * scrolls the list to the last row. Because it drives the adapter and list view directly, it
 * belongs on the main thread.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.ItemComparator;

import java.util.ArrayList;
import java.util.Collections;

public class ChatMessageDispatcher {

    /**
     * Reads and writes the fragment's package fields directly: type, otherId, enterpriseCode,
     * dataList, adapter, list, mLocalBroadcastManager and isPlayVoice.
     */
    public static void dispatch(ChatDetailFragment fragment, Intent intent) {

        // Every exception in the body is caught and dropped, for example one caused by a missing
        // extras bundle or a null id on the received entity. The broadcast is ignored from that
        // point, and changes made before the throw stay in place.
        try {
            // 接收消息
            Bundle bundle = intent.getExtras();
            // dataType 8 carries a discussion message, 10 clears the list and 21 carries a daily
            // policy order result. Any other code matches no case and has no effect.
            switch (bundle.getInt("dataType")) {
                case 8:
                    // The accepted entity class depends on the fragment's conversation kind: 3
                    // work order, 4 quality inspection, 5 safety inspection, 10 CRM, 11 ask
                    // report. A payload whose class does not match the open kind is skipped.
                    switch (fragment.type) {
                        case 3:

                            // instanceof both selects the entity type and rejects a null or
                            // differently typed payload before the cast.
                            if (bundle.getSerializable("bundleMessage") instanceof WorkOrderDiscuss) {
                                WorkOrderDiscuss item = (WorkOrderDiscuss) bundle.getSerializable("bundleMessage");
                                // Only a message whose order id equals fragment.otherId, the
                                // record currently open, is appended and stored; messages for
                                // other records are dropped here.
                                if (item.getOrderId().equals(fragment.otherId)) {
                                    fragment.dataList.add(new DiscussItem(item));
                                    Long dataId = bundle.getLong("dataId");
                                    if (dataId != null) {
                                        // Sends the received dataId back on the dataLoop action
                                        // through the fragment's local broadcast manager. Any
                                        // local receiver listening for that action gets the id of
                                        // the message just shown.
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle extras = new Bundle();
                                        extras.putLong("dataId", dataId);
                                        sendIntent.putExtras(extras);
                                        fragment.mLocalBroadcastManager.sendBroadcast(sendIntent);
                                    }
                                    // The flag is set before the DAO call so that the stored row
                                    // is written with the value 0.
                                    item.setIsUnRead(0);
                                    WorkOrderDiscussDao discussDao = new WorkOrderDiscussDao(fragment.getActivity());
                                    discussDao.upsertDiscuss(item, fragment.enterpriseCode);
                                    // isPlayVoice is raised only on this path, after the append
                                    // and the store have completed without throwing.
                                    fragment.isPlayVoice = true;
                                }
                            }
                            break;

                        case 4:

                            if (bundle.getSerializable("bundleMessage") instanceof QualityInspectDiscuss) {
                                QualityInspectDiscuss item = (QualityInspectDiscuss) bundle.getSerializable("bundleMessage");
                                if (item.getOrderId().equals(fragment.otherId)) {
                                    fragment.dataList.add(new DiscussItem(item));
                                    Long dataId = bundle.getLong("dataId");
                                    if (dataId != null) {
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle extras = new Bundle();
                                        extras.putLong("dataId", dataId);
                                        sendIntent.putExtras(extras);
                                        fragment.mLocalBroadcastManager.sendBroadcast(sendIntent);
                                    }

                                    item.setIsUnRead(0);

                                    QualityInspectDiscussDao discussDao = new QualityInspectDiscussDao(fragment.getActivity());
                                    discussDao.upsert(item, fragment.enterpriseCode);
                                    fragment.isPlayVoice = true;
                                }
                            }
                            break;

                        case 5:

                            if (bundle.getSerializable("bundleMessage") instanceof SafetyInspectDiscuss) {
                                SafetyInspectDiscuss item = (SafetyInspectDiscuss) bundle.getSerializable("bundleMessage");
                                if (item.getOrderId().equals(fragment.otherId)) {
                                    fragment.dataList.add(new DiscussItem(item));
                                    Long dataId = bundle.getLong("dataId");
                                    if (dataId != null) {
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle extras = new Bundle();
                                        extras.putLong("dataId", dataId);
                                        sendIntent.putExtras(extras);
                                        fragment.mLocalBroadcastManager.sendBroadcast(sendIntent);
                                    }
                                    item.setIsUnRead(0);
                                    SafetyInspectDiscussDao discussDao = new SafetyInspectDiscussDao(fragment.getActivity());
                                    discussDao.upsertDiscuss(item, fragment.enterpriseCode);
                                    fragment.isPlayVoice = true;
                                }
                            }
                            break;

                        // CRM messages match on getCrmId instead of getOrderId; the remaining
                        // steps are the same as for the other kinds.
                        case 10:

                            if (bundle.getSerializable("bundleMessage") instanceof CrmDiscuss) {
                                CrmDiscuss item = (CrmDiscuss) bundle.getSerializable("bundleMessage");
                                if (item.getCrmId().equals(fragment.otherId)) {
                                    fragment.dataList.add(new DiscussItem(item));
                                    Long dataId = bundle.getLong("dataId");
                                    if (dataId != null) {
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle extras = new Bundle();
                                        extras.putLong("dataId", dataId);
                                        sendIntent.putExtras(extras);
                                        fragment.mLocalBroadcastManager.sendBroadcast(sendIntent);
                                    }
                                    item.setIsUnRead(0);
                                    DiscussDao discussDao = new DiscussDao(fragment.getActivity());
                                    discussDao.upsert(item, fragment.enterpriseCode);
                                    fragment.isPlayVoice = true;
                                }
                            }
                            break;
                        // Ask report messages match on getAskReportId and are stored with
                        // saveOrUpdate.
                        case 11:

                            if (bundle.getSerializable("bundleMessage") instanceof AskReportDiscuss) {
                                AskReportDiscuss item = (AskReportDiscuss) bundle.getSerializable("bundleMessage");
                                if (item.getAskReportId().equals(fragment.otherId)) {
                                    fragment.dataList.add(new DiscussItem(item));
                                    Long dataId = bundle.getLong("dataId");
                                    if (dataId != null) {
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("com.branerex.buildcloud.dataLoop");
                                        Bundle extras = new Bundle();
                                        extras.putLong("dataId", dataId);
                                        sendIntent.putExtras(extras);
                                        fragment.mLocalBroadcastManager.sendBroadcast(sendIntent);
                                    }
                                    item.setIsUnRead(0);
                                    AskReportDiscussDao discussDao = new AskReportDiscussDao(fragment.getActivity());
                                    discussDao.saveOrUpdate(item, fragment.enterpriseCode);
                                    fragment.isPlayVoice = true;
                                }
                            }
                            break;
                        // Conversation kinds not listed add nothing, but the sort, refresh and
                        // scroll below still run.
                        default:
                            break;
                    }
                    // Runs for every dataType 8 broadcast, whether or not an item was added.
                    // Appending puts the new item last, and this sort moves it to its place in
                    // ItemComparator's order.
                    ItemComparator comparator = new ItemComparator();
                    Collections.sort(fragment.dataList, comparator);
                    fragment.adapter.notifyDataSetChanged();
                    // Scrolls to the final row: with 6 rows, getCount is 6 and row 5 is selected.
                    fragment.list.setSelection(fragment.list.getCount() - 1);
                    break;

                // Clearing gives the fragment a new empty ArrayList rather than emptying the old
                // one, and then notifies the adapter.
                case 10:
                    fragment.dataList = new ArrayList<DiscussItem>();
                    fragment.adapter.notifyDataSetChanged();
                    break;
                // Daily policy order results are accepted whatever fragment.type is. The list is
                // not re-sorted, so the new item stays at the end.
                case 21:

                    if (bundle.getSerializable("bundleMessage") instanceof DailyPolicyOrderResult) {
                        DailyPolicyOrderResult item = (DailyPolicyOrderResult) bundle.getSerializable("bundleMessage");
                        // another order's result: leave the list untouched
                        if (!item.getOrderId().equals(fragment.otherId)) {
                            break;
                        }
                        // Takes the same steps as a discussion message, except that the store goes
                        // through updateResult.
                        fragment.dataList.add(new DiscussItem(item));
                        Long dataId = bundle.getLong("dataId");
                        if (dataId != null) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction("com.branerex.buildcloud.dataLoop");
                            Bundle extras = new Bundle();
                            extras.putLong("dataId", dataId);
                            sendIntent.putExtras(extras);
                            fragment.mLocalBroadcastManager.sendBroadcast(sendIntent);
                        }
                        item.setIsUnRead(0);
                        DailyPolicyOrderResultDao discussDao = new DailyPolicyOrderResultDao(fragment.getActivity());
                        discussDao.updateResult(item, fragment.enterpriseCode);
                        fragment.isPlayVoice = true;
                    }
                    // Also runs when the payload is not a DailyPolicyOrderResult; only a
                    // mismatched order id skips the refresh, through the early break.
                    fragment.adapter.notifyDataSetChanged();
                    fragment.list.setSelection(fragment.list.getCount() - 1);
                    break;
            }
        } catch (Exception e) {
        }

    }
}
