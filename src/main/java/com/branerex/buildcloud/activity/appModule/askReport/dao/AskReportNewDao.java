/*
 * Keeps AskReportNew marker rows, keyed by report id, local user and enterprise code, and a report
 * counts as new while a marker for it exists. AskReportDao counts the markers through countNew and
 * checks them per report through getNew. deleteNew removes a marker, and saveNew writes one,
 * reusing the autoId of a stored marker so that marker is rewritten rather than duplicated.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.AskReportNew;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class AskReportNewDao {
    private DatabaseHelper dbHelper;
    private Dao<AskReportNew, Integer> askReportNewDao;
    public AskReportNewDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            askReportNewDao = dbHelper.getDao(AskReportNew.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int countNew(String userId,String enterpriseCode) {
        int count = 0;
        try {
            QueryBuilder<AskReportNew, Integer> askReportNewQueryBuilder = askReportNewDao.queryBuilder();
            askReportNewQueryBuilder.where().eq("localUserId",userId).and().eq("enterpriseCode",enterpriseCode);
            List<AskReportNew> discussList = askReportNewQueryBuilder.query();
            // The count is the size of the loaded list of markers, and a SQLException is ignored
            // and leaves 0.
            count = discussList.size();
        } catch (SQLException e) {
        }
        return count;
    }

    public AskReportNew getNew(String id,String userId,String enterpriseCode) {
        try {
            QueryBuilder<AskReportNew, Integer> askReportNewQueryBuilder = askReportNewDao.queryBuilder();
            askReportNewQueryBuilder.where().eq("id", id).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            return  askReportNewQueryBuilder.queryForFirst();
        } catch (Exception e) {
        }
        // Any exception is dropped without printing and returns null, which buildDetailList in
        // AskReportDao treats as not new.
        return null;
    }

    public void deleteNew(int id,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReportNew, Integer> deleteBuilder = askReportNewDao.deleteBuilder();
            deleteBuilder.where().eq("id",id).and().eq("localUserId",userId).and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized keeps the lookup and the write together for callers that share this instance,
     * so two saves of one marker cannot both miss the stored row.
     */
    public synchronized void  saveNew(AskReportNew askReportNew,String enterpriseCode) {
        try {
            AskReportNew new_old = getNew(askReportNew.getId(),askReportNew.getLocalUserId(), enterpriseCode);
            if(new_old != null){
                askReportNew.setAutoId(new_old.getAutoId());
            }
            askReportNew.setEnterpriseCode(enterpriseCode);
            askReportNewDao.createOrUpdate(askReportNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
