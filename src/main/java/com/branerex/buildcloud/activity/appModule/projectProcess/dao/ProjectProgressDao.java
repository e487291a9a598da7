/*
 * Reads and writes locally cached project progress entries and the rows that hang off them:
 * agrees, discussions, attachments, push data and the creating user. Every query is scoped by
 * localUserId and enterpriseCode, except the push-data delete, which is scoped by ppId and
 * localUserId. The read methods first load progress rows and then run separate queries for each
 * one's agrees, discussions, attachments and creator, packing them into ProjectProgressDetail
 * objects. Errors are printed and swallowed, so callers get null, an empty list or whatever was
 * gathered before the failure.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressPushData;
import com.branerex.buildcloud.entity.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class ProjectProgressDao {
	private DatabaseHelper helper;
	/**
	 * ORMLite DAOs taken from the shared DatabaseHelper. Any of them stays null if the
	 * constructor's lookup throws, and a later call on it then fails inside the calling method's
	 * own catch block.
	 */
	private Dao<ProjectProgress, Integer> progressDao;
	private Dao<ProjectProgressAgree, Integer> agreeDao;
	private Dao<ProjectProgressDiscuss, Integer> discussDao;
	private Dao<ProjectProgressAttachment, Integer> attachmentDao;
	private Dao<User, Integer> userDao;
	private Dao<ProjectProgressPushData, Integer> pushDataDao;

	/**
	 * Looks up the DAO for each of the six entity tables. The assignments stop at the first
	 * exception, so a failure leaves that field and every later one null.
	 */
	public ProjectProgressDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			progressDao = helper.getDao(ProjectProgress.class);
			agreeDao = helper.getDao(ProjectProgressAgree.class);
			discussDao = helper.getDao(ProjectProgressDiscuss.class);
			attachmentDao = helper.getDao(ProjectProgressAttachment.class);
			pushDataDao =  helper.getDao(ProjectProgressPushData.class);
			userDao = helper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets up only progressDao. An instance built this way suits save, existsInProject and
	 * getProgress, because the other methods also reach the remaining DAOs, which stay null.
	 */
	public ProjectProgressDao(Context context,String type) {
		try {
			helper = DatabaseHelper.getInstance(context);
			progressDao = helper.getDao(ProjectProgress.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns one progress with its agrees, discussions, attachments and creator. It returns null
	 * when no row matches the id, localUserId and enterpriseCode, or when a query throws.
	 */
	public ProjectProgressDetail getProgressDetail(Integer projectProgressId, String localUserId,
			String enterpriseCode) {
		ProjectProgressDetail progressDetail = null;
		try {
			QueryBuilder<ProjectProgress, Integer> progressQueryBuilder = progressDao
					.queryBuilder();
			Where<ProjectProgress, Integer> progressWhere = progressQueryBuilder.where();
			// The bare and() after the first eq joins it to the next condition, so the clause
			// reads id AND localUserId AND enterpriseCode.
			progressWhere.eq("id", projectProgressId).and();
			progressWhere.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			List<ProjectProgress> progresss = progressQueryBuilder.query();
			if (progresss != null && progresss.size() > 0) {
				// Each pass builds a new detail and overwrites progressDetail, so the result is
				// the one built for the last row returned.
				for (ProjectProgress projectProgress : progresss) {
					progressDetail = new ProjectProgressDetail();
					progressDetail.projectProgress = projectProgress;
					// Child rows are looked up only for a progress that has an id. Without one,
					// agrees, discusses and attachments are left as ProjectProgressDetail sets
					// them.
					if (projectProgress.getId() != null) {
						QueryBuilder<ProjectProgressAgree, Integer> agreeQB = null;
						// Agrees and discussions come back oldest-first by id, while attachments
						// are sorted by type ascending.
						agreeQB = agreeDao.queryBuilder().orderBy("id", true);
						List<ProjectProgressAgree> agrees = agreeQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.agrees = agrees;

						QueryBuilder<ProjectProgressDiscuss, Integer> discussQB = null;
						discussQB = discussDao.queryBuilder().orderBy("id", true);
						List<ProjectProgressDiscuss> discusses = discussQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.discusses = discusses;

						QueryBuilder<ProjectProgressAttachment, Integer> attachmentQB = null;
						attachmentQB = attachmentDao.queryBuilder().orderBy("type", true);
						List<ProjectProgressAttachment> attachments = attachmentQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.attachments = attachments;
					}

					QueryBuilder<User, Integer> userQB = null;
					userQB = userDao.queryBuilder();
					// The creator is the user row whose serverUserId equals the progress's
					// createUserId, stored under this localUserId with userType 1 and this
					// enterprise. It is null if there is none.
					User user = userQB.where().eq("serverUserId", projectProgress.getCreateUserId())
							.and().eq("userId", localUserId).and().eq("userType", 1).and()
							.eq("enterpriseCode", enterpriseCode).queryForFirst();
					progressDetail.user = user;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDetail;
	}
	
	
	/**
	 * Stamps enterpriseCode onto the entity, then createOrUpdate inserts it or updates the row
	 * with the same id. The same object is returned even when the write fails.
	 */
	public ProjectProgress save(ProjectProgress projectProgress, String enterpriseCode) {
		try {	
			projectProgress.setEnterpriseCode(enterpriseCode);
			progressDao.createOrUpdate(projectProgress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectProgress;
	}

	/**
	 * Pages through progress entries created by userId, newest createDateLong first, and attaches
	 * the same child data as getProgressDetail to each one.
	 */
	public List<ProjectProgressDetail> listByCreator(String userId, String localUserId, long offset,
			long limit, String enterpriseCode) {
		List<ProjectProgressDetail> progressDetails = new ArrayList<ProjectProgressDetail>();
		ProjectProgressDetail progressDetail = null;
		try {
			QueryBuilder<ProjectProgress, Integer> progressQueryBuilder = progressDao
					.queryBuilder();
			progressQueryBuilder.orderBy("createDateLong", false);

			// 构造查询条件
			Where<ProjectProgress, Integer> progressWhere = progressQueryBuilder.where();
			progressWhere.eq("createUserId", userId).and();
			progressWhere.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);

			// Offset and limit apply after sorting, so offset 20 with limit 10 returns the 21st to
			// 30th newest entries.
			progressQueryBuilder.offset(offset).limit(limit);
			List<ProjectProgress> progresss = progressQueryBuilder.query();
			if (progresss != null && progresss.size() > 0) {
				for (ProjectProgress projectProgress : progresss) {
					progressDetail = new ProjectProgressDetail();
					progressDetail.projectProgress = projectProgress;

					if (projectProgress.getId() != null) {
						QueryBuilder<ProjectProgressAgree, Integer> agreeQB = null;
						agreeQB = agreeDao.queryBuilder().orderBy("id", true);
						List<ProjectProgressAgree> agrees = agreeQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.agrees = agrees;

						QueryBuilder<ProjectProgressDiscuss, Integer> discussQB = null;
						discussQB = discussDao.queryBuilder().orderBy("id", true);
						List<ProjectProgressDiscuss> discusses = discussQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.discusses = discusses;

						QueryBuilder<ProjectProgressAttachment, Integer> attachmentQB = null;
						attachmentQB = attachmentDao.queryBuilder().orderBy("type", true);
						List<ProjectProgressAttachment> attachments = attachmentQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.attachments = attachments;
					}

					QueryBuilder<User, Integer> userQB = null;
					userQB = userDao.queryBuilder();
					User user = userQB.where().eq("serverUserId", projectProgress.getCreateUserId())
							.and().eq("userId", localUserId).and().eq("userType", 1).and()
							.eq("enterpriseCode", enterpriseCode).queryForFirst();
					progressDetail.user = user;

					// Details are added one by one, so an exception midway returns the entries
					// completed so far.
					progressDetails.add(progressDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDetails;
	}

	/**
	 * Uses the same paging and assembly as listByCreator, but filters by project and place instead
	 * of creator.
	 */
	public List<ProjectProgressDetail> listByProject(String projectId, String localUserId,
			long offset, long limit, String enterpriseCode, String filter) {
		List<ProjectProgressDetail> progressDetails = new ArrayList<ProjectProgressDetail>();
		ProjectProgressDetail progressDetail = null;
		try {
			QueryBuilder<ProjectProgress, Integer> progressQueryBuilder = progressDao
					.queryBuilder();
			progressQueryBuilder.orderBy("createDateLong", false);

			// 构造查询条件
			Where<ProjectProgress, Integer> progressWhere = progressQueryBuilder.where();
			// A null projectId drops the project condition, listing entries across all projects
			// for this user and enterprise. The trailing and() links the project test to the
			// localUserId test.
			if (projectId != null) {
				progressWhere.eq("projectId", projectId).and();
			}
			progressWhere.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			// A null or empty filter leaves place unrestricted. Otherwise place must equal the
			// filter exactly, with no partial matching.
			if (filter != null && !filter.equals("")) {
				progressWhere.and().eq("place", filter);
			}
			progressQueryBuilder.offset(offset).limit(limit);
			List<ProjectProgress> progresss = progressQueryBuilder.query();
			if (progresss != null && progresss.size() > 0) {
				for (ProjectProgress projectProgress : progresss) {
					progressDetail = new ProjectProgressDetail();
					progressDetail.projectProgress = projectProgress;

					if (projectProgress.getId() != null) {
						QueryBuilder<ProjectProgressAgree, Integer> agreeQB = null;
						agreeQB = agreeDao.queryBuilder().orderBy("id", true);
						List<ProjectProgressAgree> agrees = agreeQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.agrees = agrees;

						QueryBuilder<ProjectProgressDiscuss, Integer> discussQB = null;
						discussQB = discussDao.queryBuilder().orderBy("id", true);
						List<ProjectProgressDiscuss> discusses = discussQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.discusses = discusses;

						QueryBuilder<ProjectProgressAttachment, Integer> attachmentQB = null;
						attachmentQB = attachmentDao.queryBuilder().orderBy("type", true);
						List<ProjectProgressAttachment> attachments = attachmentQB.where()
								.eq("projectProgressId", projectProgress.getId()).and()
								.eq("localUserId", localUserId).and()
								.eq("enterpriseCode", enterpriseCode).query();
						progressDetail.attachments = attachments;
					}

					QueryBuilder<User, Integer> userQB = null;
					userQB = userDao.queryBuilder();
					User user = userQB.where().eq("serverUserId", projectProgress.getCreateUserId())
							.and().eq("userId", localUserId).and().eq("userType", 1).and()
							.eq("enterpriseCode", enterpriseCode).queryForFirst();
					progressDetail.user = user;

					progressDetails.add(progressDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDetails;
	}
	
	/**
	 * Removes a progress and its dependent rows for one user and enterprise. Agrees and
	 * discussions are always removed; attachments and push data are removed only when their flags
	 * are true.
	 */
	public void deleteProgress(ProjectProgress progress, String localUserId,
			String enterpriseCode, boolean deleteAttachments, boolean deletepushData) {
		try {
			// 删除点赞
			DeleteBuilder<ProjectProgressAgree, Integer> agreeDB = agreeDao.deleteBuilder();
			agreeDB.where().eq("projectProgressId", progress.getId()).and()
					.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			agreeDB.delete();

			// 删除评论
			DeleteBuilder<ProjectProgressDiscuss, Integer> discussDB = discussDao.deleteBuilder();
			discussDB.where().eq("projectProgressId", progress.getId()).and()
					.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			discussDB.delete();

			// 删除附件
			if (deleteAttachments) {
				DeleteBuilder<ProjectProgressAttachment, Integer> attachmentDB = attachmentDao
						.deleteBuilder();
				attachmentDB.where().eq("projectProgressId", progress.getId()).and()
						.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
				attachmentDB.delete();
			}

			// 删除推送
			if (deletepushData) {
				DeleteBuilder<ProjectProgressPushData,Integer> pushDataDB = pushDataDao.deleteBuilder();
				// Push data is keyed by ppId rather than projectProgressId and is matched on
				// localUserId only, so entries of every enterprise for that progress id are
				// removed.
				pushDataDB.where().eq("ppId", progress.getId()).and().eq("localUserId",localUserId);
				pushDataDB.delete();
			}
			
			// 删除进度
			DeleteBuilder<ProjectProgress, Integer> progressDB = progressDao.deleteBuilder();
			progressDB.where().eq("id", progress.getId()).and()
					.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			progressDB.delete();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when at least one progress row exists for this project, user and enterprise;
	 * queryForFirst stops at the first match. A failing query yields false.
	 */
	public boolean existsInProject(String projectId, String localUserId,
			String enterpriseCode) {
		boolean exists = false;
		
		try {
			QueryBuilder<ProjectProgress, Integer> pp = progressDao.queryBuilder();
			pp.where().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().eq("projectId", projectId);
			ProjectProgress progress = pp.queryForFirst();
			if(progress != null) {
				exists = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return exists;
	}
	/**
	 * Loads just the progress row, without child data. It returns null when nothing matches or the
	 * query throws.
	 */
	public ProjectProgress getProgress(Integer projectProgressId, String localUserId,
			String enterpriseCode) {
		ProjectProgress progress = null;
		try {
			QueryBuilder<ProjectProgress, Integer> progressQueryBuilder = progressDao
					.queryBuilder();
			Where<ProjectProgress, Integer> progressWhere = progressQueryBuilder.where();
			progressWhere.eq("id", projectProgressId).and();
			progressWhere.eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			progress = progressQueryBuilder.queryForFirst();
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return progress;
	}
}
