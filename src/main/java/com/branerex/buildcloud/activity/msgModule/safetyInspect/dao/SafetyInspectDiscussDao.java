/*
 * Stores and reads discussion rows (SafetyInspectDiscuss) for an inspection order through an
 * ORMLite Dao taken from the shared DatabaseHelper. Reads page through one order's rows
 * newest-first and return each page oldest-first as DiscussItem objects. Writes either upsert a
 * whole entity after stamping it with enterpriseCode, or patch send state and the unread flag with
 * raw SQL. Every builder query, delete and raw update filters on localUserId and enterpriseCode.
 * Each method catches and prints its own exceptions, then falls back to an empty list, a no-op or
 * -1.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 安全检查讨论 dao
 */
public class SafetyInspectDiscussDao{
    
    private DatabaseHelper databaseHelper;
    /**
     * Stays null if the constructor's lookup throws; each method then fails inside its own try and
     * returns its fallback.
     */
    private Dao<SafetyInspectDiscuss, Integer> discussDao;

    public SafetyInspectDiscussDao(Context context)
    {
        try
        {
            databaseHelper = DatabaseHelper.getInstance(context);
            discussDao = databaseHelper.getDao(SafetyInspectDiscuss.class);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns one page in chronological order: sort by dt descending, skip startIndex rows, take
     * limitIndex, then reverse. With dt values 1..10, startIndex 0 and limitIndex 3 give 10,9,8,
     * which is returned as 8,9,10. startIndex 3 gives 5,6,7, so growing offsets walk back in time.
     * A failure returns an empty list.
     */
    public List<DiscussItem> queryDiscuss(String orderId, String localUserId, long startIndex, long limitIndex, String enterpriseCode) {
        List<DiscussItem> list = new ArrayList<DiscussItem>();
        try {
            QueryBuilder<SafetyInspectDiscuss, Integer> queryBuilder = discussDao.queryBuilder();
            queryBuilder.orderBy("dt", false);
            Where<SafetyInspectDiscuss, Integer> where = queryBuilder.where();
            where.eq("orderId", orderId).and().eq("localUserId", localUserId)
            .and().eq("enterpriseCode", enterpriseCode);
            queryBuilder.offset(Long.valueOf(startIndex));
            queryBuilder.limit(Long.valueOf(limitIndex));
            
            List<SafetyInspectDiscuss> query = queryBuilder.query();
            if (query != null) {
                Collections.reverse(query);
                for (SafetyInspectDiscuss message : query) {
                    list.add(new DiscussItem(message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sets sendSuccess and, when filePath is non-null, one local path column chosen by fileType: 2
     * writes localPhotoPath, 3 localPhonPath, 4 localVideoPath and 5 localFilePath. Cases 3 and 4
     * also set isPlay = 1. Any other fileType, or a null filePath, changes sendSuccess only.
     * sendSuccess and autoId go into the SQL as numbers; the strings are bound to ? placeholders
     * in the order they are added.
     */
    public void updateSendStatus(int autoId, String localUserId, int sendSuccess, String filePath, int fileType,
            String enterpriseCode) {
        List<String> args = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer("");
        buffer.append("update ").append(SafetyInspectDiscuss.TABLE_NAME);
        buffer.append(" set sendSuccess = " + sendSuccess);
        if (filePath != null) {
            switch (fileType) {
                case 2:
                    buffer.append(" , localPhotoPath = ?").append(" ");
                    args.add(filePath);
                    break;
                case 3:
                    buffer.append(" , localPhonPath = ?").append(" ");
                    args.add(filePath);
                    buffer.append(" , isPlay = 1").append(" ");
                    break;
                case 4:
                    buffer.append(" , localVideoPath = ?").append(" ");
                    args.add(filePath);
                    buffer.append(" , isPlay = 1").append(" ");
                    break;
                case 5:
                    buffer.append(" , localFilePath = ?").append(" ");
                    args.add(filePath);
                    break;
            }
        }
        // args must line up with the placeholders, so the optional filePath comes before
        // localUserId and enterpriseCode. Example: fileType 3 and autoId 7 build "update
        // TABLE_NAME set sendSuccess = 1 , localPhonPath = ? , isPlay = 1 where id = 7 and
        // localUserId = ? and enterpriseCode = ?" with args [filePath, localUserId,
        // enterpriseCode].
        buffer.append(" where id = " + autoId);
        buffer.append(" and localUserId = ? and enterpriseCode = ? ");
        args.add(localUserId);
        args.add(enterpriseCode);
                
        try {
            discussDao.executeRaw(buffer.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same patch as updateSendStatus, with two differences. dataId is always the first bound
     * value, even when null. The path goes to photoPath, phonPath, videoPath or filePath instead
     * of the local columns, and isPlay is left alone. For fileType 2 the args are [dataId,
     * filePath, localUserId, enterpriseCode].
     */
    public void updateSendStatusWithDataId(int autoId, String localUserId, int sendSuccess, String filePath, int fileType,
            String enterpriseCode, String dataId) {
        List<String> args = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer("");
        buffer.append("update ").append(SafetyInspectDiscuss.TABLE_NAME);
        buffer.append(" set sendSuccess = " + sendSuccess);
        buffer.append(" ,dataId = ? ");
        args.add(dataId);
        if (filePath != null) {
            switch (fileType) {
                case 2:
                    buffer.append(" , photoPath = ?").append(" ");
                    args.add(filePath);
                    break;
                case 3:
                    buffer.append(" , phonPath = ?").append(" ");
                    args.add(filePath);
                    break;
                case 4:
                    buffer.append(" , videoPath = ?").append(" ");
                    args.add(filePath);
                    break;
                case 5:
                    buffer.append(" , filePath = ?").append(" ");
                    args.add(filePath);
                    break;
            }
        }
        buffer.append(" where id = " + autoId);
        buffer.append(" and localUserId = ? and enterpriseCode = ? ");
        args.add(localUserId);
        args.add(enterpriseCode);
                
        try {
            discussDao.executeRaw(buffer.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isUnRead on every row of the order. orderId is written into the SQL as a quoted
     * literal; localUserId and enterpriseCode are bound.
     */
    public void markAsRead(int orderId, String localUserId, String enterpriseCode) {
        StringBuffer buffer = new StringBuffer("");
        buffer.append("update ").append(SafetyInspectDiscuss.TABLE_NAME)
                .append(" set isUnRead = 0").append(" where ")
                .append("orderId = '" + orderId + "' and localUserId = ? and enterpriseCode = ? ");
        try {
            discussDao.executeRaw(buffer.toString(), localUserId, enterpriseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's entity gets enterpriseCode first. createOrUpdate then updates the row with the
     * same id, or inserts one if none exists.
     */
    public void saveDiscuss(SafetyInspectDiscuss entity, String enterpriseCode) {
        try {
            entity.setEnterpriseCode(enterpriseCode);
            discussDao.createOrUpdate(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes rows with this id only if they also match localUserId and enterpriseCode; with no
     * match nothing is deleted.
     */
    public void deleteDiscuss(Integer id, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectDiscuss, Integer> deleteBuilder = discussDao.deleteBuilder();
            Where<SafetyInspectDiscuss, Integer> where = deleteBuilder.where();
            where.eq("id", id).and().eq("localUserId", localUserId)
            .and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDiscussByOrder(String orderId, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectDiscuss, Integer> deleteBuilder = discussDao.deleteBuilder();
            Where<SafetyInspectDiscuss, Integer> where = deleteBuilder.where();
            where.eq("orderId", orderId).and().eq("localUserId", localUserId)
            .and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 不存在时新增讨论记录，返回其id，失败时返回-1 */
    public int createDiscussIfAbsent(SafetyInspectDiscuss entity, String enterpriseCode) {
        try {
            entity.setEnterpriseCode(enterpriseCode);
            // When a row with the entity's id already exists, createIfNotExists returns that row
            // instead of inserting, so the id returned is the stored row's.
            return discussDao.createIfNotExists(entity).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /** 新增或更新讨论记录 */
    public void upsertDiscuss(SafetyInspectDiscuss entity, String enterpriseCode) {
        try { 
            // Same steps as saveDiscuss: stamp enterpriseCode, then createOrUpdate.
            entity.setEnterpriseCode(enterpriseCode);
            discussDao.createOrUpdate(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
