/*
 * Turns pushed chat messages for a work order into stored WorkOrderDiscuss rows. Each
 * sendXxxDiscuss casts packet.subData to ChatMessage and looks the order up by orderId,
 * serverUserId and the enterpriseCode preference. If the order is stored, buildDiscuss saves the
 * discussion and refreshes the order, and the row goes to IntentSender. If it is not, the message
 * is handed to ServerRequests.requestChat unless orderRequested is set. The five methods differ
 * only in the data-type code, which buildDiscuss maps as 1 text, 2 photo, 3 voice, 4 video and 5
 * file.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.protocol.packet.dispatch.chat.ChatMessage;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

public class WorkOrderDiscussSync {

  /**
   * Builds the row, saves it, then writes back to order, so the caller's WorkOrder object is
   * changed too. dataType picks which media field is copied and which of the four is-flags is 1.
   * Any other value leaves content and flags unset but still saves the row.
   */
  public static WorkOrderDiscuss buildDiscuss(ChatMessage message, Server server, WorkOrder order, int dataType) {
    WorkOrderDiscuss discuss = new WorkOrderDiscuss();
    discuss.setOrderId(String.valueOf(order.getId()));
    discuss.setUserId(message.sendUserId);
    discuss.setUserName(message.sendUserName);
    discuss.setDataId(message.messageId);
    discuss.setDt(message.dt);
    discuss.setDataType(dataType);
    switch (dataType) {
      case 1: {
        discuss.setText(message.text);
        discuss.setIsPhoto(0);
        discuss.setIsPhon(0);
        discuss.setIsVideo(0);
        discuss.setIsFile(0);
        break;
      }
      case 3: {
        discuss.setPhonPath(message.voice);
        // A missing voiceDuration is stored as 0 rather than left null; fileSize in case 5 gets no
        // such default.
        discuss.setPhonDuration(message.voiceDuration == null ? 0 : message.voiceDuration);
        discuss.setIsPhoto(0);
        discuss.setIsPhon(1);
        discuss.setIsVideo(0);
        discuss.setIsFile(0);
        break;
      }
      case 2: {
        discuss.setPhotoPath(message.photo);
        discuss.setIsPhoto(1);
        discuss.setIsPhon(0);
        discuss.setIsVideo(0);
        discuss.setIsFile(0);
        break;
      }
      case 4: {
        discuss.setVideoPath(message.video);
        discuss.setVideoDuration(message.videoDuration == null ? 0 : message.videoDuration);
        discuss.setIsPhoto(0);
        discuss.setIsPhon(0);
        discuss.setIsVideo(1);
        discuss.setIsFile(0);
        break;
      }
      case 5: {
        discuss.setFilePath(message.file);
        discuss.setFileSize(message.fileSize);
        discuss.setIsPhoto(0);
        discuss.setIsPhon(0);
        discuss.setIsVideo(0);
        discuss.setIsFile(1);
        break;
      }
    }
    // type is 0 only when the sender id equals serverUserId; any other sender, including a null
    // id, leaves it 1.
    discuss.setType(1);
    if (message.sendUserId != null && message.sendUserId.equals(server.serverUserId)) {
      discuss.setType(0);
    }

    // Every pushed row starts unread and marked sent, and it carries serverUserId as localUserId,
    // the same user scope the lookups use.
    discuss.setIsUnRead(1);
    discuss.setSendSuccess(1);
    discuss.setLocalUserId(server.serverUserId);

    WorkOrderDiscussDao workOrderDiscussDao = new WorkOrderDiscussDao(server);
    workOrderDiscussDao.saveDiscuss(discuss, AppPreferences.getString(server, "enterpriseCode"));

    // Clearing delStatus and moving dt to the message time happen only after the discussion is
    // saved; the order is written under the current enterpriseCode, which is also set on the
    // entity.
    order.setDelStatus(0);
    order.setDt(message.dt);
    order.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    workOrderDao.updateOrder(order, AppPreferences.getString(server, "enterpriseCode"));

    return discuss;
  }

  /**
   * orderRequested true means the order was already requested for this message. A missing order
   * then drops the message unsaved, and requestChat is not called again.
   */
  public static void sendTextDiscuss(Packet packet, Server server, boolean orderRequested) {
    // Throws ClassCastException if subData is not a ChatMessage, so only chat packets may be
    // routed here.
    ChatMessage message = (ChatMessage) packet.subData;

    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    // With no local order the message itself is not stored here; requestChat is handed the whole
    // message with code 1, the case buildDiscuss uses for text.
    if (order == null) {
      // 没有工单记录，请求工单并保存讨论
      if (!orderRequested) {
        ServerRequests.requestChat(message, server, Integer.valueOf(1));
      }
    } else {
      // 已有工单，保存记录
      WorkOrderDiscuss discuss = buildDiscuss(message, server, order, 1);
      // The order id string sent here equals the orderId that buildDiscuss stored on the
      // discussion.
      IntentSender.sendWorkOrderDiscuss(discuss, server, String.valueOf(order.getId()));
    }
  }

  /**
   * Same flow as sendTextDiscuss with code 3, which buildDiscuss stores as a voice path and
   * duration with isPhon 1.
   */
  public static void sendVoiceDiscuss(Packet packet, Server server, boolean orderRequested) {
    ChatMessage message = (ChatMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存讨论
      if (!orderRequested) {
        ServerRequests.requestChat(message, server, Integer.valueOf(3));
      }
    } else {
      // 已有工单，保存记录
      WorkOrderDiscuss discuss = WorkOrderDiscussSync.buildDiscuss(message, server, order, 3);
      IntentSender.sendWorkOrderDiscuss(discuss, server, String.valueOf(order.getId()));
    }
  }

  /**
   * Same flow with code 2, stored as a photo path with isPhoto 1.
   */
  public static void sendPhotoDiscuss(Packet packet, Server server, boolean orderRequested) {
    ChatMessage message = (ChatMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存讨论
      if (!orderRequested) {
        ServerRequests.requestChat(message, server, Integer.valueOf(2));
      }
    } else {
      // 已有工单，保存记录
      WorkOrderDiscuss discuss = WorkOrderDiscussSync.buildDiscuss(message, server, order, 2);
      IntentSender.sendWorkOrderDiscuss(discuss, server, String.valueOf(order.getId()));
    }
  }

  /**
   * Same flow with code 5: file path and size, isFile 1.
   */
  public static void sendFileDiscuss(Packet packet, Server server, boolean orderRequested) {
    ChatMessage message = (ChatMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存讨论
      if (!orderRequested) {
        ServerRequests.requestChat(message, server, Integer.valueOf(5));
      }
    } else {
      // 已有工单，保存记录
      WorkOrderDiscuss discuss = WorkOrderDiscussSync.buildDiscuss(message, server, order, 5);
      IntentSender.sendWorkOrderDiscuss(discuss, server, String.valueOf(order.getId()));
    }
  }

  /**
   * Same flow with code 4: video path and a duration defaulting to 0, isVideo 1.
   */
  public static void sendVideoDiscuss(Packet packet, Server server, boolean orderRequested) {
    ChatMessage message = (ChatMessage) packet.subData;
    WorkOrderDao workOrderDao = new WorkOrderDao(server);
    WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(message.orderId), server.serverUserId,
        AppPreferences.getString(server, "enterpriseCode"));
    if (order == null) {
      // 没有工单记录，请求工单并保存讨论
      if (!orderRequested) {
        ServerRequests.requestChat(message, server, Integer.valueOf(4));
      }
    } else {
      // 已有工单，保存记录
      WorkOrderDiscuss discuss = WorkOrderDiscussSync.buildDiscuss(message, server, order, 4);
      IntentSender.sendWorkOrderDiscuss(discuss, server, String.valueOf(order.getId()));
    }
  }
}
