/*
 * Manages the users attached to a quality-inspect order (QualityInspectUsers), with rows scoped by
 * orderId, localUserId and enterpriseCode. saveUser calls hasUser first, so the same order-user
 * pair is stored only once per local user and enterprise. Users can be deleted per order or one at
 * a time, and listUsers returns an order's rows unchanged. Errors are printed, and the affected
 * call then does nothing or returns false or an empty list.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class QualityInspectUsersDao {
	private DatabaseHelper dbHelper = null;
	
	private Dao<QualityInspectUsers,Integer> usersDao = null;
	
	public QualityInspectUsersDao(Context context){
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			usersDao = dbHelper.getDao(QualityInspectUsers.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized makes the check and create atomic within this instance. enterpriseCode is set
	 * on the object only when it is inserted.
	 */
	public synchronized void saveUser(QualityInspectUsers users, String enterpriseCode) {
		try {
			boolean has = hasUser(users.getOrderId(), users.getUserId(), users.getLocalUserId(), enterpriseCode);
			if(!has){
				users.setEnterpriseCode(enterpriseCode);
				usersDao.create(users);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据模板ID删除用户
	 * @param orderId
	 * @param localUserId
	 * @param enterpriseCode 
	 */
	public void deleteUsers(Integer orderId,String localUserId, String enterpriseCode) {
		try {
			// Removes all users of the order for this local user and enterprise.
			DeleteBuilder<QualityInspectUsers,Integer> db = usersDao.deleteBuilder();
			db.where().eq("orderId", orderId)
				.and().eq("localUserId", localUserId)
				.and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据模板ID删除用户
	 * @param orderId
	 * @param userId
	 * @param localUserId
	 * @param enterpriseCode 
	 */
	public void deleteUserByUser(Integer orderId,String userId,String localUserId, String enterpriseCode) {
		try {
			// Removes a single user from the order.
			DeleteBuilder<QualityInspectUsers,Integer> db = usersDao.deleteBuilder();
			db.where().eq("orderId", orderId)
						.and().eq("userId", userId)
						.and().eq("localUserId", localUserId)
						.and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<QualityInspectUsers> listUsers(Integer orderId,String localUserId, String enterpriseCode){
		List<QualityInspectUsers> users = new ArrayList<QualityInspectUsers>();
		try {
			Where<QualityInspectUsers,Integer> where = usersDao.queryBuilder().where();
			where.eq("orderId", orderId)
				.and().eq("localUserId", localUserId)
				.and().eq("enterpriseCode", enterpriseCode);
			// Returns the rows as stored. No names are resolved here, unlike the node-user list.
			users = where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}
	
	public boolean hasUser(Integer orderId,String userId,String localUserId, String enterpriseCode){
		boolean has = false;
		
		try {
			QueryBuilder<QualityInspectUsers,Integer> qb = usersDao.queryBuilder();
			// Matches all four columns. It returns false on a query error too, so saveUser then
			// tries to insert.
			qb.where().eq("orderId", orderId).and()
			   .eq("userId", userId).and()
			   .eq("enterpriseCode", enterpriseCode).and()
			   .eq("localUserId",localUserId);
			QualityInspectUsers user = qb.queryForFirst();
			if(user != null){
				has = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return has;
	}

}
