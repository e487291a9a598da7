/*
 * Keeps the local list of users assigned to a work-order node, filtered by node, local user and
 * enterprise code, and fills in their display names from the local User table on read.
 * saveNodeUser calls hasNodeUser first so a user is stored once per node. The delete methods
 * remove one assignee or every assignee of a node, and exceptions are caught inside each method.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderNodeUsersDao {
	private DatabaseHelper dbHelper;
	private Dao<WorkOrderNodeUsers, Integer> nodeUsersDao;
	private Dao<User, Integer> userDao;

	public WorkOrderNodeUsersDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			nodeUsersDao = dbHelper.getDao(WorkOrderNodeUsers.class);
			userDao = dbHelper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 查询执行人 */
	public List<WorkOrderNodeUsers> queryNodeUsers(String nodeId,
												   String localUserId, String enterpriseCode) {
		// Starts as an empty list, so an exception before the query completes returns empty rather
		// than null.
		List<WorkOrderNodeUsers> users = new ArrayList<WorkOrderNodeUsers>();
		try {
			users = nodeUsersDao.queryBuilder().where().eq("nodeId", nodeId)
					.and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode).query();
			// Runs one extra User lookup per assignee. It matches the assignee's userId against
			// serverUserId among this local user's type-1 users in the same enterprise and copies
			// nameZh when one is found; otherwise the name is left unchanged.
			for (WorkOrderNodeUsers user : users) {
				User managedUser = userDao.queryBuilder().where()
						.eq("serverUserId", user.getUserId()).and()
						.eq("userId", localUserId).and().eq("userType", 1)
						.and().eq("enterpriseCode", enterpriseCode)
						.queryForFirst();
				if (managedUser != null)
					user.setUserName(managedUser.getNameZh());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	/*** 添加节点执行人 */
	public synchronized void saveNodeUser(WorkOrderNodeUsers user,
										  String enterpriseCode) {
		try {
			if (!hasNodeUser(user.getNodeId(), user.getUserId(),
					user.getLocalUserId(), enterpriseCode)) {
				// The enterprise code is written to the entity only when it is actually inserted;
				// the existence check uses the argument directly.
				user.setEnterpriseCode(enterpriseCode);
				nodeUsersDao.create(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除节点执行人 */
	public void deleteNodeUser(String nodeId, String userId,
							   String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderNodeUsers, Integer> deleteBuilder = nodeUsersDao
					.deleteBuilder();
			deleteBuilder.where().eq("nodeId", nodeId).and()
					.eq("userId", userId).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除节点执行人 */
	public void deleteNodeUsers(String nodeId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderNodeUsers, Integer> deleteBuilder = nodeUsersDao
					.deleteBuilder();
			deleteBuilder.where().eq("nodeId", nodeId).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean hasNodeUser(String nodeId, String userId,
							   String localUserId, String enterpriseCode) {
		try {
			QueryBuilder<WorkOrderNodeUsers, Integer> userBuilder = nodeUsersDao
					.queryBuilder();
			userBuilder.where().eq("userId", userId).and().eq("nodeId", nodeId)
					.and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			// queryForFirst returns null when no row matches; a failed query also reports false.
			WorkOrderNodeUsers user = userBuilder.queryForFirst();
			if (user != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
