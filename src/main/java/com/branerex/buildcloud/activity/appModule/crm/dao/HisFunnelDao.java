/*
 * Keeps the history of funnel stages (CrmHisFunnel) for each crm, matching on enterpriseCode and
 * crmId only, with no localUserId filter. save inserts or updates by id, and deleteHisFunnels
 * removes a crm's whole history. Failures are caught and printed, and the query then returns an
 * empty list.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class HisFunnelDao {

	private Dao<CrmHisFunnel, Integer> dao;
	private DatabaseHelper helper;

	public HisFunnelDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(CrmHisFunnel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 查询出某个crm下的一些历史阶段信息
	 * @param enterpriseCode
	 * @param crmId
	 * @return
	 */
	public List<CrmHisFunnel> queryHisFunnels(String enterpriseCode, Integer crmId) {
		List<CrmHisFunnel> result;
		try {
			QueryBuilder<CrmHisFunnel, Integer> qb = dao.queryBuilder();	
			// Descending id puts the most recently stored stage first.
			qb.orderBy("id", false);
			Where<CrmHisFunnel, Integer> where = qb.where();
			where.eq("enterpriseCode", enterpriseCode)
					.and()
					.eq("crmId", crmId);
			result = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<CrmHisFunnel>();
		}
		return result;
	}

	/**
	 * createOrUpdate inserts the entry, or replaces the row with the same id.
	 */
	public void save(CrmHisFunnel hisfunnel) {
		try {
			dao.createOrUpdate(hisfunnel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据crm删除阶段信息
	 * @param enterpriseCode
	 * @param crmId
	 */
	public void deleteHisFunnels(String enterpriseCode, Integer crmId) {
		// Deletes all history entries of this crm in the enterprise, for every user.
		try {
			DeleteBuilder<CrmHisFunnel, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("enterpriseCode", enterpriseCode).and()
					.eq("crmId", crmId);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
