/*
 * Keeps each report's discussion messages in the local table. listDiscuss pages them for display,
 * the save methods set the enterprise code and a date-only dateTime derived from dt, and raw SQL
 * updates record send results and read state. Every statement is limited by local user and
 * enterprise code. markRead clears the isUnRead flags that AskReportDao counts for its unread
 * figures. Exceptions are printed and swallowed, so a failed call leaves the table unchanged or
 * returns an empty list or -1.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AskReportDiscussDao {
    private DatabaseHelper dbHelper;
    private Dao<AskReportDiscuss, Integer> discussDao;
    public AskReportDiscussDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            discussDao = dbHelper.getDao(AskReportDiscuss.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DiscussItem> listDiscuss(String askReportId,String userId,long start,long pageSize,String enterpriseCode) {
        List<DiscussItem> itemList = new ArrayList<DiscussItem>();
        List<AskReportDiscuss> discussList;
        DiscussItem item;
        try {
            QueryBuilder<AskReportDiscuss, Integer> queryBuilder = discussDao.queryBuilder();
            queryBuilder.orderBy("dt",false);
            queryBuilder.where().eq("askReportId",askReportId).and().eq("localUserId",userId).and().eq("enterpriseCode",enterpriseCode);
            // offset and limit apply to the dt-descending order: with 25 messages and pageSize 10,
            // start 0 selects the 10 newest, start 10 the next 10 older ones, and start 20 the
            // last 5.
            queryBuilder.offset(start);
            queryBuilder.limit(pageSize);
            discussList = queryBuilder.query();
            if(discussList != null){
                // newest page is fetched first, shown oldest to newest
                Collections.reverse(discussList);
                for(AskReportDiscuss discuss:discussList){
                    // Rows are wrapped in DiscussItem in the reversed order, so index 0 holds the
                    // oldest message of the page.
                    item = new DiscussItem(discuss);
                    itemList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * Builds an UPDATE by hand. status and id are written into the SQL text as numbers, while the
     * path, user id and enterprise code are passed as ? arguments in the order they are appended.
     */
    public void updateSendStatus(int id,String userId,int status,String path,int type,String enterpriseCode) {
        StringBuffer hql = new StringBuffer("");
        List<String> args = new ArrayList<String>();
        hql.append("update ").append(AskReportDiscuss.TABLE_NAME);
        hql.append(" set sendSuccess = "+status);
        // With a null path, or a type outside 2 to 5, only sendSuccess changes, and the argument
        // list holds just the user id and enterprise code.
        if(path!=null) {
            // type: 2 = photo, 3 = voice, 4 = video, 5 = file
            switch (type) {
                case 2:
                    hql.append(" , localPhotoPath = ?").append(" ");
                    args.add(path);
                    break;
                case 3:
                    hql.append(" , localPhonPath = ?").append(" ");
                    args.add(path);
                    // Voice and video also get isPlay = 1 written as a literal, while photo and
                    // file leave it unchanged.
                    hql.append(" , isPlay = 1").append(" ");
                    break;
                case 4:
                    hql.append(" , localVideoPath = ?").append(" ");
                    args.add(path);
                    hql.append(" , isPlay = 1").append(" ");
                    break;
                case 5:
                    hql.append(" , localFilePath = ?").append(" ");
                    args.add(path);
                    break;
            }
        }
        hql.append(" where id = "+id+" and localUserId = ? and enterpriseCode = ?");
        // String.valueOf turns a null user id or enterprise code into the text "null", which then
        // matches only rows that store that text.
        args.add(String.valueOf(userId));
        args.add(String.valueOf(enterpriseCode));
        try {
            discussDao.executeRaw(hql.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Same construction as updateSendStatus, but it also stores dataId as the first bound
      * argument and writes the path to photoPath, phonPath, videoPath or filePath instead of the
      * local path columns, and it does not touch isPlay.
      */
     public void updateSendStatusWithData(int id,String userId,int status,String path,int type,String enterpriseCode,String dataId) {
        StringBuffer hql = new StringBuffer("");
        List<String> args = new ArrayList<String>();
        hql.append("update ").append(AskReportDiscuss.TABLE_NAME);
        hql.append(" set sendSuccess = "+status);
        hql.append(" ,dataId = ? ");
        args.add(String.valueOf(dataId));
        if(path!=null) {
            switch (type) {
                case 2:
                    hql.append(" , photoPath = ?").append(" ");
                    args.add(path);
                    break;
                case 3:
                    hql.append(" , phonPath = ?").append(" ");
                    args.add(path);
                    break;
                case 4:
                    hql.append(" , videoPath = ?").append(" ");
                    args.add(path);
                    break;
                case 5:
                    hql.append(" , filePath = ?").append(" ");
                    args.add(path);
                    break;
            }
        }
        hql.append(" where id = "+id+" and localUserId = ? and enterpriseCode = ?");
        args.add(String.valueOf(userId));
        args.add(String.valueOf(enterpriseCode));
        try {
            discussDao.executeRaw(hql.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markRead(int askReportId,String userId,String enterpriseCode) {
        StringBuffer hql = new StringBuffer("");
        hql.append("update ").append(AskReportDiscuss.TABLE_NAME);
        // Clears isUnRead on every discussion of the report for this user and enterprise.
        // getDetail and buildDetailList in AskReportDao then count 0 unread for the report, and
        // countUnread drops by the same number.
        hql.append(" set isUnRead = 0");
        hql.append(" where askReportId = '" + askReportId + "' and localUserId = ? and enterpriseCode = ?");
        try {
            discussDao.executeRaw(hql.toString(), String.valueOf(userId), String.valueOf(enterpriseCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dateTime is recomputed as the date (yyyy-MM-dd) of dt on every save before createOrUpdate; a
     * null dt ends in the catch and nothing is saved.
     */
    public void save(AskReportDiscuss discuss,String enterpriseCode) {
        try{
            discuss.setEnterpriseCode(enterpriseCode);
            discuss.setDateTime(DateUtils.formatDateOnly(discuss.getDt()));
            discussDao.createOrUpdate(discuss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteById(Integer id,String userId,String enterpriseCode){
        try{
            DeleteBuilder<AskReportDiscuss, Integer> deleteBuilder = discussDao.deleteBuilder();
            // Removes one discussion by its id for this user and enterprise, while
            // deleteByAskReport below removes all of a report's discussions.
            deleteBuilder.where().eq("id",id).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByAskReport(String id,String userId,String enterpriseCode) {
        try{
            DeleteBuilder<AskReportDiscuss, Integer> deleteBuilder = discussDao.deleteBuilder();
            deleteBuilder.where().eq("askReportId",id).and().eq("localUserId",userId)
                    .and().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int createIfAbsent(AskReportDiscuss discuss,String enterpriseCode) {
        try{
            discuss.setEnterpriseCode(enterpriseCode);
            discuss.setDateTime(DateUtils.formatDateOnly(discuss.getDt()));
            // createIfNotExists returns the stored object when a row with this entity's id already
            // exists and the new one otherwise, so the id returned belongs to the existing or the
            // inserted row; -1 means an exception occurred.
            return discussDao.createIfNotExists(discuss).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Performs exactly the same steps as save.
     */
    public void saveOrUpdate(AskReportDiscuss discuss,String enterpriseCode) {
        try{
            discuss.setEnterpriseCode(enterpriseCode);
            discuss.setDateTime(DateUtils.formatDateOnly(discuss.getDt()));
            discussDao.createOrUpdate(discuss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
