/*
 * Applies the reply of a finished node request to the local database and to the open
 * UpdateNodeActivity. The reply comes in AlertParams: cancelable selects whether a reply body
 * exists, title holds the JSON text, and data holds what the request attached, which is a
 * QualityInspectNode, a String[] of code and state, or an Object[] of code and user id list. That
 * code picks one switch branch, and most branches write through the DAOs, copy a version from the
 * reply onto the local order, send a local broadcast to other screens and show a toast. Any
 * exception, whether from JSON parsing, a cast or a number parse, is printed and swallowed. Steps
 * already done before it stay done, and the rest of the branch is skipped.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.ArrayList;

import org.json.JSONObject;

public class NodeResponseHandler {

    /**
     * Runs after the HTTP task ends and must be given the same activity that opened the progress
     * dialog. A null alertParams only closes that dialog.
     */
    public static void handleResponse(UpdateNodeActivity activity, AlertParams alertParams) {

        try {
            // Closing the dialog first means it goes away even when the reply is a failure or
            // parsing throws later on.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            QualityInspectNode node = null;
            if (alertParams != null) {
                if (alertParams.cancelable) {
                    // A title that is not valid JSON, or that lacks a boolean "result", throws
                    // here and ends the method through the catch below.
                    JSONObject responseJS = new JSONObject(alertParams.title);
                    boolean requestResult = responseJS.getBoolean("result");
                    // On a server-side failure the server's message is shown and nothing local is
                    // changed.
                    if (!requestResult) {
                        String message = responseJS.getString("message");
                        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // These defaults mean that data of an unexpected type, or null data,
                        // leaves dataType at 0. No case matches 0, so a successful reply then
                        // changes nothing.
                        int dataType = 0;
                        int nodeOpType = 0;
                        ArrayList userList = null;

                        // Only this branch sets node, and the 98 and 97 branches read it, so those
                        // codes depend on the request having attached the node object itself.
                        if (alertParams.data != null && alertParams.data instanceof QualityInspectNode) {
                            node = (QualityInspectNode) alertParams.data;
                            dataType = node.getType();
                        } else if (alertParams.data != null && alertParams.data instanceof String[]) {
                            // Sent by WorkStateClickListener as {code, state id}. For example,
                            // {"94", "2"} gives dataType 94 and nodeOpType 2.
                            String[] data = (String[]) alertParams.data;
                            dataType = Integer.valueOf(data[0]);
                            nodeOpType = Integer.valueOf(data[1]);
                        } else if (alertParams.data != null && alertParams.data instanceof Object[]) {
                            // Sent, for example, as {95, ids} by UpdateNodeHelper.removeUser.
                            // Element 0 passes through String.valueOf, so an Integer and a String
                            // both parse, and element 1 must be an ArrayList of user id strings.
                            Object[] nodeData = (Object[]) alertParams.data;
                            dataType = Integer.valueOf(String.valueOf(nodeData[0]));
                            userList = (ArrayList) nodeData[1];
                        }

                        Intent intent = null;
                        Bundle bundle = null;
                        switch (dataType) {
                            // users added to the inspection order
                            case 93:
                                // With no user list nothing is saved. Each id becomes an
                                // order-user row tied to the node's order id, which must parse as
                                // an int.
                                if (alertParams != null && userList != null) {
                                    QualityInspectUsersDao orderUsersDao = new QualityInspectUsersDao(activity);
                                    for (int i = 0; i < userList.size(); i++) {
                                        QualityInspectUsers users = new QualityInspectUsers(null, Integer.valueOf(activity.orderNode.getOrderId()), (String) userList.get(i), activity.userId, activity.enterpriseCode);
                                        users.setLocalUserId(activity.userId);
                                        orderUsersDao.saveUser(users, activity.enterpriseCode);
                                    }
                                }
                                break;
                            // node deleted
                            case 98:
                                // The id is read before the deletes so that the broadcast below
                                // can still carry it.
                                String nodeId = node.getId();

                                // The node, then its user links, then its results are removed,
                                // each limited to the current user and enterprise.
                                QualityInspectNodeDao nodeDao = new QualityInspectNodeDao(activity);
                                nodeDao.deleteNode(node);

                                QualityInspectNodeUsersDao nodeUsersDao = new QualityInspectNodeUsersDao(activity);
                                nodeUsersDao.deleteUsersByNode(node.getId(), activity.userId, activity.enterpriseCode);

                                QualityInspectResultDao resultDao = new QualityInspectResultDao(activity);
                                resultDao.deleteResultsByNode(node.getId(), activity.userId, activity.enterpriseCode);

                                // The reply's orderPo carries the order id and its new
                                // nodeVersion. Copying that version onto the stored order keeps
                                // the local copy in step with the server, and an order missing
                                // locally is skipped.
                                JSONObject orderPo = responseJS.getJSONObject("orderPo");
                                QualityInspectDao orderDao = new QualityInspectDao(activity);
                                QualityInspect order = orderDao.findInspect(Integer.valueOf(orderPo.getString("id")), activity.userId, activity.enterpriseCode);
                                if (order != null) {
                                    order.setNodeVersion(orderPo.getInt("nodeVersion"));
                                    orderDao.update(order, activity.enterpriseCode);
                                }

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();

                                // Listeners receive the deleted id as delNodeId. Finishing
                                // afterwards closes the screen that showed the deleted node.
                                intent = new Intent();
                                intent.putExtra("delNodeId", nodeId);
                                intent.setAction("com.branerex.buildcloud.deleteNodeName");
                                activity.mLocalBroadcastManager.sendBroadcast(intent);
                                activity.finish();
                                break;
                            // users added to the node
                            case 96:
                                // Created on demand so the adds below cannot run into a null list.
                                if (activity.users == null) {
                                    activity.users = new ArrayList();
                                }

                                if (userList != null && userList.size() > 0) {
                                    for (int i = 0; i < userList.size(); i++) {
                                        String userId = (String) userList.get(i);
                                        // For each id, a node-user row is saved and the matching
                                        // User is looked up under the logged-in server user id and
                                        // the enterprise. That User is then appended to the grid's
                                        // list.
                                        QualityInspectNodeUsers nodeUsers = new QualityInspectNodeUsers(null, activity.nodeId, userId, activity.userId, activity.enterpriseCode);
                                        QualityInspectNodeUsersDao nodeUserDao = new QualityInspectNodeUsersDao(activity);
                                        nodeUserDao.saveUser(nodeUsers, activity.enterpriseCode);

                                        UserDbManager userManager = new UserDbManager(activity);
                                        User user = userManager.findByServerUser(userId, AppPreferences.getString(activity, "userServerId"), activity.enterpriseCode);
                                        activity.users.add(user);
                                    }
                                }

                                // Redraws the grid so the added users appear.
                                activity.adapter.notifyDataSetChanged();

                                // Tells other screens, using the node id and dataType 14, that the
                                // node's executors changed. Branch 95 sends the same broadcast.
                                intent = new Intent();
                                intent.putExtra("string1", activity.nodeId);

                                bundle = new Bundle();
                                bundle.putInt("dataType", 14);
                                intent.putExtras(bundle);
                                intent.setAction("com.branerex.buildcloud.updateNodeExeUser");
                                activity.mLocalBroadcastManager.sendBroadcast(intent);

                                // The same orderPo version copy as in the deletion branch, since
                                // this change also moves the order's node version.
                                orderPo = responseJS.getJSONObject("orderPo");
                                orderDao = new QualityInspectDao(activity);
                                order = orderDao.findInspect(Integer.valueOf(orderPo.getString("id")), activity.userId, activity.enterpriseCode);
                                if (order != null) {
                                    order.setNodeVersion(orderPo.getInt("nodeVersion"));
                                    orderDao.update(order, activity.enterpriseCode);
                                }

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_add_msg), Toast.LENGTH_SHORT).show();
                                break;
                            // users removed from the node
                            case 95:

                                // activity.users has to exist here because, unlike branch 96, this
                                // branch does not create it.
                                if (userList != null && userList.size() > 0) {
                                    for (int i = 0; i < userList.size(); i++) {
                                        String user = (String) userList.get(i);
                                        QualityInspectNodeUsersDao userDao = new QualityInspectNodeUsersDao(activity);
                                        userDao.deleteUser(activity.nodeId, user, activity.userId, activity.enterpriseCode);
                                        // The break right after remove stops the for-each before
                                        // it would go on over a list it has just changed, which
                                        // would throw ConcurrentModificationException. It also
                                        // means only the first User with that server id is
                                        // removed.
                                        for (User nodeUser : activity.users) {
                                            if (user.equals(nodeUser.getServerUserId())) {
                                                activity.users.remove(nodeUser);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Redraw and broadcast happen even when no ids were given.
                                activity.adapter.notifyDataSetChanged();

                                intent = new Intent();
                                intent.putExtra("string1", activity.nodeId);

                                bundle = new Bundle();
                                bundle.putInt("dataType", 14);
                                intent.putExtras(bundle);
                                intent.setAction("com.branerex.buildcloud.updateNodeExeUser");
                                activity.mLocalBroadcastManager.sendBroadcast(intent);

                                orderPo = responseJS.getJSONObject("orderPo");
                                orderDao = new QualityInspectDao(activity);
                                order = orderDao.findInspect(Integer.valueOf(orderPo.getString("id")), activity.userId, activity.enterpriseCode);
                                if (order != null) {
                                    order.setNodeVersion(orderPo.getInt("nodeVersion"));
                                    orderDao.update(order, activity.enterpriseCode);
                                }

                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
                                break;
                            // node edited
                            case 97:
                                // The edited node attached to the request is what gets saved. The
                                // broadcast after the version copy sends its id and name with
                                // dataType 13.
                                new QualityInspectNodeDao(activity).updateNode(node, activity.enterpriseCode);
                                orderPo = responseJS.getJSONObject("orderPo");
                                orderDao = new QualityInspectDao(activity);
                                order = orderDao.findInspect(Integer.valueOf(orderPo.getString("id")), activity.userId, activity.enterpriseCode);
                                if (order != null) {
                                    order.setNodeVersion(orderPo.getInt("nodeVersion"));
                                    orderDao.update(order, activity.enterpriseCode);
                                }
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();

                                intent = new Intent();
                                intent.putExtra("string1", node.getId());
                                intent.putExtra("string2", node.getName());

                                bundle = new Bundle();
                                bundle.putInt("dataType", 13);
                                intent.putExtras(bundle);
                                intent.setAction("com.branerex.buildcloud.updateNodeName");
                                activity.mLocalBroadcastManager.sendBroadcast(intent);
                                break;
                            // node work state changed
                            case 94:
                                // The reply's "po" id is looked up through QualityInspectDao, so
                                // its version is written onto an order record. The node's own
                                // state is saved separately below.
                                JSONObject nodePo = responseJS.getJSONObject("po");
                                QualityInspectDao dao = new QualityInspectDao(activity);
                                QualityInspect inspect = dao.findInspect(Integer.valueOf(nodePo.getString("id")), activity.userId, activity.enterpriseCode);
                                if (inspect != null) {
                                    inspect.setVersion(Integer.valueOf(nodePo.getString("version")));
                                    dao = new QualityInspectDao(activity);
                                    dao.update(inspect, activity.enterpriseCode);
                                }

                                // Updates the header image and text, orderNode's work state and
                                // activity.workStateId to the new state.
                                UpdateNodeHelper.updateWorkState(activity, Integer.valueOf(nodeOpType));
                                // Only state 1 stamps an end time, taken from ServerClock. Any
                                // other state keeps whatever end time the node already had.
                                if (nodeOpType == 1) {
                                    activity.orderNode.setEndTime(ServerClock.formatDateTime());
                                }

                                QualityInspectNodeDao nodeDB = new QualityInspectNodeDao(activity);
                                nodeDB.updateNode(activity.orderNode, activity.enterpriseCode);

                                // Listeners get the node id, its end time (which may be unset) and
                                // the new state, with dataType 30.
                                intent = new Intent();
                                intent.putExtra("string1", activity.nodeId);
                                intent.putExtra("string2", activity.orderNode.getEndTime());
                                intent.putExtra("int1", nodeOpType);

                                bundle = new Bundle();
                                bundle.putInt("dataType", 30);
                                intent.putExtras(bundle);
                                intent.setAction("com.branerex.buildcloud.updateNodeState");
                                activity.mLocalBroadcastManager.sendBroadcast(intent);
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT).show();

                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
