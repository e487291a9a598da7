/*
 * Applies pushed order events (create, end-date change, cancel, complete, pause, resume, delete)
 * to the locally stored work order and its related tables. The state-changing handlers set a field
 * on the stored WorkOrder, bump its version, save it and then report through IntentSender.
 * deleteOrder instead clears each table tied to the order before announcing the delete. All data
 * access goes through DAOs built per call from the Server instance.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.protocol.packet.dispatch.order.OrderInfo;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.List;

/**
 * Handlers for pushed order packets. Each looks the order up by orderId, serverUserId and
 * enterpriseCode. An order not stored locally is fetched through requestOrder instead of being
 * changed.
 */
public class WorkOrderHandler {

  /**
   * Never writes an order itself: a stored order is left alone and a missing one goes to
   * requestOrder with code 1, so a repeated create push causes no second fetch once the order is
   * stored.
   */
  public static void createOrder(Packet packet, Server server) {
    OrderInfo orderInfo = (OrderInfo) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder workOrder = workOrderDao.queryOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (workOrder != null) {
      // 工单已存在，跳过
    } else {
      ServerRequests.requestOrder(orderInfo, server, Integer.valueOf(1));
    }
  }

  /**
   * Does nothing with the packet; it is a no-op handler with the same signature as the others.
   */
  public static void skip(Packet packet, Server server) {
  }

  /**
   * Only endDate is taken from the push; other fields keep their stored values.
   */
  public static void updateOrder(Packet packet, Server server) {
    OrderInfo orderInfo = (OrderInfo) packet.subData;

    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder workOrder = workOrderDao.queryOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    // The fetch uses code 1 like createOrder; the new endDate is not applied locally in this
    // branch.
    if (workOrder == null) {
      ServerRequests.requestOrder(orderInfo, server, Integer.valueOf(1));
    } else {
      workOrder.setEndDate(orderInfo.endDate);
      // Version goes from null to 1 and otherwise up by one, e.g. 4 becomes 5; cancel, complete,
      // pause and resume bump it the same way.
      workOrder.setVersion(workOrder.getVersion() != null ? workOrder.getVersion() + 1 : 1);
      workOrderDao.updateOrder(workOrder, AppPreferences.getString(server, "enterpriseCode"));
      // 发送消息，更新本地工单
      IntentSender.sendOrderEndDateUpdate(orderInfo, server);
    }
  }

  public static void cancel(Packet packet, Server server) {
    OrderInfo orderInfo = (OrderInfo) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder workOrder = workOrderDao.queryOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (workOrder == null) {
      // Unlike createOrder and updateOrder, the fetch is requested with null instead of 1, and in
      // this branch the cancel state is not stored locally.
      ServerRequests.requestOrder(orderInfo, server, null);
    } else {
      // The first entry of canceledStatus is the value stored as workState.
      workOrder.setWorkState(Integer.valueOf(StatusConstants.canceledStatus[0]));
      workOrder.setVersion(workOrder.getVersion() == null ? 1 : workOrder.getVersion() + 1);
      workOrderDao.updateOrder(workOrder, AppPreferences.getString(server, "enterpriseCode"));
      IntentSender.sendOrderStateCanceled(orderInfo, server);
    }
  }

