/*
 * Keeps the people attached to an inspection order (SafetyInspectUsers) through an ORMLite Dao
 * from the shared DatabaseHelper. saveUserIfAbsent calls existsUser and inserts a person only when
 * no row has the same orderId, userId, localUserId and enterpriseCode. The other methods list or
 * delete an order's people under the same localUserId and enterpriseCode filter. Errors are
 * printed and turned into no-ops, false or an empty list.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全检查单人员 dao
 */
public class SafetyInspectUsersDao {
    
    private DatabaseHelper databaseHelper;
    private Dao<SafetyInspectUsers, Integer> usersDao;
    
    public SafetyInspectUsersDao(Context context) {
        try {
            databaseHelper = DatabaseHelper.getInstance(context); 
            usersDao = databaseHelper.getDao(SafetyInspectUsers.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public synchronized void saveUserIfAbsent(SafetyInspectUsers entity, String enterpriseCode) {
        // The existence check and the create share this instance's lock, so concurrent calls on
        // one DAO do not insert the same person twice. Because existsUser returns false on error,
        // the insert still runs after a failed check. enterpriseCode is stamped on entity only
        // when it is inserted.
        try {
            if(!existsUser(entity.getOrderId(), entity.getUserId(), entity.getLocalUserId(), enterpriseCode)){
                entity.setEnterpriseCode(enterpriseCode);
                usersDao.create(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 删除检查单下所有人员 */
    public void deleteUsersByOrder(Integer orderId, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectUsers, Integer> deleteBuilder = usersDao.deleteBuilder();
            Where<SafetyInspectUsers, Integer> where = deleteBuilder.where();
            where.eq("orderId", orderId).and().eq("localUserId", localUserId)
            .and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 删除检查单下指定人员 */
    public void deleteUserByOrder(Integer orderId, String userId, String localUserId, String enterpriseCode) {
        // Deletes one person from an order, unlike deleteUsersByOrder, which clears all of them.
        try {
            DeleteBuilder<SafetyInspectUsers, Integer> deleteBuilder = usersDao.deleteBuilder();
            Where<SafetyInspectUsers, Integer> where = deleteBuilder.where();
            where.eq("orderId", orderId).and().eq("userId", userId)
            .and().eq("localUserId", localUserId)
            .and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 查询检查单下所有人员 */
    public List<SafetyInspectUsers> listUsers(Integer orderId, String localUserId, String enterpriseCode) {
        // A failed query is replaced by a new empty list; a successful one returns the list
        // ORMLite produced.
        List<SafetyInspectUsers> list = null;
        try {
            Where<SafetyInspectUsers, Integer> where = usersDao.queryBuilder().where();
            where.eq("orderId", orderId).and().eq("localUserId", localUserId)
            .and().eq("enterpriseCode", enterpriseCode);
            list = where.query();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<SafetyInspectUsers>();
        }
        return list;
    }
    
    /** 判断检查单下人员是否存在 */
    public boolean existsUser(Integer orderId, String userId, String localUserId, String enterpriseCode) {
        // Only a row matching all four keys counts; a query error is printed and reported as
        // false.
        try {
            QueryBuilder<SafetyInspectUsers, Integer> queryBuilder = usersDao.queryBuilder();
            Where<SafetyInspectUsers, Integer> where = queryBuilder.where();
            where.eq("orderId", orderId).and().eq("userId", userId)
            .and().eq("enterpriseCode", enterpriseCode)
            .and().eq("localUserId", localUserId);
            SafetyInspectUsers users = where.queryForFirst();
            if (users != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
}
