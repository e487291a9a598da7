/*
 * Reads and writes per-month CRM statistic rows in the local database through an ORMLite DAO taken
 * from the shared DatabaseHelper. A row is addressed by enterprise code, local user id and month
 * together.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmStat;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class CrmStatDao {
	 private DatabaseHelper helper;
	    private Dao<CrmStat, Integer> dao;
	    public CrmStatDao(Context context) {
	    	 try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(CrmStat.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * Returns the first row matching all three keys. When none matches or the query throws, a
	     * new empty CrmStat is returned instead, so callers never receive null here.
	     */
	    public CrmStat findStat(String enterpriseCode, String localUserId, String month) {
	        try {
	        	QueryBuilder<CrmStat, Integer> qb = dao.queryBuilder();
		        qb.where().eq("enterpriseCode", enterpriseCode).and().eq("localUserId", localUserId).and().eq("month", month);
		        List<CrmStat> list = qb.query();
		        if (list != null && list.size() > 0) {
		            return list.get(0);
		        }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return new CrmStat();
	    }

	    /**
	     * 统计或更新统计记录
	     *
	     * @param info
	     */
	    public void save(CrmStat info) {
	        try {
	            // createOrUpdate inserts when no row carries this entity's id and updates that row
	            // otherwise. Errors are only printed, never rethrown.
	            dao.createOrUpdate(info);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
}
}
