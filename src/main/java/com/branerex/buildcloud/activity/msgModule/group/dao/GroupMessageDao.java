package com.branerex.buildcloud.activity.msgModule.group.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.Message;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMessageDao {

	private DatabaseHelper databaseHelper;
	
	private Dao<GroupMessage,Integer> groupMessageDao;
	
	public GroupMessageDao(Context context) {
		try {
			databaseHelper = DatabaseHelper.getInstance(context);
			groupMessageDao = databaseHelper.getDao(GroupMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Stamps the enterprise code before the insert. Returns the new id, or null if the insert
	 * fails.
	 */
	public Integer insertMessage(GroupMessage message,String enterpriseCode) {
		Integer messageId;
		try {
			message.setEnterpriseCode(enterpriseCode);
            GroupMessage newMessage = groupMessageDao.createIfNotExists(message);
            messageId = newMessage.getId();
        } catch (Exception e) {
            messageId = null;
            e.printStackTrace();
        }
        return messageId;
    }

	
	/**
	 * Pages like GroupDao.getMessages but orders by id: the newest page is taken first and
	 * returned oldest to newest.
	 */
	public List<Message> getMessages(String userId,String groupId,long start,long pagesize,String enterpriseCode){
		List<Message> messages = new ArrayList<Message>();
		try {
			QueryBuilder<GroupMessage, Integer> qb = groupMessageDao.queryBuilder();
			qb.where().eq("userId",userId).and().eq("groupId",groupId).and().eq("enterpriseCode", enterpriseCode);
			qb.orderBy("id", false);
			qb.offset(start);
			qb.limit(pagesize);
			List<GroupMessage> groupMessages = qb.query();
			if(groupMessages!=null&&groupMessages.size()>0){
				Collections.reverse(groupMessages);
				for (GroupMessage groupMessage: groupMessages) {
					messages.add(new Message(groupMessage));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Without a path only sendSuccess changes, and a msgType outside 2–5 also leaves the path
	 * columns untouched. Voice and video additionally set isPlay to 1.
	 */
	public void updateLocalSendState(int id, int isSend, String path, int msgType){
		StringBuffer table = new StringBuffer("");
		table.append("update ").append("tb_groupMessage");
		table.append(" set sendSuccess = " + isSend);
		if(path!=null){
			// Quotes are doubled because the path is spliced inside a quoted SQL literal.
			path = path.replace("'", "''");
			// 2 image, 3 voice, 4 video, 5 file
			switch (msgType) {
				case 2:
					table.append(" , localCompImgPath = '" + path).append("' ");
					break;
	
				case 3:
					table.append(" , localVoicePath = '" + path).append("' ");
					table.append(" , isPlay = 1").append(" ");
					break;
	
				case 4:
					table.append(" , localVideoPath = '" + path).append("' ");
					table.append(" , isPlay = 1").append(" ");
					break;
	
				case 5:
					table.append(" , localFilePath = '" + path).append("' ");
					break;
			}

		}
		
		table.append(" where id = " + id);
		try {
			groupMessageDao.executeRaw(table.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateServerSendState(int id, int isSend, String path, int msgType,String dataId){
		StringBuffer table = new StringBuffer("");
		table.append("update ").append("tb_groupMessage");
		table.append(" set sendSuccess = " + isSend);

		// dataId is bound as a parameter. String.valueOf turns a null dataId into the text "null".
		table.append(" , dataId = ? ");

		if (path != null) {
			path = path.replace("'", "''");
			switch (msgType) {
				case 2:
					table.append(" , serverCompImgPath = '" + path).append("' ");
					break;
	
				case 3:
					table.append(" , serverVoicePath = '" + path).append("' ");
					break;
	
				case 4:
					table.append(" , serverVideoPath = '" + path).append("' ");
					break;
	
				case 5:
					table.append(" , serverFilePath = '" + path).append("' ");
					break;
			}
		}
		
		table.append(" where id = " + id);
		try {
			groupMessageDao.executeRaw(table.toString(), String.valueOf(dataId));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteMessage(Integer id){
		try {
			DeleteBuilder<GroupMessage, Integer> deleteBuilder = groupMessageDao.deleteBuilder();
			deleteBuilder.where().eq("id",id);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void deleteGroupMessages(Integer groupId ,String enterpriseCode){
		try {
			DeleteBuilder<GroupMessage, Integer> deleteBuilder = groupMessageDao.deleteBuilder();
			deleteBuilder.where().eq("groupId",groupId).and().eq("enterpriseCode",enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void deleteGroupMessages(Integer groupId){
		try {
			DeleteBuilder<GroupMessage, Integer> deleteBuilder = groupMessageDao.deleteBuilder();
			deleteBuilder.where().eq("groupId",new SelectArg(groupId));
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Clears the unread flag on all of this group's messages for this user and enterprise. A null
	 * argument is bound as the text "null".
	 */
	public void markAsRead(Integer groupId,String userId,String enterpriseCode){
		
		StringBuffer table = new StringBuffer("");
		table.append("update ").append("tb_groupMessage");
		table.append(" set isUnRead = 0");

		table.append(" where groupId = ? and userId = ? and enterpriseCode = ? ");
		try {
			groupMessageDao.executeRaw(table.toString(), String.valueOf(groupId), String.valueOf(userId), String.valueOf(enterpriseCode));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	 public void saveMessage(GroupMessage groupMessage,String enterpriseCode) {
	        try {
	            groupMessage.setEnterpriseCode(enterpriseCode);
	            // Inserts or updates by id after setting the enterprise code.
	            groupMessageDao.createOrUpdate(groupMessage);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
}
