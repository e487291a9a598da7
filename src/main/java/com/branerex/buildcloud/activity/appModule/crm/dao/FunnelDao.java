/*
 * Keeps the funnel stages (CrmFunnel) for each enterprise, with no per-user filter. queryFunnels
 * turns them into String[] rows of {flag, name, id}, the same shape as the selection rows toggled
 * in CrmFilterPopup, with each flag starting at "0". Failures are caught and printed; the query
 * then returns an empty list.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmFunnel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class FunnelDao {

	private Dao<CrmFunnel, Integer> dao;
	private DatabaseHelper helper;

	public FunnelDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(CrmFunnel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String[]> queryFunnels(String enterpriseCode) {
		List<String[]> result;
		try {
			QueryBuilder<CrmFunnel, Integer> qb = dao.queryBuilder();
			// Ascending id order fixes the order in which the rows are listed.
			qb.orderBy("id", true);
			Where<CrmFunnel, Integer> where = qb.where();
			where.eq("enterpriseCode", enterpriseCode);
			List<CrmFunnel> funnels = qb.query();
			result = new ArrayList<String[]>();
			if (funnels != null) {
				for (CrmFunnel funn : funnels) {
					// For example, a funnel named "Lead" with id "12" becomes {"0", "Lead", "12"}.
					result.add(new String[] { "0", funn.getName(), funn.getId() });// 0 表示未选中
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<String[]>();
		}
		return result;
	}

	public void save(CrmFunnel funnel) {
		try {
			dao.createOrUpdate(funnel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every funnel stage of the enterprise.
	 */
	public void deleteByEnterprise(String enterpriseCode) {
		try {
			DeleteBuilder<CrmFunnel, Integer> deleteBuilder = dao
					.deleteBuilder();
			deleteBuilder.where().eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
