/*
 * Persists NoticeDiscuss rows, the discussion messages attached to a notice, through ORMLite plus
 * two raw SQL updates on tb_noticeDiscuss. Rows carry an isUnRead flag (1 unread, 0 read) that
 * countUnread reads and markRead clears. They also carry a sendSuccess status and a dataId that
 * updateSendStatus writes. listDiscusses pages newest-first in SQL, then reverses each page for
 * display. Exceptions are printed and swallowed, leaving null, 0 or an empty list.
 */
package com.branerex.buildcloud.activity.msgModule.notice.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.server.ServerClock;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 企业通知讨论dao
 */
public class NoticeDiscussDao {
	private DatabaseHelper dbHelper;

	private Dao<NoticeDiscuss, Integer> discussDao;

	public NoticeDiscussDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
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
		// Counts across all notices for this user and enterprise, by loading the matching rows and
		// taking the list size.
		int count = 0;
		try {
			QueryBuilder<NoticeDiscuss, Integer> queryBuilder = discussDao
					.queryBuilder();
			Where<NoticeDiscuss, Integer> where = queryBuilder.where().eq(
					"userId", userId);
			where.and().eq("enterpriseCode", enterpriseCode);
			where.and().eq("isUnRead", 1);
			count = queryBuilder.query().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 保存一个讨论实体到数据库
	 * 
	 * @param entity
	 * @return 讨论实体唯一主键
	 */
	public Integer saveDiscuss(NoticeDiscuss entity, String enterpriseCode) {
		// Returns the stored entity's id, or null if saving throws; createIfNotExists leaves an
		// existing row with the same id unchanged.
		Integer discussId = null;
		try {
			entity.setEnterpriseCode(enterpriseCode);
			discussId = discussDao.createIfNotExists(entity).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return discussId;
	}

	/**
	 * 查询一条通知的所有讨论
	 * 
	 * @param noticeId
	 * @param userId
	 *            讨论人id
	 * @param offset
	 *            起始位置
	 * @param number
	 *            加载数量
	 * @param enterpriseCode
	 * @return
	 */
	public List<NoticeDiscuss> listDiscusses(Integer noticeId, String userId,
			long offset, long number, String enterpriseCode) {
		List<NoticeDiscuss> list = new ArrayList<NoticeDiscuss>();
		try {
			QueryBuilder<NoticeDiscuss, Integer> queryBuilder = discussDao
					.queryBuilder();
			Where<NoticeDiscuss, Integer> where = queryBuilder.where().eq(
					"noticeId", noticeId);
			where.and().eq("userId", userId);
			where.and().eq("enterpriseCode", enterpriseCode);
			
			// Descending dt makes offset 0 the newest message, so each further page moves back in
			// time.
			queryBuilder.orderBy("dt", false);
			// 每页查询条数
			queryBuilder.offset(offset);
			queryBuilder.limit(number);
			list = queryBuilder.query();
			// 查询为倒序，需要反转后输出，恢复正序
			if (list != null && list.size() > 0) {
				// Example: with number 20, the newest 20 rows arrive newest-first and are flipped,
				// so the oldest of them is shown first.
				Collections.reverse(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 修改发送状态
	 * 
	 * @param messageId
	 * @param status
	 * @param msgId
	 */
	public void updateSendStatus(int messageId, int status, String msgId) {
		StringBuffer sql = new StringBuffer();
		sql.append("").append("update ").append("tb_noticeDiscuss")
				.append(" set sendSuccess = " + status);
		// dt is overwritten with the server-synchronised time from ServerClock at the moment of
		// the update.
		sql.append(" , dt = " + ServerClock.getSyncedTime());
		// msgId is bound to this placeholder as text.
		sql.append(" , dataId = ? ");
		sql.append(" where id = " + messageId);
		try {
			discussDao.executeRaw(sql.toString(), String.valueOf(msgId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据实体更新数据
	 * 
	 * @param e
	 */
	public void updateDiscuss(NoticeDiscuss e) {

		try {
			// Inserts when the id is absent from the table and otherwise updates the row from e;
			// unlike saveDiscuss, it does not set the enterprise code.
			discussDao.createOrUpdate(e);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 根据id删除讨论
	 * 
	 * @param id
	 */
	public void deleteDiscuss(Integer id) {
		try {
			DeleteBuilder<NoticeDiscuss, Integer> db = discussDao
					.deleteBuilder();
			// Matches the local primary key, so at most one row is removed.
			db.where().eq("id", id);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据noticeId标记未读为已读
	 * 
	 * @param noticeId
	 * @param userId
	 * @param enterpriseCode
	 */
	public void markRead(Integer noticeId, String userId, String enterpriseCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("").append("update ").append("tb_noticeDiscuss")
				.append(" set isUnRead = " + 0);
		// Clears isUnRead on this user's discussions for one notice, keyed by the notice's local
		// id as in NoticeDao.
		sql.append(" where noticeId=? and userId = ? and enterpriseCode=? ");
		try {
			discussDao.executeRaw(sql.toString(), String.valueOf(noticeId),
					String.valueOf(userId), String.valueOf(enterpriseCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查找第一个对象值
	 * 
	 * @return
	 */
	public NoticeDiscuss findDiscuss(Integer id) {
		NoticeDiscuss entity = null;

		try {
			QueryBuilder<NoticeDiscuss, Integer> queryBuilder = discussDao
					.queryBuilder();
			Where<NoticeDiscuss, Integer> where = queryBuilder.where().eq(
					"id", id);

			// Returns null when no row has this id or the query fails.
			entity = where.queryForFirst();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
}
