package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for work order nodes. It also reads results, node users and users to fill each node's unread
 * count and executor label.
 */
public class WorkOrderNodeDao {
	private DatabaseHelper dbHelper;
	private Dao<WorkOrderNode, Integer> nodeDao;
	private Dao<WorkOrderNodeUsers, Integer> nodeUsersDao;
	private Dao<WorkOrderResult, Integer> resultDao;
	private Dao<User, Integer> userDao;

	public WorkOrderNodeDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			nodeDao = dbHelper.getDao(WorkOrderNode.class);
			resultDao = dbHelper.getDao(WorkOrderResult.class);
			nodeUsersDao = dbHelper.getDao(WorkOrderNodeUsers.class);
			userDao = dbHelper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WorkOrderNode findNode(String orderId, String id, String localUserId,
								  String enterpriseCode) {
		// Returns null both when nothing matches and when the query throws. The exception is
		// swallowed without printing.
		WorkOrderNode node = null;
		try {
			node = nodeDao.queryBuilder().where().eq("id", id).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode).and()
					.eq("orderId", orderId).queryForFirst();
		} catch (Exception e) {
		}
		return node;
	}

	/**
	 * 查询节点
	 */
	public List<WorkOrderNode> queryNodes(Integer orderId, String localUserId,
										  String enterpriseCode) {
		// Nodes come back in ascending number order. Each one carries unReadCount, the number of
		// its results with isUnRead = 1, and a nodeUsers label.
		List<WorkOrderNode> nodes = new ArrayList<WorkOrderNode>();
		try {
			QueryBuilder<WorkOrderNode, Integer> nodeBuilder = nodeDao
					.queryBuilder();
			nodeBuilder.orderBy("number", true);
			nodeBuilder.where().eq("orderId", orderId).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			nodes = nodeBuilder.query();
			if (nodes != null) {
				for (WorkOrderNode node : nodes) {
					List<WorkOrderResult> results = resultDao.queryBuilder()
							.where().eq("nodeId", node.getId()).and()
							.eq("orderId", orderId).and()
							.eq("localUserId", localUserId).and()
							.eq("isUnRead", 1).and()
							.eq("enterpriseCode", enterpriseCode).query();
					node.setUnReadCount(results.size());
					// The label is reset first so a stored value never leaks through. It stays
					// empty when node users exist but none of them resolves to a stored User.
					node.setNodeUsers("");
					List<WorkOrderNodeUsers> nodeUsers = nodeUsersDao
							.queryBuilder().where().eq("nodeId", node.getId())
							.and().eq("enterpriseCode", enterpriseCode).and()
							.eq("localUserId", localUserId).query();
					if (nodeUsers != null && nodeUsers.size() > 0) {
						boolean isFirst = true;
						for (WorkOrderNodeUsers users : nodeUsers) {
							User user = userDao.queryBuilder().where()
									.eq("serverUserId", users.getUserId())
									.and().eq("userId", localUserId).and()
									.eq("enterpriseCode", enterpriseCode)
									.queryForFirst();
							// The label starts with the first node user that resolves to a User.
							// Users before it that do not resolve are skipped, and later names are
							// joined with "、". For example, users A (unresolved), B and C give the
							// prefix followed by "B、C".
							if (isFirst) {
								if (user != null && user.getId() != null) {
									isFirst = false;
									node.setNodeUsers("执行人:"
											+ (user.getNameZh() == null ? user
											.getName() : user.getNameZh()));
								} else {
									isFirst = true;
								}
							} else {
								node.setNodeUsers(node.getNodeUsers()
										+ "、"
										+ (user.getNameZh() == null ? user
										.getName() : user.getNameZh()));
							}
						}
					} else {
						// A node with no node users at all gets the placeholder label.
						node.setNodeUsers("执行人:(暂无)");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nodes;
	}

	public void deleteNodes(int orderId, String localUserId,
							String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderNode, Integer> deleteBuilder = nodeDao
					.deleteBuilder();
			deleteBuilder.where().eq("orderId", orderId).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 删除节点 */
	public void deleteNode(WorkOrderNode node) {
		try {
			nodeDao.delete(node);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 添加节点 */
	public synchronized void saveNodeIfAbsent(WorkOrderNode node, String enterpriseCode) {
		// Synchronized so the lookup and create do not interleave with another save or update on
		// this instance. Nothing is written if a node with the same orderId, id, localUserId and
		// enterpriseCode exists.
		try {
			WorkOrderNode existNode = findNode(node.getOrderId(),
					node.getId(), node.getLocalUserId(), enterpriseCode);
			if (existNode == null) {
				node.setEnterpriseCode(enterpriseCode);
				nodeDao.create(node);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 更新节点 */
	public synchronized void updateNode(WorkOrderNode node, String enterpriseCode) {
		try {
			// Copies the stored row's autoId onto the node before updating. With no stored match,
			// the node keeps its own autoId.
			WorkOrderNode existNode = findNode(node.getOrderId(),
					node.getId(), node.getLocalUserId(), enterpriseCode);
			if (existNode != null) {
				node.setAutoId(existNode.getAutoId());
			}
			node.setEnterpriseCode(enterpriseCode);
			nodeDao.update(node);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
