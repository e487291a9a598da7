/*
 * Processes responses to the scan screen's HTTP requests and picks a branch from the type tag
 * carried with each response. A false network flag or a false result flag shows a toast and closes
 * SweepActivity. Types 99, 98, 94 and 95 parse the returned record, store it locally and open its
 * detail screen. Type 97 saves a newly created group and its member, then sends a topic request
 * tagged 96. Type 96 saves that topic and opens the group's message screen. Every exception path
 * dismisses the loading dialog if it is showing, shows the error text and finishes the activity.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderUsersDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.detail.DailyPolicyOrderDetailActivity;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.group.groupMessage.GroupMessageActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderUsers;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SweepResultHandler {
	/**
	 * Reads the response JSON from alertParams.title and the request tag from alertParams.data; a
	 * null alertParams is ignored and the screen stays open.
	 */
	public static void handleResponse(final SweepActivity activity, AlertParams alertParams) {
        if (alertParams == null) return;
        try {
            // A false cancelable flag is handled as a network failure: the else branch shows the
            // no-network message and closes the screen.
            if (alertParams.cancelable) {
                JSONObject jsonObject = new JSONObject(alertParams.title);
                // A false result flag shows the server's message and closes the screen without
                // reading the tag.
                if (!jsonObject.getBoolean("result")) {
                    Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    // the request tag is either the request type or an array starting with it
                    Object[] params = null;
                    // Type stays 0 when data is neither an array nor an Integer; that falls to the
                    // default case and leaves the activity open.
                    int type = 0;
                    if (alertParams.data instanceof Object[]) {
                        params = (Object[]) alertParams.data;
                        // The first tag element is parsed through its string form, so an Integer
                        // 97 and the string "97" both give 97; e.g. {97, "u1", url} gives type 97
                        // with three params.
                        type = Integer.valueOf(String.valueOf(params[0])).intValue();
                    } else if (alertParams.data instanceof Integer) {
                        // A bare Integer tag carries only the type, and params stays null.
                        type = Integer.valueOf(String.valueOf(alertParams.data)).intValue();
                    }
                    switch (type) {
                        case 99:
                            try {
                                // Cases 99, 94 and 95 take the same steps: parse po, stamp the
                                // enterprise code and server user id from preferences, mark the
                                // record as not deleted, time it with the server-synced clock, and
                                // zero its three version counters before saving.
                                WorkOrder workOrder = AttachmentParser.parseWorkOrder(jsonObject.getJSONObject("po"));
                                workOrder.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
                                workOrder.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
                                workOrder.setDelStatus(0);
                                workOrder.setDt(ServerClock.getSyncedTime());
                                workOrder.setVersion(0);
                                workOrder.setAttachmentVersion(0);
                                workOrder.setNodeVersion(0);
                                new WorkOrderDao(activity).saveOrder(workOrder, activity.enterpriseCode);
                                Bundle bundle = new Bundle();
                                // The id is read after saving and passed to the detail screen
                                // under "int1"; finish() then closes the scan screen so Back does
                                // not return to it.
                                bundle.putInt("int1", workOrder.getId());
                                ActivityNavigator.startActivityWithBundle(
                                        activity, WorkOrderDetailActivity.class, bundle);
                                activity.finish();
                            } catch (Exception e) {
                                showErrorAndFinish(activity, e);
                            }
                            break;
                        case 98:
                            try {
                                JSONObject j = jsonObject.getJSONObject("po");
                                DailyPolicyOrder dailyPolicyOrder = AttachmentParser.parseDailyPolicyOrder(j);
                                dailyPolicyOrder.setUserId(activity.userId);
                                DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(activity);
                                // Only the user id is stamped here. The order's id is read after
                                // findOrCreateId, both for the linked user rows and for the
                                // bundle.
                                dailyPolicyOrderDao.findOrCreateId(dailyPolicyOrder, activity.enterpriseCode);

                                // 关联人员
                                List<String> list = AttachmentParser.parseDailyPolicyOrderUsers(j);
                                // An absent or empty user list skips the link rows but still opens
                                // the detail screen.
                                if (list != null && list.size() > 0) {
                                    DailyPolicyOrderUsersDao dailyPolicyOrderUsersDao = new DailyPolicyOrderUsersDao(activity);
                                    Iterator<String> iterator = list.iterator();
                                    while (iterator.hasNext()) {
                                        String userId = iterator.next();
                                        // Creates one link row per listed user id, keyed by the
                                        // order's id, with the scanning user and enterprise as
                                        // owner.
                                        DailyPolicyOrderUsers dailyPolicyOrderUser = new DailyPolicyOrderUsers(
                                                null, dailyPolicyOrder.getId(), userId, activity.userId, activity.enterpriseCode);
                                        dailyPolicyOrderUsersDao.findOrCreateId(dailyPolicyOrderUser, activity.enterpriseCode);
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", dailyPolicyOrder.getId());
                                ActivityNavigator.startActivityWithBundle(
                                        activity, DailyPolicyOrderDetailActivity.class, bundle);
                                activity.finish();
                            } catch (Exception e) {
                                showErrorAndFinish(activity, e);
                            }
                            break;
                        case 94:
                            try {
                                SafetyInspect safetyInspect = AttachmentParser.parseSafetyInspect(jsonObject.getJSONObject("po"));
                                safetyInspect.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
                                safetyInspect.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
                                safetyInspect.setDelStatus(0);
                                safetyInspect.setDt(ServerClock.getSyncedTime());
                                safetyInspect.setVersion(0);
                                safetyInspect.setAttachmentVersion(0);
                                safetyInspect.setNodeVersion(0);
                                SafetyInspectDao dao = new SafetyInspectDao(activity);
                                dao.saveInspect(safetyInspect, activity.enterpriseCode);
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", safetyInspect.getId());
                                ActivityNavigator.startActivityWithBundle(
                                        activity, SafetyInspectDetailActivity.class, bundle);
                                activity.finish();
                            } catch (Exception e) {
                                showErrorAndFinish(activity, e);
                            }
                            break;
                        case 95:
                            try {
                                QualityInspect qualityInspect = AttachmentParser.parseQualityInspect(jsonObject.getJSONObject("po"));
                                qualityInspect.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
                                qualityInspect.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
                                qualityInspect.setDelStatus(0);
                                qualityInspect.setDt(ServerClock.getSyncedTime());
                                qualityInspect.setVersion(0);
                                qualityInspect.setAttachmentVersion(0);
                                qualityInspect.setNodeVersion(0);
                                QualityInspectDao qualityInspectDao = new QualityInspectDao(activity);
                                qualityInspectDao.save(qualityInspect, activity.enterpriseCode);
                                Bundle bundle = new Bundle();
                                bundle.putInt("int1", qualityInspect.getId());
                                ActivityNavigator.startActivityWithBundle(
                                        activity, QualityInspectDetailActivity.class, bundle);
                                activity.finish();
                            } catch (Exception e) {
                                showErrorAndFinish(activity, e);
                            }
                            break;
                        case 97:
                            // Only a three-element tag {97, member id, topic} is handled; any
                            // other length does nothing further.
                            if (params.length == 3) {
                                GroupDao groupDao = new GroupDao(activity);
                                String memberId = (String) params[1];
                                String topic = (String) params[2];
                                // The group fields come from the server's po object; topicVersion
                                // is read with get() and passed through TypeConverter.toInteger
                                // rather than getInt.
                                JSONObject po = jsonObject.getJSONObject("po");
                                Group group = new Group(null,
                                        po.getString("name"),
                                        po.getString("userId"),
                                        po.getString("userName"),
                                        po.getString("dt"),
                                        activity.userId,
                                        po.getString("id"),
                                        po.getInt("version"),
                                        po.getInt("type"),
                                        TypeConverter.toInteger(po.get("topicVersion")),activity.enterpriseCode);
                                // The returned local row id of the group keys both the member row
                                // and the topic's group link below.
                                Integer id = groupDao.insertGroupIfAbsent(group,activity.enterpriseCode);
                                GroupUsers groupUsers = new GroupUsers(null, id,
                                        memberId, activity.userId,activity.enterpriseCode);
                                groupDao.insertGroupUserIfAbsent(groupUsers,activity.enterpriseCode);
                                GroupTopic obj = new GroupTopic(
                                        null, null, group.getServerGroupId(), null,
                                        topic, null, null, ServerClock.getSyncedTime(),
                                        activity.userId, null, null,activity.enterpriseCode, null, null, null, null);
                                // The local group id is stored on the topic so that case 96 can
                                // look the group up by it.
                                obj.setGroupAutoId(id);
                                // With a topic, the dialog stays up until the type-96 response
                                // arrives. Without one, the flow stops here: only the dialog is
                                // dismissed and the screen stays open.
                                if (topic != null) {
                                    createTopicRequest(activity, obj);
                                } else {
                                    if (activity.dialog != null && activity.dialog.isShowing()) {
                                        activity.dialog.dismiss();
                                    }
                                }
                            }
                            break;
                        case 96:
                            // params[1] is the GroupTopic that createTopicRequest placed in its
                            // tag, carrying the local group id set in case 97.
                            GroupTopic entity = (GroupTopic) params[1];
                            Group group = new GroupDao(activity).getGroupById(entity.getGroupAutoId());
                            // The id returned by the server becomes the topic id before the topic
                            // is stored.
                            entity.setId(jsonObject.getString("id"));
                            new GroupTopicDao(activity).saveIfNotExists(entity,activity.enterpriseCode);
                            if (activity.dialog != null && activity.dialog.isShowing()) {
                                activity.dialog.dismiss();
                            }
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                            // The message screen gets the group type as "int1", its local id as
                            // "string1" and its name as "string2". The server group id from the
                            // topic goes in as "string3".
                            Bundle bundle = new Bundle();
                            bundle.putInt("int1", group.getType());
                            bundle.putString("string1", String.valueOf(group.getId()));
                            bundle.putString("string2", group.getName());
                            bundle.putString("string3", entity.getGroupId());
                            ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
                            activity.finish();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (Exception e) {
            // Catches failures outside the per-type try blocks, such as a malformed response body
            // or a missing key in cases 97 and 96.
            showErrorAndFinish(activity, e);
        }
    }

    /**
     * Shared failure exit: prints the stack trace and dismisses the loading dialog only if it
     * exists and is showing. It then shows the exception text as a toast and closes the screen.
     */
    private static void showErrorAndFinish(SweepActivity activity, Exception e) {
        e.printStackTrace();
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * Second step of group creation, called from case 97: posts the topic's server group id and
     * web URL to the topic-create endpoint.
     */
    public static void createTopicRequest(SweepActivity activity, GroupTopic groupTopic) {
        HttpTask task = new HttpTask();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("groupId", groupTopic.getGroupId()));
        params.add(new BasicNameValuePair("webUrl", groupTopic.getWebUrl()));
        // The tag {96, groupTopic} is what case 96 unpacks to finish saving this topic.
        task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_groupTopic_createHttp), params, new Object[]{Integer.valueOf(96), groupTopic});
    }
}
