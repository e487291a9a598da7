/*
 * Stores pushed discussion messages on a quality inspection and passes them to the screen. Each of
 * the five push handlers casts the packet to a chat ChatMessage and looks up the inspection by the
 * message's orderId for the local user and enterprise. When the inspection is missing, the handler
 * asks the server for the chat; otherwise it calls buildDiscuss with its fixed type code.
 * buildDiscuss fills the type-specific fields, saves the discussion, then resets the inspection's
 * delete status and time and updates it. The handler finally sends the saved discussion keyed by
 * the inspection id.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.server.message.chat.ChatMessage;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.AppPreferences;

/** 质量问题讨论事件处理器 */
public class QualityInspectDiscussPush {
	
	/**
	 * Type codes used by these handlers: 1 text, 2 photo, 3 voice, 4 video, 5 file. The same code
	 * goes to requestQualityChat when the inspection is missing and to buildDiscuss when it exists.
	 */
	public static void pushText(Packet packet, Server server,
			boolean isBigFile) {
		ChatMessage chatMessage = (ChatMessage) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		// A non-numeric orderId throws NumberFormatException here, before any request or save.
		QualityInspect qualityInspect = dao.findInspect(Integer.valueOf(chatMessage.orderId),server.serverUserId,AppPreferences.getString(server, "enterpriseCode"));
		if (qualityInspect == null) {
			// With the inspection missing and isBigFile true, the handler neither requests the
			// chat nor updates the screen.
			if (!isBigFile) {
				ServerRequests.requestQualityChat(chatMessage, server, Integer.valueOf(1));
			}
		} else {
			IntentSender.sendQualityInspectDiscuss(buildDiscuss(chatMessage, server, qualityInspect, 1), server, String.valueOf(qualityInspect.getId()));
		}
	}

	/**
	 * Passes type 3, so buildDiscuss stores the message's phon path and duration and sets only the
	 * phon flag.
	 */
	public static void pushPhone(Packet packet, Server server,
			boolean isBigFile) {
		ChatMessage chatMessage = (ChatMessage) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect qualityInspect = dao.findInspect(Integer.valueOf(chatMessage.orderId),server.serverUserId,AppPreferences.getString(server, "enterpriseCode"));
		if (qualityInspect == null) {
			if (!isBigFile) {
				ServerRequests.requestQualityChat(chatMessage, server, Integer.valueOf(3));
			}
		} else {
			IntentSender.sendQualityInspectDiscuss(buildDiscuss(chatMessage, server, qualityInspect, 3), server, String.valueOf(qualityInspect.getId()));
		}
	}

	/**
	 * Passes type 2, so buildDiscuss stores the photo path and sets only the photo flag.
	 */
	public static void pushPhoto(Packet packet, Server server,
			boolean isBigFile) {
		ChatMessage chatMessage = (ChatMessage) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect qualityInspect = dao.findInspect(Integer.valueOf(chatMessage.orderId),server.serverUserId,AppPreferences.getString(server, "enterpriseCode"));
		if (qualityInspect == null) {
			if (!isBigFile) {
				ServerRequests.requestQualityChat(chatMessage, server, Integer.valueOf(2));
			}
		} else {
			IntentSender.sendQualityInspectDiscuss(buildDiscuss(chatMessage, server, qualityInspect, 2), server, String.valueOf(qualityInspect.getId()));
		}
	}

	/**
	 * Passes type 5, so buildDiscuss stores the file path and file size and sets only the file
	 * flag.
	 */
	public static void pushFile(Packet packet, Server server,
			boolean isBigFile) {
		ChatMessage chatMessage = (ChatMessage) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect qualityInspect = dao.findInspect(Integer.valueOf(chatMessage.orderId),server.serverUserId,AppPreferences.getString(server, "enterpriseCode"));
		if (qualityInspect == null) {
			if (!isBigFile) {
				ServerRequests.requestQualityChat(chatMessage, server, Integer.valueOf(5));
			}
		} else {
			IntentSender.sendQualityInspectDiscuss(buildDiscuss(chatMessage, server, qualityInspect, 5), server, String.valueOf(qualityInspect.getId()));
		}
	}

