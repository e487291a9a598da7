/*
 * Stores order replies (discussion messages) locally, scoped by localUserId and enterpriseCode.
 * Replies are written through saveResult, findOrCreateId or updateResult. Their sending state is
 * then changed by raw SQL updates keyed by the local id. markRead clears the isUnRead flag that
 * DailyPolicyOrderDao counts to give each order its unread number. queryResults pages replies and
 * wraps each in a DiscussItem for display. Failures print the stack trace and return 0, -1 or an
 * empty list, or leave the rows unchanged.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DailyPolicyOrderResultDao {
    private DatabaseHelper helper;
    /**
     * The DAO is keyed by the reply's local integer id.
     */
    private Dao<DailyPolicyOrderResult, Integer> resultDao;

    public DailyPolicyOrderResultDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            resultDao = helper.getDao(DailyPolicyOrderResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询未读讨论回复消息
     *
     * @param localUserId
     * @return
     */
    public int countUnread(String localUserId, String enterpriseCode) {
        int num = 0;
        try {
            QueryBuilder<DailyPolicyOrderResult, Integer> queryBuilder = resultDao
                    .queryBuilder();
            // Counts the user's unread replies across all orders by loading the matching rows and
            // taking their size.
            queryBuilder.where()
                    .eq("localUserId", localUserId)
                    .and()
                    .eq("isUnRead", 1)
                    .and()
                    .eq("enterpriseCode", enterpriseCode);
            List<DailyPolicyOrderResult> list = queryBuilder.query();
            num = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 查询订单讨论消息
     *
     * @param orderId
     * @param localUserId
     * @return
     */
    public List<DiscussItem> queryResults(String orderId, String localUserId, long index, long limit, String enterpriseCode) {
        List<DiscussItem> list = new ArrayList<DiscussItem>();
        List<DailyPolicyOrderResult> tempList = null;
        try {
            QueryBuilder<DailyPolicyOrderResult, Integer> queryBuilder = resultDao.queryBuilder();
            // Sorting newest first makes offset/limit take the most recent page of replies.
            queryBuilder.orderBy("dt", false);
            queryBuilder.where().
                    eq("orderId", orderId)
                    .and()
                    .eq("localUserId", localUserId)
                    .and()
                    .eq("enterpriseCode", enterpriseCode);
            queryBuilder.offset(index);
            queryBuilder.limit(limit);
            tempList = queryBuilder.query();
            if (tempList != null) {
                // Each page is reversed into oldest-first order for display. For example, replies
                // with dt 1 to 5, index 0 and limit 3 fetch 5, 4, 3 and return 3, 4, 5.
                Collections.reverse(tempList);
                for (DailyPolicyOrderResult item : tempList) {
                    list.add(new DiscussItem(item));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Updates a reply's send status. When localPath is non-null and type is 2 to 5, it also sets
     * one local path column; types 3 and 4 also set isPlay to 1.
     */
    public void updateSendStatus(int id, String localUserId, int localSendStatus, String localPath, int type, String enterpriseCode) {
        List<String> args = new ArrayList<String>();
        StringBuffer sBuffer = new StringBuffer("");
        sBuffer.append("update ");
        sBuffer.append(DailyPolicyOrderResult.TABLE_NAME);
        sBuffer.append(" set ");
        // The int status and id are concatenated into the SQL, while all strings go through ?
        // placeholders. Entries in args must be added in the same order as their placeholders.
        sBuffer.append("sendSuccess = " + localSendStatus);
        if (localPath != null) {
            switch (type) {
                case 2:
                    sBuffer.append(" , localPhotoPath = ?").append(" ");
                    args.add(localPath);
                    break;
                case 3:
                    sBuffer.append(" , localPhonPath = ?").append(" ");
                    args.add(localPath);
                    sBuffer.append(" , isPlay = 1").append(" ");
                    break;
                case 4:
                    sBuffer.append(" , localVideoPath = ?").append(" ");
                    args.add(localPath);
                    sBuffer.append(" , isPlay = 1").append(" ");
                    break;
                case 5:
                    sBuffer.append(" , localFilePath = ?").append(" ");
                    args.add(localPath);
                    break;
                default:
                    break;
            }
        }
        // localUserId and enterpriseCode are always the last two bound values, so args holds 2 or
        // 3 entries.
        sBuffer.append(" where ");
        sBuffer.append("id = " + id + " and localUserId = ? and enterpriseCode = ? ");
        args.add(localUserId);
        args.add(enterpriseCode);
        try {
            resultDao.executeRaw(sBuffer.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like updateSendStatus, but also stores the dataId and writes the path to photoPath,
     * phonPath, videoPath or filePath instead of the local columns. It never touches isPlay.
     */
    public void updateSendStatusWithData(int id, String localUserId, int localSendStatus, String path, int type, String enterpriseCode, String dataId) {
        List<String> args = new ArrayList<String>();
        StringBuffer sBuffer = new StringBuffer("");
        sBuffer.append("update ");
        sBuffer.append(DailyPolicyOrderResult.TABLE_NAME);
        sBuffer.append(" set ");
        sBuffer.append("sendSuccess = " + localSendStatus);
        sBuffer.append(" ,dataId = ? ");
        // dataId is always the first bound value, ahead of the optional path and the two scope
        // values, so args has 3 or 4 entries.
        args.add(dataId);
        if (path != null) {
            switch (type) {
                case 2:
                    sBuffer.append(" , photoPath = ?").append(" ");
                    args.add(path);
                    break;
                case 3:
                    sBuffer.append(" , phonPath = ?").append(" ");
                    args.add(path);
                    break;
                case 4:
                    sBuffer.append(" , videoPath = ?").append(" ");
                    args.add(path);
                    break;
                case 5:
                    sBuffer.append(" , filePath = ?").append(" ");
                    args.add(path);
                    break;
                default:
                    break;
            }
        }
        sBuffer.append(" where ");
        sBuffer.append("id = " + id + " and localUserId = ? and enterpriseCode = ? ");
        args.add(localUserId);
        args.add(enterpriseCode);
        try {
            resultDao.executeRaw(sBuffer.toString(), args.toArray(new String[args.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 置为已读状态
     *
     * @param orderId
     * @param localUserId
     */
    public void markRead(String orderId, String localUserId, String enterpriseCode) {
        StringBuffer sBuffer = new StringBuffer("");
        sBuffer.append("update ");
        sBuffer.append(DailyPolicyOrderResult.TABLE_NAME);
        sBuffer.append(" set ");
        // Clears the unread flag on every reply of the order for this user and enterprise. These
        // replies then drop out of both countUnread and the order unread counts.
        sBuffer.append("isUnRead = 0");
        sBuffer.append(" where ");
        sBuffer.append("orderId = ? and localUserId = ? and enterpriseCode = ? ");
        try {
            resultDao.executeRaw(sBuffer.toString(), orderId, localUserId, enterpriseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存讨论信息
     *
     * @param result
     */
    public void saveResult(DailyPolicyOrderResult result, String enterpriseCode) {
        try {
            result.setEnterpriseCode(enterpriseCode);
            // createOrUpdate inserts when the id has no row and otherwise overwrites the row with
            // that id.
            resultDao.createOrUpdate(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除记录
     *
     * @param id
     * @param localUserId
     */
    public void deleteResult(Integer id, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<DailyPolicyOrderResult, Integer> deleteBuilder = resultDao
                    .deleteBuilder();
            // Matching user and enterprise as well as id means a row stored under another user or
            // enterprise is left in place.
            deleteBuilder.where().eq("id", id).and()
                    .eq("localUserId", localUserId).and()
                    .eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int findOrCreateId(DailyPolicyOrderResult result, String enterpriseCode) {
        // -1 is returned when the insert fails.
        int _id = -1;
        try {
            result.setEnterpriseCode(enterpriseCode);
            // If a row with this id already exists, createIfNotExists returns it without
            // inserting, so the existing id comes back.
            _id = resultDao.createIfNotExists(result).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _id;
    }

    /**
     * Has the same effect as saveResult: stamps the enterprise code, then creates or updates by
     * id.
     */
    public void updateResult(DailyPolicyOrderResult result, String enterpriseCode) {
        try {
            result.setEnterpriseCode(enterpriseCode);
            resultDao.createOrUpdate(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
