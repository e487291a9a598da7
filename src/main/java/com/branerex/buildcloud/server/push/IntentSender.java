/*
 * Turns server-side events into Android broadcast Intents and hands each one to the server's cache
 * manager for delivery. There are two kinds of sender. Senders that carry a serialized entity draw
 * a new id from IdGenerator, store it as "dataId", broadcast, and then pass the same id and entity
 * to DelayedFlusher.schedule. Status, date, delete, group and login senders carry only ids and
 * strings, never set "dataId" and schedule nothing. The class keeps no state of its own: each call
 * builds a fresh Intent and Bundle, so calls do not depend on one another or on call order.
 */
package com.branerex.buildcloud.server.push;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.AlarmCount;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.WorkFlowCount;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.cache.DelayedFlusher;
import com.branerex.buildcloud.server.message.crmfunnel.CrmFunnelRecord;
import com.branerex.buildcloud.server.protocol.message.groupid.GroupId;
import com.branerex.buildcloud.server.protocol.packet.dispatch.order.OrderInfo;
import com.branerex.buildcloud.server.message.orderend.OrderEndInfo;
import com.branerex.buildcloud.server.message.report.ReportState;
import com.branerex.buildcloud.util.IdGenerator;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * Every method here is static and follows one pattern: build an Intent, put its payload in a
 * Bundle under fixed keys ("bundleMessage", "dataType", "dataType2", "string1", "string2", "int1",
 * "dataId"), and hand it to server.getCacheManager().broadcast. Receivers look payloads up by these
 * key strings and by the action and dataType values, so renaming a key or renumbering a dataType
 * changes the contract with every receiver.
 */
public class IntentSender {

