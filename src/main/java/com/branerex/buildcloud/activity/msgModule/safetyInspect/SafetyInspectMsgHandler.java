/*
 * Applies one local broadcast to the open safety inspection list. The branch is chosen from the
 * integer extra dataType, and the record id is read from string1. New records are prepended, state
 * changes are patched in place, and dataType 8 or 9 with dataType2 40 reloads the first page.
 * Deletions are removed from the list and cascaded through the record's local tables. Each branch
 * updates the activity's dataList and empty view and then notifies its adapter. Any exception is
 * logged and swallowed, so steps already completed before it stay in place.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.ArrayList;
import java.util.List;

public class SafetyInspectMsgHandler {
    /**
     * Because the method is static and synchronized, calls are serialized on the class lock across
     * all activity instances.
     */
    public static synchronized void handleBroadcast(final SafetyInspectActivity activity,Intent intent) {
        try{
            Bundle extras = intent.getExtras();
            final String orderIdStr = extras.getString("string1");
            switch(extras.getInt("dataType")){
                // Loads the new record by id and pairs it with its creator's user row; a null
                // record or a non-numeric id throws into the outer catch before anything is added.
                case 34://新增单据
                    final SafetyInspectDao safetyInspectDao3 = new SafetyInspectDao(activity);
                    final SafetyInspect inspect = safetyInspectDao3.findInspect(Integer.valueOf(orderIdStr),activity.userId,activity.enterpriseCode);
                    // The list is created when null, so the duplicate scan and the insert below
                    // have a list to work on.
                    if (activity.dataList == null){
                        activity.dataList = new ArrayList<>();
                    }
                    final SafetyInspectItem safetyInspectItem = new SafetyInspectItem();
                    safetyInspectItem.safetyInspect = inspect;
                    UserDbManager userDbManager = new UserDbManager(activity);
                    final User user = userDbManager.findByServerUser(inspect.getCreateUserId(),activity.userId,activity.enterpriseCode);
                    safetyInspectItem.user = user;
                    safetyInspectItem.startTime = 0;
                    safetyInspectItem.endTime = 0;
                    // The item is added at the top only when no listed item has the same id, so a
                    // repeated add broadcast does not create a second row.
                    boolean isYes = false;
                    for (SafetyInspectItem i : activity.dataList) {
                        if (i.safetyInspect.getId().intValue() == inspect.getId().intValue()) {
                            isYes=true;
                            break;
                        }
                    }
                    if (!isYes)
                        activity.dataList.add(0, safetyInspectItem);
                    // Sets the empty layout's visibility from the list size after the insert.
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    }else{
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                    activity.orderAdapter.notifyDataSetChanged();
                    break;
                // Sets the work state from string2 on every item whose id matches, without
                // stopping at the first match; a missing string1 is read as -1, so it matches
                // nothing unless an item has id -1.
                case 35://修改单据状态
                    for (SafetyInspectItem item : activity.dataList) {
                        if (item.safetyInspect.getId().intValue() == Integer.valueOf(orderIdStr == null ? "-1" : orderIdStr).intValue()) {
                            final String workState = extras.getString("string2");
                            item.safetyInspect.setWorkState(Integer.valueOf(workState));
                        }
                    }
                    activity.orderAdapter.notifyDataSetChanged();
                    break;

                // Both 8 and 9 with dataType2 40 replace the list with the first 20 records from
                // offset 0, the same count as pagesize, and reset haveMoreData; other dataType2
                // values are ignored.
                case 8:
                     if(extras.getInt("dataType2") == 40){
                         final SafetyInspectDao safetyInspectDao4 = new SafetyInspectDao(activity);
                         activity.dataList = safetyInspectDao4.listInspects(activity.userId, 0L, 20L, activity.enterpriseCode);
                         activity.haveMoreData = true;
                         if (activity.dataList != null && activity.dataList.size() > 0) {
                             activity.nullLinearLayout.setVisibility(View.GONE);
                         }else{
                             activity.nullLinearLayout.setVisibility(View.VISIBLE);
                         }
                         activity.orderAdapter.notifyDataSetChanged();
                     }
                     break;

                case 9:
                     if(extras.getInt("dataType2") == 40){
                         final SafetyInspectDao safetyInspectDao5 = new SafetyInspectDao(activity);
                         activity.dataList = safetyInspectDao5.listInspects(activity.userId, 0L, 20L, activity.enterpriseCode);
                         activity.haveMoreData = true;
                         if (activity.dataList != null && activity.dataList.size() > 0) {
                             activity.nullLinearLayout.setVisibility(View.GONE);
                         }else{
                             activity.nullLinearLayout.setVisibility(View.VISIBLE);
                         }
                         activity.orderAdapter.notifyDataSetChanged();
                     }
                     break;

                // The local tables are cleared only when a listed item matches string1; if none
                // matches, nothing is deleted.
                case 33:
                    for (final SafetyInspectItem item : activity.dataList) {
                        if (item.safetyInspect.getId().intValue() == Integer.valueOf(orderIdStr == null ? "-1" : orderIdStr).intValue()) {
                            activity.dataList.remove(item);
                            // Node ids are listed before deleteNodesByOrder runs below, because
                            // node-user rows are deleted per node id and the nodes can no longer
                            // be listed once they are gone.
                            final SafetyInspectNodeDao safetyInspectNodeDao =new SafetyInspectNodeDao(activity);
                            List<SafetyInspectNode> nodes = safetyInspectNodeDao.listNodes(Integer.valueOf(orderIdStr),activity.userId,activity.enterpriseCode);
                            if (nodes != null){
                                for(SafetyInspectNode n : nodes){
                                    final SafetyInspectNodeUsersDao safetyInspectNodeUsersDao = new SafetyInspectNodeUsersDao(activity);
                                    // The node id is passed as text, built with a StringBuilder.
                                    safetyInspectNodeUsersDao.deleteNodeUsersByNode(new StringBuilder().append(n.getId()).toString(),
                                            activity.userId, activity.enterpriseCode);
                                }
                            }
                            // The remaining calls each remove this order's rows from one table:
                            // the record itself, its users, attachments, attachment files,
                            // discussion entries (keyed by the id string), nodes and results.
                            final SafetyInspectDao safetyInspectDao = new SafetyInspectDao(activity);
                            safetyInspectDao.deleteInspect(Integer.valueOf(orderIdStr).intValue(),activity.userId,activity.enterpriseCode);
                            final SafetyInspectUsersDao safetyInspectUsersDao = new SafetyInspectUsersDao(activity);
                            safetyInspectUsersDao.deleteUsersByOrder(Integer.valueOf(orderIdStr),activity.userId,activity.enterpriseCode);
                            final SafetyInspectAttachmentDao safetyInspectAttachmentDao = new SafetyInspectAttachmentDao(activity);
                            safetyInspectAttachmentDao.deleteByOrderId(Integer.valueOf(orderIdStr),activity.userId,activity.enterpriseCode);
                            final SafetyInspectAttachmentFileDao safetyInspectAttachmentFileDao = new SafetyInspectAttachmentFileDao(activity);
                            safetyInspectAttachmentFileDao.deleteFilesByOrderId(Integer.valueOf(orderIdStr),activity.userId,activity.enterpriseCode);
                            final SafetyInspectDiscussDao safetyInspectDiscussDao = new SafetyInspectDiscussDao(activity);
                            safetyInspectDiscussDao.deleteDiscussByOrder(orderIdStr,activity.userId,activity.enterpriseCode);
                            final SafetyInspectNodeDao safetyInspectNodeDao2 = new SafetyInspectNodeDao(activity);
                            safetyInspectNodeDao2.deleteNodesByOrder(Integer.valueOf(orderIdStr).intValue(),activity.userId,activity.enterpriseCode);
                            final SafetyInspectResultDao safetyInspectResultDao = new SafetyInspectResultDao(activity);
                            safetyInspectResultDao.deleteResultsByOrder(Integer.valueOf(orderIdStr),activity.userId,activity.enterpriseCode);
                            // Breaking right after the removal ends the for-each before its
                            // iterator advances again, which is required because the list was
                            // changed inside the loop.
                            break;
                        }
                    }
                    // The empty layout shows when the deletion has left the list empty.
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    }else{
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                    activity.orderAdapter.notifyDataSetChanged();
                    break;
            }
        }catch (Exception e) {
            // Logs the exception and returns; if a step fails partway through a branch, for
            // example a DAO call in case 33 after the list item was already removed, the earlier
            // changes remain.
            Log.e("SafetyInspectMsgHandler", "handleBroadcast failed", e);
            return;
        }
    }
}
