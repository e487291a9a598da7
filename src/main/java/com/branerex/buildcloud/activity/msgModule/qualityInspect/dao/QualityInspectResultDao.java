/*
 * Stores inspection results, which are the message records posted to a node, and reads them back
 * in pages as MessageRecord objects. The send-status methods build raw UPDATE statements. The
 * method's type code chooses which path column to set, and bound "?" parameters carry the strings.
 * markRead clears the isUnRead flag that QualityInspectNodeDao counts. All queries and deletes are
 * scoped by localUserId and enterpriseCode, and errors are caught and printed.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.model.MessageRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QualityInspectResultDao {
	private DatabaseHelper dbHelper = null;

	private Dao<QualityInspectResult, Integer> resultDao = null;

	public QualityInspectResultDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			resultDao = dbHelper.getDao(QualityInspectResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<MessageRecord> listResults(String nodeId, String localUserId,long offset,long limit, String enterpriseCode){
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		try {
			QueryBuilder<QualityInspectResult, Integer> qb = resultDao.queryBuilder();
			// Pages are taken newest first (dt descending, then offset and limit) and then
			// reversed. For example, with 50 results, offset 0 and limit 20 give the 20 newest,
			// oldest first; offset 20 gives the next 20 older ones.
			qb.orderBy("dt", false);
			qb.where()
					.eq("nodeId", nodeId)
					.and().eq("localUserId",localUserId)
					.and().eq("enterpriseCode", enterpriseCode);
			qb.offset(offset);
			qb.limit(limit);
			List<QualityInspectResult> results = qb.query();

			if(results != null){
				Collections.reverse(results); //反转为按时间升序
				for(QualityInspectResult r : results){
					records.add(new MessageRecord(r));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}
	
	/**
	 * 设置发送状态
	 * @param autoId
	 * @param localUserId 
	 * @param sendSuccess
	 * @param path
	 * @param type 
	 * @param enterpriseCode 
	 */
	public void updateSendStatus(int autoId,String localUserId,int sendSuccess,String path,int type, String enterpriseCode) {      
        StringBuffer sb = new StringBuffer("");
        List<String> args = new ArrayList<String>();
        // sendSuccess and autoId are pasted into the SQL as integers. The strings are bound to "?"
        // placeholders, so args must stay in placeholder order: path, then localUserId, then
        // enterpriseCode.
        sb.append("update ").append(QualityInspectResult.TABLE_NAME).append(" set sendSuccess = " + sendSuccess);
        if(path != null){
	        // The type picks the local column: 2 photo, 3 voice, 4 video, 5 file. Types 3 and 4
	        // also set isPlay = 1. A null path or any other type updates sendSuccess only. For
	        // example, type 3 with path "/a" and autoId 7 gives "... set sendSuccess = 1 ,
	        // localPhonPath = ? , isPlay = 1 where id = 7 ..." with args ["/a", user, enterprise].
	        switch(type){
		        case 2:
		    		sb.append(" , localPhotoPath = ? ");
		    		args.add(path);
		    		break;
		        case 3:
		    		sb.append(" , localPhonPath = ? ");
		    		args.add(path);
		    		sb.append(" , isPlay = 1").append(" ");
		    		break;
		        case 4:
		    		sb.append(" , localVideoPath = ? ");
		    		args.add(path);
		    		sb.append(" , isPlay = 1").append(" ");
		    		break;
		        case 5:
		    		sb.append(" , localFilePath = ? ");
		    		args.add(path);
		    		break;
	        }
        } 
		// The autoId argument is matched against the table's id column.
		sb.append(" where id = " + autoId + " and localUserId = ? and enterpriseCode = ?");
		args.add(localUserId);
		args.add(enterpriseCode);
		
		try {
			resultDao.executeRaw(sb.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置发送状态
	 * @param autoId
	 * @param localUserId 
	 * @param sendSuccess
	 * @param path
	 * @param type 
	 * @param enterpriseCode 
	 * @param dataId
	 */
	public void updateSendStatusWithData(int autoId,String localUserId,int sendSuccess,String path,int type, String enterpriseCode, String dataId) {
		StringBuffer sb = new StringBuffer("");
		// Same as updateSendStatus, with two differences: dataId is always written, and the path
		// goes to photoPath, phonPath, videoPath or filePath with no isPlay change. The dataId
		// placeholder comes first, so args are dataId, path, localUserId, enterpriseCode.
		List<String> args = new ArrayList<String>();
        sb.append("update ").append(QualityInspectResult.TABLE_NAME).append(" set sendSuccess = " + sendSuccess);
        sb.append(" , dataId = ? ");
        args.add(dataId);
        if(path != null){
	        switch(type){
		        case 2:
		    		sb.append(" , photoPath = ? ");
		    		args.add(path);
		    		break;
		        case 3:
		    		sb.append(" , phonPath = ? ");
		    		args.add(path);
		    		break;
		        case 4:
		    		sb.append(" , videoPath = ? ");
		    		args.add(path);
		    		break;
		        case 5:
		    		sb.append(" , filePath = ? ");
		    		args.add(path);
		    		break;
	        }
        }
        sb.append(" where id = " + autoId + " and localUserId = ? and enterpriseCode = ? ");
        args.add(localUserId);
        args.add(enterpriseCode);
		
		try {
			resultDao.executeRaw(sb.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveResult(QualityInspectResult result, String enterpriseCode) {
		try {
			result.setEnterpriseCode(enterpriseCode);
			// createOrUpdate inserts when no row has this object's id and updates that row
			// otherwise. updateResult does the same.
			resultDao.createOrUpdate(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteResultById(Integer id, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<QualityInspectResult, Integer> db = resultDao.deleteBuilder();
			// Deletes one result by id, and only inside the given user and enterprise.
			db.where().eq("id", id)
					  .and().eq("localUserId", localUserId)
					  .and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteResultsByOrder(Integer orderId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<QualityInspectResult, Integer> db = resultDao.deleteBuilder();
			// Deletes every result of an order across all its nodes.
			db.where().eq("orderId", orderId)
					  .and().eq("localUserId", localUserId)
					  .and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteResultsByNode(String nodeId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<QualityInspectResult, Integer> db = resultDao.deleteBuilder();
			// Deletes every result of one node.
			db.where().eq("nodeId", nodeId)
					  .and().eq("localUserId", localUserId)
					  .and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int insertResult(QualityInspectResult result, String enterpriseCode) {
		int id = -1;
		try {
			result.setEnterpriseCode(enterpriseCode);
			// createIfNotExists returns the existing row when one with this id exists, or else the
			// newly created one. Its id is returned, or -1 if anything failed.
			QualityInspectResult qr = resultDao.createIfNotExists(result);
			id = qr.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public void markRead(String nodeId,String localUserId,String enterpriseCode){
        StringBuffer sb = new StringBuffer("");
        // Clears isUnRead for every result of the node, which makes the unread count in
        // QualityInspectNodeDao.listNodes zero.
        sb.append("update ").append(QualityInspectResult.TABLE_NAME).append(" set isUnRead = 0");
		sb.append(" where nodeId = ? and localUserId = ? and enterpriseCode = ?");
		
		try {
			resultDao.executeRaw(sb.toString(), nodeId, localUserId, enterpriseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateResult(QualityInspectResult retVal, String enterpriseCode) {
		try {
			retVal.setEnterpriseCode(enterpriseCode);
			resultDao.createOrUpdate(retVal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
