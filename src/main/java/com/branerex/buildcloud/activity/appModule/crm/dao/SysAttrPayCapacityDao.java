/*
 * Writes pay-capacity entries into the local database and removes all entries of one enterprise.
 * It offers only save and deleteByEnterprise, with no read method, and prints any database error
 * instead of throwing it.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrPayCapacity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

/**
 * 付款能力数据访问对象
 *
 */
public class SysAttrPayCapacityDao {
	 private DatabaseHelper helper;
	    private Dao<SysAttrPayCapacity, Integer> dao;
	    public SysAttrPayCapacityDao(Context context) {
	        try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(SysAttrPayCapacity.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 更新或者创建一条付款能力数据
	     *
	     * @param sysAttrRole
	     */
	    public void save(SysAttrPayCapacity sysAttrRole) {
	        try {
	            // createOrUpdate inserts when no row carries this entity's id and updates that row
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
	            DeleteBuilder<SysAttrPayCapacity, Integer> db = dao.deleteBuilder();
	            // Only the enterprise code is matched, so every pay-capacity entry of that
	            // enterprise is deleted.
	            db.where().eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

}
