/*
 * Manages the rows that link users to a quality-inspect node, scoped by localUserId and
 * enterpriseCode. listUsers returns a node's links with userName filled from the matching User
 * row. saveUser avoids duplicates by calling hasUser first. The delete methods remove one link or
 * all links of a node.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class QualityInspectNodeUsersDao {
	private DatabaseHelper dbHelper = null;
	
	private Dao<QualityInspectNodeUsers,Integer> nodeUsersDao = null;
	private Dao<User,Integer> userDao = null;
	public QualityInspectNodeUsersDao(Context context){
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			nodeUsersDao = dbHelper.getDao(QualityInspectNodeUsers.class);
			userDao = dbHelper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 查询节点用户，并填入对应的中文名 **/
	public List<QualityInspectNodeUsers> listUsers(String nodeId,String localUserId, String enterpriseCode){
		List<QualityInspectNodeUsers> nodeUsers = new ArrayList<QualityInspectNodeUsers>();
		try {
			Where<QualityInspectNodeUsers,Integer> where = nodeUsersDao.queryBuilder().where();
			where.eq("nodeId", nodeId)
				.and().eq("localUserId", localUserId)
				.and().eq("enterpriseCode", enterpriseCode);
			nodeUsers = where.query();
			// Looks up a user whose serverUserId equals the link's userId, owned by localUserId,
			// with userType 1. Only nameZh is copied, with no fallback to name. When no user is
			// found, userName keeps its stored value.
			for(QualityInspectNodeUsers user : nodeUsers){
				User toUser = userDao.queryBuilder()
									.where().eq("serverUserId", user.getUserId())
									.and().eq("userId", localUserId)
									.and().eq("userType", 1)
									.and().eq("enterpriseCode", enterpriseCode)
									.queryForFirst();
				if(toUser != null){
					user.setUserName(toUser.getNameZh());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nodeUsers;
	}
	
	/** 保存节点用户（已存在则不保存） **/
	public synchronized void saveUser(QualityInspectNodeUsers user,String enterpriseCode) {
		try {
			// The check and the insert run under this instance's lock. If hasUser fails it returns
			// false, and creation is still attempted.
			boolean has = hasUser(user.getNodeId(), user.getUserId(), user.getLocalUserId(), enterpriseCode);
			if(!has){
				user.setEnterpriseCode(enterpriseCode);
				nodeUsersDao.create(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除节点用户 **/
	public void deleteUser(String nodeId,String userId,String localUserId, String enterpriseCode) {
		try {
			// Removes only the one link for this node and user.
			DeleteBuilder<QualityInspectNodeUsers,Integer> db = nodeUsersDao.deleteBuilder();
			db.where().eq("nodeId", nodeId)
				.and().eq("userId", userId)
				.and().eq("localUserId", localUserId)
				.and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除节点的所有用户 **/
	public void deleteUsersByNode(String nodeId, String localUserId, String enterpriseCode) {
		try {
			// Removes all user links of the node, whatever their userId.
			DeleteBuilder<QualityInspectNodeUsers,Integer> db = nodeUsersDao.deleteBuilder();
			db.where().eq("nodeId", nodeId)
					  .and().eq("localUserId", localUserId)
					  .and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports whether a link row matches all four columns. It also returns false when the query
	 * throws.
	 */
	public boolean hasUser(String nodeId,String userId,String localUserId, String enterpriseCode){
		boolean has = false;
		
		try {
			QueryBuilder<QualityInspectNodeUsers,Integer> qb = nodeUsersDao.queryBuilder();
			qb.where().eq("userId", userId)
					  .and().eq("nodeId", nodeId)
					  .and().eq("localUserId", localUserId)
					  .and().eq("enterpriseCode",enterpriseCode);
			QualityInspectNodeUsers user = qb.queryForFirst();
			if(user != null){
				has = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return has;
	}

}
