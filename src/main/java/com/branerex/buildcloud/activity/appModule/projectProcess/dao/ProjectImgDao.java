/*
 * Reads and writes Project2Img rows through an ORMLite Dao obtained from the shared
 * DatabaseHelper. Every method catches Exception and only logs it. If the constructor's lookup
 * fails, the dao stays null, and each later call logs the resulting error and returns its fallback
 * or does nothing.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.Project2Img;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProjectImgDao {

	private DatabaseHelper helper;
	private Dao<Project2Img, Integer> img2dao;
	public ProjectImgDao(Context contexts) {
        try {
            helper = DatabaseHelper.getInstance(contexts);
            img2dao=helper.getDao(Project2Img.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Returns at most the first 10 rows matching the enterprise, project and local user, ordered
	 * by autoId ascending. On any error it returns an empty list, so callers never receive null
	 * from the catch path.
	 */
	public List<Project2Img> queryImgs(String projectid,String enterpriseCode,String userid) {
		 List<Project2Img> lists = null;
		 try {
	            QueryBuilder<Project2Img, Integer> qb1 = img2dao.queryBuilder();
	            //排序(正序)
	            qb1.orderBy("autoId", true);
	            //条件查询
	            qb1.where().eq("enterpriseCode", enterpriseCode).and().eq("projectId", projectid).and().eq("localUserId", userid);
	            //分页查询
	            qb1.offset(0L);
	            qb1.limit(10L);
	            lists = qb1.query();
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	            lists = new ArrayList<Project2Img>();
	        }
		return lists;
	}
	/**
	 * createOrUpdate inserts the row, or updates the existing one with the same id.
	 */
	public void save(Project2Img project2Img) {
		try {
			img2dao.createOrUpdate(project2Img);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Removes every image row for the enterprise, whatever the project or user.
	 */
	public void deleteByEnterprise(String enterpriseCode){
        try {
            DeleteBuilder<Project2Img, Integer> qb1 = img2dao.deleteBuilder();
            qb1.where().eq("enterpriseCode", enterpriseCode);
            qb1.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
}
