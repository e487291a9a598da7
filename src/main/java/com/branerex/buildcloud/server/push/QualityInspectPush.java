/*
 * Applies pushed quality-inspection events to the local store. Every handler reads an OrderEndInfo
 * from the packet and scopes its work by order id, local user id and the enterprise code from
 * preferences. Each state handler finds the inspection and, when it is found, sets a new work
 * state from StatusConstants, raises the version, updates the record and tells the screen through
 * a matching IntentSender call. deleteNodes removes the inspection together with its dependent
 * rows, and ignore does nothing.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.server.message.orderend.OrderEndInfo;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.List;

/** 质量问题推送事件处理器 */
public class QualityInspectPush {
	/**
	 * Each handler reads an OrderEndInfo and looks up the inspection by order id, user and
	 * enterprise. A missing inspection is fetched with requestQuality instead of being changed.
	 */
	public static void createInspectIfMissing(Packet packet, Server server) {
		// Only the missing case is handled: an inspection already stored is left untouched and no
		// screen update is sent.
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null){
			// The request passes 1 as its third argument, as updateEndDate does, while the state
			// handlers pass null.
			ServerRequests.requestQuality(info, server , Integer.valueOf(1));
		}
	}

	/**
	 * Takes the packet and returns at once, with no lookup, store change or screen update.
	 */
	public static void ignore(Packet packet, Server server) {}

	public static void deleteNodes(Packet packet, Server server) {
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		// Nodes are listed before anything is deleted because their ids are needed to remove each
		// node's users, and this must come before deleteNodes further down removes the nodes
		// themselves.
		List<QualityInspectNode> qualityInspectNodesList= new QualityInspectNodeDao(server).listNodes(Integer.valueOf(info.orderId), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		// A null list skips the per-node user deletion, and an empty list loops zero times to the
		// same effect.
		if(qualityInspectNodesList != null){
			for (QualityInspectNode qualityInspectNodes : qualityInspectNodesList) {
				new QualityInspectNodeUsersDao(server).deleteUsersByNode(String.valueOf(qualityInspectNodes.getId()),server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
			}
		}
		// The remaining tables are cleared in turn by order id: inspection, users, attachments,
		// attachment files, discussions, nodes and results. The discussion delete takes orderId as
		// given, and the others parse it to an Integer.
		new QualityInspectDao(server).deleteInspect(Integer.valueOf(info.orderId).intValue(), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		new QualityInspectUsersDao(server).deleteUsers(Integer.valueOf(info.orderId), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		new QualityInspectAttachmentDao(server).deleteByOrderId(Integer.valueOf(info.orderId), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		new QualityInspectAttachmentFileDao(server).deleteByOrderId(Integer.valueOf(info.orderId), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		new QualityInspectDiscussDao(server).deleteByOrder(info.orderId, server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		new QualityInspectNodeDao(server).deleteNodes(Integer.valueOf(info.orderId).intValue(), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		new QualityInspectResultDao(server).deleteResultsByOrder(Integer.valueOf(info.orderId), server.serverUserId, AppPreferences.getString(server, "enterpriseCode"));
		// The screen is told only after every delete call has returned.
		IntentSender.sendQualityDelete(info, server);
	}

	public static void cancel(Packet packet, Server server) {

		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null){
			// Here null is passed as the third argument, unlike the 1 used by
			// createInspectIfMissing and updateEndDate.
			ServerRequests.requestQuality(info, server, null);
		}
		else {
			// The new work state is the first entry of canceledStatus, converted with
			// Integer.valueOf.
			inspect.setWorkState(Integer.valueOf(StatusConstants.canceledStatus[0]));
			// Version starts at 1 when null and otherwise rises by one, so 3 becomes 4; every
			// handler here that updates an inspection applies the same bump before update.
			inspect.setVersion(inspect.getVersion() == null ? 1 : inspect.getVersion()+1);
			dao.update(inspect, AppPreferences.getString(server, "enterpriseCode"));
			// The screen learns of the cancel only after the update call has returned.
			IntentSender.sendQualityStateCanceled(info, server);
		}
	}

	public static void updateEndDate(Packet packet, Server server) {
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null){
			// As in createInspectIfMissing, a missing inspection is requested with 1 as the third
			// argument, so the pushed end date is not written locally.
			ServerRequests.requestQuality(info, server, Integer.valueOf(1));
		}
		else {
			// Only the end date changes here. The screen is told through sendQualityInspectEndDate.
			inspect.setEndDate(info.endDate);
			inspect.setVersion(inspect.getVersion() == null ? 1 : inspect.getVersion()+1);
			dao.update(inspect, AppPreferences.getString(server, "enterpriseCode"));
			IntentSender.sendQualityInspectEndDate(info, server);
		}
	}

	public static void markExecuting(Packet packet, Server server) {
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			ServerRequests.requestQuality(info, server, null);
		} else {
			// Uses the first executingStatus entry. The rest matches cancel, with
			// sendQualityStateUpdate as the screen call.
			inspect.setWorkState(Integer.valueOf(StatusConstants.executingStatus[0]));
			inspect.setVersion(inspect.getVersion() == null ? 1 : inspect.getVersion()+1);
			dao.update(inspect, AppPreferences.getString(server, "enterpriseCode"));
			IntentSender.sendQualityStateUpdate(info, server);
		}
	}

	public static void markPaused(Packet packet, Server server) {
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			ServerRequests.requestQuality(info, server, null);
		} else {
			// Uses the first pausedStatus entry, then the same version bump, update and a paused
			// screen call.
			inspect.setWorkState(Integer.valueOf(StatusConstants.pausedStatus[0]));
			inspect.setVersion(inspect.getVersion() == null ? 1 : inspect.getVersion()+1);
			dao.update(inspect, AppPreferences.getString(server, "enterpriseCode"));
			IntentSender.sendQualityStatePaused(info, server);
		}
	}

	public static void markFinished(Packet packet, Server server) {
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			ServerRequests.requestQuality(info, server, null);
		} else {
			// Uses the first finishedStatus entry, then the same version bump, update and a
			// finished screen call.
			inspect.setWorkState(Integer.valueOf(StatusConstants.finishedStatus[0]));
			inspect.setVersion(inspect.getVersion() == null ? 1 : inspect.getVersion()+1);
			dao.update(inspect, AppPreferences.getString(server, "enterpriseCode"));
			IntentSender.sendQualityStateFinished(info, server);
		}
	}

	public static void markPassed(Packet packet, Server server) {
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			ServerRequests.requestQuality(info, server, null);
		} else {
			// Uses the first passedStatus entry, then the same version bump, update and a passed
			// screen call.
			inspect.setWorkState(Integer.valueOf(StatusConstants.passedStatus[0]));
			inspect.setVersion(inspect.getVersion() == null ? 1 : inspect.getVersion()+1);
			dao.update(inspect, AppPreferences.getString(server, "enterpriseCode"));
			IntentSender.sendQualityStatePassed(info, server);
		}
	}

	public static void markFailed(Packet packet, Server server) {
		OrderEndInfo info = (OrderEndInfo) packet.subData;
		QualityInspectDao dao = new QualityInspectDao(server);
		QualityInspect inspect = dao.findInspect(Integer.valueOf(info.orderId),
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (inspect == null) {
			ServerRequests.requestQuality(info, server, null);
		} else {
			// Uses the first failedStatus entry, then the same version bump, update and a failed
			// screen call.
			inspect.setWorkState(Integer.valueOf(StatusConstants.failedStatus[0]));
			inspect.setVersion(inspect.getVersion() == null ? 1 : inspect.getVersion()+1);
			dao.update(inspect, AppPreferences.getString(server, "enterpriseCode"));
			IntentSender.sendQualityStateFailed(info, server);
		}
	}
}
