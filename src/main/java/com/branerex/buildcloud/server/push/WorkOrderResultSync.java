/*
 * Turns pushed node feedback messages into stored WorkOrderResult rows. Each sendXxxResult casts
 * packet.subData to NodeMessage and needs two local records: the order, looked up by orderId, and
 * the node within it, looked up by orderId and nodeId. A missing order goes to requestNodeChat and
 * a missing node to requestOrderNodes, each with the data-type code, unless the matching flag is
 * set. Only when both records exist does buildResult save the row and update the order, and the
 * saved row then goes to IntentSender. The five methods differ only in that code.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.protocol.packet.dispatch.node.NodeMessage;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

public class WorkOrderResultSync {

  /**
   * Fills the row from the message, including nodeId. dataType 1 to 5 selects text, photo, voice,
   * video or file, and any other value saves the row without content or flags.
   */
  public static WorkOrderResult buildResult(NodeMessage message, Server server, WorkOrder order, int dataType) {
    WorkOrderResult result = new WorkOrderResult();
    result.setOrderId(String.valueOf(order.getId()));
    result.setNodeId(message.nodeId);
    result.setUserId(message.sendUserId);
    result.setUserName(message.sendUserName);
    result.setDataId(message.messageId);
    result.setDt(message.dt);
    result.setDataType(dataType);
    switch (dataType) {
      case 1: {
        // A text result sets all four is-flags to 0, which is how a row carries no media.
        result.setText(message.text);
        result.setIsPhoto(0);
        result.setIsPhon(0);
        result.setIsVideo(0);
        result.setIsFile(0);
        break;
      }
      case 3: {
        result.setPhonPath(message.voice);
        // A null duration becomes 0; fileSize in case 5 is copied without a default.
        result.setPhonDuration(message.voiceDuration == null ? 0 : message.voiceDuration);
        result.setIsPhoto(0);
        result.setIsPhon(1);
        result.setIsVideo(0);
        result.setIsFile(0);

        break;
      }
      case 2: {
        result.setPhotoPath(message.photo);
        result.setIsPhoto(1);
        result.setIsPhon(0);
        result.setIsVideo(0);
        result.setIsFile(0);
        break;
      }
      case 4: {
        result.setVideoPath(message.video);
        result.setVideoDuration(message.videoDuration == null ? 0 : message.videoDuration);
        result.setIsPhoto(0);
        result.setIsPhon(0);
        result.setIsVideo(1);
        result.setIsFile(0);
        break;
      }
      case 5: {
        result.setFilePath(message.file);
        result.setFileSize(message.fileSize);
        result.setIsPhoto(0);
        result.setIsPhon(0);
        result.setIsVideo(0);
        result.setIsFile(1);
        break;
      }
    }
    // type is 0 only when sendUserId equals serverUserId; a null or different sender leaves it 1.
    result.setType(1);
    if (message.sendUserId != null && message.sendUserId.equals(server.serverUserId)) {
      result.setType(0);
    }

    // Each saved result starts unread and marked sent, and it is owned by the local user id.
    result.setIsUnRead(1);
    result.setSendSuccess(1);
    result.setLocalUserId(server.serverUserId);

    // The result is saved before the order is touched, so if saving throws, the order keeps its
    // old dt.
    WorkOrderResultDao workOrderResultDao = new WorkOrderResultDao(server);
    workOrderResultDao.saveResult(result, AppPreferences.getString(server, "enterpriseCode"));

    // The passed-in order object is modified and written back with delStatus 0, the current
    // enterpriseCode and the message time as dt.
    order.setDelStatus(0);
    order.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
    order.setDt(message.dt);
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    workOrderDao.updateOrder(order, AppPreferences.getString(server, "enterpriseCode"));

    return result;
  }

  /**
   * Checks the order first, then the node within it. orderRequested stops a repeat requestNodeChat when
   * the order is missing. nodeRequested stops a repeat requestOrderNodes when the node is missing.
   * In both cases the message is not saved.
   */
  public static void sendTextResult(Packet packet, Server server, boolean orderRequested, boolean nodeRequested) {
    // A subData that is not a NodeMessage fails the cast here.
    NodeMessage message = (NodeMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    // queryOrder gets an Integer built from message.orderId, while findNode below gets orderId
    // unconverted.
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存反馈
      if (!orderRequested) {
        // Code 1 matches the text case of buildResult; the node is not checked until the order
        // exists locally.
        ServerRequests.requestNodeChat(message, server, Integer.valueOf(1));
      }
    } else {
      WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(server);
      WorkOrderNode node = workOrderNodeDao.findNode(message.orderId, message.nodeId, server.serverUserId,
          AppPreferences.getString(server, "enterpriseCode"));
      if (node == null) {
        // 没有节点，请求节点的详情并保存反馈
        if (!nodeRequested) {
          // Here the order is stored but the node is not; requestOrderNodes gets the message and
          // code 1, and nothing is saved in this call.
          ServerRequests.requestOrderNodes(message, server, Integer.valueOf(1));
        }
      } else {
        // 已有工单与节点，保存记录
        WorkOrderResult result = buildResult(message, server, order, 1);
        // sendWorkOrderResult takes only the result, whose orderId and nodeId identify where it
        // belongs.
        IntentSender.sendWorkOrderResult(result, server);
      }
    }
  }

  /**
   * Same two-step check as sendTextResult with code 3, stored as a voice path and duration with
   * isPhon 1.
   */
  public static void sendVoiceResult(Packet packet, Server server, boolean orderRequested, boolean nodeRequested) {
    NodeMessage message = (NodeMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存反馈
      if (!orderRequested) {
        ServerRequests.requestNodeChat(message, server, Integer.valueOf(3));
      }
    } else {

      WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(server);
      WorkOrderNode node = workOrderNodeDao.findNode(message.orderId, message.nodeId, server.serverUserId,
          AppPreferences.getString(server, "enterpriseCode"));
      if (node == null) {
        // 没有节点，请求节点的详情并保存反馈
        if (!nodeRequested) {
          ServerRequests.requestOrderNodes(message, server, Integer.valueOf(3));
        }
      } else {
        // 已有工单与节点，保存记录
        WorkOrderResult result = buildResult(message, server, order, 3);
        IntentSender.sendWorkOrderResult(result, server);

      }
    }
  }

  /**
   * Same two-step check with code 2, stored as a photo path with isPhoto 1.
   */
  public static void sendPhotoResult(Packet packet, Server server, boolean orderRequested, boolean nodeRequested) {
    NodeMessage message = (NodeMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存反馈
      if (!orderRequested) {
        ServerRequests.requestNodeChat(message, server, Integer.valueOf(2));
      }
    } else {

      WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(server);
      WorkOrderNode node = workOrderNodeDao.findNode(message.orderId, message.nodeId, server.serverUserId,
          AppPreferences.getString(server, "enterpriseCode"));
      if (node == null) {
        // 没有节点，请求节点的详情并保存反馈
        if (!nodeRequested) {
          ServerRequests.requestOrderNodes(message, server, Integer.valueOf(2));
        }
      } else {
        // 已有工单与节点，保存记录
        WorkOrderResult result = buildResult(message, server, order, 2);
        IntentSender.sendWorkOrderResult(result, server);
      }
    }
  }

  /**
   * Same two-step check with code 5: file path and size, isFile 1.
   */
  public static void sendFileResult(Packet packet, Server server, boolean orderRequested, boolean nodeRequested) {
    NodeMessage message = (NodeMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存反馈
      if (!orderRequested) {
        ServerRequests.requestNodeChat(message, server, Integer.valueOf(5));
      }
    } else {

      WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(server);
      WorkOrderNode node = workOrderNodeDao.findNode(message.orderId, message.nodeId, server.serverUserId,
          AppPreferences.getString(server, "enterpriseCode"));
      if (node == null) {
        // 没有节点，请求节点的详情并保存反馈
        if (!nodeRequested) {
          ServerRequests.requestOrderNodes(message, server, Integer.valueOf(5));
        }
      } else {
        // 已有工单与节点，保存记录
        WorkOrderResult result = buildResult(message, server, order, 5);
        IntentSender.sendWorkOrderResult(result, server);
      }
    }
  }

  /**
   * Same two-step check with code 4: video path, a duration defaulting to 0, isVideo 1.
   */
  public static void sendVideoResult(Packet packet, Server server, boolean orderRequested, boolean nodeRequested) {
    NodeMessage message = (NodeMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存反馈
      if (!orderRequested) {
        ServerRequests.requestNodeChat(message, server, Integer.valueOf(4));
      }
    } else {

      WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(server);
      WorkOrderNode node = workOrderNodeDao.findNode(message.orderId, message.nodeId, server.serverUserId,
          AppPreferences.getString(server, "enterpriseCode"));
      if (node == null) {
        // 没有节点，请求节点的详情并保存反馈
        if (!nodeRequested) {
          ServerRequests.requestOrderNodes(message, server, Integer.valueOf(4));
        }
      } else {
        // 已有工单与节点，保存记录
        WorkOrderResult result = buildResult(message, server, order, 4);
        IntentSender.sendWorkOrderResult(result, server);
      }
    }
  }
}
