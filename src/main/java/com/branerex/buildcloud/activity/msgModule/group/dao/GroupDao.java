package com.branerex.buildcloud.activity.msgModule.group.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes groups, their members, latest messages and unread counts. Failures are printed
 * and turned into null, false or empty results.
 */
public class GroupDao {

	private DatabaseHelper databaseHelper;

	private Dao<Group, Integer> groupDao;

	private Dao<GroupUsers, Integer> groupUsersDao;

	private Dao<LatestOneMessage, Integer> latestMessageDao;

	private Dao<User, Integer> userDao;
	
	private Dao<GroupMessage,Integer> groupMessageDao;

	/**
	 * If a DAO lookup fails, the later fields stay null. Each method's catch then turns the
	 * resulting exception into its default result.
	 */
	public GroupDao(Context context) {
		try {
			databaseHelper = DatabaseHelper.getInstance(context);
			groupDao = databaseHelper.getDao(Group.class);
			groupUsersDao = databaseHelper.getDao(GroupUsers.class);
			latestMessageDao = databaseHelper.getDao(LatestOneMessage.class);
			userDao = databaseHelper.getDao(User.class);
			groupMessageDao = databaseHelper.getDao(GroupMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GroupChatInfo getGroupChatInfo(Integer groupId, String userId, String enterpriseCode) {
		GroupChatInfo info = new GroupChatInfo();
		try {
			// When no group has this id, the next line throws on the null group. The catch then
			// returns info with a null group.
			Group group = groupDao.queryBuilder().where().eq("id", groupId).queryForFirst();

			info.group = group;

			info.latestMessage = latestMessageDao.queryBuilder().where().eq("groupId", group.getId()).queryForFirst();

			QueryBuilder<GroupUsers, Integer> userIds = groupUsersDao.queryBuilder();
			userIds.selectColumns("userId");
			userIds.where().eq("groupId", group.getId());

			// Members are users whose serverUserId appears in this group's member rows, limited to
			// userType 1 for this user and enterprise.
			info.members = userDao.queryBuilder().where().in("serverUserId", userIds).and().eq("userId", userId).and().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).query();
			

			List<GroupMessage> groupMessages =groupMessageDao.queryBuilder().where().eq("groupId", group.getId()).and().eq("isUnRead", 1).and().eq("enterpriseCode",enterpriseCode).query();
			// number of unread messages in the group
			info.updateTime = 0 ;
			if(groupMessages!=null){
				info.updateTime = groupMessages.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;

	}

	public Group getGroupById(Integer id){
		Group group = null;
		try {
			group = groupDao.queryBuilder().where().eq("id", id).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return group;
	}
	
	
	
	/**
	 * Synchronized so the find-then-create pair can't interleave between threads sharing this
	 * instance. Returns the existing or new local id, or null on error.
	 */
	public synchronized Integer insertGroupIfAbsent(Group group, String enterpriseCode) {
		Integer groupId;
		try {
			Group existingGroup = findGroup(group.getUserId(), group.getServerGroupId(), enterpriseCode);

			if (existingGroup != null) {//存在
				groupId = existingGroup.getId();
			} else {//新群组
				group.setEnterpriseCode(enterpriseCode);
				Group newGroup = groupDao.createIfNotExists(group);
				groupId = newGroup.getId();
			}
			return groupId;

		} catch (Exception e) {
			groupId = null;
			e.printStackTrace();
		}
		return groupId;
	}

	public synchronized Integer insertGroupUserIfAbsent(GroupUsers groupUsers, String enterpriseCode) {
		Integer groupUsersId;
		try {
			// A member row counts as existing only when the group, enterprise, user and local user
			// id all match.
			GroupUsers existingGroupUsers = groupUsersDao.queryBuilder().where().eq("groupId", groupUsers.getGroupId()).and().eq("enterpriseCode", enterpriseCode).and().eq("userId", groupUsers.getUserId()).and().eq("localUserId", groupUsers.getLocalUserId()).queryForFirst();

			if (existingGroupUsers!= null) {//存在
				groupUsersId = existingGroupUsers.getId();
			} else {//新成员
				groupUsers.setEnterpriseCode(enterpriseCode);
				GroupUsers newGroupUsers = groupUsersDao.createIfNotExists(groupUsers);
				groupUsersId = newGroupUsers.getId();
			}
			return groupUsersId;

		} catch (Exception e) {
			groupUsersId = null;
			e.printStackTrace();
		}
		return groupUsersId;
	}

	/**
	 * Groups that have a latest message come first, in descending latest-message id. The rest
	 * follow in query order.
	 */
	public List<GroupChatInfo> getGroupChatInfos(String userId,String enterpriseCode) {

		List<GroupChatInfo> groupInfos = new ArrayList<GroupChatInfo>();
		try {
			List<Group> groups = groupDao.queryBuilder().where().eq("userId", userId).and().eq("enterpriseCode",enterpriseCode).query();
			if (groups != null) {
				// groups with a latest message first, newest first
				List<LatestOneMessage> latestMessages = latestMessageDao.queryBuilder().orderBy("id", false).where().eq("userId", userId).and().eq("msgType", 2).and().eq("enterpriseCode", enterpriseCode).query();
				if(latestMessages!=null&&latestMessages.size()>0){
					// Only a group's newest latest message places it. Example: latest ids 9 (group
					// 2), 7 (group 5) and 4 (group 2) give the order 2, 5, and id 4 finds group 2
					// already removed.
					for(LatestOneMessage message:latestMessages){
						for (Group group : groups) {
							// The latest message stores groupId as text, so the local int id is
							// compared as a string.
							if(message.getGroupId().equals(String.valueOf(group.getId()))){
								GroupChatInfo info = new GroupChatInfo();
								info.group = group;
								info.latestMessage = message;
								
								QueryBuilder<GroupUsers, Integer> userIds = groupUsersDao.queryBuilder();
								userIds.selectColumns("userId");
								userIds.where().eq("groupId", group.getId());
				
								info.members = userDao.queryBuilder().where().in("serverUserId", userIds).and().eq("userId", userId).and().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).query();
								List<GroupMessage> groupMessages =groupMessageDao.queryBuilder().where().eq("groupId", group.getId()).and().eq("isUnRead", 1).and().eq("enterpriseCode",enterpriseCode).query();
								info.updateTime = 0 ;
								if(groupMessages!=null){
									info.updateTime = groupMessages.size();
								}
								
								groupInfos.add(info);
								// Removing while iterating is only sound because break leaves the
								// loop at once. It also keeps the group out of the second pass.
								groups.remove(group);
								break;
							}
							
						}
							
						
					}
						
				}
				
				// then the remaining groups
				for (Group group : groups) {
					GroupChatInfo info = new GroupChatInfo();
					info.group = group;

					// Here the latest message is taken without the userId and msgType filters used
					// above.
					info.latestMessage = latestMessageDao.queryBuilder().where().eq("groupId", group.getId()).and().eq("enterpriseCode", enterpriseCode).queryForFirst();

					QueryBuilder<GroupUsers, Integer> userIds = groupUsersDao.queryBuilder();
					userIds.selectColumns("userId");
					userIds.where().eq("groupId", group.getId());
					

					info.members = userDao.queryBuilder().where().in("serverUserId", userIds).and().eq("userId", userId).and().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).query();

					List<GroupMessage> groupMessages =groupMessageDao.queryBuilder().where().eq("groupId", group.getId()).and().eq("isUnRead", 1).and().eq("enterpriseCode",enterpriseCode).query();
					info.updateTime = 0 ;
					if(groupMessages!=null){
						info.updateTime = groupMessages.size();
					}
					groupInfos.add(info);
				}
				

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupInfos;

	}

	/**
	 * Takes a page of the newest messages by time, then reverses it so the page reads oldest to
	 * newest. Example: start 0 and pagesize 20 give the 20 newest, oldest first.
	 */
	public List<Message> getMessages(String userId,String groupId,long start,long pagesize,String enterpriseCode){
		List<Message> messages = new ArrayList<Message>();
		try {
			QueryBuilder<GroupMessage, Integer> qb = groupMessageDao.queryBuilder();
			qb.where().eq("userId",userId).and().eq("groupId",groupId).and().eq("enterpriseCode", enterpriseCode);
			qb.orderBy("time", false);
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
	
	
	public void updateGroupName(Integer groupId, String name){
		
		StringBuffer table = new StringBuffer("");
		table.append("update ").append("tb_group");
		table.append(" set name = ?");

		// The name is bound as a parameter. A null groupId becomes "id = null", which matches no
		// row.
		table.append(" where id = " + groupId);
		try {
			groupMessageDao.executeRaw(table.toString(), name);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Removes only the group row. Its messages, members and latest messages are deleted through
	 * the other DAOs.
	 */
	public void deleteGroup(String groupId){
		try {
			DeleteBuilder<Group, Integer> deleteBuilder = groupDao.deleteBuilder();
			deleteBuilder.where().eq("id",groupId);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean hasLatestMessage(String userId, int groupId, String enterpriseCode){
		try {
			LatestOneMessage message = latestMessageDao.queryBuilder().orderBy("id", false).where().eq("userId", userId).and().eq("groupId", groupId).and().eq("msgType", 2).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
			if(message!=null){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean groupExists(String userId, String severGroupId, String enterpriseCode){
		try {
			Group group = groupDao.queryBuilder().where().eq("serverGroupId", severGroupId).and().eq("userId", userId).and().eq("enterpriseCode",enterpriseCode).queryForFirst();
			if(group!=null){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sums the per-group unread counts, so it runs the full group listing with all its per-group
	 * queries.
	 */
	public int getUnreadCount(String userId,String enterpriseCode){
		int count = 0;
		List<GroupChatInfo> groupChatInfos = getGroupChatInfos(userId,enterpriseCode);
		for (GroupChatInfo groupChatInfo: groupChatInfos) {
			count += groupChatInfo.updateTime;
		}
		return count;
	}

	public Group getGroupByServerId(String userId, String serverGroupId, String enterpriseCode) {
		Group group = null;
		try {
			 group = groupDao.queryBuilder().where().eq("serverGroupId", serverGroupId).and().eq("userId", userId).and().eq("enterpriseCode",enterpriseCode).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return group;
	}
	
	
	/**
	 * Reuses the existing row's id so createOrUpdate overwrites it instead of inserting a
	 * duplicate for the same server group, user and enterprise.
	 */
	public synchronized void saveGroup(Group group, String enterpriseCode) {
        try {
            Group existingGroup = findGroup(group.getUserId(), group.getServerGroupId(), enterpriseCode);

            if (existingGroup != null) {
                group.setId(existingGroup.getId());
            }
            group.setEnterpriseCode(enterpriseCode);
            groupDao.createOrUpdate(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public Group findGroup(String userId, String serverGroupId, String enterpriseCode){
    	Group group = null;
		try {
			group = groupDao.queryBuilder().where().eq("serverGroupId", serverGroupId).and().eq("userId", userId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return group;
    }
	
}
