/*
 * Provides local database access for quality-inspect nodes through ORMLite DAOs that it takes from
 * the shared DatabaseHelper for nodes, inspection results, node-user links and users. Every query
 * is limited to one localUserId and enterpriseCode. listNodes builds the list a screen shows: it
 * loads the nodes of an order, then sets on each node its count of unread results and an executor
 * label made from joined user rows. saveNode and updateNode both call findNode first, to avoid
 * duplicate rows and to reuse the stored autoId. Database errors are caught and printed, so
 * callers get null, empty or partly filled results instead of exceptions.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class QualityInspectNodeDao {
	private DatabaseHelper dbHelper = null;
	
	private Dao<QualityInspectNode,Integer> nodeDao = null;
	private Dao<QualityInspectResult,Integer> resultDao = null;
	private Dao<QualityInspectNodeUsers,Integer> nodeUsersDao = null;
	private Dao<User,Integer> userDao = null;
	/**
	 * If getInstance or any getDao call throws, the trace is printed and that DAO field and any
	 * after it stay null.
	 */
	public QualityInspectNodeDao(Context context){
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			nodeDao = dbHelper.getDao(QualityInspectNode.class);
			resultDao = dbHelper.getDao(QualityInspectResult.class);
			nodeUsersDao = dbHelper.getDao(QualityInspectNodeUsers.class);
			userDao = dbHelper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据节点ID查找节点
	 * @param orderId
	 * @param nodeId
	 * @param localUserId 
	 * @param enterpriseCode 
	 * @return 找不到时返回null
	 */
	public QualityInspectNode findNode(String orderId,String nodeId,String localUserId, String enterpriseCode){
		// A row must match all four columns. queryForFirst returns the first matching row or null.
		// Errors are dropped without logging, so a failed query looks the same as "not found".
		QualityInspectNode node = null;
		try {
			node = nodeDao.queryBuilder().where().eq("id", nodeId)
								.and().eq("localUserId", localUserId)
								.and().eq("enterpriseCode", enterpriseCode)
								.and().eq("orderId", orderId).queryForFirst();
		} catch (Exception e) {
		}
		return node;
	}
	
	/**
	 * 根据模板Id查找节点列表
	 * @param orderId
	 * @param localUserId 
	 * @param enterpriseCode 
	 * @return
	 */
	public List<QualityInspectNode> listNodes(Integer orderId,String localUserId, String enterpriseCode){
		List<QualityInspectNode> nodes = new ArrayList<QualityInspectNode>();
		try {
			QueryBuilder<QualityInspectNode,Integer> qb = nodeDao.queryBuilder();
			// Nodes come back in ascending "number" order.
			qb.orderBy("number", true);
			Where<QualityInspectNode, Integer> where = qb.where().eq("orderId", orderId)
					.and().eq("localUserId", localUserId)
					.and().eq("enterpriseCode", enterpriseCode);
			nodes = where.query();
			
			if(nodes != null){
				for(QualityInspectNode node : nodes){
					// The unread count is the number of result rows for this node and order with
					// isUnRead = 1. For example, three such rows give 3. markRead in
					// QualityInspectResultDao clears this flag.
					Where<QualityInspectResult,Integer> qr = resultDao.queryBuilder().where().eq("nodeId",node.getId())
					  .and().eq("orderId",orderId)
					  .and().eq("localUserId",localUserId)
					  .and().eq("isUnRead",1)
					  .and().eq("enterpriseCode",enterpriseCode);
					List<QualityInspectResult> results = qr.query();
					node.setUnReadCount(results.size());
					
					// Starts from an empty label. If link rows exist but none of them resolves to
					// a user with an id, the label stays "".
					node.setNodeUsers("");
					List<QualityInspectNodeUsers> nu = nodeUsersDao.queryBuilder().where()
									.eq("nodeId",node.getId())
									.and().eq("localUserId",localUserId)
									.and().eq("enterpriseCode",enterpriseCode).query();
					if(nu != null && nu.size() > 0){
						// 第一个找到的用户前加"执行人:"，其余用"、"拼接
						boolean isFirst = true;
						for(QualityInspectNodeUsers qnu : nu){
							// Only the first user found with a non-null id gets the "执行人:" prefix.
							// Each later user found is appended after "、". The name is nameZh, or
							// name when nameZh is null. For example, with links A (no user row), B
							// and C, the label is "执行人:B、C".
							User user = userDao.queryBuilder().where().eq("serverUserId", qnu.getUserId())
									.and().eq("userId", localUserId)
									.and().eq("enterpriseCode", enterpriseCode)
									.queryForFirst();
							if(isFirst){
								if(user != null && user.getId() != null){
									isFirst = false;
									node.setNodeUsers("执行人:"+( user.getNameZh()==null?user.getName():user.getNameZh()));
								}
							}else if(user != null){
								node.setNodeUsers(node.getNodeUsers()+"、"+( user.getNameZh()==null?user.getName():user.getNameZh()));
							}
						}
					}else{
						// A node with no link rows gets the placeholder label instead of an empty
						// one.
						node.setNodeUsers("执行人:(暂无)");
					}
				}
			}
		} catch (Exception e) {
			// The list is assigned before the loop, so after an error it can come back with only
			// some nodes filled in.
			e.printStackTrace();
		}
		return nodes;
	}
	
	/** 根据模板ID删除节点列表 **/
	public void deleteNodes(int orderId,String localUserId, String enterpriseCode) {
		try {
			// Deletes every node of the order for this user and enterprise. It leaves their result
			// and node-user rows in place.
			DeleteBuilder<QualityInspectNode,Integer> db = nodeDao.deleteBuilder();
			db.where().eq("orderId", orderId)
											.and().eq("localUserId", localUserId)
											.and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除节点 **/
	public void deleteNode(QualityInspectNode node) {
		try {
			// Deletes by the entity's ORMLite id field and ignores the other columns.
			nodeDao.delete(node);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存节点信息**/
	public synchronized void saveNode(QualityInspectNode node,String enterpriseCode) {
		try {
			QualityInspectNode nn = findNode(node.getOrderId(),node.getId(),node.getLocalUserId(),enterpriseCode);
			if(nn == null){
				node.setEnterpriseCode(enterpriseCode);
				nodeDao.create(node);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更新节点**/
	public synchronized void updateNode(QualityInspectNode node,String enterpriseCode) {
		try {
			QualityInspectNode nn = findNode(node.getOrderId(),node.getId(),node.getLocalUserId(),enterpriseCode);
			if(nn != null){
				// Takes the stored row's autoId so the update hits that row. When no row matches,
				// the update uses whatever autoId the object already carries.
				node.setAutoId(nn.getAutoId());
			}
			node.setEnterpriseCode(enterpriseCode);
			nodeDao.update(node);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
