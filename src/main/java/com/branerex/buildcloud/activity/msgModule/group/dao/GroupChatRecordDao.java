package com.branerex.buildcloud.activity.msgModule.group.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

public class GroupChatRecordDao {

	private DatabaseHelper databaseHelper;
	
	private Dao<LatestOneMessage, Integer> latestMessageDao;
	
	public GroupChatRecordDao(Context context) {
		try {
			databaseHelper = DatabaseHelper.getInstance(context);
			latestMessageDao = databaseHelper.getDao(LatestOneMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public Integer insertLatestMessage(LatestOneMessage latestOneMessage,String enterpriseCode){
		Integer id;
		try {	
			// Clearing the id makes createIfNotExists always insert a new row. Each call therefore
			// adds a latest-message record instead of matching an old one.
			latestOneMessage.setId(null);
			latestOneMessage.setEnterpriseCode(enterpriseCode);
			LatestOneMessage message = latestMessageDao.createIfNotExists(latestOneMessage);
			id = message.getId();
		} catch (Exception e) {
            id = null;
            e.printStackTrace();
        }
		return id;
	}
	
	/**
	 * Deletes all latest-message rows of a group within one enterprise.
	 */
	public void deleteByGroupId(String groupId,String enterpriseCode) {
        try {
            DeleteBuilder<LatestOneMessage, Integer> deleteBuilder = latestMessageDao.deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId).and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	/**
	 * Deletes this user's latest-message rows for one otherId within one enterprise.
	 */
	public void deleteByOtherId(String otherId, String userId, String enterpriseCode) {
        try {
            DeleteBuilder<LatestOneMessage, Integer> deleteBuilder = latestMessageDao.deleteBuilder();
            deleteBuilder.where().eq("otherId", otherId).and().eq("userId", userId).and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
