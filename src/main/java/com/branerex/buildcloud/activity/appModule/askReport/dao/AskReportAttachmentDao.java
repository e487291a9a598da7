/*
 * Reads and writes AskReportAttachment rows through an ORMLite Dao taken from the shared
 * DatabaseHelper, and every query and delete is limited to one local user id and enterprise code.
 * Reads return one report's rows ordered by id, optionally narrowed to one media kind, and writes
 * put the enterprise code on the entity before storing it. Each method catches and prints its own
 * exceptions, so a failure looks like an empty list or like a write that did not happen.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.List;

public class AskReportAttachmentDao {
    private DatabaseHelper dbHelper;
    private Dao<AskReportAttachment, Integer> attachmentDao;

    /**
     * If DatabaseHelper or getDao throws, attachmentDao stays null, and every later call then
     * fails inside its own catch block.
     */
    public AskReportAttachmentDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            attachmentDao = dbHelper.getDao(AskReportAttachment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<AskReportAttachment> queryAttachments(Integer askReportId, String localUserId, int type, String enterpriseCode) {
        try {
            QueryBuilder<AskReportAttachment, Integer> dqb = attachmentDao.queryBuilder();
            dqb.orderBy("id",true);
            // type: 2 = photo, 3 = voice, 4 = video, anything else = all attachments
            switch (type){
                // The flag columns isPhoto, isPhon and isVideo are compared with 1, so a row comes
                // back for a kind only when that kind's flag is set.
                case 2:
                    dqb.where().eq("askReportId",askReportId)
                            .and().eq("isPhoto",1).and().eq("localUserId",localUserId).and().eq("enterpriseCode",enterpriseCode);
                    break;
                case 3:
                    dqb.where().eq("askReportId",askReportId)
                            .and().eq("isPhon",1).and().eq("localUserId",localUserId).and().eq("enterpriseCode",enterpriseCode);
                    break;
                case 4:
                    dqb.where().eq("askReportId",askReportId)
                            .and().eq("isVideo",1).and().eq("localUserId",localUserId).and().eq("enterpriseCode",enterpriseCode);
                    break;
                default:
                    dqb.where().eq("askReportId",askReportId).and().eq("localUserId",localUserId).and().eq("enterpriseCode",enterpriseCode);
                    break;
            }
            return dqb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is reached only after an exception, so a caller cannot tell a failed query
        // from a report with no attachments.
        return new ArrayList<AskReportAttachment>();
    }


    public void save(AskReportAttachment askReportAttachment,String enterpriseCode) {
        try{
            askReportAttachment.setEnterpriseCode(enterpriseCode);
            // createOrUpdate inserts when no row has this entity's id and otherwise overwrites
            // that row, so saving the same attachment twice does not duplicate it.
            attachmentDao.createOrUpdate(askReportAttachment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByAskReport(Integer askReportId,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReportAttachment, Integer> deleteBuilder = attachmentDao.deleteBuilder();
            // Removes every attachment of the report for this user and enterprise, and leaves the
            // same report's rows under other users.
            deleteBuilder.where().eq("askReportId",askReportId).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void update(AskReportAttachment askReportAttachment,String enterpriseCode) {
        try{
            askReportAttachment.setEnterpriseCode(enterpriseCode);
            // Unlike save, update only rewrites a row that already has this entity's id, and with
            // no such row nothing is stored and no error is reported.
            attachmentDao.update(askReportAttachment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one attachment by its server id for this user and enterprise.
     */
    public void deleteById(Integer id,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReportAttachment, Integer> deleteBuilder = attachmentDao.deleteBuilder();
            // id and userId are wrapped in SelectArg so they are sent as bound query arguments.
            deleteBuilder.where().eq("id",new SelectArg(id)).and().eq("localUserId",new SelectArg(userId))
                    .and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
