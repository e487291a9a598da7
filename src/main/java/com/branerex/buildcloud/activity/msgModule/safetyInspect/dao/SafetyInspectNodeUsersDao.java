/*
 * Keeps the people assigned to an inspection node (SafetyInspectNodeUsers) and looks up their
 * display names in User, both through the shared DatabaseHelper. saveNodeUserIfAbsent relies on
 * existsNodeUser to avoid a second row for the same nodeId and userId. The delete methods remove
 * either one person or every person on a node. All queries and deletes filter on localUserId and
 * enterpriseCode.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class SafetyInspectNodeUsersDao {
    
    private DatabaseHelper databaseHelper;
    private Dao<SafetyInspectNodeUsers, Integer> nodeUsersDao;
    private Dao<User, Integer> userDao;

    public SafetyInspectNodeUsersDao(Context context) {
        try {
            databaseHelper = DatabaseHelper.getInstance(context); 
            nodeUsersDao = databaseHelper.getDao(SafetyInspectNodeUsers.class);
            userDao = databaseHelper.getDao(User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 查找安全检查节点中的人员列表 
     * @param nodeId - 节点id */
    public List<SafetyInspectNodeUsers> listNodeUsers(String nodeId, String localuserId, String enterpriseCode){
        // The name lookup matches the row's userId to User.serverUserId, and requires userType 1
        // and User.userId equal to localuserId. It passes nameZh to setUserName even when nameZh
        // is null, and an unmatched row keeps its existing userName. If a lookup throws, the rows
        // are returned with only the earlier ones named.
        List<SafetyInspectNodeUsers> list = new ArrayList<SafetyInspectNodeUsers>();
        try {
            Where<SafetyInspectNodeUsers, Integer> where = nodeUsersDao.queryBuilder().where();
            where.eq("nodeId", nodeId).and()
            .eq("localUserId", localuserId).and()
            .eq("enterpriseCode", enterpriseCode);
            list = where.query();
            
            for (SafetyInspectNodeUsers users : list) {
                Where<User, Integer> wUser = userDao.queryBuilder().where();
                User u = wUser.eq("serverUserId", users.getUserId()).and()
                        .eq("userId", localuserId).and()
                        .eq("userType", 1)
                        .and().eq("enterpriseCode", enterpriseCode).queryForFirst();
                if(u != null){
                    users.setUserName(u.getNameZh());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /** 新增安全检查节点人员（不存在时才新增） */
    public synchronized void saveNodeUserIfAbsent(SafetyInspectNodeUsers entity, String enterpriseCode) {
        try {
            // existsNodeUser also returns false when its query throws, so create is still
            // attempted in that case. The lock is this instance's monitor only.
            if(!existsNodeUser(entity.getNodeId(), entity.getUserId(), entity.getLocalUserId(), enterpriseCode)){
                entity.setEnterpriseCode(enterpriseCode);
                nodeUsersDao.create(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 删除安全检查节点中的人员 */
    public void deleteNodeUser(String nodeId, String userId, String localuserId, String enterpriseCode) {
        // Removes a single person from a node, within the user and enterprise scope.
        try {
            DeleteBuilder<SafetyInspectNodeUsers, Integer> deleteBuilder = nodeUsersDao.deleteBuilder();
            Where<SafetyInspectNodeUsers, Integer> where = deleteBuilder.where();
            where.eq("nodeId", nodeId).and().eq("userId", userId)
            .and().eq("localUserId", localuserId)
            .and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 删除安全检查节点下所有人员 */
    public void deleteNodeUsersByNode(String nodeId, String localuserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectNodeUsers, Integer> deleteBuilder = nodeUsersDao.deleteBuilder();
            Where<SafetyInspectNodeUsers, Integer> where = deleteBuilder.where();
            where.eq("nodeId", nodeId)
            .and().eq("localUserId", localuserId)
            .and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    /** 判断安全检查节点人员是否存在 */
    public boolean existsNodeUser(String nodeId, String userId, String localuserId, String enterpriseCode) {
        // True only when a row matches all four keys; no match and a query error both give false.
        try {
            QueryBuilder<SafetyInspectNodeUsers, Integer> queryBuilder = nodeUsersDao.queryBuilder();
            Where<SafetyInspectNodeUsers, Integer> where = queryBuilder.where();
            where.eq("userId", userId).and().eq("nodeId", nodeId)
            .and().eq("localUserId", localuserId)
            .and().eq("enterpriseCode", enterpriseCode);
            SafetyInspectNodeUsers users = queryBuilder.queryForFirst();
            if (users != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
