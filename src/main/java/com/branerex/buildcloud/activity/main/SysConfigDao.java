/*
 * Reads and writes each enterprise's system configuration row through one ORMLite Dao made in the
 * constructor. getConfig and findConfig both return the first row whose enterprise code matches.
 * They differ only in what they return when the query throws. saveConfig lowercases the code, then
 * inserts or updates by id.
 */
package com.branerex.buildcloud.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysConfig;
import com.j256.ormlite.dao.Dao;

/**
 * 系统配置项数据访问类
 *
 */
@SuppressLint("DefaultLocale")
public class SysConfigDao {
	
	//数据库操作类
	private DatabaseHelper dbHelper;  
	//系统配置项操作类
	private Dao<SysConfig, Integer> dao;
	
	/**
	 * When setup fails, dao stays null and each method's own catch absorbs the exception this
	 * causes.
	 */
	public SysConfigDao(Context context) {
		super();
	
		try {
			//获得数据库帮助类的实例
			dbHelper = DatabaseHelper.getInstance(context);
			//获取数据库操作类的实例
			dao = dbHelper.getDao(SysConfig.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 功能描述：根据企业编码来获取对应的系统配置，出错时返回null
	 * 
	 * @param enterpriseCode
	 */
	public SysConfig getConfig(String enterpriseCode){
		SysConfig config = null;
		try {
			// The code is matched exactly as passed, with no lowercasing, while saveConfig stores
			// it lowercased.
			config = dao.queryBuilder().where().eq("enterpriseCode", enterpriseCode).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return config;
	}
	
	/**
	 * 保存系统配置项的方法
	 * 功能描述：创建或者更新系统配置的信息
	 * 
	 * @param config
	 */
	public void saveConfig(SysConfig config){
		try {
			config.setEnterpriseCode(config.getEnterpriseCode().toLowerCase());
			dao.createOrUpdate(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据企业编码查找系统配置信息的方法
	 * 功能描述：根据企业编码来获取对应的系统配置信息 
	 *
	 * @param enterpriseCode
	 * @return 出错时返回空的配置对象
	 */
	public SysConfig findConfig(String enterpriseCode){
		// queryForFirst replaces this object with its own result, which is null when no row
		// matches. The empty object is returned only when the query throws.
		SysConfig config = new SysConfig();
		try {
			config = dao.queryBuilder().where().eq("enterpriseCode", enterpriseCode).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return config;
	}
}
