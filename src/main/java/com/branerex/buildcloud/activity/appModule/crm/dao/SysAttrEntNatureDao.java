/*
 * Holds the enterprise-nature entries in the local table tb_sysAttrEntNature, grouped by
 * enterprise code. maxId reads the highest stored id. findNatures lists an enterprise's entries in
 * id order, with an optional name filter. save upserts one entry, and deleteByEnterprise clears
 * one enterprise's entries. Failures are printed and turned into default results rather than
 * thrown.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrEntNature;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 企业性质数据访问对象
 *
 */
public class SysAttrEntNatureDao {
	 private DatabaseHelper helper;
	    private Dao<SysAttrEntNature, Integer> dao;
	    public SysAttrEntNatureDao(Context context) {
	        try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(SysAttrEntNature.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 获取最大的Id
	     *
	     * @return
	     */
	    public Integer maxId() {
	        try {
	            // The raw query names the table directly rather than taking it from the DAO.
	            StringBuffer sb = new StringBuffer("").append("select max(id) as num from ").append("tb_sysAttrEntNature");
	            // One INTEGER column type is declared, so the single aggregate value comes back as
	            // an Integer that the cast below accepts.
	            GenericRawResults<Object[]> rawResults = dao.queryRaw(sb.toString(), new DataType[]{DataType.INTEGER});
	            Iterator<Object[]> it = rawResults.iterator();
	            if (it.hasNext()) {
	                Integer max = (Integer) it.next()[0]; //本地数据库的最大Id
	                // The results are closed on both the found and not-found paths, releasing the
	                // underlying cursor before returning.
	                rawResults.close();
	                return max;
	            }
	            rawResults.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // 0 is returned only when no row came back or an exception was caught.
	        return 0;
	    }

	    /**
	     * 查询企业性质列表
	     *
	     * @param enterpriseCode
	     * @param name
	     * @return
	     */
	    public List<SysAttrEntNature> findNatures(String enterpriseCode, String name) {
	        List<SysAttrEntNature> list = null;
	        try {
	            QueryBuilder<SysAttrEntNature, Integer> qb = dao.queryBuilder();
	            qb.orderBy("id", true);
	            // A null or blank name means no name filter. A non-blank name is used as given,
	            // untrimmed.
	            if (name != null && !name.trim().equals("")) {
	                // The char '%' joined with a String yields a String, so the name "steel"
	                // becomes the pattern "%steel%", which matches the text anywhere in the name.
	                qb.where().eq("enterpriseCode", enterpriseCode).and().like("name", '%' + name + '%');
	            } else {
	                qb.where().eq("enterpriseCode", enterpriseCode);
	            }
	            list = qb.query();
	        } catch (Exception e) {
	            e.printStackTrace();
	            // A failed query yields an empty list rather than null.
	            list = new ArrayList<>();
	        }
	        return list;
	    }

	    /**
	     * 更新或者创建一条数据
	     *
	     * @param sysAttrRole
	     */
	    public void save(SysAttrEntNature sysAttrRole) {
	        try {
	            // createOrUpdate inserts when no row has the entity's id and updates that row
	            // otherwise.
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
	            DeleteBuilder<SysAttrEntNature, Integer> db = dao.deleteBuilder();
	            // Only the enterprise code is matched, so every nature entry of that enterprise is
	            // removed.
	            db.where().eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

}
