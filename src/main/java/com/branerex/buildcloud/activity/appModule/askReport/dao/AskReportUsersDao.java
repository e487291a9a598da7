/*
 * Records which users belong to each report, in rows matched by report id, user id, local user id
 * and enterprise code. saveIfAbsent calls exists before inserting, so through it each combination
 * is stored once. listUsers returns a report's users by orderNum, and deleteByAskReport removes
 * all of them for the local user and enterprise.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.AskReportUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class AskReportUsersDao {
    private DatabaseHelper dbHelper;
    private Dao<AskReportUsers, Integer> askReportUsersDao;

    public AskReportUsersDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            askReportUsersDao = dbHelper.getDao(AskReportUsers.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized joins the exists check and the create for callers that share this instance;
     * without it, two threads could both see no row and insert the same user twice.
     */
    public synchronized void saveIfAbsent(AskReportUsers users,String enterpriseCode) {
        try {
            if(!exists(users.getAskReportId(),users.getUserId(),users.getLocalUserId(),enterpriseCode)){
                users.setEnterpriseCode(enterpriseCode);
                // Plain create is enough here because the existence check above has already found
                // no matching row.
                askReportUsersDao.create(users);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByAskReport(Integer askReportId,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReportUsers, Integer> deleteBuilder = askReportUsersDao.deleteBuilder();
            deleteBuilder.where().eq("askReportId",askReportId).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean exists(Integer askReportId,String userId,String localUserId,String enterpriseCode){
        try{
            QueryBuilder<AskReportUsers, Integer> queryBuilder = askReportUsersDao.queryBuilder();
            queryBuilder.where().eq("askReportId",askReportId).and().eq("enterpriseCode",enterpriseCode)
                    .and().eq("userId",userId).and().eq("localUserId",localUserId);
            AskReportUsers users = queryBuilder.queryForFirst();
            if(users == null){
                return false;
            }else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // exists also returns false after an exception, so saveIfAbsent then tries to insert the
        // row anyway.
        return false;
    }

    public List<AskReportUsers> listUsers(Integer askReportId,String userId,String enterpriseCode) {
        try {
            QueryBuilder<AskReportUsers, Integer> queryBuilder = askReportUsersDao.queryBuilder();
            // Ascending orderNum sets the order of the returned users, and rows with equal
            // orderNum have no fixed order.
            queryBuilder.orderBy("orderNum",true);
            queryBuilder.where().eq("askReportId",askReportId).and().eq("localUserId",userId).and().eq("enterpriseCode",enterpriseCode);
            return queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<AskReportUsers>();
    }
}
