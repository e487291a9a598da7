/*
 * Writes pay-credit entries into the local database and clears one enterprise's entries. Only save
 * and deleteByEnterprise are offered, and each prints database errors rather than throwing them.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrPayCredit;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

/**
 * 付款信用数据访问对象
 *
 */
public class SysAttrPayCreditDao {
	 private DatabaseHelper helper;
	    private Dao<SysAttrPayCredit, Integer> dao;
	    public SysAttrPayCreditDao(Context context) {
	        try {
	            helper = DatabaseHelper.getInstance(context);
	            dao = helper.getDao(SysAttrPayCredit.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 更新或者创建一条付款信用数据
	     *
	     * @param sysAttrRole
	     */
	    public void save(SysAttrPayCredit sysAttrRole) {
	        try {
	            // Creates the row when no stored row has this entity's id, otherwise updates that
	            // row.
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
	            DeleteBuilder<SysAttrPayCredit, Integer> db = dao.deleteBuilder();
	            // Matching on enterprise code alone deletes every pay-credit entry of that
	            // enterprise.
	            db.where().eq("enterpriseCode", enterpriseCode);
	            db.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}
