/*
 * Reacts to group notifications by checking or removing the local copy of a group. Each method
 * reads a GroupId from the packet and looks the group up by its server id for the local user and
 * enterprise. checkGroupMissing and checkGroupExists both call requestGroup with code 1, but on
 * opposite outcomes. deleteGroup removes the group, its members, its messages and its chat records
 * before broadcasting the exit.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMemberDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.protocol.message.groupid.GroupId;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 群组数据
 * 
 * 
 */
public class GroupHandler {
	
	/**
	 * Requests the group from the server only when it is not stored locally.
	 */
	public static void checkGroupMissing(final Packet packet,
			final Server server) {
		GroupId groupId = (GroupId) packet.subData;
		GroupDao groupDao = new GroupDao(server);
		Group group = groupDao.getGroupByServerId(server.serverUserId,
				groupId.groupId, AppPreferences.getString(server,
						"enterpriseCode"));
		if (group == null) {// 群组找不到
			ServerRequests.requestGroup(groupId, server,
					1);
		}
		return;
	}

	/**
	 * The inverse check: requests the group only when a local copy exists.
	 */
	public static void checkGroupExists(final Packet packet,
			final Server server) {
		GroupId groupId = (GroupId) packet.subData;
		GroupDao groupDao = new GroupDao(server);
		Group group = groupDao.getGroupByServerId(server.serverUserId,
				groupId.groupId, AppPreferences.getString(server,
						"enterpriseCode"));
		if (group != null) {// 群组存在
			ServerRequests.requestGroup(groupId, server,
					1);
		}
		return;
	}

	public static void deleteGroup(final Packet packet, final Server server) {
		GroupId groupId = (GroupId) packet.subData;
		GroupDao groupDao = new GroupDao(server);
		// The packet names the server group; the local rows and the exitGroup broadcast use the
		// local id, so a group not stored locally has nothing to clean up.
		Group group = groupDao.getGroupByServerId(server.serverUserId, groupId.groupId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (group == null) {
			return;
		}
		// The packet's GroupId is rewritten in place to the local id, so every delete below and
		// the exitGroup broadcast see the local id rather than the server one.
		groupId.groupId = String.valueOf(group.getId());
		// 删除讨论组
		groupDao.deleteGroup(groupId.groupId);
		// 删除讨论组成员
		new GroupMemberDao(server).deleteGroupMember(Integer.valueOf(groupId.groupId),
				server.serverUserId, AppPreferences.getString(server,
						"enterpriseCode"));
		// 清除显示内容
		GroupMessageDao dao = new GroupMessageDao(server);
		// The local id is a decimal string here, so Integer.valueOf parses it back.
		dao.deleteGroupMessages(Integer.valueOf(groupId.groupId));

		GroupChatRecordDao groupChatRecordDao = new GroupChatRecordDao(
				server);
		groupChatRecordDao.deleteByGroupId(groupId.groupId, AppPreferences.getString(
				server, "enterpriseCode"));

		// The broadcast goes out only after all local rows have been removed.
		IntentSender.sendExitGroup(groupId, server);
	}
}
