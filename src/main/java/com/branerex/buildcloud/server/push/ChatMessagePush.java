/*
 * Turns a pushed single-chat UserMessage into a stored Message and hands it to IntentSender. Each
 * of the five handle methods casts the packet's subData to UserMessage and looks up the sender
 * under the current server user and the enterprise code from preferences. If the sender is
 * unknown, it asks ServerRequests for that user; otherwise it calls buildChatMessage with its
 * fixed data type: 1 text, 2 photo, 3 voice, 4 video, 5 file. buildChatMessage fills the entity,
 * saves it through MessageStore and refreshes the conversation's latest-message record through
 * GroupChatRecordDao before returning it.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.protocol.message.userchat.UserMessage;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 单人消息推送数据处理
 *
 */
public class ChatMessagePush {
	
	/**
	 * 构建消息
	 * @param uMessage
	 * @param server
	 * @param user
	 * @param dataType
	 * @return
	 */
	public static Message buildChatMessage(UserMessage uMessage, Server server, User user, int dataType){
		// The record belongs to the local server user and otherID holds the sender, and this pair
		// is what deleteByOtherId later receives.
		Message msg = new Message();
		msg.setUserId(server.serverUserId);
		msg.setDataId(uMessage.msgId);
		msg.setOtherID(uMessage.sendUserId);
		msg.setNameZh(uMessage.sendUserName);
		msg.setTime(uMessage.dt);
		msg.setDataType(dataType);
		// Every pushed chat message starts with msgType 1 and with msgTop and msgTopTime cleared
		// to 0.
		msg.setMsgType(1);
		msg.setMsgTop(0);
		msg.setMsgTopTime(0);
		// Only the payload field for the given dataType is set; an unknown dataType fills no
		// payload, but the message is still saved and returned.
		switch (dataType) {
		case 1: //文本
			msg.setText(uMessage.text);
			break;
		case 2: //图片
			msg.setServerCompImgPath(uMessage.photo);
			break;
		case 3: //语音
			msg.setServerVoicePath(uMessage.phon);
			// Durations are stored as strings, so 12 becomes "12"; the null check keeps a missing
			// duration as null instead of the string "null".
			msg.setVoiceTime(uMessage.phonDuration!=null?(uMessage.phonDuration+""):null);
			break;
		case 4: //视频
			msg.setServerVideoPath(uMessage.video);
			msg.setVideoTime(uMessage.videoDuration!=null?(uMessage.videoDuration+""):null);
			break;
		case 5: //文件
			msg.setServerFilePath(uMessage.file);
			msg.setFileSize(uMessage.fileSize);
			break;
		default:
			break;
		}
		
		// Type stays 1 unless the sender equals the local user, for example both ids are "u7",
		// which gives 0; a null sendUserId keeps 1.
		msg.setType(1);
		if(uMessage.sendUserId!=null && uMessage.sendUserId.equals(server.serverUserId))
			msg.setType(0);
		// Every pushed message is stored as unread and successfully sent, whichever way it went.
		msg.setIsUnRead(1);
		msg.setSendSuccess(1);
		// The message is saved and the latest-message record replaced before the method returns,
		// so both are stored before any handler broadcasts it.
		new MessageStore(server).saveMessage(msg, 
				AppPreferences.getString(server, "enterpriseCode"));
		//更新此对话的最后一条消息
		new GroupChatRecordDao(server).deleteByOtherId(msg.getOtherID(), msg.getUserId(),
				AppPreferences.getString(server, "enterpriseCode"));
		// The new latest entry is saved only after deleteByOtherId has run for the same
		// otherID/userId pair, so the reset cannot reach it.
		new GroupChatRecordDao(server).insertLatestMessage(new LatestOneMessage(msg),
				AppPreferences.getString(server, "enterpriseCode"));
		// The returned object is the same one that was saved.
		return msg;
	}
	
	
	/**
	 * 文本消息
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void handleTextChat(Packet packet, Server server, boolean requested){
		// subData must be a UserMessage; any other type throws ClassCastException.
		UserMessage uMessage = (UserMessage)packet.subData;
		// The lookup result only decides whether the message goes on; the found user is passed to
		// buildChatMessage.
		User user = new UserDbManager(server).findByUserServer(server.serverUserId, uMessage.sendUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (user == null) {
			// An unknown sender triggers a user request tagged with data type 1 unless requested
			// is already true; either way nothing is saved or sent.
			if (!requested) {
				ServerRequests.requestUser(uMessage, server, 1, AppPreferences.getString(server, "enterpriseCode"));
			}
			return;
		}
		// Sending runs only after buildChatMessage has saved the message.
		IntentSender.sendMessage(buildChatMessage(uMessage, server, user, 1), server);
	}
	
	/**
	 * 语音消息
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void handleVoiceChat(Packet packet, Server server, boolean requested){
		UserMessage uMessage = (UserMessage)packet.subData;
		User user = new UserDbManager(server).findByUserServer(server.serverUserId, uMessage.sendUserId,AppPreferences.getString(server, "enterpriseCode"));
		if (user == null) {
			if (!requested) {
				// Same request path as text, tagged with data type 3.
				ServerRequests.requestUser(uMessage, server, 3, AppPreferences.getString(server, "enterpriseCode"));
			}
			return;
		}
		IntentSender.sendMessage(buildChatMessage(uMessage, server, user, 3), server);
	}
	
	/**
	 * 图片消息
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void handlePhotoChat(Packet packet, Server server, boolean requested){
		UserMessage uMessage = (UserMessage)packet.subData;
		User user = new UserDbManager(server).findByUserServer(server.serverUserId, uMessage.sendUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (user == null) {
			if (!requested) {
				// Same request path, tagged with data type 2.
				ServerRequests.requestUser(uMessage, server, 2, AppPreferences.getString(server, "enterpriseCode"));
			}
			return;
		}
		IntentSender.sendMessage(buildChatMessage(uMessage, server, user, 2), server);
	}
	
	/**
	 * 文件消息
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void handleFileChat(Packet packet, Server server, boolean requested){
		UserMessage uMessage = (UserMessage)packet.subData;
		User user = new UserDbManager(server).findByUserServer(server.serverUserId, uMessage.sendUserId,AppPreferences.getString(server, "enterpriseCode"));
		if (user == null) {
			if (!requested) {
				// Same request path, tagged with data type 5.
				ServerRequests.requestUser(uMessage, server, 5, AppPreferences.getString(server, "enterpriseCode"));
			}
			return;
		}
		IntentSender.sendMessage(buildChatMessage(uMessage, server, user, 5), server);
	}
	
	/**
	 * 视频消息
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void handleVideoChat(Packet packet, Server server, boolean requested){
		UserMessage uMessage = (UserMessage)packet.subData;
		User user = new UserDbManager(server).findByUserServer(server.serverUserId, uMessage.sendUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (user == null) {
			if (!requested) {
				// Same request path, tagged with data type 4.
				ServerRequests.requestUser(uMessage, server, 4, AppPreferences.getString(server, "enterpriseCode"));
			}
			return;
		}
		IntentSender.sendMessage(buildChatMessage(uMessage, server, user, 4), server);
	}
	
}
