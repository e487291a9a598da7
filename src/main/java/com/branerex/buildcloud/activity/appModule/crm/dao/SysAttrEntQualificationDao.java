/*
 * Holds the enterprise-qualification entries in the local table tb_sysAttrEntQualification, one
 * set per enterprise code. maxId reports the highest stored id. findQualifications returns an
 * enterprise's entries sorted by id, optionally narrowed by a name substring. save upserts a
 * single entry, and deleteByEnterprise removes an enterprise's whole set. Each method prints its
 * own exceptions and falls back to a default result.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrEntQualification;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 企业资质数据访问对象
 *
 */
public class SysAttrEntQualificationDao {
	 private DatabaseHelper helper;
	    private Dao<SysAttrEntQualification, Integer> dao;
	    public SysAttrEntQualificationDao(Context context) {
	        try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(SysAttrEntQualification.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 获取数据库表的最大Id
	     *
	     * @return
	     */
	    public Integer maxId() {
	        try {
	            // The table name is written into the raw SQL text rather than read from the DAO.
	            StringBuffer sb = new StringBuffer("").append("select max(id) as num from ").append("tb_sysAttrEntQualification");
	            // Declaring one INTEGER column makes the max value arrive as an Integer, matching
	            // the cast below.
	            GenericRawResults<Object[]> rawResults = dao.queryRaw(sb.toString(), new DataType[]{DataType.INTEGER});
	            Iterator<Object[]> it = rawResults.iterator();
	            if (it.hasNext()) {
	                Integer max = (Integer) it.next()[0];
	                // Closing happens before each return, whether or not a row was found, so the
	                // raw result cursor is released.
	                rawResults.close();
	                return max;
	            }
	            rawResults.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // The fallback 0 is used only when the iterator had no row or an exception occurred.
	        return 0;
	    }

	    /**
	     * 查询企业资质列表
	     *
	     * @param enterpriseCode
	     * @param name
	     * @return
	     */
	    public List<SysAttrEntQualification> findQualifications(String enterpriseCode, String name) {
	        List<SysAttrEntQualification> list = null;
	        try {
	            QueryBuilder<SysAttrEntQualification, Integer> qb = dao.queryBuilder();
	            qb.orderBy("id", true);
	            // A null, empty or whitespace-only name skips the filter. Any other name is
	            // matched untrimmed.
	            if (name != null && !name.trim().equals("")) {
	                // Concatenating the char '%' with the String gives the pattern "%grade%" for
	                // the name "grade", a match anywhere in the name.
	                qb.where().eq("enterpriseCode", enterpriseCode).and().like("name", '%' + name + '%');
	            } else {
	                qb.where().eq("enterpriseCode", enterpriseCode);
	            }
	            list = qb.query();
	        } catch (Exception e) {
	            e.printStackTrace();
	            // When the query fails, an empty list is returned instead of null.
	            list = new ArrayList<>();
	        }
	        return list;
	    }

	    /**
	     * 更新或者创建一条数据
	     *
	     * @param sysAttrRole
	     */
	    public void save(SysAttrEntQualification sysAttrRole) {
	        try {
	            // Inserts when no row has this entity's id, otherwise updates that row.
	            dao.createOrUpdate(sysAttrRole);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 删除某个企业下得全部数据
	     *
	     * @param enterpriseCode
	     */
	    public void deleteByEnterprise(String enterpriseCode) {
	        try {
	            DeleteBuilder<SysAttrEntQualification, Integer> db = dao.deleteBuilder();
	            // Filtering only on enterprise code deletes all of that enterprise's qualification
	            // entries.
	            db.where().eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

}
