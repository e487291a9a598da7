/*
 * Turns a pushed GroupMessage2 about a safety inspection into a saved SafetyInspectResult, updates
 * the parent inspection and broadcasts the result. Each handler loads the inspection by its
 * numeric orderId and then checks the node by orderId and nodeId. A missing inspection or node
 * starts a request through ServerRequests, guarded by interRequested or nodeRequested, and the
 * message is not saved. Only when both exist does buildInspectResult run with the handler's data
 * type: 1 text, 2 photo, 3 voice, 4 video, 5 file. All lookups and writes use the current server
 * user and the enterprise code from preferences.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.group.GroupMessage2;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 安全巡检推送数据处理
 *
 */
public class SafetyInspectPush {
	
	/**
	 * Writes the result through SafetyInspectResultDao first and the updated inspection through
	 * SafetyInspectDao second; inspect must not be null, since its id is read at once.
	 */
	public static SafetyInspectResult buildInspectResult(GroupMessage2 gMessage, Server server, SafetyInspect inspect, int dataType){
		SafetyInspectResult result = new SafetyInspectResult();
		// The order id is taken from the loaded inspection, for example id 42 gives "42", not
		// copied from gMessage.orderId.
		result.setOrderId(String.valueOf(inspect.getId()));
		result.setNodeId(gMessage.nodeId);
		result.setUserId(gMessage.sendUserId);
		result.setUserName(gMessage.sendUserName);
		result.setDataId(gMessage.messageId);
		result.setDt(gMessage.dt);
		result.setDataType(dataType);
		// For types 2 to 5 exactly one of isPhoto, isPhon, isVideo and isFile is 1, and text sets
		// all four to 0; an unknown type sets no flags and no payload.
		switch (dataType) {
		case 1: //文本
			result.setText(gMessage.text);
			result.setIsPhoto(0);
			result.setIsPhon(0);
			result.setIsVideo(0);
			result.setIsFile(0);
			break;
		case 2: //图片
			result.setPhotoPath(gMessage.photo);
			result.setIsPhoto(1);
			result.setIsPhon(0);
			result.setIsVideo(0);
			result.setIsFile(0);
			break;
		case 3: //语音
			result.setPhonPath(gMessage.phon);
			// Durations stay numeric here, and a null duration is stored as 0.
			result.setPhonDuration(gMessage.phonDuration==null?0:gMessage.phonDuration);
			result.setIsPhoto(0);
			result.setIsPhon(1);
			result.setIsVideo(0);
			result.setIsFile(0);
			break;
		case 4: //视频
			result.setVideoPath(gMessage.video);
			result.setVideoDuration(gMessage.videoDuration==null?0:gMessage.videoDuration);
			result.setIsPhoto(0);
			result.setIsPhon(0);
			result.setIsVideo(1);
			result.setIsFile(0);
			break;
		case 5: //文件
			result.setFilePath(gMessage.file);
			result.setFileSize(gMessage.fileSize);
			result.setIsPhoto(0);
			result.setIsPhon(0);
			result.setIsVideo(0);
			result.setIsFile(1);
			break;
		default:
			break;
		}
		
		// Type drops from 1 to 0 only for a message whose sender is the local user.
		result.setType(1);
		if(gMessage.sendUserId!=null && gMessage.sendUserId.equals(server.serverUserId))
			result.setType(0);
		result.setIsUnRead(1);
		result.setSendSuccess(1);
		// userId holds the sender, while localUserId records the local server user.
		result.setLocalUserId(server.serverUserId);
		new SafetyInspectResultDao(server).saveResult(result, AppPreferences.getString(server, "enterpriseCode"));
		
		//更新当前巡检消息时间
		inspect.setDelStatus(0);
		inspect.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
		inspect.setDt(gMessage.dt);
		new SafetyInspectDao(server).updateInspect(inspect, AppPreferences.getString(server, "enterpriseCode"));
		return result;
	}
	
	/**
	 * 文本消息
	 * @param packet
	 * @param server
	 * @param interRequested
	 * @param nodeRequested
	 */
	public static void handleTextInspect(Packet packet, Server server, boolean interRequested, boolean nodeRequested){
		// subData must be a GroupMessage2, and orderId must parse as an integer, or
		// Integer.valueOf throws NumberFormatException, null included.
		GroupMessage2 gMessage = (GroupMessage2)packet.subData;
		SafetyInspect inspect = new SafetyInspectDao(server).findInspect(Integer.valueOf(gMessage.orderId),
				server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			// An unknown inspection triggers a request tagged with type 1 unless interRequested is
			// set; the message is not saved in either case.
			if (!interRequested) {
				ServerRequests.requestSafetyNodeChat(gMessage, server, 1);
			}
			return;
		}
		// The node check uses the string orderId and runs only when the inspection was found.
		if (new SafetyInspectNodeDao(server).findNode(gMessage.orderId,
				gMessage.nodeId, server.serverUserId, AppPreferences.getString(server, "enterpriseCode")) == null) {
			// A missing node triggers a node request tagged with type 1 unless nodeRequested is
			// set, then the handler returns.
			if (!nodeRequested) {
				ServerRequests.requestSafetyNodes(gMessage, server, 1);
			}
			return;
		}
		// Broadcasting runs only after both lookups have succeeded and the result and inspection
		// have been saved.
		IntentSender.sendSafetyInspectResult(buildInspectResult(gMessage, server, inspect, 1), server);
	}
	
