/*
 * Caches progress statistic records keyed by enterprise and local user; getStatistic reads them
 * back and save writes them.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectProgressStatistic;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

public class ProjectProgressStatisticDao {
	private DatabaseHelper helper;
	private Dao<ProjectProgressStatistic, Integer> statisticDao;

	public ProjectProgressStatisticDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			statisticDao = helper.getDao(ProjectProgressStatistic.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ProjectProgressStatistic getStatistic(String localUserId,
			String enterpriseCode) {
		ProjectProgressStatistic statistic = null;
		try {
			QueryBuilder<ProjectProgressStatistic, Integer> queryBuilder = statisticDao
					.queryBuilder();
			queryBuilder.where().eq("enterpriseCode", enterpriseCode).and()
					.eq("localUserId", localUserId);

			// Returns the first row matching both enterpriseCode and localUserId. It returns null
			// when none exists or the query throws.
			statistic = queryBuilder.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statistic;
	}

	public void save(ProjectProgressStatistic statistic) {
		try {
			// Inserts or updates by id. enterpriseCode and localUserId must already be set on the
			// entity, since nothing here fills them in.
			statisticDao.createOrUpdate(statistic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
