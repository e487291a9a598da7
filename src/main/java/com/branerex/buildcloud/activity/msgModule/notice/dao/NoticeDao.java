/*
 * Reads and writes local Notice rows through ORMLite, scoped by enterprise code and, for the
 * per-user queries, by user id. A notice has a local integer id and a string noticeId. Saving and
 * updating match rows on the triple (noticeId, userId, enterpriseCode), while discussion rows
 * refer to the local id. getNotice and listNotices also count unread discussions for each notice
 * and store the count with setUnReadcount. Every method catches and prints its exceptions instead
 * of throwing.
 */
package com.branerex.buildcloud.activity.msgModule.notice.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通知dao
 */
public class NoticeDao {
	private DatabaseHelper dbHelper;

	private Dao<Notice, Integer> noticeDao;
	private Dao<NoticeDiscuss, Integer> discussDao;

	/**
	 * If the helper or either DAO lookup fails, that field stays null, and later calls end up in
	 * their own catch blocks.
	 */
	public NoticeDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			noticeDao = dbHelper.getDao(Notice.class);
			discussDao = dbHelper.getDao(NoticeDiscuss.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统计未读数量
	 * 
	 * @param userId
	 * @param enterpriseCode
	 * @return
	 */
	public int countUnread(String userId, String enterpriseCode) {
		// Counts notices that have not been opened: the detail screen sets isNew to 1 on first
		// view, so unread means isNew is null.
		int count = 0;
		try {
			QueryBuilder<Notice, Integer> queryBuilder = noticeDao
					.queryBuilder();
			Where<Notice, Integer> where = queryBuilder.where().eq("userId",
					userId);
			where.and().eq("enterpriseCode", enterpriseCode);
			where.and().isNull("isNew");
			// The count is the size of the fetched list, so every matching row is loaded.
			count = queryBuilder.query().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 查询一条企业通知
	 * 
	 * @param noticeId
	 * @param enterpriseCode
	 * @return
	 */
	public Notice getNotice(Integer noticeId, String enterpriseCode) {
		// n stays null unless both lookups succeed; a missing id also ends as null, because
		// n.getId() throws into the catch.
		Notice n = null;
		try {
			QueryBuilder<Notice, Integer> queryBuilder = noticeDao
					.queryBuilder();
			// Looks up by local primary key, not by the server noticeId string.
			Where<Notice, Integer> where = queryBuilder.where().eq("id",
					noticeId);
			n = where.queryForFirst();

			QueryBuilder<NoticeDiscuss, Integer> queryBuilder2 = discussDao
					.queryBuilder();
			// Discussions are linked by the notice's local id; only those with isUnRead = 1 in
			// this enterprise are counted.
			Where<NoticeDiscuss, Integer> where2 = queryBuilder2.where().eq("noticeId",
					n.getId());
			where2.and().eq("enterpriseCode", enterpriseCode);
			where2.and().eq("isUnRead", 1);
			List<NoticeDiscuss> list = queryBuilder2.query();
			n.setUnReadcount(list.size());

		} catch (Exception e) {
			e.printStackTrace();
			n = null;
		}

		return n;
	}

	/**
	 * 保存一条企业通知
	 * 
	 * @param entity
	 * @return
	 */
	public synchronized Integer saveNotice(Notice entity, String enterpriseCode) {
		// synchronized makes the find-then-insert pair atomic for calls on this DAO instance, so a
		// repeated save returns the existing local id instead of adding a second row.
		Integer noticeId = null;
		try {
			Notice notice = findNotice(entity.getNoticeId(),
					entity.getUserId(), enterpriseCode);
			if (notice != null) {
				noticeId = notice.getId();
			} else {
				entity.setEnterpriseCode(enterpriseCode);
				// createIfNotExists returns the stored entity, and its generated id is returned;
				// if anything throws, null is returned.
				noticeId = noticeDao.createIfNotExists(entity).getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return noticeId;
	}

	/**
	 * 查询系统通知列表
	 * 
	 * @param userId
	 * @param offset
	 *            起始位置
	 * @param number
	 *            加载数量
	 * @return
	 */
	public List<Notice> listNotices(String userId, long offset, long number, String enterpriseCode) {
		// Paging example: offset 20 with number 10 returns rows 21 to 30 of the newest-first
		// order.
		List<Notice> list = new ArrayList<Notice>();
		try {
			QueryBuilder<Notice, Integer> queryBuilder = noticeDao
					.queryBuilder();
			Where<Notice, Integer> where = queryBuilder.where().eq("userId",
					userId);
			where.and().eq("enterpriseCode", enterpriseCode);
			// 按dt、dateTime降序排序
			queryBuilder.orderBy("dt", false).orderBy("dateTime", false);
			// 每页查询条数
			queryBuilder.offset(offset);
			queryBuilder.limit(number);
			list = queryBuilder.query();
			if (list == null) {
				return list;
			}

			if (list.size() > 0) { // 查询每个未读讨论数
				// One extra query per notice fills in its unread discussion count, matched on the
				// local id.
				for (Notice entity : list) {
					QueryBuilder<NoticeDiscuss, Integer> queryBuilder2 = discussDao
							.queryBuilder();
					Where<NoticeDiscuss, Integer> where2 = queryBuilder2.where().eq("noticeId",
							entity.getId());
					where2.and().eq("isUnRead", 1);
					where2.and().eq("enterpriseCode", enterpriseCode);
					
					List<NoticeDiscuss> discusses = queryBuilder2.query();
					
					entity.setUnReadcount(discusses.size());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据实体删除数据
	 * 
	 * @param e
	 */
	public void deleteNotice(Notice e) {

		try {
			// ORMLite deletes by the entity's local id.
			noticeDao.delete(e);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 是否存在
	 * 
	 * @param noticeId
	 * @param userId
	 * @param enterpriseCode
	 * @return
	 */
	public boolean hasNotice(String noticeId, String userId, String enterpriseCode) {

		try {
			QueryBuilder<Notice, Integer> queryBuilder = noticeDao
					.queryBuilder();
			Where<Notice, Integer> where = queryBuilder.where().eq(
					"noticeId", noticeId);
			where.and().eq("enterpriseCode", enterpriseCode);
			where.and().eq("userId", userId);
			// Uses the same triple match as findNotice; returns true only when a row exists and no
			// exception occurred.
			if (where.queryForFirst() != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查找第一个对象值
	 * 
	 * @return
	 */
	public Notice findNotice(String noticeId, String userId, String enterpriseCode) {
		Notice entity = null;

		try {
			QueryBuilder<Notice, Integer> queryBuilder = noticeDao
					.queryBuilder();
			// noticeId here is the server-side string id, not the local primary key.
			Where<Notice, Integer> where = queryBuilder.where().eq(
					"noticeId", noticeId);
			where.and().eq("enterpriseCode", enterpriseCode);
			where.and().eq("userId", userId);

			entity = where.queryForFirst();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 根据实体更新数据
	 * 
	 * @param e
	 */
	public synchronized void updateNotice(Notice e, String enterpriseCode) {

		try {
			Notice notice = findNotice(e.getNoticeId(),
					e.getUserId(), enterpriseCode);
			// Copying the stored local id onto e makes createOrUpdate update that row; without a
			// match, e is inserted as a new row.
			if (notice != null) {
				e.setId(notice.getId());
			}
			e.setEnterpriseCode(enterpriseCode);
			noticeDao.createOrUpdate(e);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