	/**
	 * Warn messages get their own action and dataType 3; no other sender here uses that action.
	 */
	public static void sendAlarmCount(AlarmCount ac, Server server) {
		// This one id is written into the Bundle and then passed to DelayedFlusher.schedule, so
		// the broadcast copy and the scheduled entry share one key; creating a second id for
		// either would break that pairing.
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveWarnMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", ac);
		bundle.putInt("dataType", 3);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		// The broadcast happens before scheduling, so the Intent is already on its way when
		// DelayedFlusher receives the id.
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, ac);
	}

	/**
	 * Discussion entries use dataType 8 with a dataType2 that names the kind: 54 here, 42 for CRM,
	 * 32 for quality inspection and 40 for safety inspection. The order id comes from the caller,
	 * not from the entity.
	 */
	public static void sendAskReportDiscuss(AskReportDiscuss ard, Server server, String currentOrderId) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();

		bundle.putSerializable("bundleMessage", ard);
		// A null currentOrderId is stored as a null string value; nothing here checks it.
		bundle.putString("string1", currentOrderId);
		bundle.putInt("dataType", 8);
		bundle.putInt("dataType2", 54);
		bundle.putLong("dataId", dataId);

		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, ard);

	}

	/**
	 * Same layout as sendAskReportDiscuss; only the entity type and dataType2 value 42 differ.
	 */
	public static void sendCrmDiscuss(CrmDiscuss cd, Server server, String currentOrderId) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();

		bundle.putSerializable("bundleMessage", cd);
		bundle.putString("string1", currentOrderId);
		bundle.putInt("dataType", 8);
		bundle.putInt("dataType2", 42);
		bundle.putLong("dataId", dataId);

		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, cd);

	}

	/**
	 * The daily policy order (dataType 20) and its result (dataType 21,
	 * sendDailyPolicyOrderResult) go out on two different actions, so a receiver registered for
	 * one action never sees the other.
	 */
	public static void sendDailyPolicyOrder(DailyPolicyOrder dpo, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveDailyPolicyOrder");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", dpo);
		bundle.putInt("dataType", 20);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, dpo);
	}

	public static void sendDailyPolicyOrderResult(DailyPolicyOrderResult dpor, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveDailyPolicyOrderMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", dpor);
		bundle.putInt("dataType", 21);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, dpor);
	}

	/**
	 * Enterprise board (7), group message (4) and direct message (5) share the receiveMsg action,
	 * so for these three the dataType value is the only key that tells them apart.
	 */
	public static void sendEnterpriseBoard(EnterpriseBoard eb, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", eb);
		bundle.putInt("dataType", 7);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, eb);
	}

	/**
	 * Shares the receiveMsg action with sendEnterpriseBoard and sendMessage; dataType 4 marks it
	 * as a group message.
	 */
	public static void sendGroupMessage(GroupMessage gm, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", gm);
		bundle.putInt("dataType", 4);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, gm);
	}

	/**
	 * dataType 5 separates this from the other two receiveMsg senders.
	 */
	public static void sendMessage(Message m, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", m);
		bundle.putInt("dataType", 5);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, m);
	}

	/**
	 * Notices (dataType 19) and notice discussions (dataType 2, sendNoticeDiscuss) each have their
	 * own action.
	 */
	public static void sendNotice(Notice n, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveNotice");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", n);
		bundle.putInt("dataType", 19);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, n);
	}

	public static void sendNoticeDiscuss(NoticeDiscuss nd, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveNoticeDiscuss");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", nd);
		bundle.putInt("dataType", 2);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, nd);
	}

	/**
	 * sendProjectProgress, sendProjectProgressAgree and sendProjectProgressDiscuss use the same
	 * action and the same dataType 51. Their Bundles differ only in the class of the object under
	 * "bundleMessage".
	 */
	public static void sendProjectProgress(ProjectProgress pp, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveProjectProgress");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", pp);
		bundle.putInt("dataType", 51);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, pp);
	}

	/**
	 * Same action and dataType as sendProjectProgress; only the entity type differs.
	 */
	public static void sendProjectProgressAgree(ProjectProgressAgree ppa, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveProjectProgress");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", ppa);
		bundle.putInt("dataType", 51);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, ppa);
	}

	/**
	 * Third sender on the project-progress action with dataType 51; the entity class is the only
	 * difference from the other two.
	 */
	public static void sendProjectProgressDiscuss(ProjectProgressDiscuss ppd, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveProjectProgress");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", ppd);
		bundle.putInt("dataType", 51);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, ppd);
	}

	/**
	 * dataType2 32 is shared with sendQualityInspectResult, so dataType 8 against 9 is what
	 * separates a discussion from a result for the same kind of inspection.
	 */
	public static void sendQualityInspectDiscuss(QualityInspectDiscuss qid, Server server, String currentOrderId) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();

		bundle.putSerializable("bundleMessage", qid);
		bundle.putString("string1", currentOrderId);
		bundle.putInt("dataType", 8);
		bundle.putInt("dataType2", 32);
		bundle.putLong("dataId", dataId);

		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, qid);
	}

	/**
	 * Results take the order id from the entity itself through getOrderId rather than from a
	 * parameter. A null qir throws NullPointerException before anything is broadcast or scheduled.
	 */
	public static void sendQualityInspectResult(QualityInspectResult qir, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", qir);
		bundle.putString("string1", qir.getOrderId());
		bundle.putInt("dataType", 9);
		bundle.putInt("dataType2", 32);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, qir);
	}

	/**
	 * Safety counterpart of sendQualityInspectDiscuss, with dataType2 40 in place of 32.
	 */
	public static void sendSafetyInspectDiscuss(SafetyInspectDiscuss sid, Server server, String currentOrderId) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();

		bundle.putSerializable("bundleMessage", sid);
		bundle.putString("string1", currentOrderId);
		bundle.putInt("dataType", 8);
		bundle.putInt("dataType2", 40);
		bundle.putLong("dataId", dataId);

		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, sid);
	}

	/**
	 * Safety counterpart of sendQualityInspectResult: dataType 9, dataType2 40, and the order id
	 * read from the entity.
	 */
	public static void sendSafetyInspectResult(SafetyInspectResult sir, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", sir);
		bundle.putString("string1", sir.getOrderId());
		bundle.putInt("dataType", 9);
		bundle.putInt("dataType2", 40);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, sir);
	}

	/**
	 * Work-flow counts have their own action and dataType 6, parallel to the alarm count on the
	 * warn action.
	 */
	public static void sendWorkFlowCount(WorkFlowCount wfc, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveWorkFlowMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", wfc);
		bundle.putInt("dataType", 6);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);

		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, wfc);
	}

	/**
	 * Unlike the other dataType 8 senders, this puts no "dataType2" key in the Bundle.
	 */
	public static void sendWorkOrderDiscuss(WorkOrderDiscuss wod, Server server, String currentOrderId) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();

		bundle.putSerializable("bundleMessage", wod);
		bundle.putString("string1", currentOrderId);
		bundle.putInt("dataType", 8);
		bundle.putLong("dataId", dataId);

		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, wod);
	}

	/**
	 * Like sendWorkOrderDiscuss, this omits "dataType2", while the quality and safety result
	 * senders include it with dataType 9.
	 */
	public static void sendWorkOrderResult(WorkOrderResult wr, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundleMessage", wr);
		bundle.putString("string1", wr.getOrderId());
		bundle.putInt("dataType", 9);
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, wr);
	}

	/**
	 * Only the action is sent: there is no Bundle, no dataId and no scheduling, so nothing of this
	 * event is passed to DelayedFlusher.
	 */
	public static void sendInvalidUser(Server server) {
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.invalidUser");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * Group exits carry the group id in "string1" with dataType 12. Calling putExtras before
	 * setAction has the same effect as the reverse order, since the two calls set separate parts
	 * of the Intent.
	 */
	public static void sendExitGroup(GroupId gi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// A null gi throws NullPointerException here, before the Intent is broadcast.
		bundle.putString("string1", gi.groupId);
		bundle.putInt("dataType", 12);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.exitGroup");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * Four order-state senders (executing, paused, finished, canceled) share this action and
	 * dataType 17. They differ only in "string2", which holds the first element of the matching
	 * StatusConstants array.
	 */
	public static void sendOrderStateUpdate(OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		// Only element 0 of executingStatus is sent. If that array were empty this would throw
		// ArrayIndexOutOfBoundsException.
		bundle.putString("string2", StatusConstants.executingStatus[0]);
		bundle.putInt("dataType", 17);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateOrderState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * End-date updates use a separate dataType for each order family: 44 for orders
	 * (sendOrderEndDateUpdate), 46 here for quality inspection and 47 for safety inspection. The
	 * date string is passed on unchanged in "string2".
	 */
	public static void sendQualityInspectEndDate(OrderEndInfo oei, Server server) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putString("string2", oei.endDate);
		bundle.putInt("dataType", 46);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateQualityInspectEndDate");
		server.getCacheManager().broadcast(intent);

	}

	/**
	 * The parameter type is the fully qualified server.order.OrderInfo, not the imported protocol
	 * OrderInfo used by the order senders. The two are distinct types, so a caller holding one
	 * cannot pass it where the other is expected.
	 */
	public static void sendSafetyInspectEndDate(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", oi.endDate);
		bundle.putInt("dataType", 47);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateSafetyInspectEndDate");
		server.getCacheManager().broadcast(intent);

	}

	/**
	 * A CRM deletion sends only the CRM id, with dataType 49; sendCrmFunnel uses 50 and a
	 * different action for the same record type.
	 */
	public static void sendCrmDelete(CrmFunnelRecord ci, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", ci.crmId);
		bundle.putInt("dataType", 49);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.deleteCrm");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * The only status-style sender that also draws a dataId and schedules the record with
	 * DelayedFlusher.
	 */
	public static void sendAskReport(ReportState ar, Server server) {
		Long dataId = new IdGenerator().nextId();
		Intent intent = new Intent();
		// This action is replaced by the second setAction call below, so receivers see
		// addAskReport, not workReceiveMsg.
		intent.setAction("com.branerex.buildcloud.workReceiveMsg");
		Bundle bundle = new Bundle();
		bundle.putString("string1", ar.askReportId);
		// The report state is the only value in this class sent under "int1".
		bundle.putInt("int1", ar.state);
		bundle.putInt("dataType", 55);
		intent.putExtras(bundle);
		// setAction overwrites the earlier action; the Intent holds a single action string.
		intent.setAction("com.branerex.buildcloud.addAskReport");
		// dataId is added after the first putExtras. Intent.putExtras copies the Bundle's entries
		// at the time of the call, so the second putExtras below is what puts dataId into the
		// Intent.
		bundle.putLong("dataId", dataId);
		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
		DelayedFlusher.schedule(server, dataId, ar);
	}

	/**
	 * Deletion takes the bare progress id string, not an entity, and uses dataType 53 on an action
	 * separate from the receiveProjectProgress senders.
	 */
	public static void sendProjectProgressDel(String pp_id, Server server) {
		Intent intent = new Intent();
		intent.setAction("com.branerex.buildcloud.receiveProjectProgressDel");
		Bundle bundle = new Bundle();
		bundle.putString("string1", pp_id);
		bundle.putInt("dataType", 53);
		intent.putExtras(bundle);
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * 重复登录
	 */
	public static void sendRepeatLogin(Server server) {
		// The text goes straight onto the Intent under "msg", with no Bundle and no dataType. It
		// is read from the R.string.login_cancel resource at send time, so it follows the server's
		// current resources.
		Intent i = new Intent();
		i.setAction("com.branerex.buildcloud.repeatLogin");
		i.putExtra("msg", server.getString(R.string.login_cancel));
		server.getCacheManager().broadcast(i);
	}

	/**
	 * Same action and dataType 17 as sendOrderStateUpdate; "string2" carries pausedStatus[0]
	 * instead.
	 */
	public static void sendOrderStatePaused(OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.pausedStatus[0]);
		bundle.putInt("dataType", 17);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateOrderState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * Quality-inspection state uses dataType 27 for six statuses: executing, paused, finished,
	 * canceled, passed and failed. The status string in "string2" is the only difference between
	 * those six senders.
	 */
	public static void sendQualityStateUpdate(OrderEndInfo oei, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putString("string2", StatusConstants.executingStatus[0]);
		bundle.putInt("dataType", 27);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateQualityState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * Safety counterpart of sendQualityStateUpdate. It uses dataType 35 and takes
	 * server.order.OrderInfo as its parameter, not OrderEndInfo.
	 */
	public static void sendSafetyStateUpdate(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.executingStatus[0]);
		bundle.putInt("dataType", 35);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateSafetyState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * Sends the funnel value next to the CRM id. A null funnel field is stored as a null string
	 * without any check.
	 */
	public static void sendCrmFunnel(CrmFunnelRecord ci, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", ci.crmId);
		bundle.putString("string2", ci.funnel);
		bundle.putInt("dataType", 50);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.funnelCrm");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * 无消息发送
	 */
	public static void noOp(String message, Server server) {
	}

	/**
	 * finishedStatus[0] on the shared order-state action with dataType 17.
	 */
	public static void sendOrderStateFinished(OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.finishedStatus[0]);
		bundle.putInt("dataType", 17);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateOrderState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * pausedStatus[0] on the quality-state action with dataType 27.
	 */
	public static void sendQualityStatePaused(OrderEndInfo oei, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putString("string2", StatusConstants.pausedStatus[0]);
		bundle.putInt("dataType", 27);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateQualityState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * pausedStatus[0] on the safety-state action with dataType 35.
	 */
	public static void sendSafetyStatePaused(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.pausedStatus[0]);
		bundle.putInt("dataType", 35);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateSafetyState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * canceledStatus[0] completes the four order-state senders on dataType 17. Orders have no
	 * passed or failed sender, while quality and safety inspections have both.
	 */
	public static void sendOrderStateCanceled(OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.canceledStatus[0]);
		bundle.putInt("dataType", 17);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateOrderState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * finishedStatus[0] for quality inspection, dataType 27.
	 */
	public static void sendQualityStateFinished(OrderEndInfo oei, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putString("string2", StatusConstants.finishedStatus[0]);
		bundle.putInt("dataType", 27);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateQualityState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * finishedStatus[0] for safety inspection, dataType 35.
	 */
	public static void sendSafetyStateFinished(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.finishedStatus[0]);
		bundle.putInt("dataType", 35);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateSafetyState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * Each delete dataType is two below its family's state dataType: order 15 against 17, quality
	 * 25 against 27, and safety 33 against 35. Each delete also has its own action.
	 */
	public static void sendOrderDelete(OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putInt("dataType", 15);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.deleteOrder");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * canceledStatus[0] for quality inspection, dataType 27.
	 */
	public static void sendQualityStateCanceled(OrderEndInfo oei, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putString("string2", StatusConstants.canceledStatus[0]);
		bundle.putInt("dataType", 27);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateQualityState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * canceledStatus[0] for safety inspection, dataType 35.
	 */
	public static void sendSafetyStateCanceled(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.canceledStatus[0]);
		bundle.putInt("dataType", 35);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateSafetyState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * Order end dates use dataType 44 and take the date from the protocol OrderInfo. The quality
	 * and safety versions take it from OrderEndInfo and server.order.OrderInfo.
	 */
	public static void sendOrderEndDateUpdate(OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", oi.endDate);
		bundle.putInt("dataType", 44);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateOrderEndDate");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * passedStatus[0] appears only in the quality and safety state senders.
	 */
	public static void sendQualityStatePassed(OrderEndInfo oei, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putString("string2", StatusConstants.passedStatus[0]);
		bundle.putInt("dataType", 27);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateQualityState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * passedStatus[0] for safety inspection, dataType 35.
	 */
	public static void sendSafetyStatePassed(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.passedStatus[0]);
		bundle.putInt("dataType", 35);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateSafetyState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * failedStatus[0] for quality inspection, dataType 27. If failedStatus is empty, the index
	 * throws before anything is broadcast.
	 */
	public static void sendQualityStateFailed(OrderEndInfo oei, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putString("string2", StatusConstants.failedStatus[0]);
		bundle.putInt("dataType", 27);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateQualityState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * failedStatus[0] for safety inspection, dataType 35.
	 */
	public static void sendSafetyStateFailed(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putString("string2", StatusConstants.failedStatus[0]);
		bundle.putInt("dataType", 35);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.updateSafetyState");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * A quality deletion sends only the order id, with dataType 25 on the deleteQuality action.
	 */
	public static void sendQualityDelete(OrderEndInfo oei, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oei.orderId);
		bundle.putInt("dataType", 25);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.deleteQuality");
		server.getCacheManager().broadcast(intent);
	}

	/**
	 * A safety deletion sends only the order id taken from server.order.OrderInfo, with dataType
	 * 33.
	 */
	public static void sendSafetyDelete(com.branerex.buildcloud.server.order.OrderInfo oi, Server server) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", oi.orderId);
		bundle.putInt("dataType", 33);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.deleteSafety");
		server.getCacheManager().broadcast(intent);
	}

}
