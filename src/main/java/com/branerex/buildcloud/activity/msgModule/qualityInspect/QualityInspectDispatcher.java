/*
 * Applies incoming quality-inspection messages to a QualityInspectActivity's in-memory list and to
 * the local database. dispatchMessage reads the dataType extra from the Intent and picks one of
 * four branches: reload the first page, insert one inspection at the top, delete one inspection
 * with its related rows, or change one inspection's work state. Every branch works directly on the
 * activity's fields dataList, nullLinearLayout and orderAdapter. Every DAO call is scoped by the
 * activity's userId and enterpriseCode. The reload, insert and delete branches show the
 * empty-state layout when dataList ends null or empty and hide it otherwise.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.model.QualityInspectInfo;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建质量检查信息分发器
 *
 */
public class QualityInspectDispatcher {

    /**
     * Synchronized on the class, so messages for every activity run one at a time. Any exception,
     * such as a bad number, a null extra or a null list, is logged by the catch below, which then
     * refreshes the list view. Steps already done before the throw are kept.
     */
    public synchronized static void dispatchMessage(QualityInspectActivity activity, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // string1 carries the inspection id as a decimal string for cases 25, 26 and 27; the
            // reload case ignores it.
            String string1 = bundle.getString("string1");
            // getInt returns 0 when dataType is absent, and 0 matches no case, so such a message
            // does nothing.
            switch (bundle.getInt("dataType")) {
                case 8:
                case 9: {
                    // 重新加载列表
                    switch (bundle.getInt("dataType2")) {
                        case 32:
                            // Replaces the whole list with a fresh query instead of merging, so
                            // any pages loaded earlier are dropped.
                            activity.dataList = new QualityInspectDao(activity).listInspects(activity.userId, 0L, 20L, activity.enterpriseCode);
                            activity.haveMoreData = true;
                            if (activity.dataList != null && activity.dataList.size() > 0)
                                activity.nullLinearLayout.setVisibility(View.GONE);
                            else
                                activity.nullLinearLayout.setVisibility(View.VISIBLE);
                            activity.orderAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                }
                case 26: {
                    // 将质量检查添加到列表
                    QualityInspect order = new QualityInspectDao(activity).findInspect(Integer.valueOf(string1), activity.userId, activity.enterpriseCode);
                    if (activity.dataList == null) {
                        activity.dataList = new ArrayList<QualityInspectInfo>();
                    }
                    QualityInspectInfo orderInfo = new QualityInspectInfo();
                    orderInfo.qualityInspect = order;
                    orderInfo.user = new UserDbManager(activity).findByServerUser(order.getCreateUserId(), activity.userId, activity.enterpriseCode);
                    orderInfo.createTime = 0L;
                    orderInfo.updateTime = 0L;

                    // Matching on id stops a repeated message from adding a second row. For
                    // example, with list ids [7, 5] and string1 "5", isExists becomes true and
                    // nothing is added.
                    boolean isExists = false;
                    for (QualityInspectInfo info : activity.dataList) {
                        if (info.qualityInspect.getId().intValue() == order.getId().intValue()) {
                            isExists = true;
                            break;
                        }
                    }

                    // New inspections go in at index 0, so they show at the top of the list.
                    if (!isExists)
                        activity.dataList.add(0, orderInfo);
                    if (activity.dataList != null && activity.dataList.size() > 0)
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    else
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    activity.orderAdapter.notifyDataSetChanged();
                    break;
                }
                case 25: { // 质量检查删除
                    for (QualityInspectInfo info : activity.dataList) {
                        // A null string1 maps to -1, so no row is removed unless an inspection has
                        // id -1.
                        int inspectId = string1 == null ? -1 : Integer.valueOf(string1);
                        if (info.qualityInspect.getId().intValue() == inspectId) {
                            // Removing inside the for-each works only because the break below ends
                            // the loop right after the deletes. Iterating on after a remove would
                            // throw ConcurrentModificationException.
                            activity.dataList.remove(info);

                            // 删除相关表
                            List<QualityInspectNode> nodeList = new QualityInspectNodeDao(activity).listNodes(Integer.valueOf(string1), activity.userId, activity.enterpriseCode);
                            if (nodeList != null) {
                                for (QualityInspectNode node : nodeList) {
                                    new QualityInspectNodeUsersDao(activity).deleteUsersByNode(node.getId() + "", activity.userId, activity.enterpriseCode);
                                }
                            }
                            new QualityInspectDao(activity).deleteInspect(Integer.valueOf(string1).intValue(), activity.userId, activity.enterpriseCode);
                            new QualityInspectUsersDao(activity).deleteUsers(Integer.valueOf(string1), activity.userId, activity.enterpriseCode);
                            // The two attachment DAOs print and swallow their own errors, so a
                            // failure in either does not stop the deletes after it.
                            new QualityInspectAttachmentDao(activity).deleteByOrderId(Integer.valueOf(string1), activity.userId, activity.enterpriseCode);
                            new QualityInspectAttachmentFileDao(activity).deleteByOrderId(Integer.valueOf(string1), activity.userId, activity.enterpriseCode);
                            // Unlike the other delete calls, deleteByOrder takes the raw id
                            // string.
                            new QualityInspectDiscussDao(activity).deleteByOrder(string1, activity.userId, activity.enterpriseCode);
                            new QualityInspectNodeDao(activity).deleteNodes(Integer.valueOf(string1).intValue(), activity.userId, activity.enterpriseCode);
                            new QualityInspectResultDao(activity).deleteResultsByOrder(Integer.valueOf(string1), activity.userId, activity.enterpriseCode);
                            break;
                        }

                    }
                    // Runs even when no row matched, so the empty-state view and the adapter are
                    // refreshed either way.
                    if (activity.dataList != null && activity.dataList.size() > 0)
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    else
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    activity.orderAdapter.notifyDataSetChanged();
                    break;
                }
                case 27: { // 质量检查状态变化
                    // Unlike case 25, this loop does not stop at the first match, so every entry
                    // with the id gets the new state. If string2 is missing or not numeric,
                    // Integer.valueOf throws, and the catch keeps any states already set.
                    for (QualityInspectInfo info : activity.dataList) {
                        if (info.qualityInspect.getId().intValue() == Integer.valueOf(string1 == null ? "-1" : string1).intValue()) {
                            String string2 = bundle.getString("string2");
                            info.qualityInspect.setWorkState(Integer.valueOf(string2));
                        }
                    }
                    // No empty-state update here, because a state change does not alter the list
                    // size.
                    activity.orderAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            // 记录异常并刷新列表
            Log.e("QualityInspectDispatcher", "dispatchMessage failed", e);
            // Both checks stop the catch block itself from throwing when the exception came from a
            // null activity or adapter.
            if (activity != null && activity.orderAdapter != null)
                activity.orderAdapter.notifyDataSetChanged();
        }
    }
}
