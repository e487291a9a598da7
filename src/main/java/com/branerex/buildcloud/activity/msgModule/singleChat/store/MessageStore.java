/*
 * Reads and writes chat messages and latest-message summaries through ORMLite DAOs taken from the
 * shared DatabaseHelper. Every query is scoped by the signed-in user's id and the enterprise code.
 * Raw SQL updates set send status, media paths and read state on the tb_message table. Errors are
 * printed and turned into defaults such as 0, null, false or an empty list.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.store;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.LatestMessageItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageStore {
	private DatabaseHelper dbHelper;
	private Dao<Message, Integer> messageDao = null;
	private Dao<LatestOneMessage, Integer> latestMessageDao = null;
	private Dao<User,Integer> userDao = null;


	/**
	 * 未读消息数量
	 */
	public int countUnread(String userId, String enterpriseCode) {
		// Counts messages with isUnRead = 1 for this user and enterprise. It returns 0 if the
		// query fails.
		int num = 0;
		try {
			List<Message> messages = messageDao.queryBuilder().where().eq("userId", userId).and().eq("enterpriseCode", enterpriseCode).and().eq("isUnRead", 1).query();
			num = messages.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	public MessageStore(Context context) {
		// If any DAO lookup fails, the DAO fields not yet set stay null.
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			this.messageDao = dbHelper.getDao(Message.class);
			this.latestMessageDao = dbHelper.getDao(LatestOneMessage.class);
			this.userDao = dbHelper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps the enterprise code before inserting. It returns the row id, or null on error.
	 */
	public Integer saveMessage(Message message, String enterpriseCode) {
		try {
			message.setEnterpriseCode(enterpriseCode);
			Message m = messageDao.createIfNotExists(message);
			return m.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Pages backward from the newest message, then reverses the page so the UI gets oldest first.
	 * Offset 0 with limit 20 gives the latest 20 in time order, and offset 20 gives the 20 before
	 * those.
	 */
	public List<Message> listMessages(String userId, String otherId, long offset,
			long limit, String enterpriseCode) {
		List<Message> messages = new ArrayList<Message>();
		try {
			QueryBuilder<Message, Integer> qb = messageDao.queryBuilder();
			qb.where().eq("userId", userId).and().eq("otherID", otherId)
			.and().eq("enterpriseCode", enterpriseCode);
			qb.orderBy("time", false);
			qb.offset(offset);
			qb.limit(limit);
			messages = qb.query();
			if (messages != null && messages.size() > 0)
				Collections.reverse(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Always sets sendSuccess. The path column is chosen by msgType: 2 image, 3 voice, 4 video, 5
	 * file. For 3 and 4 it also sets isPlay = 1. A null path or any other type changes only
	 * sendSuccess.
	 */
	public void updateLocalPath(int id, int sendSuccess, String localPath, int msgType) {
		StringBuffer updateSql = new StringBuffer("");
		// Holds just the bound path, so its count matches the single ? added in the switch.
		List<String> args = new ArrayList<String>();
		updateSql.append("update ").append("tb_message").append(" set sendSuccess = " + sendSuccess);
		if (localPath != null) {
			switch (msgType) {
			case 2: updateSql.append(" , localCompImgPath = ? "); args.add(localPath); break;
			case 3: updateSql.append(" , localVoicePath = ? ")
			.append(" , isPlay = 1").append(" "); args.add(localPath); break;
			case 4: updateSql.append(" , localVideoPath = ? ")
			.append(" , isPlay = 1").append(" "); args.add(localPath); break;
			case 5: updateSql.append(" , localFilePath = ? "); args.add(localPath); break;
			}
		}
		updateSql.append(" where id = " + id);
		try {
			messageDao.executeRaw(updateSql.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always binds dataId as the first placeholder, then at most one server path column chosen by
	 * msgType the same way as updateLocalPath. The order of args matches the order of the
	 * placeholders.
	 */
	public void updateServerPath(int id, int sendSuccess, String serverPath, int msgType, String dataId) {
		StringBuffer updateSql = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		updateSql.append("update ").append("tb_message").append(" set sendSuccess = " + sendSuccess);
		updateSql.append(" , dataId = ? ");
		args.add(String.valueOf(dataId));
		if (serverPath != null) {
			switch (msgType) {
			case 2: updateSql.append(" , serverCompImgPath = ? "); args.add(serverPath); break;
			case 3: updateSql.append(" , serverVoicePath = ? "); args.add(serverPath); break;
			case 4: updateSql.append(" , serverVideoPath = ? "); args.add(serverPath); break;
			case 5: updateSql.append(" , serverFilePath = ? "); args.add(serverPath); break;
			}
		}
		updateSql.append(" where id = " + id);
		try {
			messageDao.executeRaw(updateSql.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the single message with this primary key.
	 */
	public void deleteMessage(Integer id) {
		try {
			DeleteBuilder<Message, Integer> db = messageDao.deleteBuilder();
			db.where().eq("id", id);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Returns true if any text summary (msgType 1) exists for this pair. The ordering does not
	 * change the result.
	 */
	public boolean hasLatestTextMessage(String userId, String otherId, String enterpriseCode) {
		try {
			QueryBuilder<LatestOneMessage, Integer> qb = latestMessageDao.queryBuilder();
			qb.orderBy("id", false).where().eq("userId", userId).
			and().eq("otherID", otherId).and().eq("msgType", 1).and().eq("enterpriseCode", enterpriseCode);
			LatestOneMessage message = qb.queryForFirst();
			if (message != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds one item per text summary, newest id first. Each item carries the summary, its unread
	 * count from the other party and that party's User, which is null if none is found. If a query
	 * fails midway, the items gathered so far are returned.
	 */
	public List<LatestMessageItem> getConversations(String userId, String enterpriseCode) {
		List<LatestMessageItem> items = new ArrayList<LatestMessageItem>();
		try {
			QueryBuilder<LatestOneMessage, Integer> qb = latestMessageDao.queryBuilder();
			List<LatestOneMessage> mList = qb.orderBy("id", false).where().
					eq("userId", userId).and().eq("msgType", 1).and().eq("enterpriseCode", enterpriseCode).query();
			if(mList != null){
				for (LatestOneMessage m : mList) {
					LatestMessageItem conversation = new LatestMessageItem();
					conversation.latestMessage = m;
					List<Message> unReadMessages = messageDao.queryBuilder().where().eq("otherID", m.getOtherID()).
							and().eq("enterpriseCode", enterpriseCode).and().eq("userId", userId).and().eq("isUnRead", 1).query();
					conversation.time = 0;
					if (unReadMessages != null) {
						// The count of unread messages from this party is stored in the field
						// named time.
						conversation.time = unReadMessages.size();
					}
					conversation.user = userDao.queryBuilder().where().eq("serverUserId", m.getOtherID())
							.and().eq("userId", userId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
					items.add(conversation);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Inserts or updates by id after stamping the enterprise code.
	 */
	public void saveOrUpdateMessage(Message message, String enterpriseCode) {
		try {
			message.setEnterpriseCode(enterpriseCode);
			messageDao.createOrUpdate(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every message exchanged with the other party. LatestOneMessage rows are not touched
	 * here.
	 */
	public void deleteConversation(String id, String userId, String enterpriseCode) {
		try {
			DeleteBuilder<Message, Integer> deleteBuilder = messageDao.deleteBuilder();
			deleteBuilder.where().eq("otherId", id).and().eq("userId", userId).and().eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears isUnRead on all messages for the pair, which drops them from countUnread and from the
	 * counts in getConversations.
	 */
	public void markAsRead(String otherId, String userId, String enterpriseCode) {
		StringBuffer updateSql = new StringBuffer("");
		updateSql.append("update ").append("tb_message").append(" set isUnRead = 0");
		updateSql.append(" where otherId = ? and userId = ? and enterpriseCode = ?");
		try {
			messageDao.executeRaw(updateSql.toString(), String.valueOf(otherId), String.valueOf(userId), String.valueOf(enterpriseCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
