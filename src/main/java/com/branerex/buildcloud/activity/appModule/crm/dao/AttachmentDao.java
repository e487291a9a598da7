/*
 * Reads and writes CrmAttachment rows through an ORMLite DAO taken from the shared DatabaseHelper.
 * Each query and delete matches on localUserId and enterpriseCode, and save and update write the
 * enterprise code onto the entity first. Exceptions are caught and printed: queries then return an
 * empty list and writes do nothing. If the constructor fails, dao stays null, and each later call
 * throws inside its own try and takes that same fallback.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class AttachmentDao {

	private Dao<CrmAttachment, Integer> dao;
	private DatabaseHelper helper;

	public AttachmentDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(CrmAttachment.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isPhoto chooses the filter: 2 matches isPhoto = 1, 3 matches isPhon = 1, 4 matches isVideo =
	 * 1, and any other value returns all attachments of the crm. For example, isPhoto 3 queries
	 * crmId, isPhon = 1, localUserId and enterpriseCode, with results in ascending id order.
	 */
	public List<CrmAttachment> queryAttachments(Integer crmId, String userId,
			int isPhoto, String enterpriseCode) {
		List<CrmAttachment> result;
		try {
			QueryBuilder<CrmAttachment, Integer> qb = dao.queryBuilder();
			qb.orderBy("id", true);
			Where<CrmAttachment, Integer> where = qb.where();
			switch (isPhoto) {
			case 2:
				// 照片
				where.eq("crmId", crmId).and()
						.eq("isPhoto", 1).and()
						.eq("localUserId", userId).and()
						.eq("enterpriseCode", enterpriseCode);

				break;
			case 3:
				// 录音
				where.eq("crmId", crmId).and()
						.eq("isPhon", 1).and()
						.eq("localUserId", userId).and()
						.eq("enterpriseCode", enterpriseCode);
				break;
			case 4:
				// 视频
				where.eq("crmId", crmId).and()
						.eq("isVideo", 1).and()
						.eq("localUserId", userId).and()
						.eq("enterpriseCode", enterpriseCode);
				break;
				
			default:
				// 全部
				where.eq("crmId", crmId).and()
						.eq("localUserId", userId).and()
						.eq("enterpriseCode", enterpriseCode);
				break;
			}
			result = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get an empty list rather than null when the query fails.
			result = new ArrayList<CrmAttachment>();
		}

		return result;
	}

	/**
	 * createOrUpdate inserts the row, or updates it if a row with the same id already exists.
	 */
	public void save(CrmAttachment attachment, String enterpriseCode) {
		try {
			attachment.setEnterpriseCode(enterpriseCode);
			dao.createOrUpdate(attachment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据crmId删除全部
	 * @param crmId
	 * @param userId
	 * @param enterpriseCode
	 */
	public void deleteByCrmId(Integer crmId, String userId, String enterpriseCode) {
		try {		
			DeleteBuilder<CrmAttachment, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("crmId", crmId).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 更新附件信息
	 * @param attachment
	 */
	public void update(CrmAttachment attachment, String enterpriseCode) {
		// Unlike save, this only changes an existing row that matches the entity's id.
		try {
			attachment.setEnterpriseCode(enterpriseCode);
			dao.update(attachment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据自主id删除一条
	 * @param autoId
	 * @param userId
	 * @param enterpriseCode
	 */
	public void deleteById(Integer autoId, String userId, String enterpriseCode) {
		try {		
			DeleteBuilder<CrmAttachment, Integer> deleteBuilder = dao.deleteBuilder();
			// Matching user and enterprise as well as id means an id belonging to another account
			// deletes nothing.
			deleteBuilder.where().eq("id", autoId).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
