/*
 * Stores the links between a potential project, identified by crmId, and its responsible users,
 * scoped by the creating member's local user id and the enterprise code. saveIfAbsent calls exists
 * before inserting, so the same four-key link is not stored twice through this path.
 * deleteByCrmAndLocalUser removes all links of a project, while deleteByCrmAndUser removes one
 * user's link. findUsers lists a project's links.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 潜在项目负责人数据访问对象
 *
 */
public class CrmUsersDao {
	 private DatabaseHelper helper;
	    private Dao<CrmUsers, Integer> dao;
	    
	    public CrmUsersDao(Context context) {
	        try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(CrmUsers.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 联系人若不存在，添加联系人
	     *
	     * @param crmUsers
	     * @param enterpriseCode
	     */
	    public synchronized void saveIfAbsent(CrmUsers crmUsers, String enterpriseCode) {
	        // The check and the insert run under this instance's lock, so two threads sharing the
	        // instance cannot both pass the check for the same link. If the lookup throws, exists
	        // reports false and the create is still attempted.
	        try {
	            if (!exists(crmUsers.getCrmId(), crmUsers.getUserId(), crmUsers.getLocalUserId(), enterpriseCode)) {
	                // The enterprise code is written onto the caller's own object before the
	                // insert. The stored row then carries the same code that exists just matched
	                // on, and later lookups by that code find it.
	                crmUsers.setEnterpriseCode(enterpriseCode);
	                dao.create(crmUsers);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 根据潜在项目id和创建者的会员id删除所有联系人
	     *
	     * @param crmId
	     * @param localUserId
	     * @param enterpriseCode
	     */
	    public void deleteByCrmAndLocalUser(Integer crmId, String localUserId, String enterpriseCode) {
	        try {
	            DeleteBuilder<CrmUsers, Integer> db = dao.deleteBuilder();
	            // Unlike deleteByCrmAndUser, this does not filter on userId, so every responsible
	            // user of the project for this creator and enterprise is removed.
	            db.where().eq("crmId", crmId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 根据潜在项目id、负责人的userId和创建者的会员id删除负责人
	     *
	     * @param crmId
	     * @param userId
	     * @param localUserId
	     * @param enterpriseCode
	     */
	    public void deleteByCrmAndUser(Integer crmId, String userId, String localUserId, String enterpriseCode) {
	        try {
	            DeleteBuilder<CrmUsers, Integer> db = dao.deleteBuilder();
	            db.where().eq("crmId", crmId).and().eq("userId", userId).and().eq("localUserId", localUserId).and()
	                    .eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    public List<CrmUsers> findUsers(Integer crmId, String localUserId, String enterpriseCode) {
	        List<CrmUsers> crmUserslist = null;
	        try {
	            crmUserslist = dao.queryBuilder().where().eq("crmId", crmId).and().eq("localUserId", localUserId).and()
	                    .eq("enterpriseCode", enterpriseCode).query();
	        } catch (Exception e) {
	            e.printStackTrace();
	            // A failed query yields an empty list rather than null.
	            crmUserslist = new ArrayList<CrmUsers>();
	        }
	        return crmUserslist;
	    }

	    public boolean exists(Integer crmId, String userId, String localUserId, String enterpriseCode) {
	        try {
	            // All four keys must match. queryForFirst stops at the first row, since only
	            // presence matters here.
	            CrmUsers crmUsers = dao.queryBuilder().where().eq("crmId", crmId).and().eq("enterpriseCode", enterpriseCode).and().eq("userId", userId).and().eq("localUserId", localUserId)
	                    .queryForFirst();
	            if (crmUsers != null) {
	                return true;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Reached when nothing matched and also when the query threw, so a database error
	        // reads as "absent".
	        return false;
	    }

}
