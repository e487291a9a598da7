/*
 * Stores follow-up discussion entries (CrmDiscuss) and reads them back as DiscussItem pages.
 * Queries and deletes match on localUserId and enterpriseCode. The update methods build raw SQL:
 * int values are concatenated into the text, and string values are bound as "?" parameters in the
 * same order as the placeholders. Save-type methods first write the enterprise code and derive
 * dateTime from dt. Failures are caught and printed, with no exception reaching the caller.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscussDao {

	private Dao<CrmDiscuss, Integer> dao;
	private DatabaseHelper helper;

	public DiscussDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(CrmDiscuss.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts by dt newest first, skips page rows and takes limit rows, so page counts rows, not
	 * pages. For example, page 20 and limit 20 return the 21st to 40th newest entries.
	 */
	public List<DiscussItem> queryDiscuss(String crmId, String userId,
			long page, long limit, String enterpriseCode) {
		List<DiscussItem> result = new ArrayList<DiscussItem>();
		try {
			QueryBuilder<CrmDiscuss, Integer> qb = dao.queryBuilder();
			qb.orderBy("dt", false);
			Where<CrmDiscuss, Integer> where = qb.where();
			where.eq("crmId", crmId).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			qb.offset(page);
			qb.limit(limit);
			List<CrmDiscuss> disList = qb.query();
			if (disList != null) {
				// Reversing puts the fetched page in oldest-to-newest order before it is wrapped
				// in DiscussItem objects.
				Collections.reverse(disList);
				for (CrmDiscuss crmDis : disList) {
					result.add(new DiscussItem(crmDis));
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On an exception, this returns whatever was added so far, which is empty if the query
		// itself failed.
		return result;
	}

	/***
	 * 更新单一附件路径
	 * 
	 * @param id
	 * @param userId
	 * @param sendSuccess
	 * @param localPath
	 * @param attachType
	 * @param enterpriseCode
	 */
	public void updatePaths(int id, String userId, int sendSuccess,
			String localPath, int attachType, String enterpriseCode) {
		StringBuffer sql = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		sql.append("update ").append(CrmDiscuss.TABLE_NAME);
		sql.append(" set sendSuccess = " + sendSuccess);
		if (localPath != null) {
			switch (attachType) {
			case 2:
				// 图片
				sql.append(" , localPhotoPath = ? ");
				args.add(localPath);
				break;
			case 3:
				// 录音
				sql.append(" , localPhonPath = ? ");
				args.add(localPath);
				sql.append(" , isPlay = 1").append(" ");
				break;
			case 4:
				// 视频
				sql.append(" , localVideoPath = ? ");
				args.add(localPath);
				sql.append(" , isPlay = 1").append(" ");
				break;
			case 5:
				// 文件
				sql.append(" , localFilePath = ? ");
				args.add(localPath);
				break;
			default:
				break;
			}
		}
		sql.append(" where id = " + id + " and localUserId = ? and enterpriseCode = ?");
		// The user and enterprise arguments must be added after any path so their order matches
		// the placeholders.
		args.add(userId);
		args.add(enterpriseCode);
		try {
			dao.executeRaw(sql.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 更新跟进动态的服务器路径，同时修改dataid
	 * 
	 * @param id
	 * @param userId
	 * @param sendSuccess
	 * @param path
	 * @param type
	 * @param enterpriseCode
	 * @param dataId
	 */
	public void updatePathsWithDataId(int id, String userId, int sendSuccess,
			String path, int type, String enterpriseCode, String dataId) {
		StringBuffer sql = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		sql.append("update ").append(CrmDiscuss.TABLE_NAME);
		sql.append(" set sendSuccess = " + sendSuccess);
		sql.append(" ,dataId = ? ");
		args.add(dataId);
		if (path != null) {
			switch (type) {
			case 2:
				// 图片
				sql.append(" , photoPath = ? ");
				args.add(path);
				break;
			case 3:
				// 录音
				sql.append(" , phonPath = ? ");
				args.add(path);
				break;
			case 4:
				// 视频
				sql.append(" , videoPath = ? ");
				args.add(path);
				break;
			case 5:
				// 文件
				sql.append(" , filePath = ? ");
				args.add(path);
				break;
			default:
				break;
			}
		}
		sql.append(" where id = " + id + " and localUserId = ? and enterpriseCode = ?");
		args.add(userId);
		args.add(enterpriseCode);
		try {
			dao.executeRaw(sql.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****
	 * 更新全部附件的服务器路径，同时修改dataId
	 * 
	 * @param id
	 * @param userId
	 * @param sendSuccess
	 * @param paths
	 * @param type
	 * @param enterpriseCode
	 * @param dataId
	 */
	public void updateAllPaths(int id, String userId, int sendSuccess,
			String[] paths, int type, String enterpriseCode, String dataId) {
		StringBuffer sql = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		sql.append("update ").append(CrmDiscuss.TABLE_NAME);
		sql.append(" set sendSuccess = " + sendSuccess);
		sql.append(" ,dataId = ? ");
		args.add(dataId);
		if (paths != null && paths.length == 4) {
			switch (type) {
			case 6:
				// 所有
				// 录音
				if (paths[0] != null && !paths[0].trim().equals("null")) {
					sql.append(" , phonPath = ? ");
					args.add(paths[0]);
				}
				// 照片
				if (paths[1] != null && !paths[1].trim().equals("null")) {
					sql.append(" , photoPath = ? ");
					args.add(paths[1]);
				}
				// 视频
				if (paths[2] != null && !paths[2].trim().equals("null")) {
					sql.append(" , videoPath = ? ");
					args.add(paths[2]);
				}
				// 文件
				if (paths[3] != null && !paths[3].trim().equals("null")) {
					sql.append(" , filePath = ? ");
					args.add(paths[3]);
				}
				break;
			default:
				break;
			}
		}
		sql.append(" where id = " + id + " and localUserId = ? and enterpriseCode = ?");
		args.add(userId);
		args.add(enterpriseCode);
		try {
			dao.executeRaw(sql.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void markRead(int crmId, String userId,String enterpriseCode) {
		StringBuffer sql = new StringBuffer("");
		sql.append("update ").append(CrmDiscuss.TABLE_NAME);
		sql.append(" set ").append("isUnRead").append(" = 0");	
		// The int crmId is placed in quotes, which clears isUnRead on every entry of that crm for
		// this user and enterprise.
		sql.append(" where " + "crmId = '" + crmId + "' and localUserId = ? and enterpriseCode = ?");
		try {
			dao.executeRaw(sql.toString(), userId, enterpriseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save(CrmDiscuss discuss, String enterpriseCode) {
		try {
			discuss.setEnterpriseCode(enterpriseCode);
			// dateTime is derived from dt so it stays consistent with it on each save.
			discuss.setDateTime(DateUtils.formatDateOnly(discuss.getDt()));
			dao.createOrUpdate(discuss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据id删除一条
	 * 
	 * @param discId
	 * @param userId
	 * @param enterpriseCode
	 */
	public void deleteById(Integer discId, String userId, String enterpriseCode) {
		try {
			DeleteBuilder<CrmDiscuss, Integer> deleteBuilder = dao
					.deleteBuilder();
			deleteBuilder.where().eq("id", discId).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据crmId删除所有的跟进动态
	 * 
	 * @param crmId
	 * @param userId
	 * @param enterpriseCode
	 */
	public void deleteByCrmId(String crmId, String userId, String enterpriseCode) {
		try {
			DeleteBuilder<CrmDiscuss, Integer> deleteBuilder = dao
					.deleteBuilder();
			deleteBuilder.where().eq("crmId", crmId).and()
					.eq("localUserId", userId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 如果不存在则插入 */
	public int insertIfAbsent(CrmDiscuss discuss, String currentUserCode) {
		int insertId = -1;
		try {
			discuss.setEnterpriseCode(currentUserCode);
			discuss.setDateTime(DateUtils.formatDateOnly(discuss.getDt()));
			insertId = dao.createIfNotExists(discuss).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertId;
	}

	/**
	 * 存在则更新，否则插入
	 * 
	 * @param discuss
	 * @param currentUserCode
	 */
	public void upsert(CrmDiscuss discuss, String currentUserCode) {
		try {
			discuss.setEnterpriseCode(currentUserCode);
			discuss.setDateTime(DateUtils.formatDateOnly(discuss.getDt()));
			dao.createOrUpdate(discuss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
