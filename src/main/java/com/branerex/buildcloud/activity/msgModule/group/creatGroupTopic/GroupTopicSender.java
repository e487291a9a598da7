/*
 * Sends the topics a user composed for a group to the server one at a time, each HTTP reply
 * starting the next send. dispatchTopic fills in the group, user and time fields of a topic, takes
 * it out of the shared pending list and picks a sender by the first non-empty content field. Each
 * sender starts an HttpTask whose data array holds an event code, the remaining list and the
 * topic. handleResponse reads the reply, stores the group or topic locally and dispatches the head
 * of the list again. When the list is empty it closes the dialog and opens the group's message
 * screen; case 0 starts the chain after a group is created.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.group.groupMessage.GroupMessageActivity;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.TypeConverter;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GroupTopicSender {

	/**
	 * params.title holds the reply body as JSON text with a boolean "result", and params.data is
	 * the Object[] given to task.execute, whose first element is the event code that picks the
	 * branch. A bad JSON body, a missing key, a wrongly shaped array or a null group lookup all
	 * throw into the catch at the end. The catch shows the same network-failure toast as a failed
	 * request.
	 */
	public static void handleResponse(CreatGroupTopicActivity activity, AlertParams params) {
		try {
			// A false cancelable flag is treated as a request that got no reply.
			if (!params.cancelable) {
				if (activity.dialog != null && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObj = new JSONObject(params.title);
				// The server refused the request, so its own "message" text is shown and the chain
				// stops here.
				if (!jsonObj.getBoolean("result")) {
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}
					Toast.makeText(activity.getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
				} else {
					int event_type = -1;
					Object[] eventData = null;
					if (params.data instanceof Object[]) {
						eventData = (Object[]) params.data;
						// The code goes through String.valueOf, so an Integer or a String element
						// both parse; for example 3 becomes "3" and then 3.
						event_type = Integer.valueOf(String.valueOf(eventData[0]));
					}
					switch (event_type) {
					// 0创建群组
					case 0:
						// The create-group payload is [0, member ids, pending topics]; an array of
						// any other length is skipped without closing the dialog.
						if(eventData.length==3){
							GroupDao groupDao = new GroupDao(activity);
							List<String> users = (ArrayList<String>)eventData[1];
							List<GroupTopic> topics = (ArrayList<GroupTopic>)eventData[2];
							JSONObject json = jsonObj.getJSONObject("po");
							// The group is built from the "po" object of the reply, and the local
							// owner is the current user; topicVersion is converted by
							// TypeConverter.toInteger rather than read with getInt.
							Group group = new Group(null, json.getString("name"), json.getString("userId"), json.getString("userName"),
									json.getString("dt"), activity.userId, json.getString("id"), json.getInt("version"), json.getInt("type"), TypeConverter.toInteger(json.get("topicVersion")), activity.enterpriseCode);
							// The returned local id links the member rows below and becomes each
							// topic's groupAutoId through dispatchTopic.
							Integer groupId = groupDao.insertGroupIfAbsent(group, activity.enterpriseCode);
							if (users != null) {
								for (String userId : users) {
									// Each member row ties the local group id to one member id,
									// recorded under the current user and enterprise.
									GroupUsers gu = new GroupUsers(null, groupId, userId, activity.userId, activity.enterpriseCode);
									groupDao.insertGroupUserIfAbsent(gu, activity.enterpriseCode);
								}
							}
							// The first topic is sent with the server group id from the reply and
							// the local id. With no topics, this branch neither closes the dialog
							// nor leaves the screen.
							if(topics!=null&&topics.size()>0){
								dispatchTopic(activity, topics.get(0), topics, group.getServerGroupId(), groupId);
							}
						}
						break;
					// 1发送普通文本
					case 1:
						// The payload is [1, remaining topics, topic just sent]; the sending
						// methods build this shape with the codes 1 to 6.
						if(eventData.length==3){
							List<GroupTopic> topics = (ArrayList<GroupTopic>)eventData[1];
							GroupTopic curTopic = (GroupTopic)eventData[2];
							GroupDao groupDao = new GroupDao(activity);
							// groupAutoId was set by dispatchTopic before the send; a null group
							// here fails at curGroup.getId() and lands in the catch.
							Group curGroup = groupDao.getGroupById(curTopic.getGroupAutoId());
							// The topic is stored locally under the id the server assigned to it.
							curTopic.setId(jsonObj.getString("id"));
							GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
							groupTopicDao.saveIfNotExists(curTopic, activity.enterpriseCode);
							// While topics remain, the chain goes on, and the server group id
							// travels forward on curTopic.
							if(topics!=null&&topics.size()>0){
								dispatchTopic(activity, topics.get(0), topics, curTopic.getGroupId(), curGroup.getId());
							}else{
								// The last topic was sent, so the dialog closes, a success toast
								// shows and the group's message screen opens.
								if (activity.dialog != null && activity.dialog.isShowing()) {
									activity.dialog.dismiss();
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								// The bundle carries the group type as int1, the local group id as
								// text as string1, the name as string2 and the server group id as
								// string3.
								Bundle bundle = new Bundle();
								bundle.putInt("int1", curGroup.getType());
								bundle.putString("string1", String.valueOf(curGroup.getId()));
								bundle.putString("string2", curGroup.getName());
								bundle.putString("string3", curTopic.getGroupId());
								ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
								// Finishing removes this compose screen, so going back from the
								// message screen does not return to it.
								activity.finish();
							}
						}
						break;
					// 2发送图片文件
					case 2:
						// Same as text, except that the server's "filePath" is stored as the
						// topic's photo path.
						if(eventData.length==3){
							List<GroupTopic> topics = (ArrayList<GroupTopic>)eventData[1];
							GroupTopic curTopic = (GroupTopic)eventData[2];
							GroupDao groupDao = new GroupDao(activity);
							Group curGroup = groupDao.getGroupById(curTopic.getGroupAutoId());
							curTopic.setId(jsonObj.getString("id"));
							curTopic.setPhotoPath(jsonObj.getString("filePath"));
							GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
							groupTopicDao.saveIfNotExists(curTopic, activity.enterpriseCode);
							if(topics!=null&&topics.size()>0){
								dispatchTopic(activity, topics.get(0), topics, curTopic.getGroupId(), curGroup.getId());
							}else{
								if (activity.dialog != null && activity.dialog.isShowing()) {
									activity.dialog.dismiss();
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putInt("int1", curGroup.getType());
								bundle.putString("string1", String.valueOf(curGroup.getId()));
								bundle.putString("string2", curGroup.getName());
								bundle.putString("string3", curTopic.getGroupId());
								ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
								activity.finish();
							}
						}
						break;
					// 3发送视频文件
					case 3:
						// Same flow; the returned "filePath" becomes the video path.
						if(eventData.length==3){
							List<GroupTopic> topics = (ArrayList<GroupTopic>)eventData[1];
							GroupTopic curTopic = (GroupTopic)eventData[2];
							GroupDao groupDao = new GroupDao(activity);
							Group curGroup = groupDao.getGroupById(curTopic.getGroupAutoId());
							curTopic.setId(jsonObj.getString("id"));
							curTopic.setVideoPath(jsonObj.getString("filePath"));
							GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
							groupTopicDao.saveIfNotExists(curTopic, activity.enterpriseCode);
							if(topics!=null&&topics.size()>0){
								dispatchTopic(activity, topics.get(0), topics, curTopic.getGroupId(), curGroup.getId());
							}else{
								if (activity.dialog != null && activity.dialog.isShowing()) {
									activity.dialog.dismiss();
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putInt("int1", curGroup.getType());
								bundle.putString("string1", String.valueOf(curGroup.getId()));
								bundle.putString("string2", curGroup.getName());
								bundle.putString("string3", curTopic.getGroupId());
								ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
								activity.finish();
							}
						}
						break;
					// 4发送超链接
					case 4:
						// Web link replies carry no file path, so only the id is set.
						if(eventData.length==3){
							List<GroupTopic> topics = (ArrayList<GroupTopic>)eventData[1];
							GroupTopic curTopic = (GroupTopic)eventData[2];
							GroupDao groupDao = new GroupDao(activity);
							Group curGroup = groupDao.getGroupById(curTopic.getGroupAutoId());
							curTopic.setId(jsonObj.getString("id"));
							GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
							groupTopicDao.saveIfNotExists(curTopic, activity.enterpriseCode);
							if(topics!=null&&topics.size()>0){
								dispatchTopic(activity, topics.get(0), topics, curTopic.getGroupId(), curGroup.getId());
							}else{
								if (activity.dialog != null && activity.dialog.isShowing()) {
									activity.dialog.dismiss();
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putInt("int1", curGroup.getType());
								bundle.putString("string1", String.valueOf(curGroup.getId()));
								bundle.putString("string2", curGroup.getName());
								bundle.putString("string3", curTopic.getGroupId());
								ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
								activity.finish();
							}
						}
						break;
					// 5发送音频文件
					case 5:
						// Audio reply; the returned "filePath" becomes the voice path.
						if(eventData.length==3){
							List<GroupTopic> topics = (ArrayList<GroupTopic>)eventData[1];
							GroupTopic curTopic = (GroupTopic)eventData[2];
							GroupDao groupDao = new GroupDao(activity);
							Group curGroup = groupDao.getGroupById(curTopic.getGroupAutoId());
							curTopic.setId(jsonObj.getString("id"));
							curTopic.setVoicePath(jsonObj.getString("filePath"));
							GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
							groupTopicDao.saveIfNotExists(curTopic, activity.enterpriseCode);
							if(topics!=null&&topics.size()>0){
								dispatchTopic(activity, topics.get(0), topics, curTopic.getGroupId(), curGroup.getId());
							}else{
								if (activity.dialog != null && activity.dialog.isShowing()) {
									activity.dialog.dismiss();
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putInt("int1", curGroup.getType());
								bundle.putString("string1", String.valueOf(curGroup.getId()));
								bundle.putString("string2", curGroup.getName());
								bundle.putString("string3", curTopic.getGroupId());
								ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
								activity.finish();
							}
						}
						break;
					// 6发送其他类型的文件
					case 6:
						// Any other file; the returned "filePath" is kept as the file path.
						if(eventData.length==3){
							List<GroupTopic> topics = (ArrayList<GroupTopic>)eventData[1];
							GroupTopic curTopic = (GroupTopic)eventData[2];
							GroupDao groupDao = new GroupDao(activity);
							Group curGroup = groupDao.getGroupById(curTopic.getGroupAutoId());
							curTopic.setId(jsonObj.getString("id"));
							curTopic.setFilePath(jsonObj.getString("filePath"));
							GroupTopicDao groupTopicDao = new GroupTopicDao(activity);
							groupTopicDao.saveIfNotExists(curTopic, activity.enterpriseCode);
							if(topics!=null&&topics.size()>0){
								dispatchTopic(activity, topics.get(0), topics, curTopic.getGroupId(), curGroup.getId());
							}else{
								if (activity.dialog != null && activity.dialog.isShowing()) {
									activity.dialog.dismiss();
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putInt("int1", curGroup.getType());
								bundle.putString("string1", String.valueOf(curGroup.getId()));
								bundle.putString("string2", curGroup.getName());
								bundle.putString("string3", curTopic.getGroupId());
								ActivityNavigator.startActivityWithBundle(activity, GroupMessageActivity.class, bundle);
								activity.finish();
							}
						}
						break;
					// Unknown codes, including the -1 used when data is not an array, leave the
					// dialog showing.
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any failure in parsing or storing ends the chain: the dialog closes and the
			// network-failure toast shows.
			e.printStackTrace();
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the form fields groupId and text to the base URL from the "bcHttpUrl" preference
	 * joined with the text endpoint string. The data array {1, topics, entity} tells
	 * handleResponse how to treat the reply.
	 */
	public static void sendTextTopic(CreatGroupTopicActivity activity, GroupTopic entity, List<GroupTopic> topics) {
		HttpTask task = new HttpTask();
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("groupId", entity.getGroupId()));
		nvps.add(new BasicNameValuePair("text", entity.getText()));
		
		task.execute(activity,
				new StringBuilder(String.valueOf(AppPreferences.getString(activity, "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_groupTopic_createText)).toString(), nvps, new Object[]{1,topics,entity});
	}
	/**
	 * entity should be an element of topics, because it is removed by equals. The checks run in
	 * order text, photo, video, voice, file, web, so a topic holding text and a photo is sent only
	 * as text. A topic with every field null or empty is removed but nothing is sent, and the
	 * chain stops with the dialog still open.
	 */
	public static void dispatchTopic(CreatGroupTopicActivity activity, GroupTopic entity, List<GroupTopic> topics, String groupId, Integer groupAutoId){

		// 填补topic属性 如groupId,groupAutoId,userId等等
		entity.setGroupId(groupId);
		entity.setUserId(activity.userId);
		entity.setGroupAutoId(groupAutoId);
		// The time comes from the server-synced clock rather than the device clock.
		entity.setDt(ServerClock.getSyncedTime());
		// The topic is removed before sending, so the list passed on holds only unsent topics;
		// without this, handleResponse would send the same head topic again and again.
		topics.remove(entity);
		if (entity.getText()!=null && !entity.getText().equals("")) {
			sendTextTopic(activity, entity, topics);
		} else if (entity.getLocalPhotoPath()!=null && !entity.getLocalPhotoPath().equals("")) {
			sendImageTopic(activity, entity, topics);
		} else if (entity.getLocalVideoPath()!=null && !entity.getLocalVideoPath().equals("")) {
			sendVideoTopic(activity, entity, topics);
		} else if (entity.getLocalVoicePath()!=null && !entity.getLocalVoicePath().equals("")) {
			sendVoiceTopic(activity, entity, topics);
		} else if (entity.getLocalFilePath()!=null && !entity.getLocalFilePath().equals("")) {
			sendFileTopic(activity, entity, topics);
		} else if (entity.getWebUrl()!=null && !entity.getWebUrl().equals("")) {
			sendWebTopic(activity, entity, topics);
		}
	}
	public static void sendImageTopic(CreatGroupTopicActivity activity, GroupTopic entity, List<GroupTopic> topics) {
		
		HttpTask task = new HttpTask();
		List<String[]> formNameValues = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		formNameValues.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		formNameValues.add(new String[] { "groupId", entity.getGroupId() });
		formNameValues.add(new String[] { "fileExtName",FileUtils.getExtension(entity.getLocalPhotoPath()) });
		files.add(new String[] { "file",entity.getLocalPhotoPath().replace("file://", "")});
		MultipartEntity multipartEntity = new MultipartEntity();
		if (formNameValues != null) {
			for (String[] s : formNameValues) {
				// A null value is sent as an empty UTF-8 text part; if the part cannot be built,
				// the exception is swallowed and that field is left out.
				try {
					multipartEntity.addPart(
							s[0],
							new StringBody(s[1] == null ? ""
									: s[1], Charset.forName(HTTP.UTF_8)));
				} catch (Exception e) {
				}
			}
		}
		if (files != null) {
			for (String[] fileinfo : files) {
				// FileBody only wraps the path, so the file is read when the request body is
				// written.
				multipartEntity.addPart(fileinfo[0], new FileBody(new File(
						fileinfo[1])));
			}
		}
		task.execute(activity,
				new StringBuilder(String.valueOf(AppPreferences.getString(activity, "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_groupTopic_img)).toString(), multipartEntity, new Object[]{2,topics,entity});
	}
	public static void sendVideoTopic(CreatGroupTopicActivity activity, GroupTopic entity, List<GroupTopic> topics) {
		
		HttpTask task = new HttpTask();
		List<String[]> formNameValues = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		formNameValues.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		formNameValues.add(new String[] { "groupId", entity.getGroupId() });
		formNameValues.add(new String[] { "fileExtName",FileUtils.getExtension(entity.getLocalVideoPath()) });
		files.add(new String[] { "file",entity.getLocalVideoPath()});
		MultipartEntity multipartEntity = new MultipartEntity();
		if (formNameValues != null) {
			for (String[] s : formNameValues) {
				// A null field becomes an empty part; a failure while adding it drops that field
				// without notice.
				try {
					multipartEntity.addPart(
							s[0],
							new StringBody(s[1] == null ? ""
									: s[1], Charset.forName(HTTP.UTF_8)));
				} catch (Exception e) {
				}
			}
		}
		if (files != null) {
			for (String[] fileinfo : files) {
				// The video file is attached under the form name "file".
				multipartEntity.addPart(fileinfo[0], new FileBody(new File(
						fileinfo[1])));
			}
		}
		task.execute(activity,
				new StringBuilder(String.valueOf(AppPreferences.getString(activity, "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_groupTopic_video)).toString(), multipartEntity, new Object[]{3,topics,entity});
	}
	/**
	 * Voice uses code 5 because code 4 belongs to web links; the path is used as given.
	 */
	public static void sendVoiceTopic(CreatGroupTopicActivity activity, GroupTopic entity, List<GroupTopic> topics) {

		HttpTask task = new HttpTask();
		List<String[]> formNameValues = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		formNameValues.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		formNameValues.add(new String[] { "groupId", entity.getGroupId() });
		formNameValues.add(new String[] { "fileExtName",FileUtils.getExtension(entity.getLocalVoicePath()) });
		files.add(new String[] { "file",entity.getLocalVoicePath()});
		MultipartEntity multipartEntity = new MultipartEntity();
		if (formNameValues != null) {
			for (String[] s : formNameValues) {
				// Null values become empty text; a failed part is left out without notice.
				try {
					multipartEntity.addPart(
							s[0],
							new StringBody(s[1] == null ? ""
									: s[1], Charset.forName(HTTP.UTF_8)));
				} catch (Exception e) {
				}
			}
		}
		if (files != null) {
			for (String[] fileinfo : files) {
				multipartEntity.addPart(fileinfo[0], new FileBody(new File(
						fileinfo[1])));
			}
		}
		task.execute(activity,
				new StringBuilder(String.valueOf(AppPreferences.getString(activity, "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_groupTopic_voice)).toString(), multipartEntity, new Object[]{5,topics,entity});
	
	}
	/**
	 * Sends the plain file name in place of an extension, with code 6, so the server can keep the
	 * original name.
	 */
	public static void sendFileTopic(CreatGroupTopicActivity activity, GroupTopic entity, List<GroupTopic> topics) {

		HttpTask task = new HttpTask();
		List<String[]> formNameValues = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		formNameValues.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		formNameValues.add(new String[] { "groupId", entity.getGroupId() });
		formNameValues.add(new String[] { "fileName",FileUtils.getFileName(entity.getLocalFilePath()) });
		files.add(new String[] { "file",entity.getLocalFilePath()});
		MultipartEntity multipartEntity = new MultipartEntity();
		if (formNameValues != null) {
			for (String[] s : formNameValues) {
				// Null values become empty text, and any exception leaves that field out.
				try {
					multipartEntity.addPart(
							s[0],
							new StringBody(s[1] == null ? ""
									: s[1], Charset.forName(HTTP.UTF_8)));
				} catch (Exception e) {
				}
			}
		}
		if (files != null) {
			for (String[] fileinfo : files) {
				// The local file path becomes the "file" part without any prefix stripping.
				multipartEntity.addPart(fileinfo[0], new FileBody(new File(
						fileinfo[1])));
			}
		}
		task.execute(activity,
				new StringBuilder(String.valueOf(AppPreferences.getString(activity, "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_groupTopic_file)).toString(), multipartEntity, new Object[]{6,topics,entity});
	}
	/**
	 * Web links need no upload, so groupId and webUrl go as plain form pairs with code 4.
	 */
	public static void sendWebTopic(CreatGroupTopicActivity activity, GroupTopic entity, List<GroupTopic> topics) {
		
		HttpTask task = new HttpTask();
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("groupId", entity.getGroupId()));
		nvps.add(new BasicNameValuePair("webUrl", entity.getWebUrl()));
		
		task.execute(activity,
				new StringBuilder(String.valueOf(AppPreferences.getString(activity, "bcHttpUrl"))).append(activity.getString(R.string.bcHttpUrl_groupTopic_createHttp)).toString(), nvps, new Object[]{4,topics,entity});
	}
}