	/**
	 * Passes type 4, so buildDiscuss stores the video path and duration and sets only the video
	 * flag.
	 */
	public static void pushVideo(Packet packet, Server server,
			boolean isBigFile) {
		ChatMessage chatMessage = (ChatMessage) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect qualityInspect = dao.findInspect(Integer.valueOf(chatMessage.orderId),server.serverUserId,AppPreferences.getString(server, "enterpriseCode"));
		if (qualityInspect == null) {
			if (!isBigFile) {
				ServerRequests.requestQualityChat(chatMessage, server, Integer.valueOf(4));
			}
		} else {
			IntentSender.sendQualityInspectDiscuss(buildDiscuss(chatMessage, server, qualityInspect, 4), server, String.valueOf(qualityInspect.getId()));
		}
	}


	/** 按数据类型（1文字 2图片 3语音 4视频 5文件）创建并保存讨论，同时更新质量检查 */
	public static QualityInspectDiscuss buildDiscuss(ChatMessage chatMessage,
			Server server, QualityInspect qualityInspect, int type) {
		QualityInspectDiscuss discuss = new QualityInspectDiscuss();
		discuss.setOrderId(String.valueOf(qualityInspect.getId()));
		discuss.setUserId(chatMessage.sendUserId);
		discuss.setUserName(chatMessage.sendUserName);
		discuss.setDataId(chatMessage.messageType);
		discuss.setDt(chatMessage.dt);
		discuss.setDataType(type);
		// Text sets all four flags to 0, and types 2 to 5 each set exactly one flag to 1. A type
		// outside 1 to 5 matches no case, so neither content nor flags are set.
		switch (type) {
			case 1:
				discuss.setText(chatMessage.text);
				discuss.setIsPhoto(0);
				discuss.setIsPhon(0);
				discuss.setIsVideo(0);
				discuss.setIsFile(0);
				break;
			case 2:
				discuss.setPhotoPath(chatMessage.photo);
				discuss.setIsPhoto(1);
				discuss.setIsPhon(0);
				discuss.setIsVideo(0);
				discuss.setIsFile(0);
				break;
			case 3:
				discuss.setPhonPath(chatMessage.phon);
				// A null duration is stored as 0 rather than left null; the video case below does
				// the same.
				discuss.setPhonDuration(chatMessage.phonDuration == null ? 0 : chatMessage.phonDuration);
				discuss.setIsPhoto(0);
				discuss.setIsPhon(1);
				discuss.setIsVideo(0);
				discuss.setIsFile(0);
				break;
			case 4:
				discuss.setVideoPath(chatMessage.video);
				discuss.setVideoDuration(chatMessage.videoDuration == null ? 0
						: chatMessage.videoDuration);
				discuss.setIsPhoto(0);
				discuss.setIsPhon(0);
				discuss.setIsVideo(1);
				discuss.setIsFile(0);
				break;
			case 5:
				discuss.setFilePath(chatMessage.file);
				discuss.setFileSize(chatMessage.fileSize);
				discuss.setIsPhoto(0);
				discuss.setIsPhon(0);
				discuss.setIsVideo(0);
				discuss.setIsFile(1);
				break;
		}	
		

		// Type 1 marks a message from another user and becomes 0 when the sender id equals the
		// local user id.
		discuss.setType(1);
		if (chatMessage.sendUserId != null
				&& chatMessage.sendUserId.equals(server.serverUserId)) {
			discuss.setType(0);
		}
		discuss.setIsUnRead(1);
		discuss.setSendSuccess(1);
		discuss.setLocalUserId(server.serverUserId);
		QualityInspectDiscussDao dao = new QualityInspectDiscussDao(server);
		// The discussion is saved before the inspection is touched, and the object returned is the
		// one passed to save.
		dao.save(discuss, AppPreferences.getString(server, "enterpriseCode"));
		
		// Delete status goes back to 0 and dt takes the message time, so every received discussion
		// also rewrites the inspection's timestamp and enterprise code before update.
		qualityInspect.setDelStatus(0);
		qualityInspect.setDt(chatMessage.dt);
		qualityInspect.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
		new QualityInspectDao(server).update(qualityInspect, AppPreferences.getString(server, "enterpriseCode"));
		return discuss;
	}

}
