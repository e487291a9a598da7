/*
 * Keeps funnel-view rows keyed by enterprise code, local user id and month. findFunnels reads one
 * key set, save writes rows one at a time, and deleteByMonth removes every row of the same key
 * set. Each method catches its own exceptions and prints them rather than passing them on.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmStatFunnel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CrmStatFunnelDao {
	 private DatabaseHelper helper;
	    private Dao<CrmStatFunnel, Integer> dao;
	    public CrmStatFunnelDao(Context context) {
	    	
	    	 try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(CrmStatFunnel.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    public List<CrmStatFunnel> findFunnels(String enterpriseCode, String localUserId,String month) {
	        List<CrmStatFunnel> list = null;
	        try {
	        	 QueryBuilder<CrmStatFunnel, Integer> qb = dao.queryBuilder();
	             // Sorting by ascending id keeps the result order the same from one call to the
	             // next.
	             qb.orderBy("id", true);
	             // All three keys must match, so another user's funnel for the same month is not
	             // returned.
	             qb.where().eq("enterpriseCode", enterpriseCode).and().eq("localUserId", localUserId).and().eq("month", month);
	             list =qb.query();
	        }catch (Exception e) {
	            e.printStackTrace();
	            // On failure an empty list replaces the null, so callers can iterate the result
	            // without a null check.
	            list=new ArrayList<>();
	        }
	        return list ;
	    }

	    public void save(CrmStatFunnel info) {
	        try {
	            // createOrUpdate inserts when no row has the entity's id and otherwise updates
	            // that row.
	            dao.createOrUpdate(info);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 删除某个月的漏斗视图数据
	     *
	     * @param month
	     */
	    public void deleteByMonth(String month, String localUserId, String enterpriseCode) {
	        try {
	            DeleteBuilder<CrmStatFunnel, Integer> db = dao.deleteBuilder();
	            // Rows of another user or enterprise for the same month survive, because all three
	            // conditions are joined with and.
	            db.where().eq("month", month).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}
