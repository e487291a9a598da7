/*
 * Holds the industry entries in the local table tb_sysAttrIndustry, per enterprise code. maxId
 * reads the largest id present. findIndustries lists one enterprise's industries ordered by id,
 * optionally filtered by part of the name. save upserts one industry, and deleteByEnterprise drops
 * all industries of an enterprise. Exceptions are printed inside each method and replaced by a
 * default result.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrIndustry;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 行业数据访问对象
 *
 */
public class SysAttrIndustryDao {
	 private DatabaseHelper helper;
	    private Dao<SysAttrIndustry, Integer> dao;
	    public SysAttrIndustryDao(Context context) {
	        try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(SysAttrIndustry.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 获取最大Id
	     *
	     * @return
	     */
	    public Integer maxId() {
	        try {
	            // The raw SQL names the table literally instead of deriving it from the DAO.
	            StringBuffer sb = new StringBuffer("").append("select max(id) as num from ").append("tb_sysAttrIndustry");
	            // The single declared INTEGER column type makes the aggregate come back as an
	            // Integer for the cast below.
	            GenericRawResults<Object[]> rawResults = dao.queryRaw(sb.toString(), new DataType[]{DataType.INTEGER});
	            Iterator<Object[]> it = rawResults.iterator();
	            if (it.hasNext()) {
	                Integer max = (Integer) it.next()[0]; //本地数据库的最大Id
	                // Results are closed on both the found and not-found paths before the method
	                // returns.
	                rawResults.close();
	                return max;
	            }
	            rawResults.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Returned only when no row was produced or an exception was caught.
	        return 0;
	    }

	    /**
	     * 查询行业列表
	     *
	     * @param enterpriseCode
	     * @param name
	     * @return
	     */
	    public List<SysAttrIndustry> findIndustries(String enterpriseCode, String name) {
	        List<SysAttrIndustry> list = null;
	        try {
	            QueryBuilder<SysAttrIndustry, Integer> qb = dao.queryBuilder();
	            qb.orderBy("id", true);
	            // A missing or blank name lists all industries of the enterprise. A non-blank name
	            // is matched as given, without trimming.
	            if (name != null && !name.trim().equals("")) {
	                // The char '%' plus the String gives a String, so the name "build" turns into
	                // "%build%" and matches that text anywhere in the name.
	                qb.where().eq("enterpriseCode", enterpriseCode).and().like("name", '%' + name + '%');
	            } else {
	                qb.where().eq("enterpriseCode", enterpriseCode);
	            }
	            list = qb.query();
	        } catch (Exception e) {
	            e.printStackTrace();
	            // A failed query gives an empty list instead of null.
	            list = new ArrayList<>();
	        }
	        return list;
	    }

	    /**
	     * 更新或者创建一条数据
	     *
	     * @param sysAttrRole
	     */
	    public void save(SysAttrIndustry sysAttrRole) {
	        try {
	            // createOrUpdate creates the row when its id is not yet stored and updates it
	            // otherwise.
	            dao.createOrUpdate(sysAttrRole);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 删除某个企业下的全部数据
	     *
	     * @param enterpriseCode
	     */
	    public void deleteByEnterprise(String enterpriseCode) {
	        try {
	            DeleteBuilder<SysAttrIndustry, Integer> db = dao.deleteBuilder();
	            // Only the enterprise code is compared, so all of that enterprise's industry
	            // entries are removed.
	            db.where().eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}
