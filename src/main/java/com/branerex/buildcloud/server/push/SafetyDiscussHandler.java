/*
 * Stores incoming safety chat messages as discussion entries of a local safety inspection and
 * broadcasts them. Each on…Discuss handler reads a ChatMessage, finds the inspection by its parsed
 * orderId, serverUserId and the "enterpriseCode" preference, and needs nothing beyond that
 * inspection. A miss may trigger a server request and ends the handler with nothing stored. On a
 * hit, buildDiscuss saves the entry and refreshes the inspection. IntentSender then sends the
 * entry together with the inspection id as text.
 */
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

public class SafetyDiscussHandler {
	
	/**
	 * Saves the discussion first and then updates the inspection, and returns the saved object.
	 * dataId comes from msg.messageId, and no node id is set. The dataType switch uses the same
	 * codes as the handlers: 1 text, 2 photo, 3 phon, 4 video, 5 file. At most one Is flag becomes
	 * 1.
	 */
	public static SafetyInspectDiscuss buildDiscuss(ChatMessage msg, Server mContext, SafetyInspect safetyInspect, int dataType) {
		SafetyInspectDiscuss discuss = new SafetyInspectDiscuss();
		// orderId is taken from the stored inspection's id (id 7 becomes "7"), not from the
		// message.
		discuss.setOrderId(safetyInspect.getId()+"");
		discuss.setUserId(msg.sendUserId);
		discuss.setUserName(msg.sendUserName);
		discuss.setDt(msg.dt);
		discuss.setDataId(msg.messageId);
		discuss.setDataType(dataType);
		switch (dataType) {
		case 1:
			discuss.setText(msg.text);
			discuss.setIsPhoto(0);
			discuss.setIsPhon(0);
			discuss.setIsVideo(0);
			discuss.setIsFile(0);
			break;
		case 2:
			discuss.setPhotoPath(msg.photo);
			discuss.setIsPhoto(1);
			discuss.setIsPhon(0);
			discuss.setIsVideo(0);
			discuss.setIsFile(0);
			break;
		case 3:
			discuss.setPhonPath(msg.phon);
			// A null duration becomes 0; videoDuration below follows the same rule, while fileSize
			// is copied without a default.
			discuss.setPhonDuration(msg.phonDuration==null?0:msg.phonDuration);
			discuss.setIsPhoto(0);
			discuss.setIsPhon(1);
			discuss.setIsVideo(0);
			discuss.setIsFile(0);
			break;
		case 4:
			discuss.setVideoPath(msg.video);
			discuss.setVideoDuration(msg.videoDuration==null?0:msg.videoDuration);
			discuss.setIsPhoto(0);
			discuss.setIsPhon(0);
			discuss.setIsVideo(1);
			discuss.setIsFile(0);
			break;
		case 5:
			discuss.setFilePath(msg.file);
			discuss.setFileSize(msg.fileSize);
			discuss.setIsPhoto(0);
			discuss.setIsPhon(0);
			discuss.setIsVideo(0);
			discuss.setIsFile(1);
			break;
		// Codes outside 1–5 keep dataType and the common fields, but no payload and no Is flags
		// are set.
		default:
			break;
		}
		// 0 for the local user's own messages, 1 for everyone else, including a null sendUserId.
		discuss.setType(1);
		if (msg.sendUserId != null && msg.sendUserId.equals(mContext.serverUserId)) {
			discuss.setType(0);
		}
		// Every entry built here, including the local user's own, is stored as unread and sent
		// successfully.
		discuss.setIsUnRead(1);
		discuss.setSendSuccess(1);
		discuss.setLocalUserId(mContext.serverUserId);
		SafetyInspectDiscussDao discussDao = new SafetyInspectDiscussDao(mContext);
		discussDao.saveDiscuss(discuss, AppPreferences.getString(mContext, "enterpriseCode"));
		
		
		// The inspection gets delStatus 0 and the message time as dt, then is written back with
		// updateInspect.
		safetyInspect.setDelStatus(0);
		safetyInspect.setDt(msg.dt);
		safetyInspect.setEnterpriseCode(AppPreferences.getString(mContext, "enterpriseCode"));
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		safetyInspectDao.updateInspect(safetyInspect, AppPreferences.getString(mContext, "enterpriseCode"));
		return discuss;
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

		SafetyInspectDiscuss discuss = buildDiscuss(msg, mContext, si,1);
		
		// The inspection id is passed as text alongside the entry; with id 7 the third argument is
		// "7".
		IntentSender.sendSafetyInspectDiscuss(discuss, mContext,String.valueOf(si.getId()));
	}

	/**
	 * Same flow as onTextDiscuss, with dataType 3, which fills the phon path and duration.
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

		SafetyInspectDiscuss discuss = buildDiscuss(msg, mContext, si,3);
		
		IntentSender.sendSafetyInspectDiscuss(discuss, mContext,String.valueOf(si.getId()));
	}

	/**
	 * Same flow as onTextDiscuss, with dataType 2, which stores photoPath and sets isPhoto to 1.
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

		SafetyInspectDiscuss discuss = buildDiscuss(msg, mContext, si,2);
		
		IntentSender.sendSafetyInspectDiscuss(discuss, mContext,String.valueOf(si.getId()));
	}
	
	/**
	 * Same flow as onTextDiscuss, with dataType 5, which stores filePath and fileSize and sets
	 * isFile to 1.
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

		SafetyInspectDiscuss discuss = buildDiscuss(msg, mContext, si,5);
		
		IntentSender.sendSafetyInspectDiscuss(discuss, mContext,String.valueOf(si.getId()));
	}

	/**
	 * Same flow as onTextDiscuss, with dataType 4, which stores videoPath and videoDuration and
	 * sets isVideo to 1.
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

		SafetyInspectDiscuss discuss = buildDiscuss(msg, mContext, si,4);
		
		IntentSender.sendSafetyInspectDiscuss(discuss, mContext,String.valueOf(si.getId()));
	}

}
