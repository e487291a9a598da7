/*
 * Manages cached push rows about project progress for a local user and joins each one to its
 * progress, attachments and sender. countUnread and getLatestUnread select rows with isShow 0, and
 * markAllShown sets isShow to 1 on every row of a user. listWithDetails walks the push rows and
 * runs up to three lookups per row, and only those lookups are also scoped by enterpriseCode.
 * Errors are printed and swallowed, so counts fall back to 0 and lists to what was built before
 * the failure.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.model.ProjectProgressInfo;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressPushData;
import com.branerex.buildcloud.entity.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProjectProgressPushDataDao {
	private DatabaseHelper helper;
	private Dao<ProjectProgressPushData, Integer> pushDataDao;
	private Dao<ProjectProgress, Integer> progressDao;
	private Dao<ProjectProgressAttachment, Integer> attachmentDao;
	private Dao<User, Integer> userDao;

	public ProjectProgressPushDataDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			pushDataDao = helper.getDao(ProjectProgressPushData.class);
			progressDao = helper.getDao(ProjectProgress.class);
			attachmentDao = helper.getDao(ProjectProgressAttachment.class);
			userDao = helper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the user's rows with isShow 0 by loading them all and taking the list size; it
	 * returns 0 on error.
	 */
	public int countUnread(String localUserId) {
		int result = 0;
		try {
			List<ProjectProgressPushData> list = pushDataDao.queryBuilder()
					.where().eq("localUserId", localUserId).and()
					.eq("isShow", 0).query();
			result = list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取项目进度以及进度的创建人,附件等
	 */
	public List<ProjectProgressInfo> listWithDetails(String localUserId,String enterpriseCode) {
		List<ProjectProgressInfo> info = new ArrayList<ProjectProgressInfo>();
		ProjectProgressInfo progressInfo = null;
		try {
			QueryBuilder<ProjectProgressPushData, Integer> pushDataQB = pushDataDao.queryBuilder();
			// Rows with lower isShow come first, so isShow 0 rows precede isShow 1 rows. Within
			// each group the newest dt comes first.
			pushDataQB.orderBy("isShow", true).orderBy("dt", false);
			// Push rows are filtered by localUserId only; the enterprise applies just to the
			// joined progress, attachments and user.
			pushDataQB.where().eq("localUserId", localUserId);
			List<ProjectProgressPushData> lsPushData = pushDataQB.query();
			if (lsPushData != null && lsPushData.size() > 0) {
				for (ProjectProgressPushData pushData : lsPushData) {
					progressInfo = new ProjectProgressInfo();
					progressInfo.pushData = pushData;
					
					ProjectProgress projectProgress = progressDao.queryBuilder().where()
																    .eq("id", pushData.getPpId()).and()
																    .eq("localUserId", localUserId).and()
																    .eq("enterpriseCode",enterpriseCode)
																    .queryForFirst();
					
		 			progressInfo.projectProgress = projectProgress;
		 			
		 			// Attachments are fetched only when the progress exists locally. Otherwise
		 			// attachments stay as ProjectProgressInfo leaves them, while the push data and
		 			// user are still filled in.
		 			if(projectProgress != null){
				 		List<ProjectProgressAttachment> attachments = attachmentDao.queryBuilder().orderBy("type", true).where()
																								 .eq("projectProgressId", pushData.getPpId()).and()
																								 .eq("localUserId", localUserId).and()
																								 .eq("enterpriseCode",enterpriseCode)
																								 .query();
				 		progressInfo.attachments = attachments;
		 			}

					// The sender is the user row whose serverUserId matches the push row's userId,
					// under this localUserId, userType 1 and this enterprise.
					User user = userDao.queryBuilder().where().eq("serverUserId", pushData.getUserId()).and()
																.eq("userId", localUserId).and().eq("userType", 1).and()
																.eq("enterpriseCode",enterpriseCode).queryForFirst();
					progressInfo.user = user;
					info.add(progressInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public void insert(ProjectProgressPushData pushData) {
		try {
			// A push row whose id already exists is not inserted again.
			pushDataDao.createIfNotExists(pushData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts all of the user's push rows, shown or not, by loading them and taking the list size.
	 */
	public int countForUser(String localUserId) {
		int result = 0;
		try {
			List<ProjectProgressPushData> list = pushDataDao.queryBuilder()
					.where().eq("localUserId", localUserId).query();
			result = list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ProjectProgressPushData getLatestUnread(String localUserId,
			String enterpriseCode) {
		ProjectProgressPushData pushData = null;
		try {
			QueryBuilder<ProjectProgressPushData, Integer> pushDataQB = pushDataDao
					.queryBuilder();
			// Sorting newest dt first makes queryForFirst return the most recent row with isShow 0
			// for the user, or null when there is none.
			pushDataQB.orderBy("dt", false);
			pushDataQB.where().eq("localUserId", localUserId).and()
					.eq("isShow", 0);

			pushData = pushDataQB.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushData;
	}

	public void deleteForUser(String localUserId) {
		try {
			DeleteBuilder<ProjectProgressPushData, Integer> pushDataDB = pushDataDao
					.deleteBuilder();
			// Clears every push row of the user, regardless of enterprise.
			pushDataDB.where().eq("localUserId", localUserId);
			pushDataDB.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 让你本地的消息数据全部为已看
	public void markAllShown(String localUserId) {
		StringBuffer sb = new StringBuffer("");
        // Runs raw SQL against tb_projectProgressPushData, with localUserId bound to the ?
        // placeholder rather than concatenated. It marks every row of the user, whatever its
        // enterprise.
        sb.append("update ").append("tb_projectProgressPushData")
        .append(" set isShow = 1 ").append(" where localUserId = ?");
        try {
        	pushDataDao.executeRaw(sb.toString(), localUserId);
        } catch (Exception e) {
           e.printStackTrace();
        }		
	}

}
