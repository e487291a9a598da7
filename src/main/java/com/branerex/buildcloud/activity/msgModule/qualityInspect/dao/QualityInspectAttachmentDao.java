/*
 * Reads and writes QualityInspectAttachment rows through an ORMLite DAO, filtering every query and
 * delete by local user id and enterprise code. The constructor gets a DatabaseHelper and its DAO.
 * If that fails, the error is only printed and the DAO field stays null, so later calls throw
 * inside their own try blocks and are printed too. Queries return an empty list on failure, and
 * writes and deletes do nothing visible to the caller.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量检测附件访问类
 * 
 * 
 */
public class QualityInspectAttachmentDao {
	private DatabaseHelper dbHelper;
	private Dao<QualityInspectAttachment, Integer> attachmentDao;

	public QualityInspectAttachmentDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			attachmentDao = dbHelper.getDao(QualityInspectAttachment.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据条件查询质量检查附件
	 *
	 * @param inspectId
	 *            质量检查id
	 * @param localUserId
	 *            本地用户id
	 * @param fileType
	 *            附件类型:2,照片;3,录音;4,视频;其他,不限
	 */
	public List<QualityInspectAttachment> queryAttachments(Integer inspectId,
														   String localUserId, int fileType, String enterpriseCode) {
		List<QualityInspectAttachment> list;
		try {
			QueryBuilder<QualityInspectAttachment, Integer> builder = attachmentDao
					.queryBuilder();
			// Results come back in ascending id order.
			builder.orderBy("id", true);
			// fileType 0 and any unlisted value build the same filter. Types 2, 3 and 4 add one
			// flag column that must equal 1. For example, fileType 3 gives orderId = inspectId AND
			// isPhon = 1 AND localUserId AND enterpriseCode.
			switch (fileType) {
				case 0: // 不限
					builder.where().eq("orderId", inspectId).and()
							.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
					break;
				case 2: // 照片
					builder.where().eq("orderId", inspectId).and()
							.eq("isPhoto", 1).and().eq("localUserId", localUserId)
							.and().eq("enterpriseCode", enterpriseCode);
					break;
				case 3: // 录音
					builder.where().eq("orderId", inspectId).and()
							.eq("isPhon", 1).and().eq("localUserId", localUserId)
							.and().eq("enterpriseCode", enterpriseCode);
					break;
				case 4: // 视频
					builder.where().eq("orderId", inspectId).and()
							.eq("isVideo", 1).and().eq("localUserId", localUserId)
							.and().eq("enterpriseCode", enterpriseCode);
					break;
				default:
					builder.where().eq("orderId", inspectId).and()
							.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
					break;
			}
			list = builder.query();
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty list rather than null, so callers can iterate the result without a
			// null check.
			list = new ArrayList<QualityInspectAttachment>();
		}
		return list;
	}

	/**
	 * 保存(修改)
	 * 
	 * @param inspectAttachment
	 */
	public void saveAttachment(QualityInspectAttachment inspectAttachment, String enterpriseCode) {
		try {
			// Stamps the enterprise code first, so the saved row matches later enterprise-scoped
			// queries and deletes.
			inspectAttachment.setEnterpriseCode(enterpriseCode);
			// createOrUpdate inserts when no row has the entity's id and otherwise updates that
			// row.
			attachmentDao.createOrUpdate(inspectAttachment);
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
	public void deleteByOrderId(Integer inspectId, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<QualityInspectAttachment, Integer> builder = attachmentDao
					.deleteBuilder();
			// Removes every attachment of one inspection in a single statement. The dispatcher's
			// delete branch uses this.
			builder.where().eq("orderId", inspectId).and()
					.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			builder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateAttachment(QualityInspectAttachment inspectAttachment, String enterpriseCode) {
		try {
			inspectAttachment.setEnterpriseCode(enterpriseCode);
			// Unlike createOrUpdate, update only changes an existing row matched by id; when no
			// row matches, it changes nothing and raises no error.
			attachmentDao.update(inspectAttachment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteById(Integer id, String localUserId, String enterpriseCode) {
		try {
			DeleteBuilder<QualityInspectAttachment, Integer> builder = attachmentDao
					.deleteBuilder();
			// Because of the user and enterprise conditions, an id that belongs to another user or
			// enterprise deletes nothing.
			builder.where().eq("id", id).and().eq("localUserId", localUserId)
					.and().eq("enterpriseCode", enterpriseCode);
			builder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
