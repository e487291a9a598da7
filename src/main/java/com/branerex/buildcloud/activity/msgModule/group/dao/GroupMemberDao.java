package com.branerex.buildcloud.activity.msgModule.group.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.GroupUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

public class GroupMemberDao {
	
private DatabaseHelper databaseHelper;

	private Dao<GroupUsers, Integer> groupUsersDao;

	public GroupMemberDao(Context context) {
		try {
			databaseHelper = DatabaseHelper.getInstance(context);
			groupUsersDao = databaseHelper.getDao(GroupUsers.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Removes one local user's membership rows in this group and enterprise. No match deletes
	 * nothing, and errors are only printed.
	 */
	public void deleteGroupMember(Integer groupId,String localUserId,String enterpriseCode){
		try {
			DeleteBuilder<GroupUsers, Integer> deleteBuilder = groupUsersDao.deleteBuilder();
			deleteBuilder.where().eq("groupId",groupId).and().eq("localUserId",localUserId).and().eq("enterpriseCode",enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one member (server user id) from the group as this local user stores it.
	 */
	public void removeMember(Integer groupId,String userId,String localUserId){
		try {
			DeleteBuilder<GroupUsers, Integer> deleteBuilder = groupUsersDao.deleteBuilder();
			deleteBuilder.where().eq("groupId",new SelectArg(groupId)).and().eq("userId",new SelectArg(userId)).and().eq("localUserId",new SelectArg(localUserId));
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
