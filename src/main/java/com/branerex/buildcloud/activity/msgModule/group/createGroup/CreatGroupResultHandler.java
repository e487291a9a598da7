/*
 * Processes HTTP responses for CreatGroupActivity's create and add-user requests. It first
 * dismisses the progress dialog. When cancelable is false it shows the no-network string.
 * Otherwise it parses title as JSON and toasts the message when result is false. On success the
 * request tag either stores the new group and its members locally and opens GroupMessageActivity,
 * or stores the added members and raises the local group version; both paths finish the activity.
 * Any exception, such as malformed JSON, is printed and the screen stays open.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.groupMessage.GroupMessageActivity;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*建群结果处理器*/
public class CreatGroupResultHandler {

	@SuppressWarnings("unchecked")
	public static void handleResult(CreatGroupActivity activity, AlertParams alertParams) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		try {
			if (!alertParams.cancelable) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.text_nullNetWork),
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject result = new JSONObject(alertParams.title);
				if (!result.getBoolean("result")) {
					Toast.makeText(activity.getApplicationContext(),
							result.getString("message"),
							Toast.LENGTH_SHORT).show();
				} else {
					GroupDao gdao = new GroupDao(activity);
					int type = -1;
					List<String> ids = null;
					// data is the array given to HttpTask.execute: index 0 is 0 for create or 1
					// for add, and index 1 is the id list. Without the array, type stays -1 and
					// matches no case.
					if (alertParams.data instanceof Object[]) {
						Object[] param = (Object[]) alertParams.data;
						// Converting through String.valueOf accepts any tag object whose text is
						// an integer.
						type = Integer.valueOf(String.valueOf(param[0]));
						ids = (ArrayList<String>) param[1];
					}
					JSONObject jo;
					Group group;
					switch (type) {
					case 0: // 建群
						jo = result.getJSONObject("po");
						group = new Group(null, jo.getString("name"), jo.getString("userId"),
								jo.getString("userName"), jo.getString("dt"), activity.userId,
								jo.getString("id"), jo.getInt("version"), jo.getInt("type"),
								TypeConverter.toInteger(jo.get("topicVersion")), activity.enterpriseCode);
						// The local row id returned here, not the server id, keys the GroupUsers
						// rows and goes out as string1; the server id goes as string3.
						Integer groupId = gdao.insertGroupIfAbsent(group, activity.enterpriseCode);
						if (ids != null) {
							for (String uid : ids) {
								// ids includes the creator's own id, added by creatNewGroup.
								GroupUsers gu = new GroupUsers(
										null, groupId, uid, activity.userId, activity.enterpriseCode);
								gdao.insertGroupUserIfAbsent(gu, activity.enterpriseCode);
							}
						}
						Bundle bundle = new Bundle();
						bundle.putString("string1", String.valueOf(groupId));
						bundle.putString("string2", group.getName());
						bundle.putString("string3", group.getServerGroupId());
						ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
						activity.finish();
						break;
					case 1: // 加人
						jo = result.getJSONObject("po");
						group = gdao.getGroupByServerId(activity.userId, jo.getString("id"),
								activity.enterpriseCode);
						// If the group is not found locally, no members or version are written,
						// yet the activity still finishes.
						if (group != null && ids != null) {
							for (String uid : ids) {
								GroupUsers gu = new GroupUsers(null, group.getId(), uid, activity.userId, activity.enterpriseCode);
								gdao.insertGroupUserIfAbsent(gu, activity.enterpriseCode);
							}
						}
						if (group != null) {
							// The local version is raised by one and saved.
							group.setVersion(group.getVersion() + 1);
							new GroupDao(activity).saveGroup(group, activity.enterpriseCode);
						}
						activity.finish();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
