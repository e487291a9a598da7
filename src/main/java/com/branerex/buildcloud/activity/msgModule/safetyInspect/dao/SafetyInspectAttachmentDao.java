package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * SafetyInspectAttachment数据表操作类
 */
public class SafetyInspectAttachmentDao {

    /**
     * SQLiteOpenHelper
     */
    private DatabaseHelper dbHelper;
    /**
     * SafetyInspectAttachment data access operation class
     */
    private Dao<SafetyInspectAttachment, Integer> attachmentDao;

    /**
     * 构造函数
     * @param context 上下文
     */
    public SafetyInspectAttachmentDao(Context context) {
        // If getInstance or getDao throws, attachmentDao stays null and is only printed; every
        // later method then fails inside its own try, so queries return an empty list and writes
        // do nothing.
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            attachmentDao = dbHelper.getDao(SafetyInspectAttachment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据安全检查条件orderId查询多个
     * @param orderId 安全检查查询条件
     * @param localUserId 当前用户的Id
     * @param fileType 附件类型：2图片，3音频，4视频，其他为全部
     * @param enterpriseCode 企业代码
     * @return 多个SafetyInspectAttachment对象
     */
    public List<SafetyInspectAttachment> queryAttachments(Integer orderId, String localUserId, int fileType, String enterpriseCode) {
        // Rows are scoped to one order, one local user and one enterprise, so the same orderId
        // under another account or enterprise is never returned.
        List<SafetyInspectAttachment> list = null;

        try {
            QueryBuilder<SafetyInspectAttachment, Integer> queryBuilder = attachmentDao.queryBuilder();
            // Ascending id keeps attachments in insertion order as long as ids only grow.
            queryBuilder.orderBy("id", true);
            // fileType picks a flag column: 2 → isPhoto = 1, 3 → isPhon = 1, 4 → isVideo = 1. Any
            // other value, such as 0 or -1, drops the flag and returns every attachment of the
            // order. Column names must match the entity exactly as spelled here.
            switch(fileType){
                case 2:
                    queryBuilder.where().eq("orderId", orderId).and().eq("isPhoto", 1).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
                    break;
                case 3:
                    queryBuilder.where().eq("orderId", orderId).and().eq("isPhon", 1).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
                    break;
                case 4:
                    queryBuilder.where().eq("orderId", orderId).and().eq("isVideo", 1).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
                    break;
                default:
                    queryBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            }
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets an empty list rather than null, so a query error
            // looks the same as "no attachments".
            list = new ArrayList<SafetyInspectAttachment>();
        }

        return list;
    }

    /**
     * 保存安全检查附件
     * @param safetyYearlyAttachment SafetyInspectAttachment对象
     * @param enterpriseCode 企业代码
     */
    public void saveAttachment(SafetyInspectAttachment safetyYearlyAttachment, String enterpriseCode) {
        try {
            // The passed object is changed in place: its enterpriseCode is overwritten before
            // writing, even if it already held another value.
            safetyYearlyAttachment.setEnterpriseCode(enterpriseCode);
            // createOrUpdate inserts when no row has this entity's id and overwrites that row
            // otherwise. Errors are only printed, so the caller cannot tell whether the save
            // happened.
            attachmentDao.createOrUpdate(safetyYearlyAttachment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据orderId删除附件
     * @param orderId 安全检查查询条件
     */
    public void deleteByOrderId(Integer orderId, String localUserId,  String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectAttachment, Integer> deleteBuilder = attachmentDao.deleteBuilder();
            // Removes every attachment of the order for this user and enterprise, whatever its
            // type.
            deleteBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改附件
     * @param safetyYearlyAttachment SafetyInspectAttachment对象
     * @param enterpriseCode 企业代码
     */
    public void updateAttachment(SafetyInspectAttachment safetyYearlyAttachment, String enterpriseCode) {
        try {
            safetyYearlyAttachment.setEnterpriseCode(enterpriseCode);
            // update only rewrites an existing row matched by id and never inserts; a missing row
            // leaves the table unchanged.
            attachmentDao.update(safetyYearlyAttachment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据attachmentId删除附件
     * @param attachmentId attachmentId
     * @param localUserId 当前用户的Id
     * @param enterpriseCode 企业代码
     */
    public void deleteAttachmentById(Integer attachmentId, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectAttachment, Integer> deleteBuilder = attachmentDao.deleteBuilder();
            // Matches on the id column. Both owner columns must also match, so an id owned by
            // another user or enterprise is left alone.
            deleteBuilder.where().eq("id", attachmentId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
