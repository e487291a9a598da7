/*
 * Keeps work types in the local ORMLite database per enterprise code. It offers a name lookup by
 * type code, a paged listing optionally filtered by type name, a plain upsert and a bulk delete.
 * Exceptions are caught and printed, and the caller then gets "", an empty list or no change.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SysAttrWorkTypeDao {
	private DatabaseHelper helper;
	private Dao<SysAttrWorkType, Integer> dao;

	public SysAttrWorkTypeDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(SysAttrWorkType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据enterpriseCode and typeCode获取typeName
	 * 
	 * @return typeName，未找到时为空串
	 */
	public String queryTypeName(String enterpriseCode, String typeCode) {
		try {
			QueryBuilder<SysAttrWorkType, Integer> qb = dao.queryBuilder();
			// If several rows share the enterprise and type code, only the first is used; with
			// none, the method falls through to "".
			qb.where().eq("enterpriseCode", enterpriseCode).and().eq("typeCode", typeCode);
			SysAttrWorkType type = qb.queryForFirst();
			if (type != null) {
				return type.getTypeName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 根据企业编号查询数据
	 * 
	 * @param enterpriseCode
	 */
	public List<SysAttrWorkType> queryByEnterprise(String enterpriseCode,long offset, long rows,String keyWord) {
		List<SysAttrWorkType> list;
		try {
			QueryBuilder<SysAttrWorkType, Integer> qb = dao.queryBuilder();
			// Highest id first, so offset 0 with rows 10 gives the ten largest ids for the
			// enterprise.
			qb.orderBy("id", false);
			// A null or blank keyword lists the whole enterprise; otherwise typeName must contain
			// the keyword.
			if (keyWord == null || keyWord.trim().equals("")) {
				qb.where()
				.eq("enterpriseCode", enterpriseCode);
			}else{
				qb.where()
				.eq("enterpriseCode", enterpriseCode).and().like("typeName", "%"+keyWord+"%");
			}
			qb.offset(offset);
			qb.limit(rows);
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<SysAttrWorkType>();
		}
		return list;
	}
	
	public void saveOrUpdate(SysAttrWorkType attrWorkType) {
		try {
			// Inserts or updates by id; unlike the project DAOs, no sort key is derived before
			// saving.
			dao.createOrUpdate(attrWorkType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据企业编号删除数据
	 * 
	 * @param enterpriseCode
	 */
	public void deleteByEnterprise(String enterpriseCode) {
		try {
			DeleteBuilder<SysAttrWorkType, Integer> deleteBuilder = dao
					.deleteBuilder();
			deleteBuilder.where().eq("enterpriseCode",
					enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
