/*
 * Sends group-topic requests for UpdateGroupTopicActivity through HttpTask and applies the
 * server's JSON replies to the local DAOs and to the screen. Each request method tags its call
 * with an Object[] whose first element is an int code and whose later elements carry the topic and
 * extras. The codes are 1 edit text, 2 image, 3 video, 4 web URL, 6 new text, 9 delete, 13 voice
 * and 14 file. handleResponse reads that code back from AlertParams.data and switches on it. The
 * activity's public lists, adapters, views, group and members are read and written straight from
 * here, so they must be set up before a reply arrives.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMemberDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ByteUtil;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.TypeConverter;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroupTopicHelper {

	/**
	 * Handles one HttpTask reply: params.title holds the JSON body and params.data the tag the
	 * request was sent with. Any exception, such as a missing JSON key or a cast on the wrong data
	 * shape, is printed, and the rest of the handling stops at that point.
	 */
	public static void handleResponse(UpdateGroupTopicActivity activity, AlertParams params) {
		try {
			// The dialog is dismissed before anything else, so it closes on every outcome,
			// including the failures below.
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}

			// A false cancelable flag is treated as a failed request: only the text_nullNetWork
			// toast is shown and no JSON is parsed.
			if (!params.cancelable) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
						.show();
			} else {

				JSONObject jsonObject = new JSONObject(params.title);

				String message = "";
				// getBoolean throws if "result" is missing, which sends control to the outer catch
				// with no toast.
				boolean result = jsonObject.getBoolean("result");
				if (!result) {
					// The server's message is shown as it is, and no local data changes.
					message = jsonObject.getString("message");
					Toast.makeText(activity.getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();

				} else {
					// dataType stays -1 when data is neither an Object[] nor an Integer, and -1
					// matches no case, so nothing happens. For example, data {2, topic} gives
					// tempobject[0] = 2, read through String.valueOf and Integer.valueOf, so case
					// 2 runs. An Integer tag leaves tempobject null, so only cases that never read
					// it can take one.
					int dataType = -1;
					Object[] tempobject = null;
					if(params.data instanceof Object[]){
						tempobject = (Object[]) params.data;
						dataType = Integer.valueOf(String.valueOf(tempobject[0]));
					}else if(params.data instanceof Integer){
						dataType = (Integer) params.data;
					}
					switch (dataType) {
					case 6://保存文字
						// The server-assigned "id" is copied into the new topic before saving, so
						// the local row carries the id that editText and deleteTopic later send
						// back.
						GroupTopic groupTopicToSave = (GroupTopic) tempobject[1];
						groupTopicToSave.setId(jsonObject.getString("id"));
						GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
						groupTopicDao.saveOrUpdate(groupTopicToSave, activity.enterpriseCode);
						
						activity.groupTopicText = groupTopicToSave;
						
						// getGroupAutoId holds the value createText stored from its type argument.
						// The group found by it has topicVersion raised by one (4 becomes 5) and
						// is saved. A null group here would throw and end in the outer catch.
						Group oldGroup = new GroupDao(activity).getGroupById(groupTopicToSave.getGroupAutoId());
						oldGroup.setTopicVersion(oldGroup.getTopicVersion() + 1);
						new GroupDao(activity).saveGroup(oldGroup, activity.enterpriseCode);
						
						//刷新
						activity.tv_topicText.setText(groupTopicToSave.getText());
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 1://修改文字
						// Unlike case 6, the topic keeps the id it already had; only its text and
						// the group's topicVersion change locally.
						GroupTopic groupTopicToUpdate = (GroupTopic) tempobject[1];
						new GroupTopicDao(activity).saveOrUpdate(groupTopicToUpdate, activity.enterpriseCode);
						
						Group oldGroupText = new GroupDao(activity).getGroupById(groupTopicToUpdate.getGroupAutoId());
						oldGroupText.setTopicVersion(oldGroupText.getTopicVersion() + 1);
						new GroupDao(activity).saveGroup(oldGroupText, activity.enterpriseCode);
						
						activity.tv_topicText.setText(groupTopicToUpdate.getText());
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 12:
						// The break inside this if leaves the whole switch. A disbanded group has its
						// local group, member, message and chat-record rows removed and the screen
						// closes.
						if (jsonObject.getBoolean("deleted")) {//群已解散
							new GroupDao(activity).deleteGroup(""+activity.group.getId());
							new GroupMemberDao(activity).deleteGroupMember(activity.groupId, activity.userId, activity.enterpriseCode);
							new GroupMessageDao(activity).deleteGroupMessages(activity.groupId);
							new GroupChatRecordDao(activity).deleteByGroupId(""+activity.group.getId(), activity.enterpriseCode);
							Toast.makeText(activity.getApplicationContext(), "群已解散", Toast.LENGTH_SHORT).show();
							activity.finish();
							break;
						}
						JSONObject groupString = jsonObject
								.getJSONObject("vo");
						// JSONObject.get throws when "topics" is missing. A JSON null comes back
						// as JSONObject.NULL, whose toString is "null", and the second test
						// filters that out, so only a real value reaches getJSONArray.
						if(groupString.get("topics")!=null && !groupString.get("topics").toString().equals("null")){
							JSONArray topics = groupString
									.getJSONArray("topics");
							if (null != topics) {
								// The server list replaces local state. Stored topics for the
								// group are deleted, and the text view and all five lists are
								// emptied before rebuilding, so topics removed on the server
								// disappear here too.
								new GroupTopicDao(activity).deleteByGroup(groupString.getString("groupId"), activity.userId, activity.enterpriseCode);
								activity.tv_topicText.setText("");
								activity.listHttps.clear();
								activity.listImgs.clear();
								activity.listVideos.clear();
								activity.listVoices.clear();
								activity.listFiles.clear();
								for (int i = 0; i < topics.length(); i++) {
									JSONObject joi = topics.getJSONObject(i);
									// Text arrives in textHex and is decoded with
									// ByteUtil.hexToString, and a null textHex stays null. dt is
									// parsed to millis, the voice path comes from key phonPath and
									// the file path from documentPath.
									GroupTopic topic = new GroupTopic(
											null,
											joi.getString("id"),
											groupString.getString("groupId"),
											TypeConverter.toStringValue(joi.get("textHex")) == null ? null
													: ByteUtil.hexToString(TypeConverter
															.toStringValue(joi
																	.get("textHex"))),
											TypeConverter.toStringValue(joi.get("webUrl")),
											TypeConverter.toStringValue(joi.get("photoPath")),
											TypeConverter.toStringValue(joi.get("videoPath")),
											DateUtils.parseDateTimeMillis(TypeConverter
												.toStringValue(joi.get("dt"))),
											activity.userId, null, null,activity.enterpriseCode, null,TypeConverter.toStringValue(joi.get("phonPath")),null,
													TypeConverter.toStringValue(joi.get("documentPath")));
									new GroupTopicDao(activity).saveOrUpdate(topic, activity.enterpriseCode);
									// addTopicToList puts each topic in at most one list. The five
									// adapters are notified once, after the whole loop, not once
									// per topic.
									addTopicToList(activity, topic);
								}
								activity.imgAdapter.notifyDataSetChanged();
								activity.videoAdapter.notifyDataSetChanged();
								activity.httpAdapter.notifyDataSetChanged();
								activity.voiceAdapter.notifyDataSetChanged();
								activity.fileAdapter.notifyDataSetChanged();
							}
						}
						break;
					case 4://保存网页
						// Only the id is taken from the reply; the webUrl stays as it was sent.
						GroupTopic groupHttpToSave = (GroupTopic) tempobject[1];
						groupHttpToSave.setId(jsonObject.getString("id"));
						new GroupTopicDao(activity).saveOrUpdate(groupHttpToSave, activity.enterpriseCode);
						
						Group oldGroupHttp = new GroupDao(activity).getGroupById(groupHttpToSave.getGroupAutoId());
						oldGroupHttp.setTopicVersion(oldGroupHttp.getTopicVersion() + 1);
						new GroupDao(activity).saveGroup(oldGroupHttp, activity.enterpriseCode);
						
						activity.listHttps.add(groupHttpToSave);
						activity.httpAdapter.notifyDataSetChanged();
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 2://保存图片
						GroupTopic groupImgToSave = (GroupTopic) tempobject[1];
						groupImgToSave.setId(jsonObject.getString("id"));
						// The server's filePath replaces the photo path, so the listed item now
						// holds the server path rather than the local file that was uploaded.
						groupImgToSave.setPhotoPath(jsonObject.getString("filePath"));
						new GroupTopicDao(activity).saveOrUpdate(groupImgToSave, activity.enterpriseCode);
						Group oldGroupImg = new GroupDao(activity).getGroupById(groupImgToSave.getGroupAutoId());
						oldGroupImg.setTopicVersion(oldGroupImg.getTopicVersion() + 1);
						new GroupDao(activity).saveGroup(oldGroupImg, activity.enterpriseCode);
						
						activity.listImgs.add(groupImgToSave);
						activity.imgAdapter.notifyDataSetChanged();
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 3://保存视频
						GroupTopic groupVideoToSave = (GroupTopic) tempobject[1];
						groupVideoToSave.setId(jsonObject.getString("id"));
						// As for images, the server's filePath overwrites the local video path
						// before saving.
						groupVideoToSave.setVideoPath(jsonObject.getString("filePath"));
						new GroupTopicDao(activity).saveOrUpdate(groupVideoToSave, activity.enterpriseCode);
						Group oldGroupVideo = new GroupDao(activity).getGroupById(groupVideoToSave.getGroupAutoId());
						oldGroupVideo.setTopicVersion(oldGroupVideo.getTopicVersion() + 1);
						new GroupDao(activity).saveGroup(oldGroupVideo, activity.enterpriseCode);
						
						activity.listVideos.add(groupVideoToSave);
						activity.videoAdapter.notifyDataSetChanged();
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 13://保存语音
						GroupTopic groupVoiceToSave = (GroupTopic) tempobject[1];
						groupVoiceToSave.setId(jsonObject.getString("id"));
						// The server's filePath becomes the voice path stored and listed.
						groupVoiceToSave.setVoicePath(jsonObject.getString("filePath"));
						new GroupTopicDao(activity).saveOrUpdate(groupVoiceToSave, activity.enterpriseCode);
						Group oldGroupVoice = new GroupDao(activity).getGroupById(groupVoiceToSave.getGroupAutoId());
						oldGroupVoice.setTopicVersion(oldGroupVoice.getTopicVersion() + 1);
						new GroupDao(activity).saveGroup(oldGroupVoice, activity.enterpriseCode);
						
						activity.listVoices.add(groupVoiceToSave);
						activity.voiceAdapter.notifyDataSetChanged();
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 14://保存文件
						GroupTopic groupFileToSave = (GroupTopic) tempobject[1];
						groupFileToSave.setId(jsonObject.getString("id"));
						// The server's filePath becomes the file path stored and listed.
						groupFileToSave.setFilePath(jsonObject.getString("filePath"));
						new GroupTopicDao(activity).saveOrUpdate(groupFileToSave, activity.enterpriseCode);
						Group oldGroupFile = new GroupDao(activity).getGroupById(groupFileToSave.getGroupAutoId());
						oldGroupFile.setTopicVersion(oldGroupFile.getTopicVersion() + 1);
						new GroupDao(activity).saveGroup(oldGroupFile, activity.enterpriseCode);
						
						activity.listFiles.add(groupFileToSave);
						activity.fileAdapter.notifyDataSetChanged();
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 9://删除话题
						GroupTopic groupTopicToDel = (GroupTopic) tempobject[1];
						// type is the third element from deleteTopic. Here 1 is image, 2 video, 3
						// web, 4 voice and 5 file, a numbering separate from the request tags. Any
						// other value, or null, deletes the row locally but refreshes no list, and
						// the toast still shows.
						Integer type = (Integer) tempobject[2];
						// The local row is removed only after the server reported success.
						new GroupTopicDao(activity).delete(groupTopicToDel);
						
						if(type != null && type == 1){
							//删除img
							activity.listImgs.remove(groupTopicToDel);
							activity.imgAdapter.notifyDataSetChanged();
						}else if(type != null && type == 2){
							activity.listVideos.remove(groupTopicToDel);
							//delete video
							activity.videoAdapter.notifyDataSetChanged();
						}else if(type != null && type == 3){
							//delete http
							activity.listHttps.remove(groupTopicToDel);
							activity.httpAdapter.notifyDataSetChanged();
						}else if(type != null && type == 4){
							//delete voice
							activity.listVoices.remove(groupTopicToDel);
							activity.voiceAdapter.notifyDataSetChanged();
						}else if(type != null && type == 5){
							//delete file
							activity.listFiles.remove(groupTopicToDel);
							activity.fileAdapter.notifyDataSetChanged();
						}
						
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 7://修改群名
						// This inner try catches failures in the rename handling, prints them, and
						// still reaches the break.
						try {
							Intent intent = new Intent();
							Bundle bundle=new Bundle();
							// When "deleted" is true, the broadcast goes out first, with boolean1
							// true and no string2. The local group, messages, chat records and
							// topics are then removed and the screen closes.
							if (jsonObject.getBoolean("deleted")) {
								bundle.putString("string1", ""+activity.group.getId());
								bundle.putBoolean("boolean1", jsonObject.getBoolean("deleted"));
								bundle.putInt("dataType", 11);
								intent.putExtras(bundle);
								intent.setAction("com.branerex.buildcloud.updateGroupName");
								activity.mLocalBroadcastManager.sendBroadcast(intent);

								Toast.makeText(activity.getApplicationContext(),
										"群已解散", Toast.LENGTH_SHORT)
										.show();

								new GroupDao(activity).deleteGroup(""+activity.group.getId());
								new GroupMessageDao(activity).deleteGroupMessages(activity.groupId, activity.enterpriseCode);
								new GroupChatRecordDao(activity).deleteByGroupId(""+activity.group.getId(), activity.enterpriseCode);
								new GroupTopicDao(activity).deleteByGroup(activity.group.getServerGroupId(), activity.userId, activity.enterpriseCode);
								activity.finish();
							} else {
								// tempobject[1] is the new name. Version is raised by one and type
								// set to 1 before the save. The broadcast then carries the group
								// id, the new name and deleted = false, with dataType 11.
								String newGroupName = (String)tempobject[1];
								activity.group.setName(newGroupName);
								activity.group.setVersion(activity.group.getVersion()+1);
								activity.group.setType(1);
								new GroupDao(activity).saveGroup(activity.group, activity.enterpriseCode);

								activity.tv_groupname.setText(newGroupName);

								bundle.putString("string1", String.valueOf(""+activity.group.getId()));
								bundle.putString("string2", String.valueOf(newGroupName));
								bundle.putBoolean("boolean1", jsonObject.getBoolean("deleted"));
								bundle.putInt("dataType", 11);
								intent.putExtras(bundle);
								intent.setAction("com.branerex.buildcloud.updateGroupName");
								activity.mLocalBroadcastManager.sendBroadcast(intent);
								Toast.makeText(activity.getApplicationContext(),
										activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 8://退出群
						{
							Intent intent = new Intent();
							Bundle bundle=new Bundle();
							// tempobject[1] is a list whose first entry is sent as string1. An
							// empty or null list does nothing: no cleanup, no toast, and the
							// screen stays open.
							List<String> exitResult = (List<String>)tempobject[1];
							if (params != null && exitResult != null && exitResult.size() >= 1) {
								//删除本地群，群消息，群话题，聊天记录
								new GroupDao(activity).deleteGroup(""+activity.group.getId());
								new GroupMessageDao(activity).deleteGroupMessages(activity.groupId, activity.enterpriseCode);
								new GroupTopicDao(activity).deleteByGroup(activity.group.getServerGroupId(), activity.userId, activity.enterpriseCode);
								new GroupChatRecordDao(activity).deleteByGroupId(""+activity.group.getId(), activity.enterpriseCode);

								bundle.putString("string1", String.valueOf(exitResult.get(0)));
								bundle.putInt("dataType", 12);
								intent.putExtras(bundle);
								intent.setAction("com.branerex.buildcloud.exitGroup");
								activity.mLocalBroadcastManager.sendBroadcast(intent);

								Toast.makeText(activity.getApplicationContext(),
										"退出成功", Toast.LENGTH_SHORT)
										.show();
								activity.finish();
							}
						}
						break;
					case 10://获取群信息
						try {
							// The Group is built from "po", with activity.groupId as its local id
							// and the userServerId preference as the current user. It replaces
							// both activity.group and activity.groupVO.group, so later cases work
							// on the fresh server data.
							JSONObject groupPo = jsonObject.getJSONObject("po");
							Group group = new Group(activity.groupId, groupPo.getString("name"),
									groupPo.getString("userId"), groupPo.getString("userName"),
									groupPo.getString("dt"), AppPreferences.getString(activity, "userServerId"),
									groupPo.getString("id"), groupPo.getInt("version"), groupPo.getInt("type"),
									TypeConverter.toInteger(groupPo.get("topicVersion")), activity.enterpriseCode);
							new GroupDao(activity).saveGroup(group, activity.enterpriseCode);
							activity.tv_groupname.setText(groupPo.getString("name"));
							activity.group = group;
							activity.groupVO.group = group;

							Intent intent = new Intent();
							Bundle bundle=new Bundle();
							bundle.putString("string1", String.valueOf(group.getId()));
							bundle.putString("string2", String.valueOf(group.getName()));
							bundle.putBoolean("boolean1", jsonObject.getBoolean("deleted"));
							bundle.putInt("dataType", 11);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.updateGroupName");
							activity.mLocalBroadcastManager.sendBroadcast(intent);

							//拉取群成员
							HttpTask httpTask = new HttpTask();
							// The member fetch is tagged with the bare Integer 11 rather than an
							// Object[]. Its reply therefore arrives in case 11 with tempobject
							// null, and case 11 reads only the JSON.
							List<NameValuePair> formParams = new ArrayList<NameValuePair>();
							formParams.add(new BasicNameValuePair("po.id", group.getServerGroupId()));
							httpTask.execute(
									activity,
									AppPreferences.getString(activity, "bcHttpUrl")
											+ activity.getString(R.string.bcHttpUrl_group_getUsers),
									formParams, 11);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 11://刷新群成员
						try {
							// The break inside this if leaves the whole switch and skips the
							// adapter refresh below, since the screen is finishing.
							if (jsonObject.getBoolean("deleted")) {//群已经解散
								new GroupDao(activity).deleteGroup(""+activity.group.getId());
								new GroupMemberDao(activity).deleteGroupMember(activity.groupId, activity.userId, activity.enterpriseCode);
								new GroupMessageDao(activity).deleteGroupMessages(activity.groupId);
								new GroupChatRecordDao(activity).deleteByGroupId(""+activity.group.getId(), activity.enterpriseCode);
								Toast.makeText(activity.getApplicationContext(), "群已解散", Toast.LENGTH_SHORT).show();
								activity.finish();
								break;
							} else {
								JSONArray groupuserIdStrings = jsonObject.getJSONObject("po").getJSONArray("userIds");

								//更新群成员
								if (null != groupuserIdStrings) {
									//将群成员清空
									if (activity.members!=null) {
										activity.members.clear();
										activity.members = new ArrayList<>();
									} else {
										activity.members = new ArrayList<>();
									}
									//删除本地群成员
									new GroupMemberDao(activity).deleteGroupMember(activity.groupId, activity.userId, activity.enterpriseCode);
									// Local member rows are wiped and rebuilt from userIds, each
									// inserted through insertGroupUserIfAbsent. An id with no
									// local User record still gets a member row, but it is not
									// added to activity.members, so it is not listed.
									for (int i = 0; i < groupuserIdStrings.length(); i++) {
										String userIdString = groupuserIdStrings.getString(i);
										GroupUsers member = new GroupUsers(
												null, activity.groupId, userIdString, activity.userId, activity.enterpriseCode);
										new GroupDao(activity).insertGroupUserIfAbsent(member, activity.enterpriseCode);
										User groupMembers = new UserDbManager(activity).findByServerUser(userIdString, activity.userId, activity.enterpriseCode);
										if (groupMembers != null) {
											activity.members.add(groupMembers);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs after the try even when it threw, so the adapter shows
						// whatever members were filled by then.
						activity.adapter.notifyDataSetChanged();
						break;
					case 0://创建者踢人
						// tempobject[1] lists the server user ids to remove.
						List<String> delGroupMember = (List<String>)tempobject[1];

						if (null != params && null != delGroupMember) {
							for (String userId : delGroupMember) {
								new GroupMemberDao(activity).removeMember(activity.groupId, userId, activity.userId);

								for (User member : activity.members) {
									if (member.getServerUserId().equals(userId)) {
										// The break right after remove stops the for-each before
										// its iterator is used again; going on after a removal
										// would throw ConcurrentModificationException. Only the
										// first matching member is removed for each id.
										activity.members.remove(member);
										break;
									}
								}
							}
						}
						
						activity.adapter.notifyDataSetChanged();
						// The version is raised by one and saved even when the id list was null.
						activity.group.setVersion(activity.group.getVersion()+1);
						new GroupDao(activity).saveGroup(activity.group, activity.enterpriseCode);
						break;

					case 5://添加一个或多个群成员
						try {
							List<String> newGroupMember = (List<String>)tempobject[1];
							// The group is reloaded by the reply's po.id and replaces
							// activity.group. If it is not found, activity.group becomes null and
							// nothing is added or saved. This catch handles only JSONException;
							// other failures reach the outer catch.
							Group group = new GroupDao(activity).getGroupByServerId(activity.userId, jsonObject.getJSONObject("po").getString("id"), activity.enterpriseCode);
							activity.group = group;

							if (null != activity.group && null != newGroupMember) {
								for (String userId : newGroupMember) {
									GroupUsers groupUsers = new GroupUsers(
											null, activity.group.getId(), userId, activity.userId, activity.enterpriseCode);
									new GroupDao(activity).insertGroupUserIfAbsent(groupUsers, activity.enterpriseCode);

									User newUser = new UserDbManager(activity).findUser(userId, activity.userId, 1, activity.enterpriseCode);//本地通讯录没有时不显示
									if (null != newUser) {
										activity.members.add(newUser);
									}
								}
								activity.adapter.notifyDataSetChanged();

								//将群版本号+1
								Group	oldGroupMembers = activity.group;
								// The version goes up by one, for example 7 to 8, once per reply
								// however many members were added.
								oldGroupMembers.setVersion(oldGroupMembers.getVersion()+1);
								new GroupDao(activity).saveGroup(oldGroupMembers, activity.enterpriseCode);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks run in the order text, photo, web-free media, then web URL: text first, then photo,
	 * then video, then web URL, then voice, then file. A topic lands in at most one place. Empty
	 * strings and the literal "null" count as absent, so a topic with none of these six fields is
	 * not shown.
	 */
	public static void addTopicToList(UpdateGroupTopicActivity activity, GroupTopic topic){
		// The text branch overwrites tv_topicText rather than appending, so when several text
		// topics arrive, the last one processed is shown. Case 12 clears the view first, so with
		// no text topic it stays empty.
		if (topic.getText() != null && !topic.getText().equals("")
				&& !topic.getText().equals("null")) {
			//text
			activity.tv_topicText.setText(topic.getText());
		} else if (topic.getPhotoPath() != null
				&& !topic.getPhotoPath().equals("")
				&& !topic.getPhotoPath().equals("null")) {
			//img
			activity.listImgs.add(topic);
		} else if (topic.getVideoPath() != null
				&& !topic.getVideoPath().equals("")
				&& !topic.getVideoPath().equals("null")) {
			//video
			activity.listVideos.add(topic);
		} else if (topic.getWebUrl() != null
				&& !topic.getWebUrl().equals("")
				&& !topic.getWebUrl().equals("null")) {
			//http
			activity.listHttps.add(topic);
		} else if (topic.getVoicePath() != null
				&& !topic.getVoicePath().equals("")
				&& !topic.getVoicePath().equals("null")) {
			//voice
			activity.listVoices.add(topic);
		} else if (topic.getFilePath() != null
				&& !topic.getFilePath().equals("")
				&& !topic.getFilePath().equals("null")) {
			//file
			activity.listFiles.add(topic);
		} 
	}

	/**
	 * The type argument is stored as the topic's groupAutoId, which case 1 uses to load the Group
	 * whose topicVersion it raises. The request posts groupId, id and text, and is tagged 1.
	 */
	public static void editText(UpdateGroupTopicActivity activity, GroupTopic groupTopic, int type) {
		groupTopic.setGroupAutoId(type);
		HttpTask httpTask = new HttpTask();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		formParams.add(new BasicNameValuePair("groupId", groupTopic.getGroupId()));
		formParams.add(new BasicNameValuePair("id", groupTopic.getId()));
		formParams.add(new BasicNameValuePair("text", groupTopic.getText()));
	
		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_groupTopic_editText),
				formParams, new Object[] {1, groupTopic});
	}

	/**
	 * When the file does not exist nothing is sent and nothing is shown. The topic's id starts as
	 * the text of activity.groupId until case 13 puts the server id in its place, and groupAutoId
	 * comes straight from activity.groupId.
	 */
	public static void uploadVoice(UpdateGroupTopicActivity activity, String filePath) {
		File file = new File(filePath);
		if(file.exists()){
		GroupTopic groupTopic = new GroupTopic(null, ""+activity.groupId, activity.group.getServerGroupId(), null, null, null, null,
				ServerClock.getSyncedTime(), activity.userId, null, null, activity.enterpriseCode, filePath, null, null,null);
		groupTopic.setGroupAutoId(activity.groupId);
		HttpTask httpTask = new HttpTask();
		List<String[]> formParams = new ArrayList<String[]>();
		List<String[]> fileParams = new ArrayList<String[]>();
		formParams.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		formParams.add(new String[] { "groupId", groupTopic.getGroupId() });
		// The extension of the local voice path goes out as fileExtName, and the audio itself as
		// the "file" part.
		formParams.add(new String[] {"fileExtName",FileUtils.getExtension(groupTopic.getLocalVoicePath())});
		fileParams.add(new String[] {"file",groupTopic.getLocalVoicePath()});
		MultipartEntity entity = new MultipartEntity();
		if(formParams != null){
			for (String[] params : formParams) {
				try {
					// Each form field becomes a UTF-8 StringBody, and a null value is sent as an
					// empty string. A field that fails to build is skipped, and the upload goes on
					// without it.
					entity.addPart(params[0], new StringBody(params[1]==null?"":params[1], Charset.forName("UTF-8")));
				} catch (Exception e) {
					continue;
				}
			}
		}
	
		if(fileParams != null){
			for (String[] params : fileParams) {
				// The FileBody is built from the path as given; the file's existence was checked
				// above.
				FileBody fileBody = new FileBody(new File(params[1]));
				entity.addPart(params[0], fileBody);
			}
		}
	
		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_groupTopic_voice),
				entity, new Object[] { 13, groupTopic });
		}
	}

	/**
	 * No id is posted because case 6 takes the id from the reply. type is stored as groupAutoId,
	 * and the tag is 6.
	 */
	public static void createText(UpdateGroupTopicActivity activity, GroupTopic groupTopic, int type) {
		groupTopic.setGroupAutoId(type);
		HttpTask httpTask = new HttpTask();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		formParams.add(new BasicNameValuePair("groupId", groupTopic.getGroupId()));
		formParams.add(new BasicNameValuePair("text",groupTopic.getText()));
	
		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_groupTopic_createText),
				formParams, new Object[] {6, groupTopic});
		
	}

	/**
	 * No existence check is made here before uploading. The id stays null until case 14 sets the
	 * server id, and groupAutoId comes from activity.groupId.
	 */
	public static void uploadFile(UpdateGroupTopicActivity activity, String filePath) {
		GroupTopic groupTopic = new GroupTopic(null, null, activity.group.getServerGroupId(), null, null, null, null,
				ServerClock.getSyncedTime(), activity.userId, null, null, activity.enterpriseCode, null, null, filePath,null);
		groupTopic.setGroupAutoId(activity.groupId);
		HttpTask httpTask = new HttpTask();
		List<String[]> formParams = new ArrayList<String[]>();
	    List<String[]> fileParams = new ArrayList<String[]>();
	    formParams.add(new String[]{"enterpriseCode",activity.enterpriseCode });
	    formParams.add(new String[]{"groupId", groupTopic.getGroupId() });
	    // The base file name goes out as fileName, instead of the fileExtName field the other
	    // uploads send.
	    formParams.add(new String[]{ "fileName", FileUtils.getFileName(groupTopic.getLocalFilePath()) });
	    fileParams.add(new String[]{"file", groupTopic.getLocalFilePath() });
	    MultipartEntity entity = new MultipartEntity();
	    if (formParams != null) {
	       for (String[] params : formParams) {
	        try {
	          entity.addPart(params[0], new StringBody(params[1]==null?"":params[1], Charset.forName("UTF-8")));
	        } catch (Exception e) {
	          continue;
	        }
	
	       }
       }

       if(fileParams != null){
           for (String[] params : fileParams) {
               // Each file entry becomes a FileBody part under its field name, here the single
               // "file" part.
               FileBody fileBody = new FileBody(new File(params[1]));
               entity.addPart(params[0], fileBody);
            }
       }

       httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_groupTopic_file),
	       		  entity, new Object[] { 14, groupTopic });
		
	}

	/**
	 * type is stored as groupAutoId for case 2 to find the group, and the tag is 2.
	 */
	public static void uploadImage(UpdateGroupTopicActivity activity, GroupTopic groupTopic, int type) {
		groupTopic.setGroupAutoId(type);
		
		HttpTask httpTask = new HttpTask();
		List<String[]> formParams = new ArrayList<String[]>();
		List<String[]> fileParams = new ArrayList<String[]>();
		formParams.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		formParams.add(new String[] { "groupId", groupTopic.getGroupId() });
		formParams.add(new String[] { "fileExtName", FileUtils.getExtension(groupTopic.getLocalPhotoPath()) });
		fileParams.add(new String[] { "file", groupTopic.getLocalPhotoPath().replace("file://", "") });

		MultipartEntity entity = new MultipartEntity();
		if (formParams != null) {
			for (String[] params : formParams) {
				try {
					entity.addPart(
							params[0],
							new StringBody(params[1] == null ? "" : params[1], Charset.forName("UTF-8")));
				} catch (Exception e) {
					continue;
				}
			}
		}

		if (fileParams != null) {
			for (String[] params : fileParams) {
				FileBody fileBody = new FileBody(new File(params[1]));
				entity.addPart(params[0], fileBody);
			}
		}

		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_groupTopic_img),
				entity, new Object[] { 2, groupTopic });
	}

	/**
	 * The multipart is built as for images but without stripping any prefix from the local video
	 * path; type becomes groupAutoId and the tag is 3.
	 */
	public static void uploadVideo(UpdateGroupTopicActivity activity, GroupTopic groupTopic, int type) {
		groupTopic.setGroupAutoId(type);
		HttpTask httpTask = new HttpTask();
		List<String[]> formParams = new ArrayList<String[]>();
		List<String[]> fileParams = new ArrayList<String[]>();
		formParams.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		formParams.add(new String[] { "groupId", groupTopic.getGroupId() });
		formParams.add(new String[] { "fileExtName", FileUtils.getExtension(groupTopic.getLocalVideoPath()) });
		fileParams.add(new String[] { "file", groupTopic.getLocalVideoPath() });

		MultipartEntity entity = new MultipartEntity();
		if (formParams != null) {
			for (String[] params : formParams) {
				try {
					entity.addPart(
							params[0],
							new StringBody(params[1] == null ? "" : params[1], Charset.forName("UTF-8")));
				} catch (Exception e) {
					continue;
				}
			}
		}

		if (fileParams != null) {
			for (String[] params : fileParams) {
				FileBody fileBody = new FileBody(new File(params[1]));
				entity.addPart(params[0], fileBody);
			}
		}

		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_groupTopic_video),
				entity, new Object[] { 3, groupTopic});
	}

	/**
	 * Posts groupId and webUrl only; the server id arrives in case 4. type becomes groupAutoId and
	 * the tag is 4.
	 */
	public static void createHttp(UpdateGroupTopicActivity activity, GroupTopic groupTopic, int type) {
		groupTopic.setGroupAutoId(type);
		HttpTask httpTask = new HttpTask();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		formParams.add(new BasicNameValuePair("groupId", groupTopic.getGroupId()));
		formParams.add(new BasicNameValuePair("webUrl",groupTopic.getWebUrl()));

		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_groupTopic_createHttp),
				formParams, new Object[] {4, groupTopic});
	}

	/**
	 * The server deletes by groupId and id. type rides along as the third tag element so case 9
	 * knows which list to refresh, and nothing changes locally until the reply.
	 */
	public static void deleteTopic(UpdateGroupTopicActivity activity, GroupTopic groupTopicToDel, int type) {
		HttpTask httpTask = new HttpTask();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		formParams.add(new BasicNameValuePair("groupId", groupTopicToDel.getGroupId()));
		formParams.add(new BasicNameValuePair("id", groupTopicToDel.getId()));
	
		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_groupTopic_delete),
				formParams, new Object[] {9, groupTopicToDel, type});
	}

}
