/*
 * Turns a pushed CRM discussion message into a stored CrmDiscuss and broadcasts it. Each send
 * method reads the ChatMessage from the packet and looks up the CRM for the local user and
 * enterprise. It then either asks the server for the missing data or hands the message to
 * buildCrmDiscuss with a fixed type code: 1 text, 2 photo, 3 voice, 4 video, 5 file, 6 multimedia.
 * buildCrmDiscuss saves the discussion and updates the CRM's dt, and only then does the send
 * method call IntentSender. The enterprise code is read from AppPreferences on each call rather
 * than held as state.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.message.chatmessage.ChatMessage;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * Crm数据
 * 
 * 
 */
public class CrmMessageHandler {
	/**
	 * CRM文字消息
	 * 
	 * @param packet
	 * @param server
	 */
	public static void sendCrmText(Packet packet, Server server,
			boolean requested) {
		// The packet's subData must be a ChatMessage; any other payload fails this cast with
		// ClassCastException.
		ChatMessage chatMessage = (ChatMessage) packet.subData;
		CrmDao crmDao = new CrmDao(server);
		final String userId = server.serverUserId;
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");
		// The lookup is scoped to the local user and the stored enterprise code, so a CRM held
		// under another account is treated as absent.
		Crm crm = crmDao.findCrm(Integer.valueOf(chatMessage.crmId), userId,
				enterpriseCode);
		// With no local CRM, a first pass (requested false) asks the server via requestCrmChat
		// with this method's type code 1. When requested is true nothing more is asked, so a CRM
		// that is still absent ends the chain instead of triggering another request. Either way
		// the message is dropped here.
		if (crm == null)
			if (!requested) {
				ServerRequests.requestCrmChat(chatMessage, server,
						Integer.valueOf(1));
				return;
			} else {
				return;
			}

		// Saving happens inside buildCrmDiscuss; the returned entity is what gets broadcast.
		CrmDiscuss crmDiscuss = buildCrmDiscuss(chatMessage, server, crm,
				1); 
		// The CRM's local id, as a string, goes out with the discussion.
		IntentSender.sendCrmDiscuss(crmDiscuss, server, String.valueOf(crm.getId())); 
	}

	/**
	 * CRM语音消息
	 * 
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void sendCrmVoice(Packet packet, Server server,
			boolean requested) {
		// Same flow as sendCrmText, with type code 3 for voice used both for the request and for
		// buildCrmDiscuss.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		CrmDao crmDao = new CrmDao(server);
		final String userId = server.serverUserId;
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");
		Crm crm = crmDao.findCrm(Integer.valueOf(chatMessage.crmId), userId,
				enterpriseCode);

		if (crm == null)
			if (!requested) {
				ServerRequests.requestCrmChat(chatMessage, server,
						Integer.valueOf(3));
				return;
			} else {
				return;
			}

		CrmDiscuss crmDiscuss = buildCrmDiscuss(chatMessage, server, crm,
				3);

		IntentSender.sendCrmDiscuss(crmDiscuss, server, String.valueOf(crm.getId()));

	}

	/**
	 * CRM图片
	 * 
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void sendCrmPhoto(Packet packet, Server server,
			boolean requested) {
		// Same flow as sendCrmText, with type code 2 for photos.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		CrmDao crmDao = new CrmDao(server);
		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");
		Crm crm = crmDao.findCrm(Integer.valueOf(chatMessage.crmId), userId,
				enterpriseCode);

		if (crm == null)
			if (!requested) {
				ServerRequests.requestCrmChat(chatMessage, server,
						Integer.valueOf(2));
				return;
			} else {
				return;
			}

		CrmDiscuss crmDiscuss = buildCrmDiscuss(chatMessage, server, crm,
				2);

		IntentSender.sendCrmDiscuss(crmDiscuss, server, String.valueOf(crm.getId()));

	}

	/**
	 * CRM video
	 * 
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void sendCrmVideo(Packet packet, Server server,
			boolean requested) {
		// Same flow, with type code 4 for video.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		CrmDao crmDao = new CrmDao(server);

		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");
		Crm crm = crmDao.findCrm(Integer.valueOf(chatMessage.crmId), userId,
				enterpriseCode);

		if (crm == null)
			if (!requested) {
				ServerRequests.requestCrmChat(chatMessage, server,
						Integer.valueOf(4));
				return;
			} else {
				return;
			}

		CrmDiscuss crmDiscuss = buildCrmDiscuss(chatMessage, server, crm,
				4);

		IntentSender.sendCrmDiscuss(crmDiscuss, server,String.valueOf(crm.getId()));

	}

	/**
	 * CRM文件
	 * 
	 * @param packet
	 * @param server
	 * @param requested
	 */
	public static void sendCrmFile(Packet packet, Server server,
			boolean requested) {
		// Same flow, with type code 5 for files.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		CrmDao crmDao = new CrmDao(server);

		final String userId = server.serverUserId;

		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");
		Crm crm = crmDao.findCrm(Integer.valueOf(chatMessage.crmId), userId,
				enterpriseCode);

		if (crm == null)
			if (!requested) {
				ServerRequests.requestCrmChat(chatMessage, server,
						Integer.valueOf(5));
				return;
			} else {
				return;
			}

		CrmDiscuss crmDiscuss = buildCrmDiscuss(chatMessage, server, crm,
				5);

		IntentSender.sendCrmDiscuss(crmDiscuss, server,String.valueOf(crm.getId()));

	}