  /**
   * Runs every delete whether or not the order is stored locally and ignores any return values,
   * then always broadcasts sendOrderDelete.
   */
  public static void deleteOrder(Packet packet, Server server) {
    OrderInfo orderInfo = (OrderInfo) packet.subData;

    // 删除节点人员
    WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(server);
    // Nodes are read before anything is deleted because node users are removed by node id; once
    // deleteNodes runs further down, those ids could no longer be found.
    List<WorkOrderNode> nodes = workOrderNodeDao.queryNodes(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    // A null list skips node-user cleanup; the remaining deletes still run.
    if (nodes != null) {
      for (WorkOrderNode node : nodes) {
        WorkOrderNodeUsersDao workOrderNodeUsersDao = new WorkOrderNodeUsersDao(server);
        // The node id is turned into a String by concatenation, unlike the Integer order ids
        // passed elsewhere.
        workOrderNodeUsersDao.deleteNodeUsers(node.getId() + "", server.serverUserId,
            AppPreferences.getString(server, "enterpriseCode"));
      }
    }

    // 删除工单
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    workOrderDao.deleteOrder(Integer.valueOf(orderInfo.orderId).intValue(), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    // 删除人员
    WorkOrderUsersDao workOrderUsersDao = new WorkOrderUsersDao(server);
    workOrderUsersDao.deleteUsersByOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    // 删除附件
    WorkOrderAttachmentDao workOrderAttachmentDao = new WorkOrderAttachmentDao(server);
    workOrderAttachmentDao.deleteByOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    WorkOrderAttachmentFileDao workOrderAttachmentFileDao = new WorkOrderAttachmentFileDao(server);
    workOrderAttachmentFileDao.deleteByOrderId(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    WorkOrderDiscussDao workOrderDiscussDao = new WorkOrderDiscussDao(server);
    // deleteDiscussions takes orderInfo.orderId as is, not through Integer.valueOf.
    workOrderDiscussDao.deleteDiscussions(orderInfo.orderId, server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    // The nodes themselves are deleted only after their users, as the ordering above requires.
    WorkOrderNodeDao workOrderNodeDao_ = new WorkOrderNodeDao(server);
    workOrderNodeDao_.deleteNodes(Integer.valueOf(orderInfo.orderId).intValue(), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    WorkOrderResultDao workOrderResultDao = new WorkOrderResultDao(server);
    workOrderResultDao.deleteResultsByOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    // 通知工单已删除
    IntentSender.sendOrderDelete(orderInfo, server);

  }

  public static void completeOrder(Packet packet, Server server) {
    OrderInfo orderInfo = (OrderInfo) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder workOrder = workOrderDao.queryOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    // A missing order is fetched with null as the last argument, and the new state is not stored
    // in that case.
    if (workOrder == null) {
      ServerRequests.requestOrder(orderInfo, server, null);
    } else {
      workOrder.setWorkState(Integer.valueOf(StatusConstants.executingStatus[0]));
      workOrder.setVersion(workOrder.getVersion() == null ? 1 : workOrder.getVersion() + 1);
      workOrderDao.updateOrder(workOrder, AppPreferences.getString(server, "enterpriseCode"));
      IntentSender.sendOrderStateUpdate(orderInfo, server);
    }
  }

  /**
   * Same steps as cancel with pausedStatus and sendOrderStatePaused; the broadcast happens only
   * after updateOrder.
   */
  public static void pauseOrder(Packet packet, Server server) {
    OrderInfo orderInfo = (OrderInfo) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder workOrder = workOrderDao.queryOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    if (workOrder == null) {
      ServerRequests.requestOrder(orderInfo, server, null);
    } else {
      workOrder.setWorkState(Integer.valueOf(StatusConstants.pausedStatus[0]));
      workOrder.setVersion(workOrder.getVersion() == null ? 1 : workOrder.getVersion() + 1);
      workOrderDao.updateOrder(workOrder, AppPreferences.getString(server, "enterpriseCode"));
      IntentSender.sendOrderStatePaused(orderInfo, server);
    }
  }

  /**
   * Same steps as pauseOrder, taking the first entry of finishedStatus and reporting through
   * sendOrderStateFinished.
   */
  public static void resumeOrder(Packet packet, Server server) {
    OrderInfo orderInfo = (OrderInfo) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder workOrder = workOrderDao.queryOrder(Integer.valueOf(orderInfo.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));

    if (workOrder == null) {
      ServerRequests.requestOrder(orderInfo, server, null);
    } else {
      workOrder.setWorkState(Integer.valueOf(StatusConstants.finishedStatus[0]));
      workOrder.setVersion(workOrder.getVersion() == null ? 1 : workOrder.getVersion() + 1);
      workOrderDao.updateOrder(workOrder, AppPreferences.getString(server, "enterpriseCode"));
      IntentSender.sendOrderStateFinished(orderInfo, server);
    }
  }

}
