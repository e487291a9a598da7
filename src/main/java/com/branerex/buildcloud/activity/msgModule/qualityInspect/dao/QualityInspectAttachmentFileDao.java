/*
 * Stores and removes QualityInspectAttachmentFile rows through an ORMLite DAO, with the same
 * pattern as the attachment DAO. Each query and delete is filtered by inspection or autoId, local
 * user id and enterprise code. Each exception is printed and swallowed, and a failed query returns
 * an empty list.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量检查附件文件访问类
 * 
 * 
 */
public class QualityInspectAttachmentFileDao {
	private DatabaseHelper dbHelper;
	private Dao<QualityInspectAttachmentFile, Integer> fileDao;

	public QualityInspectAttachmentFileDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			fileDao = dbHelper.getDao(QualityInspectAttachmentFile.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param inspectId
	 *            质量检查id
	 * @param localUserId
	 *            本地用户Id
	 */
	public List<QualityInspectAttachmentFile> queryAttachmentFiles(
			Integer inspectId, String localUserId, String enterpriseCode) {
		List<QualityInspectAttachmentFile> list;
		try {
			QueryBuilder<QualityInspectAttachmentFile, Integer> builder = fileDao
					.queryBuilder();
			builder.where().eq("orderId", inspectId).and()
					.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			// Order of builder calls does not matter here; the where and orderBy clauses are
			// combined when query runs, giving ascending id order.
			builder.orderBy("id", true);
			list = builder.query();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, an empty list is returned in place of null, so callers can loop over it
			// safely.
			list = new ArrayList<QualityInspectAttachmentFile>();
		}
		return list;
	}

	/**
	 * 保存新增的附件
	 * 
	 * @param inspectAttachmentFile
	 */
	public void saveAttachmentFile(
			QualityInspectAttachmentFile inspectAttachmentFile, String enterpriseCode) {
		try {
			// Sets the enterprise code before writing so the row is found by the scoped queries
			// and deletes.
			inspectAttachmentFile.setEnterpriseCode(enterpriseCode);
			// createOrUpdate inserts a new row or overwrites the one with the same id.
			fileDao.createOrUpdate(inspectAttachmentFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存（修改）
	 * 
	 * @param inspectAttachmentFile
	 */
	public void updateAttachmentFile(
			QualityInspectAttachmentFile inspectAttachmentFile, String enterpriseCode) {
		try {
			inspectAttachmentFile.setEnterpriseCode(enterpriseCode);
			fileDao.update(inspectAttachmentFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param inspectId
	 *            质量检查id
	 * @param localUserId
	 *            本地用户
	 */
	public void deleteByOrderId(Integer inspectId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<QualityInspectAttachmentFile, Integer> builder = fileDao
					.deleteBuilder();
			// Deletes all file rows for one inspection; the dispatcher calls this when an
			// inspection is removed.
			builder.where().eq("orderId", inspectId).and()
					.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			builder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteByAutoId(Integer autoId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<QualityInspectAttachmentFile, Integer> builder = fileDao
					.deleteBuilder();
			// Matches the autoId column rather than the id key, and is still limited to the given
			// user and enterprise.
			builder.where().eq("autoId", autoId).and()
					.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			builder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
