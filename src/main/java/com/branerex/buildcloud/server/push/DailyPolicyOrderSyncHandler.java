/*
 * Stores a pushed daily policy order and its assigned users, then broadcasts the order.
 * sendDailyPolicyOrder takes the PlanInfo from the packet. buildDailyPolicyOrder saves or updates
 * the order and creates one user link per listed user id, and only then is IntentSender called.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderUsersDao;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderUsers;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.plan.PlanInfo;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.List;

public class DailyPolicyOrderSyncHandler {
	public static void sendDailyPolicyOrder(final Packet packet,
			final Server server) {
		PlanInfo planInfo = (PlanInfo) packet.subData;
		DailyPolicyOrder dailyPolicyOrder = buildDailyPolicyOrder(planInfo,
				server);
		IntentSender.sendDailyPolicyOrder(dailyPolicyOrder, server);
	}

	public static DailyPolicyOrder buildDailyPolicyOrder(PlanInfo planInfo,
			Server server) {
		DailyPolicyOrder dailyPolicyOrder = new DailyPolicyOrder();
		dailyPolicyOrder.setDailyPolicyOrderId(planInfo.planId);
		dailyPolicyOrder.setProjectId(planInfo.projectId);

		dailyPolicyOrder.setProjectName(planInfo.projectName);
		dailyPolicyOrder.setDay(planInfo.day);
		dailyPolicyOrder.setStartDt(planInfo.startDt);
		dailyPolicyOrder.setEndDt(planInfo.endDt);
		dailyPolicyOrder.setNote(planInfo.note);
		dailyPolicyOrder.setName(planInfo.name);

		dailyPolicyOrder.setUserId(server.serverUserId);
		// dt is the synced server time at receipt, not a value from the plan.
		dailyPolicyOrder.setDt(ServerClock.getSyncedTime());

		DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(
				server);
		// The order is written before the user links, and getId() is read only after this call.
		dailyPolicyOrderDao.saveOrUpdate(dailyPolicyOrder, AppPreferences
				.getString(server,
						"enterpriseCode"));

		List<String> userIds = planInfo.userIds;
		// A null or empty userIds list stores the order with no user links.
		if (null != userIds && userIds.size() > 0) {
			for (String userId : userIds) {
				DailyPolicyOrderUsersDao dailyPolicyOrderUsersDao = new DailyPolicyOrderUsersDao(
						server);
				// findOrCreateId is called once per user id; each link ties the order's id, that
				// user, the local user and the enterprise code.
				dailyPolicyOrderUsersDao
						.findOrCreateId(
								new DailyPolicyOrderUsers(null,
										dailyPolicyOrder.getId(), userId,
										server.serverUserId,
										AppPreferences.getString(server,
												"enterpriseCode")),
								AppPreferences
										.getString(
												server,
												"enterpriseCode"));
			}
		}

		return dailyPolicyOrder;
	}
}