	/**
	 * 语音消息
	 * @param packet
	 * @param server
	 * @param interRequested
	 * @param nodeRequested
	 */
	public static void handleVoiceInspect(Packet packet, Server server, boolean interRequested, boolean nodeRequested){
		GroupMessage2 gMessage = (GroupMessage2)packet.subData;
		SafetyInspect inspect = new SafetyInspectDao(server).findInspect(Integer.valueOf(gMessage.orderId),
				server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			if (!interRequested) {
				// Same request path as text, tagged with type 3.
				ServerRequests.requestSafetyNodeChat(gMessage, server, 3);
			}
			return;
		}
		if (new SafetyInspectNodeDao(server).findNode(gMessage.orderId,
				gMessage.nodeId, server.serverUserId, AppPreferences.getString(server, "enterpriseCode")) == null) {
			if (!nodeRequested) {
				// Node request tagged with type 3.
				ServerRequests.requestSafetyNodes(gMessage, server, 3);
			}
			return;
		}
		IntentSender.sendSafetyInspectResult(buildInspectResult(gMessage, server, inspect, 3), server);
	}
	
	/**
	 * 图片消息
	 * @param packet
	 * @param server
	 * @param interRequested
	 * @param nodeRequested
	 */
	public static void handlePhotoInspect(Packet packet, Server server, boolean interRequested, boolean nodeRequested){
		GroupMessage2 gMessage = (GroupMessage2)packet.subData;
		SafetyInspect inspect = new SafetyInspectDao(server).findInspect(Integer.valueOf(gMessage.orderId),
				server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			if (!interRequested) {
				// Same request path, tagged with type 2.
				ServerRequests.requestSafetyNodeChat(gMessage, server, 2);
			}
			return;
		}
		if (new SafetyInspectNodeDao(server).findNode(gMessage.orderId,
				gMessage.nodeId, server.serverUserId, AppPreferences.getString(server, "enterpriseCode")) == null) {
			if (!nodeRequested) {
				// Node request tagged with type 2.
				ServerRequests.requestSafetyNodes(gMessage, server, 2);
			}
			return;
		}
		IntentSender.sendSafetyInspectResult(buildInspectResult(gMessage, server, inspect, 2), server);
	}
	
	/**
	 * 文件消息
	 * @param packet
	 * @param server
	 * @param interRequested
	 * @param nodeRequested
	 */
	public static void handleFileInspect(Packet packet, Server server, boolean interRequested, boolean nodeRequested){
		GroupMessage2 gMessage = (GroupMessage2)packet.subData;
		SafetyInspect inspect = new SafetyInspectDao(server).findInspect(Integer.valueOf(gMessage.orderId),
				server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			if (!interRequested) {
				// Same request path, tagged with type 5.
				ServerRequests.requestSafetyNodeChat(gMessage, server, 5);
			}
			return;
		}
		if (new SafetyInspectNodeDao(server).findNode(gMessage.orderId,
				gMessage.nodeId, server.serverUserId, AppPreferences.getString(server, "enterpriseCode")) == null) {
			if (!nodeRequested) {
				// Node request tagged with type 5.
				ServerRequests.requestSafetyNodes(gMessage, server, 5);
			}
			return;
		}
		IntentSender.sendSafetyInspectResult(buildInspectResult(gMessage, server, inspect, 5), server);
	}
	
	/**
	 * 视频消息
	 * @param packet
	 * @param server
	 * @param interRequested
	 * @param nodeRequested
	 */
	public static void handleVideoInspect(Packet packet, Server server, boolean interRequested, boolean nodeRequested){
		GroupMessage2 gMessage = (GroupMessage2)packet.subData;
		SafetyInspect inspect = new SafetyInspectDao(server).findInspect(Integer.valueOf(gMessage.orderId),
				server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			if (!interRequested) {
				// Same request path, tagged with type 4.
				ServerRequests.requestSafetyNodeChat(gMessage, server, 4);
			}
			return;
		}
		if (new SafetyInspectNodeDao(server).findNode(gMessage.orderId,
				gMessage.nodeId, server.serverUserId, AppPreferences.getString(server, "enterpriseCode")) == null) {
			if (!nodeRequested) {
				// Node request tagged with type 4.
				ServerRequests.requestSafetyNodes(gMessage, server, 4);
			}
			return;
		}
		IntentSender.sendSafetyInspectResult(buildInspectResult(gMessage, server, inspect, 4), server);
	}
	
	
}
