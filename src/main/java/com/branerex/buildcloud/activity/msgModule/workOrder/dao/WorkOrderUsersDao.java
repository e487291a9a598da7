/*
 * Keeps the local list of users assigned to a work order, filtered by order, local user and
 * enterprise code. saveUser checks hasUser before inserting so each user is stored once per order.
 * queryUsers lists the assignees, and the two delete methods remove one assignee or all of them.
 * Exceptions are caught inside each method.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderUsersDao {
	private DatabaseHelper dbHelper;
	private Dao<WorkOrderUsers, Integer> usersDao;

	public WorkOrderUsersDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			usersDao = dbHelper.getDao(WorkOrderUsers.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 添加工单执行人 */
	public synchronized void saveUser(WorkOrderUsers user, String enterpriseCode) {
		try {
			if (!hasUser(user.getOrderId(), user.getUserId(), user.getLocalUserId(), enterpriseCode)) {
				// The enterprise code is set on the entity only when an insert happens.
				user.setEnterpriseCode(enterpriseCode);
				usersDao.create(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除指定的所有工单执行人 */
	public void deleteUsersByOrder(Integer orderId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderUsers, Integer> deleteBuilder = usersDao.deleteBuilder();
			deleteBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除指定的工单执行人 */
	public void deleteUser(Integer orderId, String userId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderUsers, Integer> deleteBuilder = usersDao.deleteBuilder();
			deleteBuilder.where().eq("orderId", orderId).and().eq("userId", userId).and().eq("localUserId", localUserId)
					.and().eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 查询工单执行人 */
	public List<WorkOrderUsers> queryUsers(Integer orderId, String localUserId, String enterpriseCode) {
		List<WorkOrderUsers> users;
		try {
			users = usersDao.queryBuilder().where().eq("orderId", orderId).and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode).query();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query gives the caller an empty list instead of an exception.
			users = new ArrayList<WorkOrderUsers>();
		}
		return users;
	}

	public boolean hasUser(Integer orderId, String userId, String localUserId, String enterpriseCode) {
		try {
			WorkOrderUsers user = usersDao.queryBuilder().where().eq("orderId", orderId).and()
					.eq("enterpriseCode", enterpriseCode).and().eq("userId", userId).and().eq("localUserId", localUserId)
					.queryForFirst();
			// queryForFirst returns null when nothing matches; a query error also reports false,
			// and saveUser then goes on to insert.
			if (user != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
