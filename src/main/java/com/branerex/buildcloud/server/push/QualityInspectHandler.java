/*
 * Stores incoming node chat messages as quality inspection results and notifies the app about
 * them. Each on…Inspect handler reads a NodeChatMessage from the packet, then looks up the local
 * inspection and then its node, both scoped to serverUserId and the "enterpriseCode" preference.
 * If either lookup misses, the handler may ask the server for the missing data and returns without
 * storing anything. Otherwise buildQualityResult saves the result and stamps the inspection with
 * the message time, and IntentSender broadcasts the saved result. The five handlers differ only in
 * the dataType code they pass, which picks the payload in the buildQualityResult switch: 1 text, 2
 * photo, 3 phon, 4 video, 5 file.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.message.nodechat.NodeChatMessage;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

public class QualityInspectHandler {
	
	/**
	 * Fills a new result from the message, saves it, and then updates the parent inspection,
	 * always in that order, and returns the same object it saved. The switch sets the Is flags,
	 * and at most one of them becomes 1. For example, dataType 4 sets videoPath, videoDuration and
	 * isVideo=1, and the other three flags are 0.
	 */
	public static QualityInspectResult buildQualityResult(
			NodeChatMessage msg, Server mContext, QualityInspect qualityInspect, int dataType) {
		QualityInspectResult newQualityInspectMsg = new QualityInspectResult();
		// orderId is the stored inspection's id turned into text (id 42 becomes "42"), not the raw
		// msg.orderId.
		newQualityInspectMsg.setOrderId(qualityInspect.getId()+"");
		newQualityInspectMsg.setNodeId(msg.nodeId);
		newQualityInspectMsg.setUserId(msg.sendUserId);
		newQualityInspectMsg.setUserName(msg.sendUserName);
		newQualityInspectMsg.setDt(msg.dt);
		newQualityInspectMsg.setDataId(msg.messageType);
		newQualityInspectMsg.setDataType(dataType);
		switch (dataType) {
		case 1:
			newQualityInspectMsg.setText(msg.text);
			newQualityInspectMsg.setIsPhoto(0);
			newQualityInspectMsg.setIsPhon(0);
			newQualityInspectMsg.setIsVideo(0);
			newQualityInspectMsg.setIsFile(0);
			break;
		case 2:
			newQualityInspectMsg.setPhotoPath(msg.photo);
			newQualityInspectMsg.setIsPhoto(1);
			newQualityInspectMsg.setIsPhon(0);
			newQualityInspectMsg.setIsVideo(0);
			newQualityInspectMsg.setIsFile(0);
			break;
		case 3:
			newQualityInspectMsg.setPhonPath(msg.phon);
			// A null duration is stored as 0 rather than left empty; the video branch does the
			// same.
			newQualityInspectMsg.setPhonDuration(msg.phonDuration==null?0:msg.phonDuration);
			newQualityInspectMsg.setIsPhoto(0);
			newQualityInspectMsg.setIsPhon(1);
			newQualityInspectMsg.setIsVideo(0);
			newQualityInspectMsg.setIsFile(0);
			break;
		case 4:
			newQualityInspectMsg.setVideoPath(msg.video);
			newQualityInspectMsg.setVideoDuration(msg.videoDuration==null?0:msg.videoDuration);
			newQualityInspectMsg.setIsPhoto(0);
			newQualityInspectMsg.setIsPhon(0);
			newQualityInspectMsg.setIsVideo(1);
			newQualityInspectMsg.setIsFile(0);
			break;
		case 5:
			newQualityInspectMsg.setFilePath(msg.file);
			// fileSize is copied as it is, with no default for null, unlike the durations.
			newQualityInspectMsg.setFileSize(msg.fileSize);
			newQualityInspectMsg.setIsPhoto(0);
			newQualityInspectMsg.setIsPhon(0);
			newQualityInspectMsg.setIsVideo(0);
			newQualityInspectMsg.setIsFile(1);
			break;
		// An unknown dataType still records dataType and the common fields, but no payload is set
		// and no Is flag is set.
		default:
			break;
		}
		// Type 0 marks a message sent by the local user and 1 marks one from anyone else. A null
		// sendUserId counts as someone else.
		newQualityInspectMsg.setType(1);
		if (msg.sendUserId != null && msg.sendUserId.equals(mContext.serverUserId)) {
			newQualityInspectMsg.setType(0);
		}
		// Every result built here is marked unread and sent successfully, including the local
		// user's own messages.
		newQualityInspectMsg.setIsUnRead(1);
		newQualityInspectMsg.setSendSuccess(1);
		// localUserId holds the same serverUserId that the handlers use for their lookups.
		newQualityInspectMsg.setLocalUserId(mContext.serverUserId);
		QualityInspectResultDao qualityInspectMsgDao = new QualityInspectResultDao(mContext);
		// The enterprise code is read from preferences again at each use rather than once.
		qualityInspectMsgDao.saveResult(newQualityInspectMsg, AppPreferences.getString(mContext, "enterpriseCode"));
		
		// The existing inspection is revived with delStatus 0 and its dt moved to the message
		// time, then written back with update.
		qualityInspect.setDelStatus(0);
		qualityInspect.setEnterpriseCode(AppPreferences.getString(mContext, "enterpriseCode"));
		qualityInspect.setDt(msg.dt);
		QualityInspectDao qualityInspectDao = new QualityInspectDao(mContext);
		qualityInspectDao.update(qualityInspect, AppPreferences.getString(mContext, "enterpriseCode"));
		return newQualityInspectMsg;
	}
	

	/**
	 * The packet's subData must be a NodeChatMessage, and msg.orderId must parse as an Integer, or
	 * findInspect's argument throws NumberFormatException. findNode below takes orderId as the raw
	 * string.
	 */
	public static void onTextInspect(Packet pkt, Server mContext, boolean noRequestInspect,
			boolean noRequestOrderNode) {
		NodeChatMessage msg = (NodeChatMessage) pkt
				.subData;
		QualityInspectDao qualityInspectDao = new QualityInspectDao(mContext);
		//判断本地是否有质量检查
		QualityInspect qualityInspect = qualityInspectDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		
		// Without a local inspection the message is not stored. The inspection is requested with this
		// handler's dataType unless noRequestInspect is true, in which case the message is dropped.
		if (qualityInspect == null) {
			if (!noRequestInspect) {
				ServerRequests.requestQualityNodeChat(msg, mContext, 1);
			}
			return;
		}
		
		//检查是否存在质量检查节点
		QualityInspectNodeDao qualityInspectNodeDao = new QualityInspectNodeDao(mContext);
		QualityInspectNode qualityInspectNode = qualityInspectNodeDao.findNode(msg.orderId, msg.nodeId, mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		// A missing node also drops the message. The node is requested unless
		// noRequestOrderNode is true.
		if(qualityInspectNode == null){
			if (!noRequestOrderNode) {
				ServerRequests.requestQualityNodes(msg, mContext, 1);
			}
			return;
		}
		
		// The result is saved inside buildQualityResult before the broadcast, so receivers can
		// read it from storage.
		QualityInspectResult result = buildQualityResult(msg, mContext, qualityInspect,1);
		
		IntentSender.sendQualityInspectResult(result, mContext);
	}


	/**
	 * Same flow as onTextInspect, but dataType 3 goes to both server requests and to
	 * buildQualityResult, which selects the phon path and duration.
	 */
	public static void onAudioInspect(Packet pkt, Server mContext, boolean noRequestInspect, boolean noRequestOrderNode){
		NodeChatMessage msg = (NodeChatMessage) pkt
				.subData;
		QualityInspectDao qualityInspectDao = new QualityInspectDao(mContext);
		//判断本地是否有质量检查
		QualityInspect qualityInspect = qualityInspectDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));

		if (qualityInspect == null) {
			if (!noRequestInspect) {
				ServerRequests.requestQualityNodeChat(msg, mContext, 3);
			}
			return;
		}

		//检查是否存在质量检查节点
		QualityInspectNodeDao qualityInspectNodeDao = new QualityInspectNodeDao(mContext);
		QualityInspectNode qualityInspectNode = qualityInspectNodeDao.findNode(msg.orderId, msg.nodeId, mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		if(qualityInspectNode == null){
			if (!noRequestOrderNode) {
				ServerRequests.requestQualityNodes(msg, mContext, 3);
			}
			return;
		}

		QualityInspectResult result = buildQualityResult(msg, mContext, qualityInspect,3);

		IntentSender.sendQualityInspectResult(result, mContext);
	}

	/**
	 * Same flow as onTextInspect, with dataType 2, which stores photoPath and sets isPhoto to 1.
	 */
	public static void onPhotoInspect(Packet pkt, Server mContext,
			boolean noRequestInspect, boolean noRequestOrderNode) {
		NodeChatMessage msg = (NodeChatMessage) pkt
				.subData;
		QualityInspectDao qualityInspectDao = new QualityInspectDao(mContext);
		//判断本地是否有质量检查
		QualityInspect qualityInspect = qualityInspectDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));

		if (qualityInspect == null) {
			if (!noRequestInspect) {
				ServerRequests.requestQualityNodeChat(msg, mContext, 2);
			}
			return;
		}

		//检查是否存在质量检查节点
		QualityInspectNodeDao qualityInspectNodeDao = new QualityInspectNodeDao(mContext);
		QualityInspectNode qualityInspectNode = qualityInspectNodeDao.findNode(msg.orderId, msg.nodeId, mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		if(qualityInspectNode == null){
			if (!noRequestOrderNode) {
				ServerRequests.requestQualityNodes(msg, mContext, 2);
			}
			return;
		}

		QualityInspectResult result = buildQualityResult(msg, mContext, qualityInspect,2);

		IntentSender.sendQualityInspectResult(result, mContext);
	}
	
	/**
	 * Same flow as onTextInspect, with dataType 5, which stores filePath and fileSize and sets
	 * isFile to 1.
	 */
	public static void onFileInspect(Packet pkt, Server mContext, boolean noRequestInspect, boolean noRequestOrderNode){
		NodeChatMessage msg = (NodeChatMessage) pkt.subData;
		QualityInspectDao qualityInspectDao = new QualityInspectDao(mContext);
		//判断本地是否有质量检查
		QualityInspect qualityInspect = qualityInspectDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));

		if (qualityInspect == null) {
			if (!noRequestInspect) {
				ServerRequests.requestQualityNodeChat(msg, mContext, 5);
			}
			return;
		}

		//检查是否存在质量检查节点
		QualityInspectNodeDao qualityInspectNodeDao = new QualityInspectNodeDao(mContext);
		QualityInspectNode qualityInspectNode = qualityInspectNodeDao.findNode(msg.orderId, msg.nodeId, mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		if(qualityInspectNode == null){
			if (!noRequestOrderNode) {
				ServerRequests.requestQualityNodes(msg, mContext, 5);
			}
			return;
		}
		QualityInspectResult result = buildQualityResult(msg, mContext, qualityInspect,5);

		IntentSender.sendQualityInspectResult(result, mContext);
	}

	/**
	 * Same flow as onTextInspect, with dataType 4, which stores videoPath and videoDuration and
	 * sets isVideo to 1.
	 */
	public static void onVideoInspect(Packet pkt, Server mContext,
			boolean noRequestInspect, boolean noRequestOrderNode) {
		NodeChatMessage msg = (NodeChatMessage) pkt
				.subData;
		QualityInspectDao qualityInspectDao = new QualityInspectDao(mContext);
		//判断本地是否有质量检查
		QualityInspect qualityInspect = qualityInspectDao.findInspect(Integer.valueOf(msg.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));

		if (qualityInspect == null) {
			if (!noRequestInspect) {
				ServerRequests.requestQualityNodeChat(msg, mContext, 4);
			}
			return;
		}

		//检查是否存在质量检查节点
		QualityInspectNodeDao qualityInspectNodeDao = new QualityInspectNodeDao(mContext);
		QualityInspectNode qualityInspectNode = qualityInspectNodeDao.findNode(msg.orderId, msg.nodeId, mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		if(qualityInspectNode == null){
			if (!noRequestOrderNode) {
				ServerRequests.requestQualityNodes(msg, mContext, 4);
			}
			return;
		}

		QualityInspectResult result = buildQualityResult(msg, mContext, qualityInspect,4);

		IntentSender.sendQualityInspectResult(result, mContext);
	}
	
}
