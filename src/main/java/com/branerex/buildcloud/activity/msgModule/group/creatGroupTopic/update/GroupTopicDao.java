/*
 * Stores and reads GroupTopic rows through an ORMLite Dao taken from the shared DatabaseHelper.
 * Every save first stamps the topic with the enterprise code. Queries filter by user, group and
 * that code, so each enterprise's topics stay apart. Failures are printed and swallowed: writes do
 * nothing, queryByType returns an empty list and findByAutoId returns null.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.GroupTopic;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupTopicDao {
	private Dao<GroupTopic, Integer> topicDao;
	private DatabaseHelper dbHelper;

	/**
	 * If getting the Dao fails, topicDao stays null. Each later call then throws inside its own
	 * try and is printed like any other failure.
	 */
	public GroupTopicDao(Context cont) {
		try {
			this.dbHelper = DatabaseHelper.getInstance(cont);
			this.topicDao = dbHelper.getDao(GroupTopic.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * createOrUpdate inserts when no row has the topic's id and updates that row otherwise.
	 */
	public void saveOrUpdate(GroupTopic topic, String key) {
		try {
			topic.setEnterpriseCode(key);
			this.topicDao.createOrUpdate(topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<GroupTopic> queryByType(String userId, String groupId,
			int type, String skey) {
		List<GroupTopic> topics = null;
		try {
			QueryBuilder<GroupTopic, Integer> qb = this.topicDao.queryBuilder();
			// Types 0 to 5 each require one content column to be non-null: text, webUrl,
			// photoPath, videoPath, voicePath and filePath in that order. For example, type 1
			// returns only link topics for this user, group and enterprise code.
			switch (type) {
			case 0:// text
				qb.where().eq("userId", userId).and().eq("groupId", groupId)
						.and().isNotNull("text").and()
						.eq("enterpriseCode", skey);
				break;
			case 1:// link
				qb.where().eq("userId", userId).and().eq("groupId", groupId)
						.and().isNotNull("webUrl").and()
						.eq("enterpriseCode", skey);
				break;
			case 2:// pic
				qb.where().eq("userId", userId).and().eq("groupId", groupId)
						.and().isNotNull("photoPath").and()
						.eq("enterpriseCode", skey);
				break;
			case 3:// video
				qb.where().eq("userId", userId).and().eq("groupId", groupId)
						.and().isNotNull("videoPath").and()
						.eq("enterpriseCode", skey);
				break;
			case 4:// voice
				qb.where().eq("userId", userId).and().eq("groupId", groupId)
						.and().isNotNull("voicePath").and()
						.eq("enterpriseCode", skey);
				break;
			case 5:// file
				qb.where().eq("userId", userId).and().eq("groupId", groupId)
						.and().isNotNull("filePath").and()
						.eq("enterpriseCode", skey);
				break;
			default:
				break;
			}
			// Results come back in ascending id order.
			qb.orderBy("id", true);
			topics = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the caller gets an empty list instead of null.
			topics = new ArrayList<GroupTopic>();
		}
		return topics;
	}

	/**
	 * Deletes every topic of one group for this user and enterprise code in a single DELETE
	 * statement.
	 */
	public void deleteByGroup(String groupId, String userId, String skey) {
		try {
			DeleteBuilder<GroupTopic, Integer> db = this.topicDao
					.deleteBuilder();
			db.where().eq("userId", userId).and().eq("groupId", groupId)
					.and().eq("enterpriseCode", skey);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete(GroupTopic topic) {
		try {
			this.topicDao.delete(topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts only when no row with the topic's id exists and leaves an existing row unchanged.
	 * The enterprise code is set on the object either way.
	 */
	public void saveIfNotExists(GroupTopic topic, String skey) {
		try {
			topic.setEnterpriseCode(skey);
			this.topicDao.createIfNotExists(topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up by the autoId column, not by id. queryForFirst returns null when nothing matches.
	 */
	public GroupTopic findByAutoId(int id) {
		GroupTopic topic = null;
		try {
			QueryBuilder<GroupTopic, Integer> qb = this.topicDao.queryBuilder();
			qb.where().eq("autoId", id);
			topic = qb.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topic;
	}
}
