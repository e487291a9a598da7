/*
 * Reads and writes SafetyType rows through an ORMLite Dao taken from the shared DatabaseHelper
 * when the object is built, with each lookup, page query and delete filtered by enterprise code.
 * Every method catches any exception, prints its stack trace and falls back to an empty string, an
 * empty list or doing nothing, so callers never receive an error.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class SafetyTypeDao {
	private DatabaseHelper helper;
	private Dao<SafetyType, Integer> safetyTypeDao;
	public SafetyTypeDao(Context ctx){
    	try {
			helper = DatabaseHelper.getInstance(ctx);
			safetyTypeDao = helper.getDao(SafetyType.class);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	/**
	 * 根据类型id查询类型名称
	 * @param enterpriseCode
	 * @param typeId
	 * 		 -1(未知类型)
	 * @return
	 */
	public String findTypeName(String enterpriseCode ,String typeId){
		try{
			QueryBuilder<SafetyType, Integer> queryBuilder = safetyTypeDao.queryBuilder();
			Where<SafetyType, Integer> where = queryBuilder.where();
			where
				.eq("enterpriseCode", enterpriseCode).and()
				.eq("id", typeId == null ? "-1" : typeId)
				;
			
			SafetyType type = queryBuilder.queryForFirst();
			if(type != null){
				return type.getTypeName();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Reached both when no row matches and when the query throws.
		return "";
	}
	/**
	 * 获取安全类型分页数据
	 * @param enterpriseCode
	 * @param offset
	 * @param limit
	 * @param typeName
	 * @return
	 */
	public List<SafetyType> listTypes(String enterpriseCode, long offset,long limit, String typeName){
		List<SafetyType> rtn = new ArrayList<SafetyType>();
		try{
			QueryBuilder<SafetyType, Integer> queryBuilder = safetyTypeDao.queryBuilder();
			// Highest id first, so paging walks from large ids to small.
			queryBuilder.orderBy("id", false);
			// A blank or whitespace-only name means no name filter.
			if(typeName != null && !typeName.trim().equals("")){
				// Wrapping in % matches the name anywhere in typeName; % or _ inside typeName act
				// as LIKE wildcards.
				queryBuilder.where().eq("enterpriseCode", enterpriseCode).and().like("typeName", "%"+typeName+"%");
			}else{
				queryBuilder.where().eq("enterpriseCode", enterpriseCode);
			}
			// For example offset 20 and limit 10 return the 21st to 30th rows in that descending
			// order.
			queryBuilder.offset(offset);
			queryBuilder.limit(limit);
			
			rtn = queryBuilder.query();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return rtn;
	}
	
	/**
	 * 插入或修改
	 * @param type
	 */
	public void save(SafetyType type){
		try{
			// Inserts when no row with this id exists, otherwise updates it.
			safetyTypeDao.createOrUpdate(type);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 删除该企业的全部类型
	 * @param enterpriseCode
	 */
	public void deleteByEnterpriseCode(String enterpriseCode){
		try{
			DeleteBuilder<SafetyType, Integer> deleteBuilder = safetyTypeDao.deleteBuilder();
			deleteBuilder.where().eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
