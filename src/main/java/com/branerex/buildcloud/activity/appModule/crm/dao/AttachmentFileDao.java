/*
 * Stores CrmAttachmentFile rows through ORMLite, with each query and delete matching on
 * localUserId and enterpriseCode. save and update write the given enterprise code onto the entity
 * before writing. Failures are caught and printed: queryFiles then returns an empty list, and
 * writes have no effect.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class AttachmentFileDao {

	private Dao<CrmAttachmentFile, Integer> dao;
	private DatabaseHelper helper;

	public AttachmentFileDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(CrmAttachmentFile.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the files of one crm for this user and enterprise in ascending id order.
	 */
	public List<CrmAttachmentFile> queryFiles(Integer crmId, String userId, String enterpriseCode) {
		List<CrmAttachmentFile> result;
		try {
			QueryBuilder<CrmAttachmentFile, Integer> qb = dao.queryBuilder();
			Where<CrmAttachmentFile, Integer> where = qb.where();
			where.eq("crmId", crmId).and().eq("localUserId", userId)
					.and().eq("enterpriseCode", enterpriseCode);
			qb.orderBy("id", true);
			result = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			// An empty list on failure lets callers iterate without a null check.
			result = new ArrayList<CrmAttachmentFile>();
		}
		return result;
	}

	/**
	 * Inserts the file, or updates the row with the same id.
	 */
	public void save(CrmAttachmentFile attachment, String enterpriseCode) {
		try {
			attachment.setEnterpriseCode(enterpriseCode);
			dao.createOrUpdate(attachment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only changes an existing row matching the entity's id.
	 */
	public void update(CrmAttachmentFile attachment, String enterpriseCode) {
		try {
			attachment.setEnterpriseCode(enterpriseCode);
			dao.update(attachment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every file of the crm for this user and enterprise.
	 */
	public void deleteByCrmId(Integer crmId, String userId, String enterpriseCode) {
		try {		
			DeleteBuilder<CrmAttachmentFile, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("crmId", crmId).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This delete matches the autoId column, not id, together with the user and enterprise.
	 */
	public void deleteByAutoId(Integer autoId,String userId,String enterpriseCode) {
		try {	
			DeleteBuilder<CrmAttachmentFile, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("autoId", autoId).and().eq("localUserId", userId)
			.and().eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
