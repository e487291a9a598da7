/*
 * Reads and writes quality types for each enterprise: it looks up a type name by id, lists types
 * in pages with an optional name search, saves types and deletes all of an enterprise's types.
 * Errors are printed, and the methods then return "" or an empty list.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class QualityTypeDao {
	private DatabaseHelper dbHelper = null;
	
	private Dao<QualityType,Integer> typeDao = null;
	public QualityTypeDao(Context context){
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			typeDao = dbHelper.getDao(QualityType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 根据ID获取类型名称 **/
	public String getTypeName(String enterpriseCode,String typeId) {
		String result = "";
		try {
			QueryBuilder<QualityType,Integer> qb = typeDao.queryBuilder();
			qb.where().eq("enterpriseCode", enterpriseCode)
		      .and().eq("id", typeId==null?"-1":typeId);
			QualityType type = qb.queryForFirst();
			if(type != null){
				result = type.getTypeName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public List<QualityType> listTypes(String enterpriseCode,long offset,long limit,String searchContent){
		List<QualityType> types;
		try {
			QueryBuilder<QualityType,Integer> qb = typeDao.queryBuilder();
			// Highest ids come first, and offset and limit give paging. For example, offset 20
			// with limit 10 returns the 21st to 30th types in that order.
			qb.orderBy("id", false);
			// A null or whitespace-only search lists every type of the enterprise. Any other text
			// is matched as a substring of typeName through LIKE %text%, with the text not
			// escaped.
			if (searchContent == null || searchContent.trim().equals("")) {
				qb.where().eq("enterpriseCode", enterpriseCode);
			} else {
				qb.where().eq("enterpriseCode", enterpriseCode)
						.and().like("typeName","%"+searchContent+"%");
			}
			qb.offset(offset);
			qb.limit(limit);
			types = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			types = new ArrayList<QualityType>();
		}
		
		return types;
	}

	public void saveType(QualityType type) {
		try {
			// The object is written as given. Unlike the other saves in these DAOs, enterpriseCode
			// is not set here.
			typeDao.createOrUpdate(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某个企业的类型
	 * @param enterpriseCode
	 */
	public void deleteTypes(String enterpriseCode) {
		try {
			DeleteBuilder<QualityType,Integer> db = typeDao.deleteBuilder();
			// Deletes every quality type stored for the enterprise.
			db.where().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
