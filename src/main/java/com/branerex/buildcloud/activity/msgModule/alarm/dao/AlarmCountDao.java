/*
 * Reads and writes per-user alarm unread counts in the local ORMLite database, keyed by id
 * together with enterprise code. Every method catches and prints its own exceptions. Callers
 * therefore get null, 0 or a silent no-op on failure instead of an exception.
 */
package com.branerex.buildcloud.activity.msgModule.alarm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.AlarmCount;
import com.j256.ormlite.dao.Dao;

public class AlarmCountDao {
    
    private DatabaseHelper databaseHelper;
    
    private Dao<AlarmCount, Integer> countDao;
    
    public AlarmCountDao(Context context){
        
    	// If the helper or DAO lookup fails, countDao stays null and each later call ends in its
    	// catch block.
    	try{
            databaseHelper = DatabaseHelper.getInstance(context);
            countDao = databaseHelper.getDao(AlarmCount.class);
        } catch (Exception e){
            e.printStackTrace();
        }
    	
    }
    
    
    /**
     * 通过指定id和企业编码查询对象
     * 
     * @param id
     * @param enterpriseCode
     * @return AlarmCount
     */
    public AlarmCount findCount(String id, String enterpriseCode) {
    	AlarmCount count = null;
        try {
        	count = countDao.queryBuilder().where().eq("id", id).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return count;
    }
    
    /**
     * 保存数据
     * 
     * @param count
     */
    public void saveCount(AlarmCount count, String enterpriseCode) {
        
    	try {
        	// The enterprise code is stamped onto the caller's object before the insert;
        	// createIfNotExists leaves an existing row with the same id unchanged.
        	count.setEnterpriseCode(enterpriseCode);
        	countDao.createIfNotExists(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 更新数据
     * 
     * @param count，enterpriseCode
     */
    public void updateCount(String id,Integer count, String enterpriseCode) {
    	// The count is written into the SQL text, while id and enterprise code are bound as
    	// arguments. For example, updateCount(id, 0, code) runs update tb_alarmCount set count = 0
    	// where id=? and enterpriseCode=?.
    	StringBuffer sbuHighSql = new StringBuffer("");
    	sbuHighSql.append("update ");
    	sbuHighSql.append("tb_alarmCount");
    	sbuHighSql.append(" set count = " + count);
    	sbuHighSql.append(" where id=? and enterpriseCode=?");
    	
        try {
        	String	strSql = sbuHighSql.toString();
        	countDao.executeRaw(strSql, id, enterpriseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
 
    public int getCount(String id, String enterpriseCode) {
    	int result = 0;
    	AlarmCount count = null;
        try {
        	count = countDao.queryBuilder().where().eq("id", id).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
        	// No matching row gives 0, the same as a failed query.
        	result = count==null?0:count.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    	
    }
    
    public void saveOrUpdateCount(AlarmCount count, String enterpriseCode) {
        
    	try {
        	count.setEnterpriseCode(enterpriseCode);
        	// createOrUpdate inserts a new row or updates the one with the same id.
        	countDao.createOrUpdate(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
