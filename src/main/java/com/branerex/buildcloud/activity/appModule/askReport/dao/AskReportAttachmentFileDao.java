/*
 * Stores and removes AskReportAttachmentFile rows through an ORMLite Dao from the shared
 * DatabaseHelper, with reads and deletes limited by report id, local user id and enterprise code.
 * Unlike the attachment Dao, the read has no media-type filter, and single rows are removed by the
 * autoId column. Exceptions are printed and swallowed, so a failed read returns an empty list.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class AskReportAttachmentFileDao {
    private DatabaseHelper dbHelper;
    private Dao<AskReportAttachmentFile, Integer> attachmentFileDao;

    public AskReportAttachmentFileDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            attachmentFileDao = dbHelper.getDao(AskReportAttachmentFile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<AskReportAttachmentFile> queryAttachmentFiles(Integer askReportId, String localUserId, String enterpriseCode) {
        try {
            QueryBuilder<AskReportAttachmentFile, Integer> dqb = attachmentFileDao.queryBuilder();
            dqb.where().eq("askReportId",askReportId).and().eq("localUserId",localUserId).and().eq("enterpriseCode",enterpriseCode);
            // Rows come back ascending by id, the same order that queryAttachments uses.
            dqb.orderBy("id",true);
            return dqb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<AskReportAttachmentFile>();
    }

    public void save(AskReportAttachmentFile askReportAttachmentFile,String enterpriseCode) {
        try{
            askReportAttachmentFile.setEnterpriseCode(enterpriseCode);
            // The enterprise code set just above is stored with the row, and the enterpriseCode
            // filters in the query and deletes depend on it.
            attachmentFileDao.createOrUpdate(askReportAttachmentFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByAskReport(Integer askReportId,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReportAttachmentFile, Integer> deleteBuilder = attachmentFileDao.deleteBuilder();
            deleteBuilder.where().eq("askReportId",askReportId).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByAutoId(Integer autoId,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReportAttachmentFile, Integer> deleteBuilder = attachmentFileDao.deleteBuilder();
            // Matches on the autoId column instead of askReportId, so it targets individual stored
            // rows, while deleteByAskReport clears all of a report's files.
            deleteBuilder.where().eq("autoId",autoId).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
