/*
 * Turns project-progress pushes for likes, comments, creation and removal into local records and
 * screen updates. pushAgreeEvent and pushDiscussEvent first insert a ProjectProgressPushData row
 * for the unread list, type 1 for likes and 2 for comments. They then save and send the like or
 * comment only when no matching row exists yet, with createAgree and createDiscuss doing the
 * saving. pushCreate records a creation row and refreshProgress deletes the local progress, and
 * each then tells the screen. Lookups and saves are scoped by the local user id and the enterprise
 * code read from preferences.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAgreeDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDiscussDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushCreateDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushDataDao;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressPushCreate;
import com.branerex.buildcloud.entity.ProjectProgressPushData;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.message.chat2.ChatMessage;
import com.branerex.buildcloud.server.message.group.GroupMessage2;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;

/**
 * 项目进度相关推送处理
 */
public class ProjectProgressPush {

	/**
	 * 推送点赞事件
	 */
	public static void pushAgreeEvent(Packet packet,Server server){
		// The packet payload must be a chat2 ChatMessage; any other type fails this cast with a
		// ClassCastException.
		ChatMessage chatMessage=(ChatMessage)packet.subData;
		//更新未读消息表
		ProjectProgressPushData data=new ProjectProgressPushData();
		data.setPpId(chatMessage.ppId);
		data.setUserId(chatMessage.userId);
		data.setUserName(chatMessage.userName);
		data.setDt(chatMessage.dateTime);
		data.setIsShow(0);
		data.setType(1);
		data.setLocalUserId(server.serverUserId);
		ProjectProgressPushDataDao dao=new ProjectProgressPushDataDao(server);
		// The unread row is inserted before the duplicate check, so a repeated push adds another
		// unread row even when the like is already stored.
		dao.insert(data);
		
		ProjectProgressAgreeDao agreeDao=new ProjectProgressAgreeDao(server);
		ProjectProgressAgree agree=agreeDao.findAgree(chatMessage.messageId, chatMessage.userId, server.serverUserId, AppPreferences.getString(server,"enterpriseCode"));
		// findAgree matches on message id, liker and local user, so only the first delivery of a
		// given like is saved and sent to the screen.
		if (agree==null) {
			//把消息发送到界面
			IntentSender.sendProjectProgressAgree(createAgree(chatMessage, server), server);
		}
		
	}
	
	/**
	 * 通过消息创建点赞并保存
	 */
	public static ProjectProgressAgree createAgree(ChatMessage chatMessage,Server server){
		ProjectProgressAgree agree=new ProjectProgressAgree();
		// The message id becomes the like's id, so a non-numeric id throws NumberFormatException
		// before anything is saved.
		agree.setId(Integer.valueOf(chatMessage.messageId));
		agree.setProjectProgressId(chatMessage.ppId);
		agree.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
		agree.setUserId(chatMessage.userId);
		agree.setUserName(chatMessage.userName);
		agree.setLocalUserId(server.serverUserId);
		agree.setCreateDateLong(chatMessage.dateTime);
		// Both the raw millisecond time and its formatted text are kept, so the entry can be
		// sorted by number and shown as text.
		agree.setCreateDate(DateUtils.formatDateTimeMillis(chatMessage.dateTime));
		ProjectProgressAgreeDao agreeDao=new ProjectProgressAgreeDao(server);
		agreeDao.saveWithEnterprise(agree, agree.getEnterpriseCode());
		return agree;
	}
	
