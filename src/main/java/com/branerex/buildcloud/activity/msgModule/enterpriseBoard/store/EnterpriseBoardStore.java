/*
 * Stores enterprise board entries in the tb_enterpriseBoard table through an ORMLite Dao taken
 * from the shared DatabaseHelper. Reads filter by user id and enterprise code, and queryMessages
 * turns each page of rows into Message objects. Writes go either through the Dao (create,
 * createOrUpdate, delete) or through raw UPDATE statements that change the send status, file path
 * columns and unread flag. Every method catches exceptions, prints them and returns a default
 * instead of throwing. If the constructor fails, dao stays null, and each later call throws a
 * NullPointerException that its own catch absorbs.
 */
package com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.entity.Message;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnterpriseBoardStore {
	/**
	 * 数据库接口
	 */
	private DatabaseHelper dbHelper;
	/**
	 * 数据层Dao
	 */
	private Dao<EnterpriseBoard, Integer> dao;

	/**
	 * 取得数据存取接口
	 * 
	 * @param context
	 */
	public EnterpriseBoardStore(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			dao = dbHelper.getDao(EnterpriseBoard.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统计某用户在某企业下的未读公告数
	 * 
	 * @param userId
	 * @param enterpriseCode
	 * @return
	 */
	public int countUnread(String userId, String enterpriseCode) {
		int count = 0;
		try {
			QueryBuilder<EnterpriseBoard, Integer> queryBuilder = dao
					.queryBuilder();
			Where<EnterpriseBoard, Integer> where = queryBuilder.where();
			// 用户名
			where.eq("userId", userId);
			// 未读
			where.and().eq("isUnRead", 1);
			// 某企业
			where.and().eq("enterpriseCode", enterpriseCode);
			// Counts by loading every matching row and taking the list size, so the cost grows
			// with the number of unread rows; 0 is returned when nothing matches or the query
			// fails.
			count = queryBuilder.query().size();
		} catch (Exception e) {
			e.printStackTrace();
			return count;
		}
		return count;
	}

	/**
	 * 存储企业公告
	 * 
	 * @param em
	 * @return
	 */
	public Integer saveBoard(EnterpriseBoard em, String enterpriseCode) {
		int id = 0;
		try {
			em.setEnterpriseCode(enterpriseCode);
			// 存储企业公告
			em = dao.createIfNotExists(em);
			id = em.getId();
		} catch (Exception e) {
			e.printStackTrace();
			// Failure gives null rather than 0, so callers can tell a failed save from an id of 0.
			return null;
		}
		return id;
	}

	/**
	 * 查询消息列表
	 * 
	 * @param userId
	 * @param offset 记录起始位置
	 * @param limit 条数限制
	 * @param enterpriseCode
	 * @return
	 */
	public List<Message> queryMessages(String userId, long offset,
			long limit, String enterpriseCode) {
		List<Message> messages = new ArrayList<Message>();
		try {
			QueryBuilder<EnterpriseBoard, Integer> queryBuilder = dao
					.queryBuilder();
			Where<EnterpriseBoard, Integer> where = queryBuilder.where();
			where.eq("userId", userId);//当前登录用户id
			where.and().eq("enterpriseCode", enterpriseCode);//当前操作企业编号
			
			//查询按记录时间降序排序
			queryBuilder.orderBy("time", false);
			//设置记录起始位置
			queryBuilder.offset(offset);
			//设置条数限制
			queryBuilder.limit(limit);
			// Offset and limit act on the newest-first order, so offset 0 with limit 20 fetches
			// the 20 newest rows; reversing that page below puts them oldest first, ready to show
			// top to bottom.
			List<EnterpriseBoard> boards = queryBuilder.query();
			//把列表顺序反转下
			if (null != boards && boards.size() > 0) {
				Collections.reverse(boards);
				for (EnterpriseBoard board : boards) {
					Message message = new Message(board);
					messages.add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	public void updateLocalSendStatus(int id, int sendSuccess,
			String localFilePath, int type) {
		StringBuffer sqlBuf = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		sqlBuf.append("update ");
		sqlBuf.append("tb_enterpriseBoard");
		// sendSuccess and id are concatenated into the SQL as ints, while the file path is bound
		// through the args list.
		sqlBuf.append(" set sendSuccess = " + sendSuccess);
		if (null != localFilePath) {
			// The path goes to the column chosen by type: 2 image, 3 voice, 4 video, 5 file. Voice
			// and video also set isPlay = 1. A null path or any other type updates sendSuccess
			// alone. E.g. type 3, path p, id 7 gives "update tb_enterpriseBoard set sendSuccess =
			// 1 , localVoicePath = ? , isPlay = 1 where id = 7" with args [p].
			switch (type) {
			// 图片
			case 2: {
				sqlBuf.append(" , localCompImgPath = ? ");
				args.add(localFilePath);
			}
				break;
			// 语音
			case 3: {
				sqlBuf.append(" , localVoicePath = ? ");
				args.add(localFilePath);
				sqlBuf.append(" , isPlay = 1").append(" ");

			}
				break;
			// 视频
			case 4: {
				sqlBuf.append(" , localVideoPath = ? ");
				args.add(localFilePath);
				sqlBuf.append(" , isPlay = 1").append(" ");
			}
				break;
			// 文件
			case 5: {
				sqlBuf.append(" , localFilePath = ? ");
				args.add(localFilePath);

			}
				break;
			}
		}
		sqlBuf.append(" where id = " + id);
		try {
			// The args array must list values in the same order as the ? marks appended above;
			// here there is at most one.
			dao.executeRaw(sqlBuf.toString(),
					args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void updateServerSendStatus(int id, int sendSuccess,
			String serverFilePath, int type, String dataId) {
		StringBuffer sqlBuf = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		sqlBuf.append("update ");
		sqlBuf.append("tb_enterpriseBoard");
		sqlBuf.append(" set sendSuccess = " + sendSuccess);
		// dataId is always the first bound argument, so any path argument added by the switch
		// comes second. String.valueOf turns a null dataId into the text "null".
		sqlBuf.append(" , dataId = ? ");
		args.add(String.valueOf(dataId));
		if (null != serverFilePath) {
			// Same type-to-column mapping as updateLocalSendStatus, but for the server path
			// columns, and isPlay is left unchanged.
			switch (type) {
			// 图片
			case 2: {
				sqlBuf.append(" , serverCompImgPath = ? ");
				args.add(serverFilePath);
			}
				break;
			// 语音
			case 3: {
				sqlBuf.append(" , serverVoicePath = ? ");
				args.add(serverFilePath);
			}
				break;
			// 视频
			case 4: {
				sqlBuf.append(" , serverVideoPath = ? ");
				args.add(serverFilePath);
			}
				break;
			// 文件
			case 5: {
				sqlBuf.append(" , serverFilePath = ? ");
				args.add(serverFilePath);

			}
				break;
			}
		}
		sqlBuf.append(" where id = " + id);
		try {
			dao.executeRaw(sqlBuf.toString(),
					args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deleteBoard(Integer id) {
		try {
			DeleteBuilder<EnterpriseBoard, Integer> deleteBuilder = dao
					.deleteBuilder();
			Where<EnterpriseBoard, Integer> where = deleteBuilder.where();
			// 信息id
			where.eq("id", id);
			// Removes at most the row whose id matches; a missing id deletes nothing.
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateBoard(EnterpriseBoard em, String enterpriseCode) {
		try {
			em.setEnterpriseCode(enterpriseCode);
			// 更新操作
			dao.createOrUpdate(em);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears isUnRead on every row of this user in this enterprise, after which countUnread
	 * returns 0 for the same pair. String.valueOf binds a null user id or code as the text "null".
	 */
	public void markAllRead(String userId, String enterpriseCode) {
		StringBuffer sqlBuf = new StringBuffer("");
		sqlBuf.append("update ");
		sqlBuf.append("tb_enterpriseBoard");
		sqlBuf.append(" set isUnRead = 0");
		sqlBuf.append(" where userId=? and enterpriseCode=? ");

		try {
			dao.executeRaw(sqlBuf.toString(), String.valueOf(userId),
					String.valueOf(enterpriseCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
