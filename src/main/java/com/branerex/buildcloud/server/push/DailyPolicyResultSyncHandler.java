/*
 * Stores a reply posted to a daily policy order and broadcasts it. Each send method takes a
 * ChatMessage from the packet and finds the order for the local user and enterprise. On a miss it
 * either asks the server once or drops the message; on a hit it calls buildPolicyResult with a
 * type code of 1 text, 2 image, 3 voice, 4 video or 5 file. buildPolicyResult saves the result and
 * then re-saves the order with a new synced dt, and the send method broadcasts only after both
 * writes.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.chat2.ChatMessage;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

public class DailyPolicyResultSyncHandler {
	public static void sendPolicyText(final Packet packet, final Server server,
			final boolean requested) {

		// subData must be the chat2 ChatMessage, which carries the orderId, time and messageId
		// read here and below.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(
				server);

		// The order id is passed to findOrder as the string it arrives as.
		final String orderId = chatMessage.orderId;

		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		DailyPolicyOrder order = dailyPolicyOrderDao.findOrder(orderId, userId,
				enterpriseCode);

		// On a miss only the first pass (requested false) calls requestDailyPolicy with this
		// method's code 1. A requested pass returns without asking again, so a missing order
		// cannot trigger repeated requests.
		if (order == null) {
			if (!requested) {
				ServerRequests.requestDailyPolicy(chatMessage, server,
						1);
			}
			return;
		}

		DailyPolicyOrderResult policyOrderResult = buildPolicyResult(
				chatMessage, server, order,
				1);

		// The broadcast is sent only after the result and the order are both saved.
		IntentSender.sendDailyPolicyOrderResult(policyOrderResult, server);

		return;
	}

	public static void sendPolicyVoice(final Packet packet,
			final Server server, final boolean requested) {

		// Voice follows the text flow with code 3.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(
				server);
		final String orderId = chatMessage.orderId;

		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		DailyPolicyOrder order = dailyPolicyOrderDao.findOrder(orderId, userId,
				enterpriseCode);

		if (order == null) {
			if (!requested) {
				ServerRequests.requestDailyPolicy(chatMessage, server,
						3);
			}
			return;
		}

		DailyPolicyOrderResult policyOrderResult = buildPolicyResult(
				chatMessage, server, order, 3);

		IntentSender.sendDailyPolicyOrderResult(policyOrderResult, server);

		return;
	}

	public static void sendPolicyImage(final Packet packet,
			final Server server, final boolean requested) {

		// Images use code 2.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(
				server);

		final String orderId = chatMessage.orderId;

		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		DailyPolicyOrder order = dailyPolicyOrderDao.findOrder(orderId, userId,
				enterpriseCode);

		if (order == null) {
			if (!requested) {
				ServerRequests.requestDailyPolicy(chatMessage, server,
						2);
			}
			return;
		}

		DailyPolicyOrderResult policyOrderResult = buildPolicyResult(
				chatMessage, server, order, 2);

		IntentSender.sendDailyPolicyOrderResult(policyOrderResult, server);

		return;
	}

	public static void sendPolicyFile(final Packet packet,
			final Server server, final boolean requested) {

		// Files use code 5.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(
				server);

		final String orderId = chatMessage.orderId;

		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		DailyPolicyOrder order = dailyPolicyOrderDao.findOrder(orderId, userId,
				enterpriseCode);

		if (order == null) {
			if (!requested) {
				ServerRequests.requestDailyPolicy(chatMessage, server,
						5);
			}
			return;
		}

		DailyPolicyOrderResult policyOrderResult = buildPolicyResult(
				chatMessage, server, order, 5);

		IntentSender.sendDailyPolicyOrderResult(policyOrderResult, server);

		return;
	}

	public static void sendPolicyVideo(final Packet packet,
			final Server server, final boolean requested) {

		// Video uses code 4.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(
				server);

		final String orderId = chatMessage.orderId;

		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");

		DailyPolicyOrder order = dailyPolicyOrderDao.findOrder(orderId, userId,
				enterpriseCode);

		if (order == null) {
			if (!requested) {
				ServerRequests.requestDailyPolicy(chatMessage, server,
						4);
			}
			return;
		}

		DailyPolicyOrderResult policyOrderResult = buildPolicyResult(
				chatMessage, server, order, 4);

		IntentSender.sendDailyPolicyOrderResult(policyOrderResult, server);

		return;
	}

	/**
	 * TYPE chooses which media fields are copied and which isX flags are set. There is no
	 * multimedia case, and any code outside 1 to 5 keeps only the common fields and leaves every
	 * flag unset.
	 */
	public static DailyPolicyOrderResult buildPolicyResult(
			ChatMessage chatMessage, Server server, DailyPolicyOrder order,
			int TYPE) {
		DailyPolicyOrderResult dailyPolicyOrderResult = new DailyPolicyOrderResult();

		// orderId stores the order's DailyPolicyOrderId, not its local getId().
		dailyPolicyOrderResult.setOrderId(order.getDailyPolicyOrderId());

		dailyPolicyOrderResult.setUserId(chatMessage.sendUserId);

		dailyPolicyOrderResult.setUserName(chatMessage.sendUserName);

		// dt is the message's time field.
		dailyPolicyOrderResult.setDt(chatMessage.time);

		dailyPolicyOrderResult.setDataId(chatMessage.messageId);

		dailyPolicyOrderResult.setDataType(TYPE);

		switch (TYPE) {
		case 1:
			// 文本
			dailyPolicyOrderResult.setText(chatMessage.text);

			dailyPolicyOrderResult.setIsPhoto(0);
			dailyPolicyOrderResult.setIsPhon(0);
			dailyPolicyOrderResult.setIsVideo(0);
			dailyPolicyOrderResult.setIsFile(0);
			break;
		case 2:
			// 图片
			dailyPolicyOrderResult.setPhotoPath(chatMessage.photo);
			// An image result sets only isPhoto to 1.
			dailyPolicyOrderResult.setIsPhoto(1);
			dailyPolicyOrderResult.setIsPhon(0);
			dailyPolicyOrderResult.setIsVideo(0);
			dailyPolicyOrderResult.setIsFile(0);
			break;
		case 3:
			// 语音
			dailyPolicyOrderResult.setPhonPath(chatMessage.phon);
			// A null voice duration is stored as 0; video does the same below.
			dailyPolicyOrderResult
					.setPhonDuration(chatMessage.phonDuration == null ? 0
							: chatMessage.phonDuration);
			dailyPolicyOrderResult.setIsPhoto(0);
			dailyPolicyOrderResult.setIsPhon(1);
			dailyPolicyOrderResult.setIsVideo(0);
			dailyPolicyOrderResult.setIsFile(0);
			break;
		case 4:

			// 视频
			dailyPolicyOrderResult.setVideoPath(chatMessage.video);
			dailyPolicyOrderResult
					.setVideoDuration(chatMessage.videoDuration == null ? 0
							: chatMessage.videoDuration);
			dailyPolicyOrderResult.setIsPhoto(0);
			dailyPolicyOrderResult.setIsPhon(0);
			dailyPolicyOrderResult.setIsVideo(1);
			dailyPolicyOrderResult.setIsFile(0);
			break;

		case 5:
			// 文件
			dailyPolicyOrderResult.setFilePath(chatMessage.file);
			// fileSize is copied without a default.
			dailyPolicyOrderResult.setFileSize(chatMessage.fileSize);

			dailyPolicyOrderResult.setIsPhoto(0);
			dailyPolicyOrderResult.setIsPhon(0);
			dailyPolicyOrderResult.setIsVideo(0);
			dailyPolicyOrderResult.setIsFile(1);
			break;
		default:
			break;
		}
		// type is 1 for other senders and 0 when the sender is the local user; a null sender keeps
		// 1.
		dailyPolicyOrderResult.setType(1);

		if (chatMessage.sendUserId != null
				&& chatMessage.sendUserId.equals(server.serverUserId))
			dailyPolicyOrderResult.setType(0);

		dailyPolicyOrderResult.setIsUnRead(1);

		dailyPolicyOrderResult
				.setSendSuccess(1);
		// isPlay starts at 0 for every result, alongside the unread and sent flags above.
		dailyPolicyOrderResult.setIsPlay(0);

		dailyPolicyOrderResult.setLocalUserId(server.serverUserId);

		DailyPolicyOrderResultDao dailyPolicyOrderResultDao = new DailyPolicyOrderResultDao(
				server);

		// The result is saved before the order is touched.
		dailyPolicyOrderResultDao.saveResult(dailyPolicyOrderResult,
				AppPreferences.getString(server,
						"enterpriseCode"));

		// The order's dt becomes the synced clock time at receipt, not the message's time, and
		// saveOrUpdate writes it back under the stored enterprise code.
		order.setDt(ServerClock.getSyncedTime());
		DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(
				server);
		dailyPolicyOrderDao.saveOrUpdate(order, AppPreferences.getString(
				server, "enterpriseCode"));

		return dailyPolicyOrderResult;
	}
}
