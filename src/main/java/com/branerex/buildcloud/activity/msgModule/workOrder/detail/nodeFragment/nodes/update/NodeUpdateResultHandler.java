/*
 * Applies the server's reply to a node-editing request from UpdateNodeActivity to the local
 * database, the screen and other listeners. handleResult first closes the activity's progress
 * dialog. It parses result.title as JSON only when result.cancelable is true, and it reads the
 * request kind from result.data, the extra value handed over with the request. Each kind updates
 * rows through the work-order DAOs, refreshes the activity's user list or state views, broadcasts
 * an Intent through the activity's LocalBroadcastManager and shows a toast. Every step reads and
 * writes fields of the passed activity, so it must still hold its node, user and enterprise
 * values.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NodeUpdateResultHandler {
    public static void handleResult(UpdateNodeActivity activity, AlertParams result){
        try {
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            // A null result does nothing beyond closing the dialog.
            if (result != null) {
                if (result.cancelable) {
                    JSONObject jsonObject = new JSONObject(result.title);
                    // A false "result" flag skips all local changes and shows the server's
                    // "message" text instead.
                    if (jsonObject.getBoolean("result")) {
                        // reqType stays -1 when result.data is null or of another type. No case
                        // matches -1, so such a reply changes nothing.
                        int reqType = -1;
                        int workState = 0;
                        WorkOrderNode resNode = null;
                        List<String> userIdList = null;
                        // 请求类型来自请求时附带的数据
                        if(result.data != null && result.data instanceof WorkOrderNode){
                            resNode = (WorkOrderNode) result.data;
                            reqType = resNode.getType();
                        }else if(result.data != null && result.data instanceof String[] ){
                            String[] temp = (String[]) result.data;
                            reqType = Integer.valueOf(temp[0]);
                            workState = Integer.valueOf(temp[1]);
                        } else if(result.data != null && result.data instanceof Object[] ){
                            Object[] temp = (Object[])result.data;
                            reqType = Integer.valueOf(String.valueOf(temp[0]));
                            userIdList = (ArrayList<String>)temp[1];
                        }
                        JSONObject dataResult;
                        switch (reqType){
                            case 93:
                                // Stores one order-user row per id for the node's order; a missing
                                // list stores nothing.
                                if (result != null && userIdList!=null) {
                                    WorkOrderUsersDao workOrderUsersDao = new WorkOrderUsersDao(activity);
                                    for (String userId : userIdList) {
                                        WorkOrderUsers user = new WorkOrderUsers(null, Integer.valueOf(activity.orderNode.getOrderId()),
                                                userId, activity.userId, activity.enterpriseCode);
                                        user.setLocalUserId(activity.userId);
                                        workOrderUsersDao.saveUser(user, activity.enterpriseCode);
                                    }
                                }
                                break;
                            case 94:
                                // The reply's "po" object carries the order id and its new
                                // version, which is copied onto the stored order only if that
                                // order exists locally.
                                dataResult = jsonObject.getJSONObject("po");
                                WorkOrderDao orderDao = new WorkOrderDao(activity);
                                WorkOrder resOrder = orderDao.queryOrder(Integer.valueOf(dataResult.getString("id")), activity.userId, activity.enterpriseCode);
                                if (resOrder != null) {
                                    resOrder.setVersion(Integer.valueOf(dataResult.getString("version")));
                                    new WorkOrderDao(activity).updateOrder(resOrder, activity.enterpriseCode);
                                }

                                // Updates the state icon, label, orderNode and workStateId before
                                // the node row is saved, so the saved node carries the new state.
                                UpdateNodeHelper.updateWorkState(activity, Integer.valueOf(workState));
                                // Only state 1 stamps the node's end time from ServerClock. Other
                                // states keep the end time already on orderNode, and that is the
                                // value the broadcast then sends.
                                if(workState == 1) {
                                    activity.orderNode.setEndTime(ServerClock.formatDateTime());
                                }
                                new WorkOrderNodeDao(activity).updateNode(activity.orderNode, activity.enterpriseCode);
                                // Tells listeners of updateNodeState the node id, end time and new
                                // state, tagged with dataType 18.
                                Intent intent3 = new Intent();
                                intent3.putExtra("string1", activity.nodeId);
                                intent3.putExtra("string2", activity.orderNode.getEndTime());
                                intent3.putExtra("int1", workState);
                                Bundle bundle3 = new Bundle();
                                bundle3.putInt("dataType",18);
                                intent3.putExtras(bundle3);
                                intent3.setAction("com.branerex.buildcloud.updateNodeState");
                                activity.mLocalBroadcastManager.sendBroadcast(intent3);

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT).show();
                                break;
                            case 95://remove node user
                                // Deletes each removed user's node row, then drops the first
                                // matching User from activity.users.
                                if (userIdList!=null && userIdList.size()>0) {
                                    for (String userId : userIdList) {
                                        WorkOrderNodeUsersDao workOrderNodeUsersDao = new WorkOrderNodeUsersDao(activity);
                                        workOrderNodeUsersDao.deleteNodeUser(activity.nodeId, userId, activity.userId, activity.enterpriseCode);
                                        for (User u : activity.users) {
                                            if (userId.equals(u.getServerUserId())) {
                                                activity.users.remove(u);
                                                // Leaving the loop right after remove stops the
                                                // for-each iterator from continuing over the changed
                                                // list, which would throw
                                                // ConcurrentModificationException.
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Redraws the list even when no id was given. It then broadcasts
                                // updateNodeExeUser with dataType 14 so other screens reload the
                                // executors.
                                activity.adapter.notifyDataSetChanged();

                                Intent intent2 = new Intent();
                                intent2.putExtra("string1", activity.nodeId);
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("dataType",14);
                                intent2.putExtras(bundle2);
                                intent2.setAction( "com.branerex.buildcloud.updateNodeExeUser" );
                                activity.mLocalBroadcastManager.sendBroadcast(intent2);

                                // The reply's "orderPo" carries the order id and the new
                                // nodeVersion, and an order that is absent locally is skipped. A
                                // missing key throws into the catch after the local delete and
                                // broadcast but before the toast.
                                dataResult = jsonObject.getJSONObject("orderPo");
                                WorkOrderDao orderDao1= new WorkOrderDao(activity);
                                WorkOrder resOrder1 = orderDao1.queryOrder(Integer.valueOf(dataResult.getString("id")), activity.userId, activity.enterpriseCode);
                                if (resOrder1!=null){
                                    resOrder1.setNodeVersion(dataResult.getInt("nodeVersion"));
                                    orderDao1.updateOrder(resOrder1, activity.enterpriseCode);
                                }

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
                                break;
                            case 96:
                                // Creates the user list if it is absent, so new executors can be
                                // appended.
                                if (activity.users == null)
                                    activity.users = new ArrayList<User>();
                                if (userIdList!=null && userIdList.size()>0){
                                    for (String userId : userIdList) {
                                        WorkOrderNodeUsers users = new WorkOrderNodeUsers(null, activity.nodeId,
                                                userId, activity.userId, activity.enterpriseCode);
                                        new WorkOrderNodeUsersDao(activity).saveNodeUser(users, activity.enterpriseCode);
                                        // Each id is saved as a node-user row and resolved to a
                                        // local User through UserDbManager, looked up under the
                                        // signed-in userServerId from AppPreferences.
                                        activity.users.add( new UserDbManager(activity).findByServerUser( userId, AppPreferences.getString(activity,"userServerId"), activity.enterpriseCode ));
                                    }
                                }
                                activity.adapter.notifyDataSetChanged();

                                Intent intent = new Intent();
                                intent.putExtra("string1", activity.nodeId);
                                Bundle bundle = new Bundle();
                                bundle.putInt("dataType",14);
                                intent.putExtras(bundle);
                                intent.setAction( "com.branerex.buildcloud.updateNodeExeUser" );
                                activity.mLocalBroadcastManager.sendBroadcast(intent);

                                // Same nodeVersion refresh as in the removal case.
                                dataResult = jsonObject.getJSONObject("orderPo");
                                WorkOrderDao orderDao0= new WorkOrderDao(activity);
                                WorkOrder resOrder0 = orderDao0.queryOrder(Integer.valueOf(dataResult.getString("id")), activity.userId, activity.enterpriseCode);
                                if (resOrder0!=null){
                                    resOrder0.setNodeVersion(dataResult.getInt("nodeVersion"));
                                    orderDao0.updateOrder(resOrder0, activity.enterpriseCode);
                                }

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_add_msg), Toast.LENGTH_SHORT).show();
                                break;
                            case 97:
                                // Needs resNode from a WorkOrderNode request. The node sent with
                                // the request is saved as sent, and its id and name are broadcast
                                // on updateNodeName with dataType 13.
                                new WorkOrderNodeDao(activity).updateNode(resNode, activity.enterpriseCode);

                                JSONObject dataResult2 = jsonObject.getJSONObject("orderPo");
                                WorkOrderDao orderDao2= new WorkOrderDao(activity);
                                WorkOrder resOrder2 = orderDao2.queryOrder(Integer.valueOf(dataResult2.getString("id")), activity.userId, activity.enterpriseCode);
                                if (resOrder2!=null){
                                    resOrder2.setNodeVersion(dataResult2.getInt("nodeVersion"));
                                    orderDao2.updateOrder(resOrder2, activity.enterpriseCode);
                                }

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
                                Intent intent1 = new Intent();
                                intent1.putExtra("string1", resNode.getId());
                                intent1.putExtra("string2", resNode.getName());
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("dataType",13);
                                intent1.putExtras(bundle1);
                                intent1.setAction( "com.branerex.buildcloud.updateNodeName" );
                                activity.mLocalBroadcastManager.sendBroadcast(intent1);
                                break;
                            case 98:
                                // Captures the id first for the deleteNodeName broadcast, then
                                // removes the node, its user rows and its result rows before
                                // touching the order.
                                String delNodeId = resNode.getId();
                                WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(activity);
                                workOrderNodeDao.deleteNode(resNode);
                                new WorkOrderNodeUsersDao(activity).deleteNodeUsers(resNode.getId(), activity.userId, activity.enterpriseCode);
                                new WorkOrderResultDao(activity).deleteResultsByNode(resNode.getId(), activity.userId, activity.enterpriseCode);

                                JSONObject dataResult1 = jsonObject.getJSONObject("orderPo");
                                WorkOrderDao orderDao3 = new WorkOrderDao(activity);
                                WorkOrder resOrder3 = orderDao3.queryOrder(Integer.valueOf(dataResult1.getString("id")), activity.userId, activity.enterpriseCode);
                                if (resOrder3!=null){
                                    resOrder3.setNodeVersion(dataResult1.getInt("nodeVersion"));
                                    orderDao3.updateOrder(resOrder3, activity.enterpriseCode);
                                }

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
                                Intent intent5 = new Intent();
                                intent5.putExtra("delNodeId", delNodeId);
                                intent5.setAction("com.branerex.buildcloud.deleteNodeName");
                                activity.mLocalBroadcastManager.sendBroadcast(intent5);
                                // The node no longer exists, so the editing activity closes after
                                // the broadcast.
                                activity.finish();
                                break;
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A false cancelable flag skips parsing and shows the text_nullNetWork
                    // message.
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing JSON key, a bad number or a null resNode, only
            // prints a stack trace, and steps already done in the case stay applied.
            e.printStackTrace();
        }
    }

}
