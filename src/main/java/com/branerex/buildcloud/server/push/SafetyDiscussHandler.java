package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.chat.ChatMessage;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * Stores chat messages on a safety inspection as discussion entries. Unlike quality results there
 * is no node check, so a local inspection is enough.
 */
public class SafetyDiscussHandler {
	
	/**
	 * Uses the same dataType mapping as quality results: 1 text, 2 photo, 3 audio, 4 video, 5
	 * file. Any other value stores no payload and leaves the is-flags unset. No nodeId is
	 * recorded.
	 */
	public static SafetyInspectDiscuss buildDiscuss(ChatMessage msg, Server mContext, SafetyInspect safetyInspect, int dataType) {
		SafetyInspectDiscuss Discuss = new SafetyInspectDiscuss();
		Discuss.setOrderId(safetyInspect.getId()+"");
		Discuss.setUserId(msg.sendUserId);
		Discuss.setUserName(msg.sendUserName);
		Discuss.setDt(msg.dt);
		Discuss.setDataId(msg.messageId);
		Discuss.setDataType(dataType);
		switch (dataType) {
		case 1:
			Discuss.setText(msg.text);
			Discuss.setIsPhoto(0);
			Discuss.setIsPhon(0);
			Discuss.setIsVideo(0);
			Discuss.setIsFile(0);
			break;
		case 2:
			Discuss.setPhotoPath(msg.photo);
			Discuss.setIsPhoto(1);
			Discuss.setIsPhon(0);
			Discuss.setIsVideo(0);
			Discuss.setIsFile(0);
			break;
		case 3:
			Discuss.setPhonPath(msg.phon);
			// Null durations are stored as 0.
			Discuss.setPhonDuration(msg.phonDuration==null?0:msg.phonDuration);
			Discuss.setIsPhoto(0);
			Discuss.setIsPhon(1);
			Discuss.setIsVideo(0);
			Discuss.setIsFile(0);
			break;
		case 4:
			Discuss.setVideoPath(msg.video);
			Discuss.setVideoDuration(msg.videoDuration==null?0:msg.videoDuration);
			Discuss.setIsPhoto(0);
			Discuss.setIsPhon(0);
			Discuss.setIsVideo(1);
			Discuss.setIsFile(0);
			break;
		case 5:
			Discuss.setFilePath(msg.file);
			Discuss.setFileSize(msg.fileSize);
			Discuss.setIsPhoto(0);
			Discuss.setIsPhon(0);
			Discuss.setIsVideo(0);
			Discuss.setIsFile(1);
			break;
		default:
			break;
		}
		// 0 for the local user's own messages, 1 for everyone else, including a null sendUserId.
		Discuss.setType(1);
		if (msg.sendUserId != null && msg.sendUserId.equals(mContext.serverUserId)) {
			Discuss.setType(0);
		}
		Discuss.setIsUnRead(1);
		Discuss.setSendSuccess(1);
		Discuss.setLocalUserId(mContext.serverUserId);
		SafetyInspectDiscussDao DiscussDao = new SafetyInspectDiscussDao(mContext);
		DiscussDao.saveDiscuss(Discuss, AppPreferences.getString(mContext, "enterpriseCode"));
		
		
		// Saving a discussion entry also resets delStatus to 0 and moves the inspection's dt to
		// the message time.
		safetyInspect.setDelStatus(0);
		safetyInspect.setDt(msg.dt);
		safetyInspect.setEnterpriseCode(AppPreferences.getString(mContext, "enterpriseCode"));
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		safetyInspectDao.updateInspect(safetyInspect, AppPreferences.getString(mContext, "enterpriseCode"));
		return Discuss;
	}

	/**
	 * msg.orderId must parse as an Integer, or NumberFormatException is thrown. Without a local
	 * inspection the message is not stored, and the inspection is requested with dataType 1 unless
	 * noRequestInspect is true.
	 */
	public static void onTextDiscuss(Packet pkt, Server mContext, boolean noRequestInspect) {
		ChatMessage msg = (ChatMessage) pkt.subData;
		SafetyInspectDao siDao = new SafetyInspectDao(mContext);
		SafetyInspect si = siDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		
		if (si == null) {
			if (!noRequestInspect) {
				ServerRequests.requestSafetyChat(msg, mContext, 1);
			}
			return;
		}

		SafetyInspectDiscuss Discuss = buildDiscuss(msg, mContext, si,1);
		
		// The broadcast carries the inspection id as a string, e.g. "42".
		IntentSender.sendSafetyInspectDiscuss(Discuss, mContext,String.valueOf(si.getId()));
	}

	/**
	 * Same flow as onTextDiscuss for audio, with dataType 3.
	 */
	public static void onAudioDiscuss(Packet pkt, Server mContext, boolean noRequestInspect) {
		ChatMessage msg = (ChatMessage) pkt.subData;
		SafetyInspectDao siDao = new SafetyInspectDao(mContext);
		SafetyInspect si = siDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		
		if (si == null) {
			if (!noRequestInspect) {
				ServerRequests.requestSafetyChat(msg, mContext, 3);
			}
			return;
		}

		SafetyInspectDiscuss Discuss = buildDiscuss(msg, mContext, si,3);
		
		IntentSender.sendSafetyInspectDiscuss(Discuss, mContext,String.valueOf(si.getId()));
	}

	/**
	 * Same flow as onTextDiscuss for photos, with dataType 2.
	 */
	public static void onPhotoDiscuss(Packet pkt, Server mContext, boolean noRequestInspect) {
		ChatMessage msg = (ChatMessage) pkt
				.subData;
		SafetyInspectDao siDao = new SafetyInspectDao(mContext);
		SafetyInspect si = siDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		
		if (si == null) {
			if (!noRequestInspect) {
				ServerRequests.requestSafetyChat(msg, mContext, 2);
			}
			return;
		}

		SafetyInspectDiscuss Discuss = buildDiscuss(msg, mContext, si,2);
		
		IntentSender.sendSafetyInspectDiscuss(Discuss, mContext,String.valueOf(si.getId()));
	}
	
	/**
	 * Same flow as onTextDiscuss for files, with dataType 5.
	 */
	public static void onFileDiscuss(Packet pkt, Server mContext, boolean noRequestInspect){
		ChatMessage msg = (ChatMessage) pkt.subData;
		SafetyInspectDao siDao = new SafetyInspectDao(mContext);
		SafetyInspect si = siDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		
		if (si == null) {
			if (!noRequestInspect) {
				ServerRequests.requestSafetyChat(msg, mContext, 5);
			}
			return;
		}

		SafetyInspectDiscuss Discuss = buildDiscuss(msg, mContext, si,5);
		
		IntentSender.sendSafetyInspectDiscuss(Discuss, mContext,String.valueOf(si.getId()));
	}

	/**
	 * Same flow as onTextDiscuss for video, with dataType 4.
	 */
	public static void onVideoDiscuss(Packet pkt, Server mContext,
			boolean noRequestInspect) {
		ChatMessage msg = (ChatMessage) pkt
				.subData;
		SafetyInspectDao siDao = new SafetyInspectDao(mContext);
		SafetyInspect si = siDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		
		if (si == null) {
			if (!noRequestInspect) {
				ServerRequests.requestSafetyChat(msg, mContext, 4);
			}
			return;
		}

		SafetyInspectDiscuss Discuss = buildDiscuss(msg, mContext, si,4);
		
		IntentSender.sendSafetyInspectDiscuss(Discuss, mContext,String.valueOf(si.getId()));
	}

}
