/*
 * Stores the participants of an order locally through ORMLite, using the shared DatabaseHelper.
 * findOrCreateId gives each combination of order id, userId, localUserId and enterpriseCode a
 * single row and returns that row's local id. queryUsers lists every participant stored for one
 * order under a given user and enterprise.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.DailyPolicyOrderUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DailyPolicyOrderUsersDao {

    private DatabaseHelper helper;
    private Dao<DailyPolicyOrderUsers, Integer> usersDao;

    public DailyPolicyOrderUsersDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            usersDao = helper.getDao(DailyPolicyOrderUsers.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否已有相同参与人员，没有则新建，返回本地ID
     *
     * @param users
     * @param enterpriseCode
     * @return
     */
    public Integer findOrCreateId(DailyPolicyOrderUsers users, String enterpriseCode) {
        Integer _id = null;
        try {
            QueryBuilder<DailyPolicyOrderUsers, Integer> queryBuilder = usersDao
                    .queryBuilder();
            // The four fields together form the match key. A match returns its id without changing
            // the stored row.
            queryBuilder.where()
                    .eq("dailyPolicyOrderId",
                            users.getDailyPolicyOrderId())
                    .and()
                    .eq("userId", users.getUserId())
                    .and()
                    .eq("localUserId", users.getLocalUserId())
                    .and()
                    .eq("enterpriseCode", enterpriseCode);
            DailyPolicyOrderUsers tempUsers = queryBuilder.queryForFirst();
            if (tempUsers != null) {
                _id = tempUsers.getId();
            } else {
                // The enterprise code is stamped only on insert, so the new row matches this query
                // next time.
                users.setEnterpriseCode(enterpriseCode);
                _id = usersDao.createIfNotExists(users).getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // null tells the caller that neither the lookup nor the insert produced an id.
            _id = null;
        }

        return _id;
    }

    /**
     * 查询所有参与人员信息
     *
     * @param dailyPolicyOrderId
     * @param localUserId
     */
    public List<DailyPolicyOrderUsers> queryUsers(Integer dailyPolicyOrderId, String localUserId, String enterpriseCode) {
        List<DailyPolicyOrderUsers> list = new ArrayList<DailyPolicyOrderUsers>();
        try {
            QueryBuilder<DailyPolicyOrderUsers, Integer> queryBuilder = usersDao
                    .queryBuilder();
            // If the query fails, the empty list created above is returned.
            queryBuilder.where()
                    .eq("dailyPolicyOrderId",
                            dailyPolicyOrderId)
                    .and()
                    .eq("localUserId",
                            localUserId)
                    .and()
                    .eq("enterpriseCode", enterpriseCode);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
