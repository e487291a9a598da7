/*
 * Builds report summaries and details from the local ORMLite tables. It reads AskReport rows and,
 * for each one, gathers data from the discussion, attachment, attachment-file and user tables,
 * plus the AskReportNew markers through AskReportNewDao. Every read and delete is limited to one
 * local user and enterprise code. saveReport and updateReport first look up the stored copy of a
 * report to reuse its autoId, then derive a numeric timestamp from the date text before writing.
 * Failures are caught inside each method and leave zero counts, null reports or partly filled
 * lists.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AskReportInfo;
import com.branerex.buildcloud.util.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AskReportDao {
    private DatabaseHelper dbHelper;
    private Dao<AskReport, Integer> askReportDao;
    private Dao<AskReportDiscuss, Integer> discussDao;
    private Dao<AskReportAttachment, Integer> attachmentDao;
    private Dao<AskReportAttachmentFile, Integer> attachmentFileDao;
    private Dao<User, Integer> userDao;
    private AskReportNewDao askReportNewDao;

    /**
     * If one getDao call throws, that field and every field assigned after it stay null.
     */
    public AskReportDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            askReportDao = dbHelper.getDao(AskReport.class);
            discussDao = dbHelper.getDao(AskReportDiscuss.class);
            attachmentDao = dbHelper.getDao(AskReportAttachment.class);
            attachmentFileDao = dbHelper.getDao(AskReportAttachmentFile.class);
            userDao = dbHelper.getDao(User.class);
            askReportNewDao = new AskReportNewDao(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int countUnread(String localUserId, String enterpriseCode) {
        int count = 0;
        try {
            // Counts unread discussions across all of this user's reports in the enterprise by
            // loading the rows and taking the list size, and a SQLException is ignored and leaves
            // the count at 0.
            QueryBuilder<AskReportDiscuss, Integer> discussQueryBuilder = discussDao.queryBuilder();
            discussQueryBuilder.where().eq("localUserId",localUserId).and().eq("enterpriseCode",enterpriseCode)
                    .and().eq("isUnRead",1);
            List<AskReportDiscuss> discussList = discussQueryBuilder.query();
            count = discussList.size();
        } catch (SQLException e) {
        }
        return count;
    }

    public AskReportInfo getDetail(String askReportId,String userId,String enterpriseCode){
        AskReportInfo info = new AskReportInfo();

        try {
            QueryBuilder<AskReport, Integer> askReportQueryBuilder = askReportDao.queryBuilder();
            askReportQueryBuilder.where().eq("id", askReportId).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            // queryForFirst gives null when no report matches, so info.askReport may be null while
            // the unread count is still filled in.
            info.askReport = askReportQueryBuilder.queryForFirst();

            QueryBuilder<AskReportDiscuss, Integer> discussQueryBuilder = discussDao.queryBuilder();
            discussQueryBuilder.where().eq("askReportId", askReportId).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode).and().eq("isUnRead",1);
            List<AskReportDiscuss> discussList = discussQueryBuilder.query();
            // info.createTime receives the number of unread discussions of this report, for
            // example three rows with isUnRead = 1 give 3.
            info.createTime = discussList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public AskReport getReport(String id,String userId,String enterpriseCode) {
        try {
            QueryBuilder<AskReport, Integer> askReportQueryBuilder = askReportDao.queryBuilder();
            askReportQueryBuilder.where().eq("id", id).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            return  askReportQueryBuilder.queryForFirst();
        } catch (Exception e) {
        }
        // Any exception is discarded without printing and returns null, the same result as no
        // match.
        return null;
    }

    public List<AskReportInfo> buildDetailList(List<AskReport> askReportList,String userId,String enterpriseCode) {
        List<AskReportInfo> list = new ArrayList<AskReportInfo>();
        AskReportInfo info;
        try {
            // A null or empty input list returns an empty result without querying the database.
            if(askReportList != null && askReportList.size()>0){
                for(AskReport askReport:askReportList){
                    info = new AskReportInfo();
                    info.askReport = askReport;
                    // a report is new while a matching AskReportNew record exists
                    if(askReportNewDao.getNew(askReport.getId(),userId,enterpriseCode)==null){
                        // The flag is set only on the in-memory AskReport passed in, and nothing
                        // here writes it back to the table.
                        info.askReport.setIsNew(0);
                    }else{
                        info.askReport.setIsNew(1);
                    }
                    QueryBuilder<AskReportDiscuss, Integer> discussQueryBuilder = discussDao.queryBuilder();
                    discussQueryBuilder.where().eq("askReportId",askReport.getId()).and().eq("localUserId",userId)
                            .and().eq("isUnRead",1).and().eq("enterpriseCode",enterpriseCode);
                    List<AskReportDiscuss> discussList = discussQueryBuilder.query();
                    // As in getDetail, createTime carries this report's unread discussion count.
                    info.createTime = discussList.size();

                    QueryBuilder<User, Integer> userQueryBuilder = userDao.queryBuilder();
                    // The author is found in User by matching serverUserId to the report's userId,
                    // limited to the current local user's rows with userType 1, and info.user is
                    // null when none matches.
                    userQueryBuilder.where().eq("serverUserId",askReport.getUserId()).and().eq("userId",userId)
                            .and().eq("userType",1).and().eq("enterpriseCode",enterpriseCode);
                    info.user = userQueryBuilder.queryForFirst();

                    QueryBuilder<AskReportAttachment, Integer> attachmentQueryBuilder = attachmentDao.queryBuilder();
                    attachmentQueryBuilder.where().eq("askReportId",askReport.getId()).and()
                            .eq("localUserId",userId).and().eq("enterpriseCode",enterpriseCode);
                    List<AskReportAttachment> attachmentList = attachmentQueryBuilder.query();
                    int attachmentCount = attachmentList.size();

                    QueryBuilder<AskReportAttachmentFile, Integer> attachmentFileQueryBuilder = attachmentFileDao.queryBuilder();
                    attachmentFileQueryBuilder.where().eq("askReportId",askReport.getId()).and()
                            .eq("localUserId",userId).and().eq("enterpriseCode",enterpriseCode);
                    List<AskReportAttachmentFile> attachmentFileList = attachmentFileQueryBuilder.query();

                    int attachmentFileCount = attachmentFileList.size();

                    // status is the total number of attachments and attachment files, so 2
                    // attachments and 1 file give 3.
                    info.status = attachmentCount+attachmentFileCount;
                    list.add(info);

                }
            }
        } catch (Exception e) {
            // An exception stops the loop, so the returned list holds only the reports processed
            // before it.
            e.printStackTrace();
        }
        return list;
    }

    public void deleteReport(int id,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReport, Integer> deleteBuilder = askReportDao.deleteBuilder();
            // Only the AskReport row is removed, and the report's discussion, attachment, file and
            // user rows remain in their tables.
            deleteBuilder.where().eq("id", id).and().eq("localUserId",userId).and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
     }

    /**
     * synchronized makes the lookup and the write one step for callers that share this instance,
     * so two saves of the same report cannot both miss the stored row; separate AskReportDao
     * instances are not covered.
     */
    public synchronized void saveReport(AskReport askReport,String enterpriseCode) {
        try{
            AskReport askReport_old = getReport(askReport.getId(),askReport.getLocalUserId(), enterpriseCode);
            if(askReport_old != null){
                // Reusing the stored row's autoId lets createOrUpdate match that row instead of
                // creating a second copy of the same report.
                askReport.setAutoId(askReport_old.getAutoId());
            }
            // dateTimeLong is recomputed only when dateTime contains '-', and text without it
            // leaves whatever dateTimeLong the object already holds.
            if(askReport.getDateTime() != null && askReport.getDateTime().indexOf("-")!=-1) {
                askReport.setDateTimeLong(DateUtils.parseDateToMillis(askReport.getDateTime()));
            }
            askReport.setEnterpriseCode(enterpriseCode);
            askReportDao.createOrUpdate(askReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int countNew(String userId,String enterpriseCode) {
        // Delegates to AskReportNewDao, so the result is the number of AskReportNew markers, not
        // of AskReport rows.
        return askReportNewDao.countNew(userId,enterpriseCode);
    }

    /**
     * Performs the same lookup, timestamp derivation and createOrUpdate as saveReport.
     */
    public synchronized void updateReport(AskReport askReport,String enterpriseCode){
        try{
            AskReport askReport_old = getReport(askReport.getId(),askReport.getLocalUserId(), enterpriseCode);
            if(askReport_old != null){
                askReport.setAutoId(askReport_old.getAutoId());
            }
            if(askReport.getDateTime() != null && askReport.getDateTime().indexOf("-")!=-1) {
                askReport.setDateTimeLong(DateUtils.parseDateToMillis(askReport.getDateTime()));
            }
            askReport.setEnterpriseCode(enterpriseCode);
            askReportDao.createOrUpdate(askReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
