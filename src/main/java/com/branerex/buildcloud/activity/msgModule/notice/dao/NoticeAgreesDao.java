/*
 * Stores a notice's like count as a NoticeAgrees row: it stamps the enterprise code, then inserts
 * or updates in one ORMLite call.
 */
package com.branerex.buildcloud.activity.msgModule.notice.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.NoticeAgrees;
import com.j256.ormlite.dao.Dao;

/**
 * 企业通知-点赞表
 */
public class NoticeAgreesDao {
    private DatabaseHelper dbHelper;
    
    private Dao<NoticeAgrees, Integer> agreesDao;
    
    /**
     * If the helper or the DAO lookup throws, both fields stay null and the error is only printed.
     */
    public NoticeAgreesDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            agreesDao = dbHelper.getDao(NoticeAgrees.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存或更新一个点赞实体
     * @param entity
     * @param enterpriseCode
     */
    public void saveAgrees(NoticeAgrees entity, String enterpriseCode) {
        try {
        	entity.setEnterpriseCode(enterpriseCode);
			// createOrUpdate inserts when the entity's id is absent from the table and updates
			// that row otherwise.
			agreesDao.createOrUpdate(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
