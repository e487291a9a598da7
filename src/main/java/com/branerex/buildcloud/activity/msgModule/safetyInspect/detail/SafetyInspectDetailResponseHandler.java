/*
 * Handles the server reply for an inspection detail request. params.title holds JSON text,
 * params.cancelable true marks a usable reply, and params.data is an Integer request state. A
 * false "result" shows the message and may broadcast a deletion notice. For state 0, a "deleted"
 * reply wipes the local inspection, its users, attachments, nodes and node users, then finishes
 * the activity. Otherwise the local version, attachmentVersion and nodeVersion are compared with
 * the reply, and only the parts whose number changed are rewritten in the database and reloaded,
 * each new number being persisted. Last, the role controls are set from the creator and
 * responsible user ids.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure.DetailViews;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure.VoiceRecordTouchListener;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.NodeResultHandler;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafetyInspectDetailResponseHandler {

    public static void handleInspectResponse(SafetyInspectDetailActivity safetyInspectDetailActivity, AlertParams params) {
        try {
            // The dialog is dismissed first, so it closes even when the JSON below fails to parse
            // and the outer catch ends processing.
            if (safetyInspectDetailActivity.dialog != null && safetyInspectDetailActivity.dialog.isShowing()) {
                safetyInspectDetailActivity.dialog.dismiss();
            }
            if (params != null) {
                if (params.cancelable == true) {
                    // A title that is not JSON throws JSONException here. The exception is only
                    // printed and nothing else changes.
                    JSONObject json = new JSONObject(params.title);
                    boolean result = json.getBoolean("result");
                    if (!result) {
                        try {
                            // A missing "deleted" key throws inside this inner try, so the message
                            // toast below still shows.
                            boolean deleted = json.getBoolean("deleted");
                            if (deleted) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // These extras match case 33 of SafetyInspectBroadcastHandler, and
                                // the action is one the registry listens for, so the open detail
                                // screen raises its dialog.
                                bundle.putString("string1", safetyInspectDetailActivity.orderId + "");
                                bundle.putString("string2", json.getString("message"));
                                bundle.putInt("dataType", 33);
                                intent.putExtras(bundle);
                                intent.setAction("com.branerex.buildcloud.deleteSafety");
                                safetyInspectDetailActivity.mLocalBroadcastManager.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                        }

                        // A missing "message" key throws here and aborts the rest of the handler
                        // through the outer catch.
                        Toast.makeText(safetyInspectDetailActivity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    // A false result does not stop processing: with state 0 the switch below still
                    // runs. Without an Integer in params.data, state stays -1, matches no case,
                    // and nothing further happens.
                    int state = -1;
                    if (params.data != null && params.data instanceof Integer) {
                        // The value makes a round trip through String, so an Integer 0 becomes "0"
                        // and then 0.
                        state = Integer.valueOf(String.valueOf(params.data));
                    }


                    switch (state) {
                        case 0:

                            // Here "deleted" is required. If it is missing, JSONException skips
                            // the rest through the outer catch.
                            if (json.getBoolean("deleted")) {
                                Toast.makeText(safetyInspectDetailActivity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                                // Deletion runs parent-first: inspection row, users, attachments,
                                // then node users for each node, and nodes last.
                                SafetyInspectDao orderDao = new SafetyInspectDao(safetyInspectDetailActivity);
                                orderDao.deleteInspect(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);

                                SafetyInspectUsersDao usersDao = new SafetyInspectUsersDao(safetyInspectDetailActivity);
                                usersDao.deleteUsersByOrder(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);

                                SafetyInspectAttachmentDao orderVoiceDao = new SafetyInspectAttachmentDao(safetyInspectDetailActivity);
                                orderVoiceDao.deleteByOrderId(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);

                                SafetyInspectNodeDao nodeDao = new SafetyInspectNodeDao(safetyInspectDetailActivity);
                                // The nodes are read before deleteNodesByOrder so their ids are
                                // still there when the node users are cleared.
                                List<SafetyInspectNode> beforeDeletenodes = nodeDao.listNodes(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                for (SafetyInspectNode node : beforeDeletenodes) {
                                    SafetyInspectNodeUsersDao nodeUsersDao = new SafetyInspectNodeUsersDao(safetyInspectDetailActivity);
                                    nodeUsersDao.deleteNodeUsersByNode(node.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                }
                                beforeDeletenodes.clear();
                                SafetyInspectNodeDao safetyInspectNodeDao = new SafetyInspectNodeDao(safetyInspectDetailActivity);
                                safetyInspectNodeDao.deleteNodesByOrder(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);

                                // Closes the screen only after all local rows for the order are
                                // removed.
                                safetyInspectDetailActivity.finish();
                            } else {
                                // The reply must contain "vo" with int "version",
                                // "attachmentVersion" and "nodeVersion". A missing key throws and
                                // ends the refresh at that point.
                                JSONObject jsonVo = json.getJSONObject("vo");


                                // The old versions are captured before any replacement. A null
                                // local version counts as 0, so a server version of 0 means no
                                // change and 3 triggers a refresh.
                                int ov = safetyInspectDetailActivity.safetyInspect.getVersion() == null ? 0
                                        : safetyInspectDetailActivity.safetyInspect.getVersion();
                                int oav = safetyInspectDetailActivity.safetyInspect
                                        .getAttachmentVersion() == null ? 0
                                        : safetyInspectDetailActivity.safetyInspect
                                        .getAttachmentVersion();
                                int onv = safetyInspectDetailActivity.safetyInspect.getNodeVersion() == null ? 0
                                        : safetyInspectDetailActivity.safetyInspect.getNodeVersion();
                                // 1.如果版本有更新的话 则把当前任务中的人员删除掉重新从服务器获取
                                if (ov != jsonVo.getInt("version")) {
                                    // The full record sits two levels down, at vo.vo.po, and its
                                    // member list at vo.vo.userIds.
                                    JSONObject oo = jsonVo.getJSONObject("vo");
                                    JSONObject o = oo.getJSONObject("po");
                                    JSONArray userIds = oo
                                            .getJSONArray("userIds");

                                    // The parsed server record gets the local id, autoId, dt,
                                    // localUserId and enterpriseCode so that updateInspect
                                    // overwrites the existing row rather than describing another
                                    // one.
                                    SafetyInspect order = AttachmentParser.parseSafetyInspect(o);
                                    order.setEnterpriseCode(safetyInspectDetailActivity.safetyInspect.getEnterpriseCode());
                                    // 当前用户任务的版本
                                    order.setVersion(jsonVo.getInt("version"));
                                    order.setLocalUserId(safetyInspectDetailActivity.safetyInspect.getLocalUserId());
                                    order.setDelStatus(0);
                                    order.setId(safetyInspectDetailActivity.safetyInspect.getId());
                                    order.setAutoId(safetyInspectDetailActivity.safetyInspect.getAutoId());
                                    order.setDt(safetyInspectDetailActivity.safetyInspect.getDt());
                                    order.setIsNew(1);

                                    SafetyInspectDao orderDao = new SafetyInspectDao(safetyInspectDetailActivity);

                                    orderDao.updateInspect(order, safetyInspectDetailActivity.enterpriseCode);

                                    // Both references now point to the new object, so the
                                    // attachmentVersion and nodeVersion updates below change and
                                    // save the refreshed record.
                                    safetyInspectDetailActivity.safetyInspect = order;
                                    safetyInspectDetailActivity.safetyInspectVo.safetyInspect = order;
                                    DetailViews.bindInspect(safetyInspectDetailActivity.baseFragment, order);
                                    List<String> userIdList = AttachmentParser.parseStringList(userIds);

                                    SafetyInspectUsersDao usersDao = new SafetyInspectUsersDao(safetyInspectDetailActivity);
                                    // Members are replaced: every stored user of the order is
                                    // deleted, then one row is saved for each id in the reply.
                                    usersDao.deleteUsersByOrder(order.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);

                                    for (String s : userIdList) {
                                        SafetyInspectUsers ou = new SafetyInspectUsers(null,
                                                order.getId(), s, safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                        new SafetyInspectUsersDao(safetyInspectDetailActivity).saveUserIfAbsent(ou, safetyInspectDetailActivity.enterpriseCode);
                                    }

                                    // Reloaded after the database writes so the view reads the new
                                    // member rows.
                                    DetailViews.loadRelatedPersonnels(safetyInspectDetailActivity.baseFragment);
                                }
                                // Runs on every non-deleted state-0 reply, whether or not
                                // attachmentVersion changed.
                                DetailViews.fetchAttachmentFolder(safetyInspectDetailActivity.baseFragment);
                                if (oav != jsonVo.getInt("attachmentVersion")) {
                                    // An explicit JSON null turns into the string "null". In that
                                    // case the else branch deletes every local attachment of the
                                    // order, reloads the view and saves attachmentVersion.
                                    if (jsonVo.get("attachments") != null && !String.valueOf(jsonVo.get("attachments")).trim().equals("null")) {
                                        JSONArray attachments = jsonVo.getJSONArray("attachments");
                                        // The three loops below remove from this server list each
                                        // attachment already held locally, so only new attachments
                                        // are left to save at 333.
                                        List<SafetyInspectAttachment> orderVoices = AttachmentParser.parseSafetyInspectAttachments(attachments);

                                        // 本地有而服务器没有的附件从数据库删除，两边都有的不再重复保存
                                        boolean flag = false;
                                        // For each local image, a matching id removes that entry
                                        // from the server list, and no match deletes the local
                                        // row. Example: local images 1 and 2 with server ids 2 and
                                        // 5 delete image 1, drop 2 from the list, and leave 5 to
                                        // be saved. The break right after remove stops iterating
                                        // the changed list.
                                        for (SafetyInspectAttachment orderVoices1 : safetyInspectDetailActivity.baseFragment.orderImgs) {
                                            for (SafetyInspectAttachment orderVoice : orderVoices) {
                                                // Both ids are unboxed, so a null id throws and
                                                // aborts the handler before the version is saved.
                                                if (orderVoices1.getId().intValue() == orderVoice.getId()) {
                                                    orderVoices.remove(orderVoice);
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (!flag) {
                                                SafetyInspectAttachmentDao orderVoiceDao = new SafetyInspectAttachmentDao(safetyInspectDetailActivity);
                                                orderVoiceDao.deleteAttachmentById(orderVoices1.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                            }
                                            // flag is reset for each local item so that one match
                                            // does not protect the next item.
                                            flag = false;
                                        }
                                        // Voices are checked the same way. A server entry matched
                                        // in an earlier loop is already gone from the list.
                                        for (SafetyInspectAttachment orderVoices1 : safetyInspectDetailActivity.baseFragment.orderVoices) {
                                            for (SafetyInspectAttachment orderVoice : orderVoices) {
                                                if (orderVoices1.getId().intValue() == orderVoice.getId()) {
                                                    orderVoices.remove(orderVoice);
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (!flag) {
                                                SafetyInspectAttachmentDao orderVoiceDao = new SafetyInspectAttachmentDao(safetyInspectDetailActivity);
                                                orderVoiceDao.deleteAttachmentById(orderVoices1.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                            }
                                            flag = false;
                                        }
                                        // Videos are checked last, by the same rule.
                                        for (SafetyInspectAttachment orderVoices1 : safetyInspectDetailActivity.baseFragment.orderVideos) {
                                            for (SafetyInspectAttachment orderVoice : orderVoices) {
                                                if (orderVoices1.getId().intValue() == orderVoice.getId()) {
                                                    orderVoices.remove(orderVoice);
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (!flag) {
                                                SafetyInspectAttachmentDao orderVoiceDao = new SafetyInspectAttachmentDao(safetyInspectDetailActivity);
                                                orderVoiceDao.deleteAttachmentById(orderVoices1.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                            }
                                            flag = false;
                                        }

                                        // Every remaining attachment is new locally and is stamped
                                        // with the current user before saving.
                                        for (SafetyInspectAttachment orderVoice : orderVoices) {
                                            orderVoice.setLocalUserId(safetyInspectDetailActivity.userId);
                                            SafetyInspectAttachmentDao orderVoiceDao = new SafetyInspectAttachmentDao(safetyInspectDetailActivity);
                                            orderVoiceDao.saveAttachment(orderVoice, safetyInspectDetailActivity.enterpriseCode);
                                        }


                                        DetailViews.loadAttachments(safetyInspectDetailActivity.baseFragment);

                                        // The new attachmentVersion is saved only after the sync
                                        // finishes. If a step above throws, the old number stays
                                        // and the next reply repeats the sync.
                                        safetyInspectDetailActivity.safetyInspect
                                                .setAttachmentVersion(jsonVo
                                                        .getInt("attachmentVersion"));
                                        SafetyInspectDao safetyInspectDao = new SafetyInspectDao(safetyInspectDetailActivity);
                                        safetyInspectDao.updateInspect(safetyInspectDetailActivity.safetyInspect, safetyInspectDetailActivity.enterpriseCode);
                                    } else {
                                        SafetyInspectAttachmentDao orderVoiceDao = new SafetyInspectAttachmentDao(safetyInspectDetailActivity);
                                        orderVoiceDao.deleteByOrderId(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                        DetailViews.loadAttachments(safetyInspectDetailActivity.baseFragment);
                                        safetyInspectDetailActivity.safetyInspect.setAttachmentVersion(jsonVo.getInt("attachmentVersion"));
                                        SafetyInspectDao safetyInspectDao = new SafetyInspectDao(safetyInspectDetailActivity);
                                        safetyInspectDao.updateInspect(safetyInspectDetailActivity.safetyInspect, safetyInspectDetailActivity.enterpriseCode);
                                    }
                                }
                                if (onv != jsonVo.getInt("nodeVersion")) {

                                    // Node sync does not merge. All local nodes and node users of
                                    // the order are removed before anything from the reply is
                                    // written.
                                    SafetyInspectNodeDao safetyInspectNodeDao = new SafetyInspectNodeDao(safetyInspectDetailActivity);
                                    // Node users are deleted by node id, so the old nodes are
                                    // listed before deleteNodesByOrder removes them.
                                    for (SafetyInspectNode oldNode : safetyInspectNodeDao.listNodes(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode)) {
                                        new SafetyInspectNodeUsersDao(safetyInspectDetailActivity).deleteNodeUsersByNode(oldNode.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                    }
                                    safetyInspectNodeDao.deleteNodesByOrder(safetyInspectDetailActivity.safetyInspect.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);

                                    // If "nodes" is absent or null, the local nodes stay deleted
                                    // and reloadNodeList is not called, but nodeVersion is still
                                    // saved below.
                                    if (jsonVo.get("nodes") != null && !String.valueOf(jsonVo.get("nodes")).trim().equals("null")) {
                                        JSONArray nodes = jsonVo.getJSONArray("nodes");
                                        List<SafetyInspectNode> nodeIds = AttachmentParser.parseSafetyInspectNodes(nodes);
                                        for (SafetyInspectNode nodeId : nodeIds) {
                                            nodeId.setLocalUserId(safetyInspectDetailActivity.userId);
                                            SafetyInspectNodeDao nodeDao = new SafetyInspectNodeDao(safetyInspectDetailActivity);
                                            nodeDao.saveNodeIfAbsent(nodeId, safetyInspectDetailActivity.enterpriseCode);
                                            SafetyInspectNodeUsersDao nodeUsersDao = new SafetyInspectNodeUsersDao(safetyInspectDetailActivity);
                                            // Clears any users stored under this node id so that
                                            // the loop at 378 writes a fresh set.
                                            nodeUsersDao.deleteNodeUsersByNode(nodeId.getId(), safetyInspectDetailActivity.userId, safetyInspectDetailActivity.enterpriseCode);
                                        }

                                        // Node users are read from the same "nodes" array, after
                                        // all nodes are saved.
                                        List<SafetyInspectNodeUsers> nodeUsers = AttachmentParser.parseSafetyInspectNodeUsers(nodes);
                                        for (SafetyInspectNodeUsers nodeUser : nodeUsers) {
                                            nodeUser.setLocalUserId(safetyInspectDetailActivity.userId);
                                            SafetyInspectNodeUsersDao nodeUsersDao = new SafetyInspectNodeUsersDao(safetyInspectDetailActivity);
                                            nodeUsersDao.saveNodeUserIfAbsent(nodeUser, safetyInspectDetailActivity.enterpriseCode);
                                        }

                                        NodeResultHandler.reloadNodeList(safetyInspectDetailActivity.nodeFragment.nodesFragment);

                                    }

                                    // The node version is recorded only after the delete and
                                    // rebuild above.
                                    safetyInspectDetailActivity.safetyInspect.setNodeVersion(jsonVo.getInt("nodeVersion"));
                                    SafetyInspectDao orderDao = new SafetyInspectDao(safetyInspectDetailActivity);
                                    orderDao.updateInspect(safetyInspectDetailActivity.safetyInspect, safetyInspectDetailActivity.enterpriseCode);

                                }

                                // The creator check runs first, so a user who is both creator and
                                // responsible user gets the creator controls. The comparison uses
                                // baseFragment.userId.
                                if (null != safetyInspectDetailActivity.safetyInspect.getCreateUserId()
                                        && safetyInspectDetailActivity.safetyInspect
                                        .getCreateUserId().equals(
                                                safetyInspectDetailActivity.baseFragment.userId)) {
                                    // The creator gets the more button, admin rights, voice
                                    // recording when external storage is mounted, the order state
                                    // layout and the create-node button.
                                    safetyInspectDetailActivity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                                    safetyInspectDetailActivity.is_admin = true;
                                    if (PinyinUtils.isExternalStorageMounted()) {
                                        safetyInspectDetailActivity.baseFragment.btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
                                    }
                                    safetyInspectDetailActivity.baseFragment.orderStateLayout
                                            .setVisibility(View.VISIBLE);
                                    safetyInspectDetailActivity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.VISIBLE);
                                } else if (null != safetyInspectDetailActivity.safetyInspect.getResponUserId()
                                        && safetyInspectDetailActivity.safetyInspect
                                        .getResponUserId()
                                        .equals(safetyInspectDetailActivity.baseFragment.userId)) {
                                    // The responsible user gets the same rights as the creator but
                                    // with the order state layout hidden.
                                    safetyInspectDetailActivity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                                    safetyInspectDetailActivity.is_admin = true;
                                    if (PinyinUtils.isExternalStorageMounted()) {
                                        safetyInspectDetailActivity.baseFragment.btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
                                    }
                                    safetyInspectDetailActivity.baseFragment.orderStateLayout
                                            .setVisibility(View.GONE);
                                    safetyInspectDetailActivity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.VISIBLE);
                                } else {
                                    // Other users still see the more button here, but is_admin
                                    // false makes TabPageChangeListener hide it on page 2, and the
                                    // state layout and create-node button are hidden.
                                    safetyInspectDetailActivity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                                    safetyInspectDetailActivity.is_admin = false;
                                    safetyInspectDetailActivity.baseFragment.orderStateLayout
                                            .setVisibility(View.GONE);
                                    safetyInspectDetailActivity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.GONE);
                                }
                            }
                            break;

                    }

                } else {
                    // With cancelable false the reply is not parsed at all; only the
                    // text_nullNetWork string is shown.
                    Toast.makeText(safetyInspectDetailActivity.getApplicationContext(),
                            safetyInspectDetailActivity.getString(R.string.text_nullNetWork),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed. Database changes made before the failure stay in place.
            e.printStackTrace();
        }
    }
}
