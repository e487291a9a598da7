/*
 * Maps order-level push packets, each carrying an OrderInfo, onto the stored safety inspection for
 * that order. Every handler parses orderInfo.orderId as an Integer and scopes each DAO call to
 * serverUserId and the "enterpriseCode" preference. validateInspect only fetches an order that is
 * missing. deleteInspect clears each related table and then broadcasts. updateEndDate and the six
 * state handlers read the inspection, change one field, bump version and write the whole record
 * back. Missing orders are requested with dataType 1 by validateInspect and updateEndDate, and
 * with null by the state handlers.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.order.OrderInfo;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.List;

/**
 * Applies order-level push packets to the local safety inspection. The state handlers share one
 * pattern. If the inspection is not stored locally, they request it from the server and change nothing.
 * Otherwise they set the new value, raise the version and send a broadcast.
 */
public class SafetyInspectHandler {
	// Requests the order from the server when it is not stored locally.
	public static void validateInspect(Packet pkt, Server mContext) {
		// A non-numeric orderId throws NumberFormatException here, before any lookup.
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao siDao = new SafetyInspectDao(mContext);
		SafetyInspect si = siDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			// Nothing is broadcast; the handler only asks the server when the order is absent.
			ServerRequests.requestSafety(orderInfo, mContext, 1);
		}
	}

	// Nothing to do for this packet.
	public static void handleNoop(Packet pkt, Server mContext) {

	}

	// Removes the inspection and all of its local data.
	public static void deleteInspect(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectNodeDao safetyInspectNodeDao = new SafetyInspectNodeDao(mContext);// 安全检查节点操作类
		// Nodes are listed before deleteNodesByOrder runs below, because node users are deleted
		// per node id and could not be found once the nodes are gone.
		List<SafetyInspectNode> safetyInspectNodes = safetyInspectNodeDao.listNodes(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));// 安全检查节点
		// A null list skips the loop, and an empty list loops zero times.
		if (safetyInspectNodes != null) {
			for (SafetyInspectNode safetyInspectNode : safetyInspectNodes) {
				SafetyInspectNodeUsersDao nodeUserDao = new SafetyInspectNodeUsersDao(mContext);// 安全检查节点人员操作类
				// Each node's id is passed as text, for example id 12 becomes "12".
				nodeUserDao.deleteNodeUsersByNode(safetyInspectNode.getId() + "", mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
			}
		}
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(
				mContext);// 安全检查操作类
		// The inspection row is removed without first checking that it exists. The later deletes
		// key on orderId, not on this row, so their order among themselves carries no dependency.
		safetyInspectDao.deleteInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));// 删除安全检查

		SafetyInspectUsersDao usersDao = new SafetyInspectUsersDao(
				mContext);// 安全检查人员操作类
		usersDao.deleteUsersByOrder(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));// 删除安全检查人员
		SafetyInspectAttachmentDao attachmentDao = new SafetyInspectAttachmentDao(
				mContext);// 安全检查附件操作类
		attachmentDao.deleteByOrderId(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));// 删除附件
		SafetyInspectAttachmentFileDao attachmentFileDao = new SafetyInspectAttachmentFileDao(
				mContext);// 安全检查附件文件操作类
		// 删除附件详细信息
		attachmentFileDao.deleteFilesByOrderId(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));// 删除安全检查附件文件

		SafetyInspectDiscussDao discussDao = new SafetyInspectDiscussDao(mContext);
		// The discussion delete takes the raw orderId string, while the other deletes take the
		// parsed Integer.
		discussDao.deleteDiscussByOrder(orderInfo.orderId, mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		SafetyInspectNodeDao nodeDao = new SafetyInspectNodeDao(mContext);
		nodeDao.deleteNodesByOrder(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		SafetyInspectResultDao resultDao = new SafetyInspectResultDao(
				mContext);// 安全检查消息操作类
		resultDao.deleteResultsByOrder(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));// 删除安全检查消息
		// The delete broadcast is sent once, after every table has been cleared, even if nothing
		// was stored for the order.
		IntentSender.sendSafetyDelete(orderInfo, mContext);
	}

	/**
	 * Copies endDate from the packet into the stored inspection. A missing inspection is requested
	 * with dataType 1, and no broadcast is sent in that case.
	 */
	public static void updateEndDate(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		SafetyInspect si = safetyInspectDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId, AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			ServerRequests.requestSafety(orderInfo, mContext, 1);
		} else {
			si.setEndDate(orderInfo.endDate);
			// A null version becomes 1, and otherwise it rises by one, so version 4 becomes 5.
			Integer version = si.getVersion() != null ? (si.getVersion() + 1) : 1;
			si.setVersion(version);
			// The whole record as read by findInspect is written back, so fields that the packet
			// does not touch keep their stored values.
			new SafetyInspectDao(mContext).updateInspect(si, AppPreferences.getString(mContext, "enterpriseCode"));
			// The broadcast comes only after the update, so receivers that read storage see the
			// new end date.
			IntentSender.sendSafetyInspectEndDate(orderInfo, mContext);
		}

	}

	/**
	 * Sets workState to the canceled status. A missing inspection is requested with a null dataType
	 * and nothing else.
	 */
	public static void cancel(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		SafetyInspect si = safetyInspectDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId,
				AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			ServerRequests.requestSafety(orderInfo, mContext, null);
		} else {
			// The first element of canceledStatus is the code stored as workState.
			si.setWorkState(Integer.valueOf(StatusConstants.canceledStatus[0]));
			// Same version rule as updateEndDate: null becomes 1, and otherwise it rises by one.
			Integer version = si.getVersion() == null ? 1 : si.getVersion() + 1;
			si.setVersion(version);
			new SafetyInspectDao(mContext).updateInspect(si, AppPreferences.getString(mContext, "enterpriseCode"));
			IntentSender.sendSafetyStateCanceled(orderInfo, mContext);
		}

	}

	/**
	 * Sets workState to the executing status, or requests the inspection with a null dataType when the
	 * inspection is missing.
	 */
	public static void startInspect(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		SafetyInspect si = safetyInspectDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId,
				AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			ServerRequests.requestSafety(orderInfo, mContext, null);
		} else {
			// The first element of executingStatus becomes the stored workState.
			si.setWorkState(Integer.valueOf(StatusConstants.executingStatus[0]));
			Integer version = si.getVersion() == null ? 1 : si.getVersion() + 1;
			si.setVersion(version);
			new SafetyInspectDao(mContext).updateInspect(si, AppPreferences.getString(mContext, "enterpriseCode"));
			// This handler signals with sendSafetyStateUpdate, while each of the other state
			// handlers has its own state-specific sender.
			IntentSender.sendSafetyStateUpdate(orderInfo, mContext);
		}
	}

	/**
	 * Sets workState to the paused status, or requests the inspection with a null dataType when the
	 * inspection is missing.
	 */
	public static void suspendInspect(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		SafetyInspect si = safetyInspectDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId,
				AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			ServerRequests.requestSafety(orderInfo, mContext, null);
		} else {
			// The first element of pausedStatus becomes the stored workState, and version is
			// bumped by the same null-to-1 rule.
			si.setWorkState(Integer.valueOf(StatusConstants.pausedStatus[0]));
			Integer version = si.getVersion() == null ? 1 : si.getVersion() + 1;
			si.setVersion(version);
			new SafetyInspectDao(mContext).updateInspect(si, AppPreferences.getString(mContext, "enterpriseCode"));
			IntentSender.sendSafetyStatePaused(orderInfo, mContext);
		}
	}

	/**
	 * Sets workState to the finished status, or requests the inspection with a null dataType when the
	 * inspection is missing.
	 */
	public static void resumeInspect(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		SafetyInspect si = safetyInspectDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId,
				AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			ServerRequests.requestSafety(orderInfo, mContext, null);
		} else {
			// The first element of finishedStatus becomes the stored workState, followed by the
			// finished broadcast.
			si.setWorkState(Integer.valueOf(StatusConstants.finishedStatus[0]));
			Integer version = si.getVersion() == null ? 1 : si.getVersion() + 1;
			si.setVersion(version);
			new SafetyInspectDao(mContext).updateInspect(si, AppPreferences.getString(mContext, "enterpriseCode"));
			IntentSender.sendSafetyStateFinished(orderInfo, mContext);
		}
	}

	/**
	 * Sets workState to the passed status, or requests the inspection with a null dataType when the
	 * inspection is missing.
	 */
	public static void closeInspect(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		SafetyInspect si = safetyInspectDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId,
				AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			ServerRequests.requestSafety(orderInfo, mContext, null);
		} else {
			// The first element of passedStatus becomes the stored workState, and the record is
			// written back before the passed broadcast.
			si.setWorkState(Integer.valueOf(StatusConstants.passedStatus[0]));
			Integer version = si.getVersion() == null ? 1 : si.getVersion() + 1;
			si.setVersion(version);
			new SafetyInspectDao(mContext).updateInspect(si, AppPreferences.getString(mContext, "enterpriseCode"));
			IntentSender.sendSafetyStatePassed(orderInfo, mContext);
		}
	}

	/**
	 * Sets workState to the failed status, or requests the inspection with a null dataType when the
	 * inspection is missing.
	 */
	public static void reviewInspect(Packet pkt, Server mContext) {
		OrderInfo orderInfo = (OrderInfo) pkt.subData;
		SafetyInspectDao safetyInspectDao = new SafetyInspectDao(mContext);
		SafetyInspect si = safetyInspectDao.findInspect(Integer.valueOf(orderInfo.orderId), mContext.serverUserId,
				AppPreferences.getString(mContext, "enterpriseCode"));
		if (si == null) {
			ServerRequests.requestSafety(orderInfo, mContext, null);
		} else {
			// The first element of failedStatus becomes the stored workState, and the record is
			// written back before the failed broadcast.
			si.setWorkState(Integer.valueOf(StatusConstants.failedStatus[0]));
			Integer version = si.getVersion() == null ? 1 : si.getVersion() + 1;
			si.setVersion(version);
			new SafetyInspectDao(mContext).updateInspect(si, AppPreferences.getString(mContext, "enterpriseCode"));
			IntentSender.sendSafetyStateFailed(orderInfo, mContext);
		}
	}
}