	/**
	 * 推送评论事件
	 */
	public static void pushDiscussEvent(Packet packet,Server server){
		GroupMessage2 chatMessage=(GroupMessage2)packet.subData;
		//更新未读消息表
		ProjectProgressPushData data=new ProjectProgressPushData();
		data.setPpId(chatMessage.ppId);
		data.setUserId(chatMessage.userId);
		data.setUserName(chatMessage.userName);
		// The reply target is copied only when toUserId is neither null nor empty, so a plain
		// comment leaves both target fields unset.
		if (chatMessage.toUserId!=null&&!chatMessage.toUserId.equals("")) {
			data.setToUserId(chatMessage.toUserId);
			data.setToUserName(chatMessage.toUserName);
		}
		data.setText(chatMessage.text);
		data.setDt(chatMessage.dateTime);
		data.setIsShow(0);
		data.setType(2);
		data.setLocalUserId(server.serverUserId);
		ProjectProgressPushDataDao dao=new ProjectProgressPushDataDao(server);
		dao.insert(data);
		
		
		ProjectProgressDiscussDao discussDao=new ProjectProgressDiscussDao(server);
		// getDiscuss matches on message id and local user only, not on the commenter, so one
		// stored comment with that id blocks any further save and screen update.
		ProjectProgressDiscuss discuss=discussDao.getDiscuss(chatMessage.messageId, server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (discuss==null) {
			//把消息发送到界面
			IntentSender.sendProjectProgressDiscuss(createDiscuss(chatMessage, server), server);
		}
		
	}
	
	/**
	 * 通过消息创建评论并保存
	 */
	public static ProjectProgressDiscuss createDiscuss(GroupMessage2 chatMessage,Server server){
		ProjectProgressDiscuss discuss=new ProjectProgressDiscuss();
		// Same numeric-id rule as createAgree: a non-numeric messageId throws
		// NumberFormatException before the save.
		discuss.setId(Integer.valueOf(chatMessage.messageId));
		discuss.setProjectProgressId(chatMessage.ppId);
		discuss.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
		discuss.setFromUserId(chatMessage.userId);
		discuss.setFromUserName(chatMessage.userName);
		if (chatMessage.toUserId!=null&&!chatMessage.toUserId.equals("")) {
			discuss.setToUserId(chatMessage.toUserId);
			discuss.setToUserName(chatMessage.toUserName);
		}
		discuss.setText(chatMessage.text);
		discuss.setLocalUserId(server.serverUserId);
		discuss.setCreateDateLong(chatMessage.dateTime);
		discuss.setCreateDate(DateUtils.formatDateTimeMillis(chatMessage.dateTime));
		ProjectProgressDiscussDao discussDao=new ProjectProgressDiscussDao(server);
		discussDao.save(discuss, discuss.getEnterpriseCode());
		return discuss;
	}

	/**
	 * 记录项目进度创建推送并通知界面
	 */
	public static void pushCreate(Packet packet,Server server) {
		ProjectProgressPushCreateDao createDao=new ProjectProgressPushCreateDao(server);
		ChatMessage chatMessage=(ChatMessage)packet.subData;
		// The first argument is null, and the row pairs the progress id and the sender with the
		// local user.
		ProjectProgressPushCreate create=new ProjectProgressPushCreate(null, chatMessage.ppId, chatMessage.userId, server.serverUserId);
		createDao.insert(create);
		ProjectProgress projectProgress=new ProjectProgress();
		// The progress sent to the screen is newly constructed and carries no field from the
		// packet; only the stored create row holds ppId and sender.
		IntentSender.sendProjectProgress(projectProgress, server);
	}


	/**
	 * 删除本地进度并通知界面
	 */
	public static void refreshProgress(Packet packet,Server server){
		ChatMessage chatMessage=(ChatMessage) packet.subData;
		ProjectProgressDao dao=new ProjectProgressDao(server);
		// ppId is parsed to an Integer for the lookup, and whatever it returns goes straight to
		// deleteProgress with both boolean flags true. The screen is then told using the unparsed
		// ppId.
		ProjectProgress progress=dao.getProgress(Integer.valueOf(chatMessage.ppId), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		dao.deleteProgress(progress, server.serverUserId, AppPreferences.getString(server, "enterpriseCode"), true, true);
		IntentSender.sendProjectProgressDel(chatMessage.ppId, server);
	}

}