	/**
	 * CRM发送的讨论是富媒体
	 * 
	 * @param packet
	 * @param server
	 * @param requested
	 */

	public static void sendCrmMultimedia(Packet packet, Server server,
			boolean requested) {
		// Same flow with type code 6; the multimedia branch of buildCrmDiscuss derives its flags
		// from which paths are present.
		ChatMessage chatMessage = (ChatMessage) packet.subData;

		CrmDao crmDao = new CrmDao(server);
		final String userId = server.serverUserId;
		final String enterpriseCode = AppPreferences.getString(server,
				"enterpriseCode");
		Crm crm = crmDao.findCrm(Integer.valueOf(chatMessage.crmId), userId,
				enterpriseCode);

		if (crm == null)
			if (!requested) {
				ServerRequests.requestCrmChat(chatMessage, server,
						Integer.valueOf(6));
				return;
			} else {
				return;
			}

		CrmDiscuss crmDiscuss = buildCrmDiscuss(chatMessage, server, crm,
				6);

		IntentSender.sendCrmDiscuss(crmDiscuss, server,String.valueOf(crm.getId()));

	}

	/**
	 * 通过chatMessages封装枚举类型为Int类型的CrmDiscuss
	 * 
	 * @param chatMessage
	 * @param server
	 * @param crm
	 * @param dataType
	 * @return
	 */
	public static CrmDiscuss buildCrmDiscuss(ChatMessage chatMessage,
			Server server, Crm crm, int dataType) {
		// Builds, saves and returns the discussion, and also writes the CRM's dt back. dataType
		// decides which media fields are copied and which isX flags are set. A code outside 1 to 6
		// keeps only the common fields and sets no flags.
		CrmDiscuss crmDiscuss = new CrmDiscuss();
		// crmId holds the local CRM id, not the id carried in the message.
		crmDiscuss.setCrmId(String.valueOf(crm.getId()));
		crmDiscuss.setUserId(chatMessage.sendUserId);
		crmDiscuss.setUserName(chatMessage.sendUserName);
		crmDiscuss.setDataId(chatMessage.msgId);
		// The discussion keeps the message's own dt; the same value is written to the CRM further
		// down.
		crmDiscuss.setDt(chatMessage.dt);
		crmDiscuss.setDataType(dataType);
		switch (dataType) {

		case 1:
			// 文本
			crmDiscuss.setText(chatMessage.text);
			crmDiscuss.setIsPhoto(0);
			crmDiscuss.setIsPhon(0);
			crmDiscuss.setIsVideo(0);
			crmDiscuss.setIsFile(0);
			crmDiscuss.setIsMultimedia(0);
			break;
		case 2:

			// 图片
			crmDiscuss.setPhotoPath(chatMessage.photo);
			crmDiscuss.setIsPhoto(1);
			crmDiscuss.setIsPhon(0);
			crmDiscuss.setIsVideo(0);
			crmDiscuss.setIsFile(0);
			crmDiscuss.setIsMultimedia(0);
			break;
		case 3:
			// 语音
			crmDiscuss.setPhonPath(chatMessage.phone);
			// A missing duration is stored as 0.
			crmDiscuss.setPhonDuration(chatMessage.phoneDuration == null ? 0
					: chatMessage.phoneDuration);
			crmDiscuss.setIsPhoto(0);
			crmDiscuss.setIsPhon(1);
			crmDiscuss.setIsVideo(0);
			crmDiscuss.setIsFile(0);
			crmDiscuss.setIsMultimedia(0);
			break;
		case 4:

			// 视频
			crmDiscuss.setVideoPath(chatMessage.video);
			crmDiscuss
					.setVideoDuration(chatMessage.videoDuration == null ? 0
							: chatMessage.videoDuration);
			crmDiscuss.setIsPhoto(0);
			crmDiscuss.setIsPhon(0);
			crmDiscuss.setIsVideo(1);
			crmDiscuss.setIsFile(0);
			crmDiscuss.setIsMultimedia(0);
			break;

		case 5:
			// 文件
			crmDiscuss.setFilePath(chatMessage.file);
			// fileSize is copied as is, with no null default, unlike the durations.
			crmDiscuss.setFileSize(chatMessage.fileSize);

			crmDiscuss.setIsPhoto(0);
			crmDiscuss.setIsPhon(0);
			crmDiscuss.setIsVideo(0);
			crmDiscuss.setIsFile(1);
			crmDiscuss.setIsMultimedia(0);
			break;
		// Multimedia copies every media field at once, then sets each isX flag from whether its
		// path is non-blank.
		case 6:
			// 富媒体
			crmDiscuss.setText(chatMessage.text);

			crmDiscuss.setPhonPath(chatMessage.phone);
			crmDiscuss.setPhonDuration(chatMessage.phoneDuration == null ? 0
					: chatMessage.phoneDuration);

			crmDiscuss.setPhotoPath(chatMessage.photo);

			crmDiscuss.setVideoPath(chatMessage.video);
			crmDiscuss
					.setVideoDuration(chatMessage.videoDuration == null ? 0
							: chatMessage.videoDuration);

			crmDiscuss.setFilePath(chatMessage.file);
			crmDiscuss.setFileSize(chatMessage.fileSize);

			crmDiscuss.setLocationLng(chatMessage.locationLng);
			crmDiscuss.setLocationLat(chatMessage.locationLat);
			crmDiscuss.setLocation(chatMessage.location);
			crmDiscuss.setProcessFlag(chatMessage.processFlag);

			// A missing processFlag defaults to 0.
			if (crmDiscuss.getProcessFlag() == null) {
				crmDiscuss.setProcessFlag(0);
			}

			// A path that is null or only whitespace counts as absent: a photo of "  " trims to ""
			// and gives isPhoto 0, while "a.jpg" gives 1.
			if (crmDiscuss.getPhotoPath() == null
					|| crmDiscuss.getPhotoPath().trim().equals("")) {
				// 没有图片
				crmDiscuss.setIsPhoto(0);
			} else {
				crmDiscuss.setIsPhoto(1);
			}
			if (crmDiscuss.getPhonPath() == null
					|| crmDiscuss.getPhonPath().trim().equals("")) {
				// 没有语音
				crmDiscuss.setIsPhon(0);
			} else {
				crmDiscuss.setIsPhon(1);
			}

			if (crmDiscuss.getVideoPath() == null
					|| crmDiscuss.getVideoPath().trim().equals("")) {
				// 没有视频
				crmDiscuss.setIsVideo(0);
			} else {
				crmDiscuss.setIsVideo(1);
			}
			// isFile stays 0 in this branch even when a file path was copied, and isMultimedia is
			// the only flag set to 1 unconditionally.
			crmDiscuss.setIsFile(0);
			crmDiscuss.setIsMultimedia(1);
			break;
		default:
			break;
		}

		// type is 1 for messages from others and 0 when the sender is the local user; a null
		// sender keeps 1.
		crmDiscuss.setType(1);
		if (chatMessage.sendUserId != null
				&& chatMessage.sendUserId.equals(server.serverUserId))
			crmDiscuss.setType(0);

		// Every stored discussion starts unread and marked as sent successfully.
		crmDiscuss.setIsUnRead(1);

		crmDiscuss.setSendSuccess(1);
		crmDiscuss.setLocalUserId(server.serverUserId);
		DiscussDao discussDao = new DiscussDao(server);
		// The discussion is saved before the CRM is updated, so a failure in updateCrm leaves the
		// new discussion stored.
		discussDao.save(crmDiscuss,
				AppPreferences.getString(server,
						"enterpriseCode"));

		// The CRM's dt becomes this message's dt and its enterpriseCode the stored one before
		// updateCrm writes both.
		crm.setDt(chatMessage.dt);
		crm.setEnterpriseCode(AppPreferences.getString(server,
				"enterpriseCode"));
		
		CrmDao crmDtd = new CrmDao(server);
		crmDtd.updateCrm(crm, AppPreferences.getString(server,
				"enterpriseCode"));


		return crmDiscuss;
	}

}
