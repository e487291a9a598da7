/*
 * Keeps per-user marker rows in the push-create table: insert records one, existsForUser checks
 * for any and deleteForUser clears them.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectProgressPushCreate;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.List;

public class ProjectProgressPushCreateDao {
	private DatabaseHelper helper;
	private Dao<ProjectProgressPushCreate, Integer> pushCreateDao;
	public ProjectProgressPushCreateDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			pushCreateDao = helper.getDao(ProjectProgressPushCreate.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 返回 1 表示该用户已有记录，否则返回 0
	public int existsForUser(String localUserId){
		int exists = 0;
		try {
			// Loads every row for the user just to test the size, so two marker rows still give 1.
			// An exception also gives 0, which cannot be told apart from having no rows.
			List<ProjectProgressPushCreate> ls = pushCreateDao.queryBuilder().where().eq("localUserId", localUserId).query();
			if(ls.size() != 0){//已经标记为已通知用户创建了项目进度
				exists = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}
	
	public void insert(ProjectProgressPushCreate ppPushCreate){
		try {
			// createIfNotExists skips the insert when a row with the same id already exists.
			pushCreateDao.createIfNotExists(ppPushCreate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteForUser(String localUserId){
		try {
			DeleteBuilder<ProjectProgressPushCreate, Integer> ppDB = pushCreateDao.deleteBuilder();
			// Removes all marker rows of the user, regardless of enterprise.
			ppDB.where().eq("localUserId", localUserId);
			ppDB.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
