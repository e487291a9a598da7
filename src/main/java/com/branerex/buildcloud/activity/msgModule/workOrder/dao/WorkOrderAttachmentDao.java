/*
 * Stores work-order attachments in the local ORMLite database. Every query and delete is scoped to
 * one order or attachment id, one local user id and one enterprise code. Writes stamp the
 * enterprise code onto the passed entity before saving. Exceptions are caught and printed; queries
 * then return an empty list and writes just return.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAttachmentDao {
	private DatabaseHelper helper;
	private Dao<WorkOrderAttachment, Integer> dao;

	public WorkOrderAttachmentDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(WorkOrderAttachment.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据工单id查询附件数据
	 * 
	 * @param orderId
	 * @param type 2 图片，3 语音，4 视频，其他为全部
	 */
	public List<WorkOrderAttachment> queryByOrder(Integer orderId, String localUserId, int type, String enterpriseCode) {
		List<WorkOrderAttachment> list;
		try {
			QueryBuilder<WorkOrderAttachment, Integer> qb = dao.queryBuilder();
			qb.orderBy("id", true);
			// Types 2, 3 and 4 add a flag column equal to 1 (isPhoto, isPhon, isVideo). Any other
			// value, such as 0, returns every attachment of the order for that user and
			// enterprise, in ascending id order.
			switch(type) {
			case 2:
				qb.where().eq("orderId", orderId).and().eq("isPhoto", 1).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			   break;
			case 3:
				qb.where().eq("orderId", orderId).and().eq("isPhon", 1).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			   break;
			case 4:
				qb.where().eq("orderId", orderId).and().eq("isVideo", 1).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			  break;
			default:
				qb.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
				break;
			}
			
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<WorkOrderAttachment>();
		}
		return list;
	}
	
	
	public void saveOrUpdate(WorkOrderAttachment wA, String enterpriseCode) {
		try {
			// The caller's object is changed in place, so its enterpriseCode stays set after the
			// call.
			wA.setEnterpriseCode(enterpriseCode);
			dao.createOrUpdate(wA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据工单id和localUserId删除工单附件数据
	 * 
	 * @param orderId
	 */
	public void deleteByOrder(Integer orderId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderAttachment, Integer> deleteBuilder = dao.deleteBuilder();
			// All three conditions must match, so rows of the same order under another user or
			// enterprise remain.
			deleteBuilder.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void update(WorkOrderAttachment wA, String enterpriseCode) {
		try {
			wA.setEnterpriseCode(enterpriseCode);
			// Unlike saveOrUpdate, this only rewrites a row that already exists with the same id
			// and never inserts one.
			dao.update(wA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据附件id和localUserId删除工单附件数据
	 * 
	 * @param id
	 */
	public void deleteById(Integer id, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderAttachment, Integer> deleteBuilder = dao.deleteBuilder();
			// Rows with this id are removed only when the user and enterprise also match.
			deleteBuilder.where().eq("id", id).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
