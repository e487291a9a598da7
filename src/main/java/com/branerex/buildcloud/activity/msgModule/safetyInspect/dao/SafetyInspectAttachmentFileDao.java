package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * SafetyInspectAttachmentFile 数据表操作类
 */
public class SafetyInspectAttachmentFileDao {

    /**
     * SQLiteOpenHelper
     */
    private DatabaseHelper dbHelper;
    /**
     * SafetyInspectAttachmentFile data access operation class
     */
    private Dao<SafetyInspectAttachmentFile, Integer> attachmentFileDao;

    /**
     * 构造函数
     * @param context 上下文
     */
    public SafetyInspectAttachmentFileDao(Context context) {
        // A failed lookup leaves attachmentFileDao null. Later calls then throw inside their try,
        // so queries return an empty list and writes are skipped.
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            attachmentFileDao = dbHelper.getDao(SafetyInspectAttachmentFile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据orderId查询所对应的文件附件
     * @param orderId 安全检查查询条件
     * @param localUserId 当前用户的Id
     * @param enterpriseCode 企业代码
     * @return 附件集合
     */
    public List<SafetyInspectAttachmentFile> queryAttachmentFiles(Integer orderId, String localUserId, String enterpriseCode) {
        List<SafetyInspectAttachmentFile> list = null;

        try {
            QueryBuilder<SafetyInspectAttachmentFile, Integer> queryBuilder = attachmentFileDao.queryBuilder();
            // Same scope as the attachment queries: one order, one local user, one enterprise. An
            // empty result and a failed query both come back as an empty list.
            queryBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            queryBuilder.orderBy("id", true);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<SafetyInspectAttachmentFile>();
        }

        return list;
    }

    /**
     * 保存SafetyInspectAttachmentFile对象
     * @param safetyYearlyAttachmentFile SafetyInspectAttachmentFile对象
     */
    public void saveAttachmentFile(SafetyInspectAttachmentFile safetyYearlyAttachmentFile, String enterpriseCode) {
        try {
            // The caller's object is modified in place; enterpriseCode is forced to the argument
            // before writing.
            safetyYearlyAttachmentFile.setEnterpriseCode(enterpriseCode);
            // Inserts when no row has this id yet and updates it otherwise. Failures are only
            // printed.
            attachmentFileDao.createOrUpdate(safetyYearlyAttachmentFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改SafetyInspectAttachmentFile
     * @param safetyYearlyAttachmentFile SafetyInspectAttachmentFile对象
     * @param enterpriseCode 企业代码
     */
    public void updateAttachmentFile(SafetyInspectAttachmentFile safetyYearlyAttachmentFile, String enterpriseCode) {
        try {
            safetyYearlyAttachmentFile.setEnterpriseCode(enterpriseCode);
            // Never inserts; if no row matches the entity's id, nothing is written.
            attachmentFileDao.update(safetyYearlyAttachmentFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     * @param orderId orderId
     * @param localUserId 当前用户的Id
     * @param enterpriseCode 企业代码
     */
    public void deleteFilesByOrderId(Integer orderId, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectAttachmentFile, Integer> deleteBuilder = attachmentFileDao.deleteBuilder();
            // Clears all file rows of one order for this user and enterprise.
            deleteBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     * @param autoId autoId
     * @param localUserId 当前用户的Id
     * @param enterpriseCode 企业代码
     */
    public void deleteFilesByAutoId(Integer autoId,  String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectAttachmentFile, Integer> deleteBuilder = attachmentFileDao.deleteBuilder();
            // Keyed on autoId rather than orderId, so only the row or rows with this autoId go.
            deleteBuilder.where().eq("autoId", autoId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
