/*
 * Reads, writes and deletes cached discussion rows of project progress entries through one ORMLite
 * DAO, printing and swallowing every error.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

public class ProjectProgressDiscussDao {
	private DatabaseHelper helper;
	private Dao<ProjectProgressDiscuss, Integer> discussDao;
	public ProjectProgressDiscussDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			discussDao = helper.getDao(ProjectProgressDiscuss.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds a discussion by id, localUserId and enterpriseCode. It returns null when none matches
	 * or the query throws.
	 */
	public ProjectProgressDiscuss getDiscuss(String id, String localUserId,String enterpriseCode){
		ProjectProgressDiscuss discuss = null;
		try {
			discuss = discussDao.queryBuilder().where()
					.eq("id", id).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode",enterpriseCode).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
			discuss = null;
		}
		return discuss;
	}
	
	public void save(ProjectProgressDiscuss projectProgressDiscuss,String enterpriseCode){
		try {
			
			// enterpriseCode is written onto the entity before createOrUpdate, which inserts or
			// updates by id.
			projectProgressDiscuss.setEnterpriseCode(enterpriseCode);
			discussDao.createOrUpdate(projectProgressDiscuss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteByProgressId(Integer projectProgressId){
		try {
			// Matches projectProgressId alone, so discussions of that progress under every
			// localUserId and enterpriseCode are removed.
			DeleteBuilder<ProjectProgressDiscuss, Integer> discussDB = discussDao.deleteBuilder();
			discussDB.where().eq("projectProgressId",projectProgressId);
			discussDB.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
