/*
 * Stores and reads work-order execution records in the local database, filtered by node, order or
 * row id, the local user and the enterprise code. queryResults pages records newest-first and
 * returns each page oldest-first as MessageRecord objects. Two raw UPDATE builders record send
 * results, each choosing its path column from the attachment type. Save and insert methods put the
 * enterprise code on the entity before writing, and exceptions are caught inside each method, so
 * failures give an empty list, -1 or no change.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.model.MessageRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkOrderResultDao {
	private DatabaseHelper dbHelper;
	private Dao<WorkOrderResult, Integer> resultDao;

	public WorkOrderResultDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			resultDao = dbHelper.getDao(WorkOrderResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询工单执行记录
	 */
	public List<MessageRecord> queryResults(String nodeId, String localUserId, long from, long limit,
			String enterpriseCode) {
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		try {
			QueryBuilder<WorkOrderResult, Integer> resultBuilder = resultDao.queryBuilder();
			// Descending dt with offset and limit means from=0, limit=15 returns the 15 newest
			// records, and from=15 returns the next older 15.
			resultBuilder.orderBy("dt", false);
			resultBuilder.where().eq("nodeId", nodeId).and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			resultBuilder.offset(from);
			resultBuilder.limit(limit);
			List<WorkOrderResult> results = resultBuilder.query();
			if (results != null) {
				// Reverses the page into ascending dt order, so the oldest fetched record comes
				// first.
				Collections.reverse(results);
				for (WorkOrderResult result : results) {
					records.add(new MessageRecord(result));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	/** 更新工单执行记录发送状态 */
	public void updateResultSendState(int id, String localUserId, int sendState, String path, int fileType,
			String dataId) {
		List<String> args = new ArrayList<String>();
		StringBuffer stringbuffer = new StringBuffer("");
		stringbuffer.append("update ");
		stringbuffer.append(WorkOrderResult.TABLE_NAME);
		stringbuffer.append(" set sendSuccess = " + sendState);
		stringbuffer.append(" , dataId = ? ");
		args.add(dataId);
		// With a null path, or a fileType outside 2–5, only sendSuccess and dataId change.
		if (path != null) {
			// 2: photo, 3: voice, 4: video, 5: file
			switch (fileType) {
			case 2:
				stringbuffer.append(" , photoPath = ? ");
				args.add(path);
				break;
			case 3:
				stringbuffer.append(" , phonPath = ? ");
				args.add(path);
				break;
			case 4:
				stringbuffer.append(" , videoPath = ? ");
				args.add(path);
				break;
			case 5:
				stringbuffer.append(" , filePath = ? ");
				args.add(path);
				break;
			default:
				break;
			}
		}
		// Placeholders bind in args order: dataId, then path if added, then localUserId. For
		// example, fileType 2 with id 5 gives "set sendSuccess = 1 , dataId = ? , photoPath = ?
		// where id = 5 and localUserId = ?" with three bound values.
		stringbuffer.append(" where id = " + id + " and localUserId = ?");
		args.add(localUserId);
		try {
			resultDao.executeRaw(stringbuffer.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 添加工单执行记录 */
	public void saveResult(WorkOrderResult result, String enterpriseCode) {
		try {
			result.setEnterpriseCode(enterpriseCode);
			resultDao.createOrUpdate(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除工单执行记录 */
	public void deleteResultById(Integer id, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderResult, Integer> deleteBuilder = resultDao.deleteBuilder();
			deleteBuilder.where().eq("id", id).and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除节点的执行记录 */
	public void deleteResultsByNode(String nodeId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderResult, Integer> deleteBuilder = resultDao.deleteBuilder();
			deleteBuilder.where().eq("nodeId", nodeId).and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 添加工单执行记录 */
	public int insertResultIfAbsent(WorkOrderResult result, String enterpriseCode) {
		int id = -1;
		try {
			result.setEnterpriseCode(enterpriseCode);
			// Returns the existing row's id when this id is already stored, or the new row's id;
			// -1 if anything throws.
			id = resultDao.createIfNotExists(result).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/** 更新工单执行记录本地发送状态 */
	public void updateResultLocalState(int id, String localUserId, int sendState, String path, int fileType,
			String enterpriseCode) {
		List<String> args = new ArrayList<String>();
		StringBuffer stringbuffer = new StringBuffer("");
		stringbuffer.append("update ");
		stringbuffer.append(WorkOrderResult.TABLE_NAME);
		stringbuffer.append(" set sendSuccess = " + sendState);
		if (path != null) {
			// 2: photo, 3: voice, 4: video, 5: file
			switch (fileType) {
			case 2:
				stringbuffer.append(" , localPhotoPath = ? ");
				args.add(path);
				break;
			case 3:
				stringbuffer.append(" , localPhonPath = ? ");
				args.add(path);
				stringbuffer.append(" , isPlay = 1").append(" ");
				break;
			case 4:
				stringbuffer.append(" , localVideoPath = ? ");
				args.add(path);
				stringbuffer.append(" , isPlay = 1").append(" ");
				break;
			case 5:
				stringbuffer.append(" , localFilePath = ? ");
				args.add(path);
				break;
			default:
				break;
			}
		}
		stringbuffer.append(" where id = " + id + " and localUserId = ? and enterpriseCode = ?");
		args.add(localUserId);
		args.add(enterpriseCode);
		try {
			resultDao.executeRaw(stringbuffer.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除工单的执行记录 */
	public void deleteResultsByOrder(Integer orderId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderResult, Integer> deleteBuilder = resultDao.deleteBuilder();
			deleteBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 标记已读 */
	public void markResultRead(String nodeId, String localUserId, String enterpriseCode) {
		StringBuffer stringBuffer = new StringBuffer("");
		stringBuffer.append("update ").append(WorkOrderResult.TABLE_NAME).append(" set isUnRead = 0")
				.append(" where nodeId = ? and localUserId = ? and enterpriseCode = ?");
		try {
			// All three values are bound, clearing isUnRead on every record of the node for this
			// user and enterprise.
			resultDao.executeRaw(stringBuffer.toString(), nodeId, localUserId, enterpriseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 保存工单执行记录 */
	public void upsertResult(WorkOrderResult result, String enterpriseCode) {
		try {
			result.setEnterpriseCode(enterpriseCode);
			// Same steps as saveResult: createOrUpdate inserts the entity or updates it by id.
			resultDao.createOrUpdate(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
