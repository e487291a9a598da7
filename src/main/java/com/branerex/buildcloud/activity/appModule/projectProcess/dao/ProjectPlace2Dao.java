/*
 * Keeps a local table of place names per project and enterprise, and serves paged, optionally
 * filtered lists of them. Query results are converted into ProjectPlace objects, so callers work
 * with the same type that ProjectPlaceDao returns. saveIfAbsent queries before it inserts, which
 * keeps duplicate place names out of the table. Errors are logged and swallowed throughout.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.entity.ProjectPlace2;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProjectPlace2Dao {

	private DatabaseHelper helper;
	private Dao<ProjectPlace2, Integer> place2Dao;

	public ProjectPlace2Dao(Context contexts) {
	        try {
	            helper = DatabaseHelper.getInstance(contexts);

	            place2Dao=helper.getDao(ProjectPlace2.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
	/**
	 * Rows are sorted by place name ascending, then paged. For example, offset 20 and pageSize 10
	 * return the 21st to 30th matches.
	 */
	public List<ProjectPlace> queryPlaces(String projectId,String enterpriseCode,long offset,long pageSize,String place) {
        List<ProjectPlace> lists = null;
        try {
        	lists = new ArrayList<ProjectPlace>();
            QueryBuilder<ProjectPlace2, Integer> qb1 = place2Dao.queryBuilder();
            //排序(正序)
            qb1.orderBy("place", true);
            //条件查询
            if(place != null && !place.trim().equals("")){
            	// A non-blank place filter becomes a substring match, LIKE %place%. A null or
            	// blank filter adds no place condition.
            	qb1.where().eq("enterpriseCode", enterpriseCode).and().like("place", "%"+ place+ "%").and().eq("projectId", projectId);
            }else{
            	qb1.where().eq("enterpriseCode", enterpriseCode).and().eq("projectId", projectId) ;
            }
            //分页查询
            qb1.offset(offset);
            qb1.limit(pageSize);
            List<ProjectPlace2> p = qb1.query();
            if(p != null && p.size() > 0){
            	for(ProjectPlace2 p2 : p){
            		// Only autoId, projectId, place and enterpriseCode are copied into the
            		// ProjectPlace; the other five constructor fields are passed as null.
            		ProjectPlace place2 = new ProjectPlace(p2.getAutoId(), null, p2.getProjectId(),
            				p2.getPlace(), null, null, null, null, null, p2.getEnterpriseCode());
            		lists.add(place2);
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Replaces any partly filled list with an empty one, so callers get no results on an
            // error.
            lists = new ArrayList<ProjectPlace>();
        }
		return lists;
	}
	
	/**
	 * 如果地址不在本地的地址表里，则存入本地地址表中
	 * @param place
	 */
	public void saveIfAbsent(ProjectPlace2 place){
		try {
			//查询，如果地址不在表中，则存入表中
			QueryBuilder<ProjectPlace2, Integer> qb1 = place2Dao.queryBuilder();
            qb1.where().eq("enterpriseCode", place.getEnterpriseCode()).and().eq("projectId", place.getProjectId())
            .and().eq("place", place.getPlace());
            // The row is created only when no row has the same enterprise, project and place; a
            // match leaves the table as it is.
            ProjectPlace2 p = qb1.queryForFirst();
            if(p == null){
            	place2Dao.create(place);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
