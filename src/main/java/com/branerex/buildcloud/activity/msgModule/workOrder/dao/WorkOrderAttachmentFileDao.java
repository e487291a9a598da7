/*
 * Stores, lists and deletes work order attachment file records in a local ORMLite database, each
 * scoped by order, local user and enterprise code. The constructor gets the shared DatabaseHelper
 * and a DAO for WorkOrderAttachmentFile, which every method then uses. Saves and updates set the
 * given enterprise code on the entity before writing. Each method catches any exception, prints it
 * and carries on without rethrowing.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAttachmentFileDao {
	private DatabaseHelper dbHelper;	
	private Dao<WorkOrderAttachmentFile, Integer> attachmentFileDao;

	public WorkOrderAttachmentFileDao(Context c) {
		try {
			dbHelper = DatabaseHelper.getInstance(c);
			// If this throws, attachmentFileDao stays null, and later calls fail inside their own
			// try blocks.
			attachmentFileDao= dbHelper.getDao(WorkOrderAttachmentFile.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 读取工单附件文件列表
	 * @param orderId
	 * @param localUserId
	 * @return
	 */
	public List<WorkOrderAttachmentFile> queryAttachmentFiles(Integer orderId,String localUserId,String enterpriseCode){
		List<WorkOrderAttachmentFile> list = null;		
		try {
			QueryBuilder<WorkOrderAttachmentFile,Integer> queryBuilder=attachmentFileDao.queryBuilder();
			// A row is returned only when all three columns match, and the rows are sorted by
			// ascending id.
			queryBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			queryBuilder.orderBy("id", true);
			list=queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			// On any error, an empty list is returned rather than null, so callers can iterate the
			// result without a null check.
			return new ArrayList<WorkOrderAttachmentFile>();
		}
		return list;
	}	
	/**
	 * 保存附件
	 * @param attachment
	 */
	public void saveFile(WorkOrderAttachmentFile attachment,String enterpriseCode){
		try {
			attachment.setEnterpriseCode(enterpriseCode);
			// createOrUpdate inserts the row when none has the entity's id, and otherwise
			// overwrites that row.
			attachmentFileDao.createOrUpdate(attachment);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 更新工单附件文件对象
	 * @param attachment
	 */
	public void updateFile(WorkOrderAttachmentFile attachment,String enterpriseCode){
        try {
        	attachment.setEnterpriseCode(enterpriseCode);
        	// Unlike saveFile, this only changes an existing row matched by id and never inserts
        	// one.
        	attachmentFileDao.update(attachment);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	/**
	 * 删除工单下的所有附件文件
	 * @param orderId
	 * @param localUserId
	 */
	public void deleteByOrderId(Integer orderId, String localUserId,String enterpriseCode) {		
		try {
			DeleteBuilder<WorkOrderAttachmentFile,Integer> due= attachmentFileDao.deleteBuilder();
			// Rows with the same orderId under another user or enterprise are kept.
			due.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			due.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除附件文件
	 * @param autoId
	 * @param localUserId
	 */
	public void deleteByAutoId(Integer autoId, String localUserId,String enterpriseCode) {		
		try {
			DeleteBuilder<WorkOrderAttachmentFile,Integer> due= attachmentFileDao.deleteBuilder();
			// This matches the autoId column rather than the DAO's Integer id key, and still
			// requires the same user and enterprise.
			due.where().eq("autoId", autoId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			due.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
