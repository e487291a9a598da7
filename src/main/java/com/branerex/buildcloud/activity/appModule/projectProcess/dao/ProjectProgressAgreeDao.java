/*
 * Stores and looks up like records for progress posts through an ORMLite Dao from the shared
 * DatabaseHelper. A lookup matches on id, user, local user and enterprise together, a save stamps
 * the enterprise code before writing, and a delete removes all likes for a given progress post.
 * Each method catches Exception, logs it and falls back to null or to doing nothing.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * 项目进度点赞表数据库访问对象类
 * 
 */
public class ProjectProgressAgreeDao {

	private DatabaseHelper helper;
    private Dao<ProjectProgressAgree, Integer> agreeDao;

    public ProjectProgressAgreeDao(Context contexts) {
        try {
            helper = DatabaseHelper.getInstance(contexts);

            agreeDao = helper.getDao(ProjectProgressAgree.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 查找是否有点赞的记录
     * @param id
     * @param userId
     * @param localUserId
     * @param enterpriseCode
     * @return 点赞记录，没有时为null
     */
    public ProjectProgressAgree findAgree(String id, String userId,
			String localUserId, String enterpriseCode) {
    	// Stays null when no record matches or the query fails, so callers cannot tell those two
    	// cases apart.
    	ProjectProgressAgree pa = null;
		
    	 try {
    		 QueryBuilder<ProjectProgressAgree, Integer> qb1 =agreeDao.queryBuilder();
             Where<ProjectProgressAgree, Integer> where = qb1.where();
             where.eq("id", id).and().eq("userId", userId).
             and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
             // queryForFirst returns only the first matching row, even if several rows match.
             pa= qb1.queryForFirst();
           
         } catch (Exception e) {
             e.printStackTrace();
         }
       
        return pa;
	}
    /**
     * 保存
     * @param agree
     * @param enterpriseCode 当前企业
     */
    public void saveWithEnterprise(ProjectProgressAgree agree,
    		String enterpriseCode) {
        try {
        	// The passed object itself is modified, so the caller's instance carries the
        	// enterprise code after this call.
        	agree.setEnterpriseCode(enterpriseCode);
        	agreeDao.createOrUpdate(agree);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}
	/**
	 * 删除该项目进度相关点赞记录
	 * @param progressId 项目进度id
	 */
	public void deleteByProgressId(Integer progressId) {
		try {
            DeleteBuilder<ProjectProgressAgree, Integer> qb1 = agreeDao
            		.deleteBuilder();
            // Only projectProgressId is matched, so likes with this progress id are removed for
            // every enterprise and local user.
            qb1.where().eq("projectProgressId", progressId);
            qb1.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
}
