/*
 * Stores an inspection node's result records (SafetyInspectResult) through an ORMLite Dao from the
 * shared DatabaseHelper and reads them back as pages of MessageRecord. Writes either upsert a
 * whole entity stamped with enterpriseCode, or patch send state and the unread flag with raw SQL.
 * Reads are keyed by nodeId. The isUnRead column cleared by markResultsRead is the one
 * SafetyInspectNodeDao.listNodes counts per node. Builder queries, deletes and raw updates all
 * filter on localUserId and enterpriseCode, and each method prints and swallows its exceptions.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.model.MessageRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 安全检查结果 dao
 */
public class SafetyInspectResultDao {
    
    private DatabaseHelper databaseHelper;
    /**
     * Null if the constructor's lookup threw; calls then end in their catch blocks.
     */
    private Dao<SafetyInspectResult, Integer> resultDao;

    public SafetyInspectResultDao(Context context) {
        try {
            databaseHelper = DatabaseHelper.getInstance(context); 
            resultDao = databaseHelper.getDao(SafetyInspectResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 

    /**
     * Pages newest-first by dt with offset startIndex and limit limitIndex, then reverses the page
     * so it reads oldest to newest. For dt 1..6, startIndex 2 and limitIndex 2, the query yields
     * 4,3 and the result is 3,4. Errors give an empty list.
     */
    public List<MessageRecord> listResults(String nodeId, String localUserId, long startIndex, long limitIndex, String enterpriseCode) {
        List<MessageRecord> list = new ArrayList<MessageRecord>();
        try {
            QueryBuilder<SafetyInspectResult, Integer> queryBuilder = resultDao.queryBuilder();
            queryBuilder.orderBy("dt", false);
            Where<SafetyInspectResult, Integer> where = queryBuilder.where();
            where.eq("nodeId", nodeId).and()
            .eq("localUserId", localUserId).and()
            .eq("enterpriseCode", enterpriseCode);
            queryBuilder.offset(Long.valueOf(startIndex));
            queryBuilder.limit(Long.valueOf(limitIndex));
            List<SafetyInspectResult> query = queryBuilder.query();
            if (query != null) {
                Collections.reverse(query);
                for (SafetyInspectResult resultRecord : query) {
                    list.add(new MessageRecord(resultRecord));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sets sendSuccess and, with a non-null filePath, one local path column chosen by fileType. 2
     * writes localPhotoPath, 3 localPhonPath plus isPlay = 1, 4 localVideoPath plus isPlay = 1,
     * and 5 localFilePath. Any other value, or a null path, changes only sendSuccess. The numeric
     * sendSuccess and autoId are concatenated into the SQL, and the strings are bound.
     */
    public void updateResultSendStatus(int autoId, String localUserId, int sendSuccess, String filePath, int fileType,
            String enterpriseCode) {
        List<String> args = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer("");
        buffer.append("update ").append(SafetyInspectResult.TABLE_NAME);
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
        buffer.append(" where id = " + autoId);
        buffer.append(" and localUserId = ? and enterpriseCode = ?");
        // Bound values follow placeholder order: the optional filePath, then localUserId, then
        // enterpriseCode. For example, fileType 5 gives [filePath, localUserId, enterpriseCode],
        // and a null filePath gives [localUserId, enterpriseCode].
        args.add(localUserId);
        args.add(enterpriseCode);
        
        try {
            resultDao.executeRaw(buffer.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like updateResultSendStatus, with two differences. dataId is always the first bound value,
     * even when null. The path goes to photoPath, phonPath, videoPath or filePath, and isPlay is
     * not set. For fileType 2 the args are [dataId, filePath, localUserId, enterpriseCode].
     */
    public void updateResultSendStatusWithDataId(int autoId, String localUserId, int sendSuccess, String filePath, int fileType,
            String enterpriseCode, String dataId) {
        List<String> args = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer("");
        buffer.append("update ").append(SafetyInspectResult.TABLE_NAME);
        buffer.append(" set sendSuccess = " + sendSuccess);
        buffer.append(" , dataId = ? ");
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
            resultDao.executeRaw(buffer.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void saveResult(SafetyInspectResult resultRecord, String enterpriseCode) {
        try {
            // enterpriseCode is written onto the caller's object first. createOrUpdate then
            // updates the row with the same id or inserts a new one.
            resultRecord.setEnterpriseCode(enterpriseCode);
            resultDao.createOrUpdate(resultRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 删除指定的一条结果 */
    public void deleteResultById(Integer id, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectResult, Integer> deleteBuilder = resultDao.deleteBuilder();
            Where<SafetyInspectResult, Integer> where = deleteBuilder.where();
            where.eq("id", id).and()
            .eq("localUserId", localUserId).and()
            .eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 删除指定检查单对应的所有结果 */
    public void deleteResultsByOrder(Integer orderId, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectResult, Integer> deleteBuilder = resultDao.deleteBuilder();
            Where<SafetyInspectResult, Integer> where = deleteBuilder.where();
            where.eq("orderId", orderId).and()
            .eq("localUserId", localUserId).and()
            .eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
    
    /** 删除指定检查单节点下所有结果 */
    public void deleteResultsByNode(String nodeId, String localUserId, String enterpriseCode) {
        // Clears a node's results without any orderId filter, within the user and enterprise
        // scope.
        try {
            DeleteBuilder<SafetyInspectResult, Integer> deleteBuilder = resultDao.deleteBuilder();
            Where<SafetyInspectResult, Integer> where = deleteBuilder.where();
            where.eq("nodeId", nodeId).and()
            .eq("localUserId", localUserId).and()
            .eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 不存在时新增检查结果，返回其id，失败时返回-1 */
    public int createResultIfAbsent(SafetyInspectResult entity, String enterpriseCode) {
        try {
            // When a row with the entity's id already exists, createIfNotExists returns it instead
            // of inserting, so the id returned is that row's. -1 means the call threw.
            entity.setEnterpriseCode(enterpriseCode);
            return resultDao.createIfNotExists(entity).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }    
    }
    
    /** 将节点下所有结果标记为已读
     * @param nodeId - 节点id
     * @param localUserId - 当前登录人 */
    public void markResultsRead(String nodeId, String localUserId, String enterpriseCode) {
        // All three keys are bound. The update covers every result of the node for this user and
        // enterprise, including rows already read.
        StringBuffer buffer = new StringBuffer("");
        buffer.append("update ").append(SafetyInspectResult.TABLE_NAME)
                .append(" set isUnRead = 0").append(" where ")
                .append("nodeId = ? and localUserId = ? and enterpriseCode = ?");
        try {
            resultDao.executeRaw(buffer.toString(), nodeId, localUserId, enterpriseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }  
    }

    /** 新增或更新检查结果 */
    public void upsertResult(SafetyInspectResult resultRecord, String enterpriseCode) {
        try {
            // Same steps as saveResult.
            resultRecord.setEnterpriseCode(enterpriseCode);
            resultDao.createOrUpdate(resultRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
}
