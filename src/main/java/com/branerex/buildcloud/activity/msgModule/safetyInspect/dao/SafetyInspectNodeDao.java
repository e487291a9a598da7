/*
 * Keeps an inspection order's nodes (SafetyInspectNode) and decorates them for display from three
 * other tables reached through the shared DatabaseHelper. listNodes loads an order's nodes by
 * number. For each node it counts unread SafetyInspectResult rows and builds an executor label by
 * matching SafetyInspectNodeUsers rows to User rows one query at a time. findNode is the lookup
 * that saveNodeIfAbsent and updateNode use to choose between inserting a row and reusing a stored
 * one. Builder queries and deletes filter on localUserId and enterpriseCode, while deleteNode goes
 * by the entity alone.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全检查节点 dao
 */
public class SafetyInspectNodeDao {

    private DatabaseHelper databaseHelper;
    private Dao<SafetyInspectNode, Integer> nodeDao;
    private Dao<SafetyInspectResult, Integer> resultDao;
    private Dao<SafetyInspectNodeUsers, Integer> nodeUsersDao;
    private Dao<User, Integer> userDao;

    public SafetyInspectNodeDao(Context context) {
        try {
            databaseHelper = DatabaseHelper.getInstance(context); 
            nodeDao = databaseHelper.getDao(SafetyInspectNode.class);
            resultDao = databaseHelper.getDao(SafetyInspectResult.class);
            nodeUsersDao = databaseHelper.getDao(SafetyInspectNodeUsers.class);
            userDao = databaseHelper.getDao(User.class); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 查找节点 
     * @param id - 节点id */
    public SafetyInspectNode findNode(String orderId, String id, String localuserId, String enterpriseCode) {
        // Returns the first node matching all four keys. It returns null both when nothing matches
        // and when the query throws, because the exception is dropped without printing.
        SafetyInspectNode node = null;
        try {
            Where<SafetyInspectNode, Integer> where = nodeDao.queryBuilder().where();
            where.eq("id", id).and().eq("localUserId", localuserId)
            .and().eq("enterpriseCode", enterpriseCode)
            .and().eq("orderId", orderId);
            node = where.queryForFirst();
        } catch (Exception e) {
            // 查询失败时返回null
        }
        return node;
    }
    
    /** 查找检查单下的节点列表 */
    public List<SafetyInspectNode> listNodes(Integer orderId, String localuserId, String enterpriseCode) {
        // If the node query throws, this empty list is returned. If a later per-node query throws,
        // the loaded nodes come back with only the earlier ones decorated.
        List<SafetyInspectNode> list = new ArrayList<SafetyInspectNode>();
        try {
            QueryBuilder<SafetyInspectNode, Integer> queryBuilder = nodeDao.queryBuilder();
            queryBuilder.orderBy("number", true);
            Where<SafetyInspectNode, Integer> where = queryBuilder.where();
            where.eq("orderId", orderId).and().eq("localUserId", localuserId)
            .and().eq("enterpriseCode", enterpriseCode);
            list = queryBuilder.query();
            if(list != null){
                //查询节点未读数量
                QueryBuilder<SafetyInspectResult, Integer> builderResult;
                Where<SafetyInspectResult, Integer> whereResult;
                for (SafetyInspectNode node : list) {
                    // One result query per node. The unread count is the number of rows with
                    // isUnRead = 1 for this node and order, so
                    // SafetyInspectResultDao.markResultsRead, which sets isUnRead to 0, brings it
                    // to zero.
                    builderResult = resultDao.queryBuilder();
                    whereResult = builderResult.where();
                    List<SafetyInspectResult> resultlist = 
                            whereResult.eq("nodeId", node.getId())
                            .and().eq("orderId", orderId)
                            .and().eq("localUserId", localuserId)
                            .and().eq("isUnRead", 1)
                            .and().eq("enterpriseCode", enterpriseCode)
                            .query();
                    node.setUnReadCount(resultlist.size());
                    
                    //设置节点中的人员列表
                    node.setNodeUsers("");
                    QueryBuilder<SafetyInspectNodeUsers, Integer> builderUsers = nodeUsersDao.queryBuilder();
                    Where<SafetyInspectNodeUsers, Integer> whereUsers = builderUsers.where();
                    List<SafetyInspectNodeUsers> listUsers = whereUsers.eq("nodeId", node.getId())
                    .and().eq("localUserId", localuserId)
                    .and().eq("enterpriseCode", enterpriseCode)
                    .query();
                    if(listUsers != null && listUsers.size() > 0){//有人
                        boolean first = true;
                        for (SafetyInspectNodeUsers users : listUsers) {
                            QueryBuilder<User, Integer> builderUser = userDao.queryBuilder();
                            Where<User, Integer> whereUser = builderUser.where();
                            // The node user's userId is matched to User.serverUserId, while
                            // User.userId must equal the logged-in localuserId.
                            User user = whereUser.eq("serverUserId", users.getUserId())
                            .and().eq("userId", localuserId)
                            .and().eq("enterpriseCode", enterpriseCode)
                            .queryForFirst();
                            // first stays true until a User with a non-null id turns up, so
                            // unresolved users before it are skipped. That user's name opens the
                            // label after "执行人:", and later resolved users are appended after "、".
                            // The name shown is nameZh, or name when nameZh is null. Example:
                            // users P (no User), Q (nameZh "Q1") and R (nameZh null, name "R1")
                            // give "执行人:Q1、R1".
                            if(first){
                                if(user == null || user.getId() == null){
                                    first = true;
                                }else{
                                    first = false;
                                    node.setNodeUsers(new StringBuilder("执行人:")
                                        .append(user.getNameZh() == null ? user.getName():user.getNameZh()).toString());
                                }
                            }else if(user != null){
                                node.setNodeUsers(new StringBuilder(node.getNodeUsers())
                                        .append("、").append(user.getNameZh() == null ? user.getName():user.getNameZh())
                                        .toString());
                            }
                        }
                    }else{
                        // A node with no node-user rows at all gets the fixed label "执行人:(暂无)".
                        node.setNodeUsers("执行人:(暂无)");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /** 删除检查单下所有节点 */
    public void deleteNodesByOrder(int orderId, String localUserId, String enterpriseCode) {
        try {
            DeleteBuilder<SafetyInspectNode, Integer> deleteBuilder = nodeDao.deleteBuilder();
            Where<SafetyInspectNode, Integer> where = deleteBuilder.where();
            where.eq("orderId", orderId).and().eq("localUserId", localUserId)
            .and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 删除一个节点 */
    public void deleteNode(SafetyInspectNode entity) {
        try {
            // ORMLite deletes by the entity's id field, without the localUserId or enterpriseCode
            // filter the other methods use.
            nodeDao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 新增节点 （不存在时才新增） */
    public synchronized void saveNodeIfAbsent(SafetyInspectNode entity, String enterpriseCode) {
        try {
            // The lookup and the create run under this instance's lock, so two synchronized calls
            // on the same DAO cannot both find no row and both insert. Calls through other
            // instances are not covered. findNode also returns null on a query error, which leads
            // to an insert attempt.
            SafetyInspectNode node = findNode(
                    entity.getOrderId(),entity.getId(), entity.getLocalUserId(), enterpriseCode);
            if (node == null) {
                entity.setEnterpriseCode(enterpriseCode);
                nodeDao.create(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 更新节点 */
    public synchronized void updateNode(SafetyInspectNode entity, String enterpriseCode) {
        try {
            SafetyInspectNode node = findNode(
                    entity.getOrderId(), entity.getId(), entity.getLocalUserId(), enterpriseCode);
            // With a stored match, its autoId is copied onto entity before the update. With no
            // match, entity keeps its own autoId and the update still runs.
            if(node != null){
                entity.setAutoId(node.getAutoId());
            }
            entity.setEnterpriseCode(enterpriseCode);
            nodeDao.update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
