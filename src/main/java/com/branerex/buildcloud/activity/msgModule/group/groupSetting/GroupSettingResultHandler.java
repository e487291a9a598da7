/*
 * Processes every HTTP reply for the group settings screen. It closes the remove/exit progress
 * dialog, and it stops with a toast on a network failure or a false result flag. Otherwise it
 * reads the request mark from the tag the sender attached and applies that reply: updating or
 * deleting local group, member, message and chat-record rows, changing the activity's shared
 * fields and views, and sending local broadcasts. A group-info reply (mark 3) sends the
 * member-list request (mark 4), so a full refresh takes two chained requests.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMemberDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSettingResultHandler{
	public static void handleResponse(GroupSettingActivity activity,AlertParams ap){
		
		// These marks must match the tags the senders use: 0 remove and 2 exit
		// (deleteMembersFromGroup), 1 rename (RenameGroupListener), 3 group info (updateGroup), 4
		// member list (sent below from mark 3).
		final int MARK_REMOVE=0;
		final int MARK_RENAME=1;
		final int MARK_EXIT=2;
		final int MARK_UPDATE=3;
		final int MARK_MEMBERS=4;
		
		// Stays -1 when the tag is neither an Object[] nor an Integer, so the switch falls to
		// default and nothing is updated.
		int requestMark=-1;
		List<String> list=null;
		// Any reply closes the exit/remove progress dialog, even a reply to a request that never
		// showed it.
		if(activity.deleteDialog!=null&&activity.deleteDialog.isShowing()){
			activity.deleteDialog.dismiss();
		}
		
		try {
			// A false cancelable flag is treated as a network failure; otherwise title holds the
			// JSON response body.
			if (!ap.cancelable) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				return;
			}
			
			JSONObject json = new JSONObject(ap.title);
			
			// A false result flag shows the server's message and skips all local changes.
			if (!json.getBoolean("result")) {
				Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// An Object[] tag carries the mark at index 0 and an id list at index 1; an Integer
			// tag carries only the mark and leaves list null.
			if(ap.data instanceof Object[]){
				Object[] os=(Object[]) ap.data;
				String mark=String.valueOf(os[0]);
				requestMark=Integer.valueOf(mark);
				list=(ArrayList<String>)os[1];
				
			}
			else if (ap.data instanceof Integer){
				
				String mark=String.valueOf(ap.data);
				requestMark=Integer.valueOf(mark);
				
			}
			
			switch (requestMark) {
			case MARK_REMOVE:// 移除成员完成
				if(ap!=null&&list!=null){
					
					for(String id:list){
					
						//从db删除此群成员相关信息
						new GroupMemberDao(activity).removeMember(Integer.valueOf(activity.groupId),id,activity.userId);
						
						//刷新ui
						for (User user : activity.members) {
							// Only the first matching user is removed, and the break stops the
							// for-each right after the list is modified, so iteration never
							// continues over the changed list.
							if (user.getServerUserId().equals(id)) {
								activity.members.remove(user);
								activity.m_total--;
								activity.topText.setText(activity.getString(R.string.text_chat_message)+"("+String.valueOf(activity.m_total)+")");
								break;
							}
						}
					} 
				}
				activity.adapter.notifyDataSetChanged();
				// After a removal the local group version goes up by one, for example 5 becomes 6,
				// and the group is saved.
				activity.groupVO.group.setVersion(activity.groupVO.group.getVersion()+1);
				new GroupDao(activity).saveGroup(activity.groupVO.group,activity.enterpriseCode);
				break;
			case MARK_RENAME: // 重命名成功
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				// If the reply has no deleted key, getBoolean throws JSONException and the outer
				// catch takes it, so nothing is updated or broadcast.
				if(!json.getBoolean("deleted")){
					// The list must hold the local id and then the new name, in the order
					// RenameGroupListener builds it.
					if(ap!=null&&list!=null&&list.size()>=2){
						
						//修改db群名称
						new GroupDao(activity).updateGroupName(Integer.valueOf(list.get(0)),list.get(1));
						
						// The group is reloaded after the name update, so the copy that gets the
						// version bump and is saved again already has the new name.
						activity.groupVO.group=new GroupDao(activity).getGroupById(Integer.valueOf(list.get(0)));
						activity.groupVO.group.setVersion(activity.groupVO.group.getVersion()+1);
						new GroupDao(activity).saveGroup(activity.groupVO.group,activity.enterpriseCode);
						
						//重新显示ui
						activity.tv_groupname.setText(list.get(1));
						activity.group_name = list.get(1);
						
						bundle.putString("string1", String.valueOf(list.get(0)));
						bundle.putString("string2", String.valueOf(list.get(1)));
						Toast.makeText(activity.getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
						
					}
				}
	            else{
	            	bundle.putString("string1", activity.groupId);
					Toast.makeText(activity.getApplicationContext(), "群已解散", Toast.LENGTH_SHORT).show();
	            }
				
	            // updateGroupName broadcast: string1 is the group id, string2 the new name when
	            // the group was not deleted, boolean1 the deleted flag, and dataType 11.
	            bundle.putBoolean("boolean1", json.getBoolean("deleted"));
				
				bundle.putInt("dataType", 11);
				intent.putExtras(bundle);
				intent.setAction("com.branerex.buildcloud.updateGroupName");
				activity.mLocalBroadcastManager.sendBroadcast(intent);
				
				if(json.getBoolean("deleted")){
					//从db删除此群相关信息
					new GroupDao(activity).deleteGroup(activity.groupId);
					new GroupMessageDao(activity).deleteGroupMessages(Integer.valueOf(activity.groupId),activity.enterpriseCode);
					new GroupChatRecordDao(activity).deleteByGroupId(activity.groupId,activity.enterpriseCode);
					activity.finish();
				}
			break;
			case MARK_EXIT: // 退出群组
				
				Intent intent2 = new Intent();
				Bundle bundle2 = new Bundle();
				
				// Exit changes apply only when the tag list has the group id: the local group,
				// messages and records are deleted, and listeners get string1 and dataType 12
				// before the screen closes.
				if(ap!=null&&list!=null&&list.size()>=1){
					//从db删除此群相关信息
					new GroupDao(activity).deleteGroup(activity.groupId);
					new GroupMessageDao(activity).deleteGroupMessages(Integer.valueOf(activity.groupId),activity.enterpriseCode);
					new GroupChatRecordDao(activity).deleteByGroupId(activity.groupId,activity.enterpriseCode);
					bundle2.putString("string1", String.valueOf(list.get(0)));
					
					bundle2.putInt("dataType", 12);
					intent2.putExtras(bundle2);
					intent2.setAction("com.branerex.buildcloud.exitGroup");
					activity.mLocalBroadcastManager.sendBroadcast(intent2);
					
					Toast.makeText(activity.getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				break;
			case MARK_UPDATE: // 更新群组信息
				try {
					JSONObject po = json.getJSONObject("po");
					// The row is keyed to this screen's local group id, with owner and enterprise
					// taken from preferences, while name, creator, dt, server id, version, type
					// and topicVersion come from the server's po object.
					Group g=new Group(Integer.valueOf(activity.groupId),
						po.getString("name"),
						po.getString("userId"),
						po.getString("userName"),
						po.getString("dt"),
						AppPreferences.getString(activity, "userServerId"),
						po.getString("id"),
						po.getInt("version"),
						po.getInt("type"),
						TypeConverter.toInteger(po.get("topicVersion")),
						AppPreferences.getString(activity, "enterpriseCode")	
						);
					
					//保存db群信息
					new GroupDao(activity).saveGroup(g,activity.enterpriseCode);
					activity.groupVO.group=g;
					//重新显示ui
					activity.tv_groupname.setText(po.getString("name"));
					activity.group_name = po.getString("name").toString();
					Intent intent3 = new Intent();
					Bundle bundle3 = new Bundle();
					
					bundle3.putString("string1", String.valueOf(g.getId()));
					bundle3.putString("string2", String.valueOf(g.getName()));
					
					bundle3.putBoolean("boolean1", json.getBoolean("deleted"));
					
					bundle3.putInt("dataType", 11);
					intent3.putExtras(bundle3);
					intent3.setAction("com.branerex.buildcloud.updateGroupName");
					activity.mLocalBroadcastManager.sendBroadcast(intent3);
					
					// Chained request: mark 4 fetches the member list once the group info is
					// stored; an exception earlier in this case is caught by the inner catch and
					// this request is not sent.
					HttpTask loadData2 = new HttpTask();
					List<NameValuePair> params2 = new ArrayList<NameValuePair>();
					params2.add(new BasicNameValuePair("po.id", g.getServerGroupId()));
					
					loadData2.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")+activity.getString(R.string.bcHttpUrl_group_getUsers), params2, MARK_MEMBERS);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MARK_MEMBERS: // 群组成员
				
				try {
					// A deleted group is removed locally and the screen closes; the break skips
					// the count and grid refresh below.
					if(json.getBoolean("deleted")){
						new GroupDao(activity).deleteGroup(activity.groupId);
						new GroupMemberDao(activity).deleteGroupMember(Integer.valueOf(activity.groupId), activity.userId, activity.enterpriseCode);
						new GroupMessageDao(activity).deleteGroupMessages(Integer.valueOf(activity.groupId));
						new GroupChatRecordDao(activity).deleteByGroupId(activity.groupId,activity.enterpriseCode);
						Toast.makeText(activity.getApplicationContext(), "群已解散", Toast.LENGTH_SHORT).show();
						activity.finish();
						break;
					}else{
						JSONArray posArray = json.getJSONObject("po").getJSONArray("userIds");
						if(posArray!=null){
							if(activity.members!=null){
								activity.members.clear();
								activity.members = new ArrayList<User>();
							}else{
								activity.members = new ArrayList<User>();
							}
							
							// Local member rows are deleted first and then inserted again from the
							// server's id list.
							new GroupMemberDao(activity).deleteGroupMember(Integer.valueOf(activity.groupId), activity.userId,activity.enterpriseCode);
							
							GroupUsers groumembers = null;
							for(int i = 0;i<posArray.length();i++){
								String po = posArray.getString(i);
								groumembers = new GroupUsers(null,Integer.valueOf(activity.groupId),po,activity.userId,AppPreferences.getString(activity, "enterpriseCode"));
								//用于存储db组成员信息
								new GroupDao(activity).insertGroupUserIfAbsent(groumembers,activity.enterpriseCode);
								
								// Only ids with a local user record are shown; unknown ids are
								// still stored as group members but left out of members. For
								// example, 5 ids with 4 known users give a title count of 4.
								User baseUser = new UserDbManager(activity).findByServerUser(po,activity.userId,activity.enterpriseCode);
								if(baseUser!=null){
									activity.members.add(baseUser);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This also runs after an exception in the inner try, so the count reflects
				// whatever members holds at that point.
				activity.m_total = activity.members.size();
				activity.topText.setText(activity.getString(R.string.text_chat_message)+"("+String.valueOf(activity.m_total)+")");
				activity.adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

}
