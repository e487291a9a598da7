/*
 * Keeps a per-day record of which sync tasks have run, so a caller can tell whether a task type
 * already ran for an enterprise in the current half of the day. save stores a record with its
 * enterprise code lowercased. hasRecordForToday first deletes every record not dated today, then
 * looks for a matching record in the same half of the day as now. Both methods share the one
 * ORMLite Dao built in the constructor.
 */
package com.branerex.buildcloud.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SyncTaskRecord;
import com.branerex.buildcloud.util.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;

/**
 * 功能：同步任务记录表
 *
 */
@SuppressLint("DefaultLocale")
public class SyncTaskRecordDao {

	private DatabaseHelper dbHelper;
	private Dao<SyncTaskRecord, Integer> dao;

	/**
	 * If the helper or Dao lookup throws, dao stays null and every later call fails inside its own
	 * try, so save does nothing and hasRecordForToday returns true.
	 */
	public SyncTaskRecordDao(Context context) {
		super();

		try {
			// 获得数据库帮助类的实例
			dbHelper = DatabaseHelper.getInstance(context);
			// 获取数据库操作类的实例
			dao = dbHelper.getDao(SyncTaskRecord.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新增同步任务记录
	 *
	 * @param syncTaskRecord
	 */
	@SuppressLint("DefaultLocale")
	public void save(SyncTaskRecord syncTaskRecord) {
		try {
			// Lowercasing here matches the lowercased lookup in hasRecordForToday; a null
			// enterprise code throws and nothing is saved.
			syncTaskRecord.setEnterpriseCode(syncTaskRecord.getEnterpriseCode().toLowerCase());
			// createIfNotExists inserts only when no row with the same id already exists.
			dao.createIfNotExists(syncTaskRecord);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断某一时间段内是否存在某种同步任务
	 *
	 * @param enterpriseCode
	 * @param recordType
	 * @return 存在时返回true，出错时也返回true
	 */
	public boolean hasRecordForToday(String enterpriseCode, Integer recordType) {
		try {
			// 删除非当天的同步记录
			DeleteBuilder<SyncTaskRecord, Integer> deleteBuilder = dao.deleteBuilder();
			Where<SyncTaskRecord, Integer> where = deleteBuilder.where();
			where.ne("dt", DateUtils.currentDate());
			deleteBuilder.delete();

			QueryBuilder<SyncTaskRecord, Integer> queryBuilder = dao.queryBuilder();
			where = queryBuilder.where();
			where.eq("enterpriseCode", enterpriseCode.toLowerCase()).and().eq("dt", DateUtils.currentDate()).
					and().eq("recordType", recordType);
			
			List<SyncTaskRecord> list = queryBuilder.query();
			if (null == list || list.size() == 0)
				return false;
			
			// 比较小时
			int currentHour = Integer.valueOf(DateUtils.currentHour());
			for (SyncTaskRecord record : list) {
				if (currentHour >= 0 && currentHour <= 12 && record.getHour() != null && record.getHour() >= 0 && record.getHour() <= 12)
					return true;
				
				if (currentHour > 12 && currentHour <= 23 && record.getHour() != null && record.getHour() > 12 && record.getHour() <= 23)
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}

		// Reached when today's matching records all fall in the other half of the day or have no
		// hour.
		return false;
	}
}
