/*
 * Reads and writes per-classification workflow counters through an ORMLite DAO taken from the
 * shared DatabaseHelper. Rows are matched by id, usually together with enterpriseCode. Each method
 * prints and swallows its exceptions, so on failure callers get 0, null or nothing done.
 */
package com.branerex.buildcloud.activity.msgModule.workFlow.count;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.WorkFlowCount;
import com.j256.ormlite.dao.Dao;

public class WorkFlowCountDao {
	private DatabaseHelper dbHelper;
	private Dao<WorkFlowCount, Integer> countDao;
	/**
	 * If getting the helper or the DAO throws, countDao stays null, and each later call fails
	 * inside its own try and returns its fallback.
	 */
	public WorkFlowCountDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			countDao = dbHelper.getDao(WorkFlowCount.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int queryCount(String wfClassifyId, String enterprise) {
		int count = 0;
		try {
			WorkFlowCount countRecord = countDao.queryBuilder().where().eq("id",wfClassifyId).and().eq("enterpriseCode", enterprise).queryForFirst();
			if(countRecord == null){
				count = 0;
			}else{
				count = countRecord.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Unlike queryCount, this filters on id alone, so if the same id exists under several
	 * enterprises it returns whichever row comes first.
	 */
	public WorkFlowCount queryCountRecord(String wfClassifyId) {
		WorkFlowCount countRecord = null;
		try {
			countRecord = countDao.queryBuilder().where().eq("id",wfClassifyId).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return countRecord;
	}
	
	public void saveCount(WorkFlowCount record,String enterpriseCode) {
		try {
			record.setEnterpriseCode(enterpriseCode);
			// createIfNotExists leaves an existing row with the same id untouched, so the
			// enterprise code set above is not written for it.
			countDao.createIfNotExists(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateCount(String classifyId, Integer count, String enterpriseCode) {
		StringBuffer sb = new StringBuffer("");
		// The count is written into the SQL text, while classifyId and enterpriseCode fill the two
		// placeholders; for classifyId 5 and count 3, only the row with id 5 in that enterprise
		// changes.
		sb.append("update ").append("tb_workFlowCount").append(" set count = " + count).append(" where id=? and enterpriseCode=?");
		try {
			countDao.executeRaw(sb.toString(), classifyId, enterpriseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveOrUpdateCount(WorkFlowCount record,String enterpriseCode) {
		try {
			record.setEnterpriseCode(enterpriseCode);
			// createOrUpdate inserts when no row has this id and otherwise overwrites that row,
			// enterprise code included.
			countDao.createOrUpdate(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
