/*
 * Stores extra contacts (CrmOtherLink) of a crm, with queries and deletes matching on crmId or id
 * together with localUserId and enterpriseCode. Unlike the other DAOs here, save does not set the
 * enterprise code, so the entity must already carry it. Failures are caught and printed, and
 * queryLinks then returns an empty list.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class OtherLinkDao {

	private Dao<CrmOtherLink, Integer> dao;
	private DatabaseHelper helper;

	public OtherLinkDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(CrmOtherLink.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<CrmOtherLink> queryLinks(String enterpriseCode, String userId, String crmId) {
		List<CrmOtherLink> result;
		try {
			QueryBuilder<CrmOtherLink, Integer> qb = dao.queryBuilder();
			Where<CrmOtherLink, Integer> where = qb.where();
			where.eq("crmId", crmId).and().eq("localUserId", userId)
					.and().eq("enterpriseCode", enterpriseCode);
			// Descending id lists the most recently stored links first.
			qb.orderBy("id", false);
			result = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<CrmOtherLink>();
		}
		return result;
	}

	/**
	 * synchronized lets only one thread at a time save through this same DAO instance.
	 */
	public synchronized void save(CrmOtherLink othLink) {
		try {	
			dao.createOrUpdate(othLink);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据Crmid删除本地
	 * @param crmId
	 * @param userId
	 * @param enterpriseCode
	 */
	public void deleteByCrmId(Integer crmId, String userId, String enterpriseCode) {
		try {	
			DeleteBuilder<CrmOtherLink, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("crmId", crmId).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据自动id删除本地
	 * @param id
	 * @param userId
	 * @param enterpriseCode
	 */
	public void deleteById(String id, String userId, String enterpriseCode) {
		try {	
			DeleteBuilder<CrmOtherLink, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("id", id).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
