/*
 * Stores pushed group chat messages and broadcasts them. Each send method takes a GroupMessage2
 * from the packet and finds the group for the local user and enterprise. On a miss it asks the
 * server once or drops the message. On a hit buildGroupMessage saves the message and rebuilds the
 * group's latest-message record before IntentSender is called. Type codes are 1 text, 2 image, 3
 * voice, 4 video and 5 file.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.protocol.message.groupchat.GroupMessage2;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

public class GroupMessageSyncHandler {
	public static void sendGroupText(final Packet packet, final Server server,
			final boolean requested) {
		// subData must be a GroupMessage2; another payload fails this cast.
		GroupMessage2 groupMessage = (GroupMessage2) packet.subData;

		GroupDao groupDao = new GroupDao(server);
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		// This lookup uses findGroup with the message's groupId, scoped to the local user and
		// enterprise code.
		Group group = groupDao.findGroup(server.serverUserId,
				groupMessage.groupId, enterpriseCode);

		// Only a first pass (requested false) calls requestGroupChat, with code 1 for text; when
		// requested is true the message is dropped without a second request.
		if (group == null) {
			if (!requested) {
				ServerRequests.requestGroupChat(groupMessage, server,
						1);
				return;
			} else {
				return;
			}
		}

		GroupMessage groupMsg = buildGroupMessage(groupMessage, server, group,
				1);

		IntentSender.sendGroupMessage(groupMsg, server);

	}

	public static void sendGroupVoice(final Packet packet,
			final Server server, final boolean requested) {
		// Voice follows the text flow with code 3.
		GroupMessage2 groupMessage = (GroupMessage2) packet.subData;

		GroupDao groupDao = new GroupDao(server);
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		Group group = groupDao.findGroup(server.serverUserId,
				groupMessage.groupId, enterpriseCode);

		if (group == null) {
			if (!requested) {
				ServerRequests.requestGroupChat(groupMessage, server,
						3);
				return;
			} else {
				return;
			}
		}

		GroupMessage groupMsg = buildGroupMessage(groupMessage, server, group,
				3);// 群语音

		IntentSender.sendGroupMessage(groupMsg, server);

	}

	public static void sendGroupImage(final Packet packet,
			final Server server, final boolean requested) {
		// Images use code 2.
		GroupMessage2 groupMessage = (GroupMessage2) packet.subData;

		GroupDao groupDao = new GroupDao(server);
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		Group group = groupDao.findGroup(server.serverUserId,
				groupMessage.groupId, enterpriseCode);

		if (group == null) {
			if (!requested) {
				ServerRequests.requestGroupChat(groupMessage, server,
						2);
				return;
			} else {
				return;
			}
		}

		GroupMessage groupMsg = buildGroupMessage(groupMessage, server, group,
				2);

		IntentSender.sendGroupMessage(groupMsg, server);

	}

	public static void sendGroupFile(final Packet packet, final Server server,
			final boolean requested) {
		// Files use code 5.
		GroupMessage2 groupMessage = (GroupMessage2) packet.subData;

		GroupDao groupDao = new GroupDao(server);
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		Group group = groupDao.findGroup(server.serverUserId,
				groupMessage.groupId, enterpriseCode);

		if (group == null) {
			if (!requested) {
				ServerRequests.requestGroupChat(groupMessage, server,
						5);
				return;
			} else {
				return;
			}
		}

		GroupMessage groupMsg = buildGroupMessage(groupMessage, server, group,
				5);

		IntentSender.sendGroupMessage(groupMsg, server);

	}

	public static void sendGroupVideo(final Packet packet,
			final Server server, final boolean requested) {
		// Video uses code 4.
		GroupMessage2 groupMessage = (GroupMessage2) packet.subData;

		GroupDao groupDao = new GroupDao(server);
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		Group group = groupDao.findGroup(server.serverUserId,
				groupMessage.groupId, enterpriseCode);

		if (group == null) {
			if (!requested) {
				ServerRequests.requestGroupChat(groupMessage, server,
						4);
				return;
			} else {
				return;
			}
		}

		GroupMessage groupMsg = buildGroupMessage(groupMessage, server, group,
				4);

		IntentSender.sendGroupMessage(groupMsg, server);

	}

	/**
	 * type selects the single media field copied from the message, and codes outside 1 to 5 store
	 * only the shared fields. There are no isX flags here; the data type alone tells which field
	 * applies.
	 */
	public static GroupMessage buildGroupMessage(GroupMessage2 groupMessage,
			Server server, Group group, int type) {
		GroupMessage groupMsg = new GroupMessage();
		// userId is the local user who owns the row; the sender's id goes to OtherID and the
		// sender's name to NameZh.
		groupMsg.setUserId(server.serverUserId);
		groupMsg.setDataId(groupMessage.msgId);
		// groupId holds the local group id as a string, which later keys the chat-record delete.
		groupMsg.setGroupId(String.valueOf(group.getId()));
		groupMsg.setOtherID(groupMessage.sendUserId);
		groupMsg.setNameZh(groupMessage.sendUserName);
		groupMsg.setTime(groupMessage.dt);
		groupMsg.setDataType(type);
		// Every message built here gets msgType 2 and starts untopped, with a top time of 0.
		groupMsg.setMsgType(2);
		groupMsg.setMsgTop(0);
		groupMsg.setMsgTopTime(0);
		switch (type) {
		case 3:
			groupMsg.setServerVoicePath(groupMessage.phon);
			// The duration becomes a string, and a null duration stays null rather than 0; for
			// example 12 is stored as "12".
			groupMsg.setVoiceTime(groupMessage.phonDuration != null ? groupMessage.phonDuration
					+ ""
					: null);
			break;
		case 2:
			groupMsg.setServerCompImgPath(groupMessage.photo);
			break;
		case 5:
			groupMsg.setServerFilePath(groupMessage.file);
			groupMsg.setFileSize(groupMessage.fileSize);
			break;
		case 4:
			groupMsg.setServerVideoPath(groupMessage.video);
			// Video duration is converted the same way.
			groupMsg.setVideoTime(groupMessage.videoDuration != null ? groupMessage.videoDuration
					+ ""
					: null);
			break;
		case 1:
			groupMsg.setText(groupMessage.text);
			break;
		default:
			break;
		}
		// type ends as 1 for other senders and 0 when the sender is the local user; a null sender
		// keeps 1.
		groupMsg.setType(1);
		groupMsg.setType(1);
		if (groupMessage.sendUserId != null
				&& groupMessage.sendUserId.equals(server.serverUserId))
			groupMsg.setType(0);

		// New messages start unread and marked as sent.
		groupMsg.setIsUnRead(1);
		groupMsg.setSendSuccess(1);

		// The message is saved first, then the group's old latest-message rows are cleared, then
		// the latest-message entry is written from the built message.
		GroupMessageDao groupMessageDao = new GroupMessageDao(server);
		groupMessageDao.saveMessage(groupMsg, AppPreferences.getString(server,
				"enterpriseCode"));
		GroupChatRecordDao groupChatRecordDao = new GroupChatRecordDao(server);
		groupChatRecordDao.deleteByGroupId(groupMsg.getGroupId(),
				AppPreferences.getString(server,
						"enterpriseCode"));
		GroupChatRecordDao recordDao = new GroupChatRecordDao(server);
		// The latest-message entry is built from the saved message, so it carries the local group
		// id.
		recordDao.insertLatestMessage(new LatestOneMessage(groupMsg),
				AppPreferences.getString(server,
						"enterpriseCode"));

		return groupMsg;
	}
}
