/*
 * Decodes one received network packet into a typed packet and routes it by function code to static
 * handlers, each called directly on the caller's thread with the decoded packet and the Server.
 * Codes are grouped by hundreds per feature block. Many runs of five consecutive codes map, in
 * order, to one class's text, second-slot, photo, video and file methods. Undecodable packets and
 * codes without a case are only logged. The pause and resume helpers separately stop or start the
 * remote side of the ServiceManager singleton when one exists.
 */
package com.branerex.buildcloud.server.protocol;

import android.util.Log;

import com.branerex.buildcloud.activity.main.ServiceManager;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.net.ConnectionManager;
import com.branerex.buildcloud.server.net.Packet;
import com.branerex.buildcloud.server.protocol.dispatch.RequestDispatcher;
import com.branerex.buildcloud.server.push.AlarmCountSync;
import com.branerex.buildcloud.server.push.AskReportDiscussHandler;
import com.branerex.buildcloud.server.push.AskReportNewHandler;
import com.branerex.buildcloud.server.push.ChatMessagePush;
import com.branerex.buildcloud.server.push.CrmHandler;
import com.branerex.buildcloud.server.push.CrmMessageHandler;
import com.branerex.buildcloud.server.push.DailyPolicyOrderSyncHandler;
import com.branerex.buildcloud.server.push.DailyPolicyResultSyncHandler;
import com.branerex.buildcloud.server.push.ElapsedTimeLogger;
import com.branerex.buildcloud.server.push.EnterpriseBoardPush;
import com.branerex.buildcloud.server.push.GroupHandler;
import com.branerex.buildcloud.server.push.GroupMessageSyncHandler;
import com.branerex.buildcloud.server.push.LogoutPush;
import com.branerex.buildcloud.server.push.NoticePush;
import com.branerex.buildcloud.server.push.NoticeSyncHandler;
import com.branerex.buildcloud.server.push.NotifyPush;
import com.branerex.buildcloud.server.push.ProjectProgressPush;
import com.branerex.buildcloud.server.push.QualityInspectDiscussPush;
import com.branerex.buildcloud.server.push.QualityInspectHandler;
import com.branerex.buildcloud.server.push.QualityInspectPush;
import com.branerex.buildcloud.server.push.SafetyDiscussHandler;
import com.branerex.buildcloud.server.push.SafetyInspectHandler;
import com.branerex.buildcloud.server.push.SafetyInspectPush;
import com.branerex.buildcloud.server.push.ServerDataPush;
import com.branerex.buildcloud.server.push.WorkFlowCountSync;
import com.branerex.buildcloud.server.push.WorkOrderDiscussSync;
import com.branerex.buildcloud.server.push.WorkOrderHandler;
import com.branerex.buildcloud.server.push.WorkOrderResultSync;

public class ProtocolDispatcher {

	/**
	 * Fully qualified class name, used as the tag for the decode error, the parsed-packet info
	 * line and the unhandled-code error.
	 */
	private static String TAG = ProtocolDispatcher.class.getName();
	
	/**
	 * Does nothing when ServiceManager.getInstance returns null; otherwise asks that instance to
	 * stop its remote side.
	 */
	public static void pauseMainView(){
		if(ServiceManager.getInstance() != null)
			ServiceManager.getInstance().stopRemote();
	}
	
	/**
	 * 根据协议代码分发消息
	 * 
	 * @param packet
	 * 		待处理的消息包
	 */
	public static void dispatch(Server server, Packet packet, String serverIp, int port) {
		// A new RequestDispatcher decodes the raw packet's values and payload into the
		// server.packet.Packet type whose functionCode drives the switch. The raw net Packet is
		// not used after this step.
		RequestDispatcher rd = new RequestDispatcher();
		com.branerex.buildcloud.server.packet.Packet pkt = rd.decode(
				server, packet.getValues(), packet.getPayload());
		
		// A null result means decoding failed. The method logs an error and returns, so no handler
		// sees the packet and nothing is queued.
		if (pkt == null) {
			Log.e(TAG, "协议处理器发生异常，未成功解析数据");
			return;
		}
		
		// Each decoded packet is logged at info level through its toString before it is routed.
		Log.i(TAG, "解析后的数据：" + pkt.toString());
		
		// Fetched for every packet, but only the 1003 case uses it.
		ConnectionManager cm = ConnectionManager.getInstance();
		
		// Each case calls its handlers and breaks, so exactly one branch runs per packet, and an
		// exception from a handler reaches the caller of dispatch. For example, functionCode 1122
		// runs GroupMessageSyncHandler.sendGroupImage(pkt, server, false) and nothing else.
		switch (pkt.functionCode) {
			// Two handlers run in order: the server data is applied first, then
			// NotifyPush.notifyServer gets the same packet. Code 1007 below applies the data
			// without the notify step.
			case 1001:
				ServerDataPush.applyServerData(pkt, server);
				NotifyPush.notifyServer(pkt, server);
				break;
			// Codes 1002 and 1004 both go to LogoutPush, but to different methods, clearSession
			// and logoutUser.
			case 1002:
				LogoutPush.clearSession(server);
				break;
			// The only case that answers directly. A login request built from serverIp is queued
			// on ConnectionManager, not sent from inside dispatch.
			case 1003:
				// The login request carries the user's server id, which ConnectionManager.sendPacket
				// passes in as serverIp.
				cm.enqueue(RequestBuilder.buildLoginRequest(serverIp));
				break;
			case 1004:
				LogoutPush.logoutUser(server);
				break;
			case 1007:
				ServerDataPush.applyServerData(pkt, server);
				break;
			case 1021:
				ElapsedTimeLogger.logElapsedTime(pkt, server);
				break;
				
			/**
			 * 企业留言本
			 */
			case 1100:
				EnterpriseBoardPush.handleTextBoard(pkt, server);
				break;
			case 1101:
				EnterpriseBoardPush.handleVoiceBoard(pkt, server);
				break;
			case 1102:
				EnterpriseBoardPush.handlePhotoBoard(pkt, server);
				break;
			case 1103:
				EnterpriseBoardPush.handleVideoBoard(pkt, server);
				break;
			case 1104:
				EnterpriseBoardPush.handleFileBoard(pkt, server);
				break;
				
			/**
			 * 群组相关协议
			 */
			case 1110:
				GroupHandler.checkGroupMissing(pkt, server);
				break;
			case 1111:
				GroupHandler.checkGroupExists(pkt, server);
				break;
			case 1112:
				GroupHandler.deleteGroup(pkt, server);
				break;
			case 1120:
				GroupMessageSyncHandler.sendGroupText(pkt, server, false);
				break;
			case 1121:
				GroupMessageSyncHandler.sendGroupVoice(pkt, server, false);
				break;
			case 1122:
				GroupMessageSyncHandler.sendGroupImage(pkt, server, false);
				break;
			case 1123:
				GroupMessageSyncHandler.sendGroupVideo(pkt, server, false);
				break;
			case 1124:
				GroupMessageSyncHandler.sendGroupFile(pkt, server, false);
				break;
			case 1130:
				ChatMessagePush.handleTextChat(pkt, server, false);
				break;
			case 1131:
				ChatMessagePush.handleVoiceChat(pkt, server, false);
				break;
			case 1132:
				ChatMessagePush.handlePhotoChat(pkt, server, false);
				break;
			case 1133:
				ChatMessagePush.handleVideoChat(pkt, server, false);
				break;
			case 1134:
				ChatMessagePush.handleFileChat(pkt, server, false);
				break;
				
			/**
			 * 工作联系单
			 */
			case 1200:
				WorkOrderHandler.createOrder(pkt, server);
				break;
			case 1201:
				WorkOrderHandler.skip(pkt, server);
				break;
			case 1202:
				WorkOrderHandler.deleteOrder(pkt, server);
				break;
			case 1203:
				WorkOrderHandler.updateOrder(pkt, server);
				break;
			case 1204:
				WorkOrderHandler.completeOrder(pkt, server);
				break;
			case 1205:
				WorkOrderHandler.pauseOrder(pkt, server);
				break;
			case 1206:
				WorkOrderHandler.resumeOrder(pkt, server);
				break;
			case 1207:
				WorkOrderHandler.cancel(pkt, server);
				break;
			case 1230:
				WorkOrderDiscussSync.sendTextDiscuss(pkt, server, false);
				break;
			case 1231:
				WorkOrderDiscussSync.sendVoiceDiscuss(pkt, server, false);
				break;
			case 1232:
				WorkOrderDiscussSync.sendPhotoDiscuss(pkt, server, false);
				break;
			case 1233:
				WorkOrderDiscussSync.sendVideoDiscuss(pkt, server, false);
				break;
			case 1234:
				WorkOrderDiscussSync.sendFileDiscuss(pkt, server, false);
				break;
			// From 1235 on, the result methods take two boolean arguments, both passed false here.
			// The discuss run just above passes a single false.
			case 1235:
				WorkOrderResultSync.sendTextResult(pkt, server, false, false);
				break;
			case 1236:
				WorkOrderResultSync.sendVoiceResult(pkt, server, false, false);
				break;
			case 1237:
				WorkOrderResultSync.sendPhotoResult(pkt, server, false, false);
				break;
			case 1238:
				WorkOrderResultSync.sendVideoResult(pkt, server, false, false);
				break;
			case 1239:
				WorkOrderResultSync.sendFileResult(pkt, server, false, false);
				break;

			/**
			 * 质量管理
			 */
			case 1300:
				QualityInspectPush.createInspectIfMissing(pkt, server);
				break;
			case 1301:
				QualityInspectPush.ignore(pkt, server);
				break;
			case 1302:
				QualityInspectPush.deleteNodes(pkt, server);
				break;
			case 1303:
				QualityInspectPush.updateEndDate(pkt, server);
				break;
			case 1304:
				// 1304–1306 and 1308–1309 are state changes, while 1307 cancels between them.
				QualityInspectPush.markExecuting(pkt, server);
				break;
			case 1305:
				QualityInspectPush.markPaused(pkt, server);
				break;
			case 1306:
				QualityInspectPush.markFinished(pkt, server);
				break;
			case 1307:
				QualityInspectPush.cancel(pkt, server);
				break;
			case 1308:
				QualityInspectPush.markPassed(pkt, server);
				break;
			case 1309:
				QualityInspectPush.markFailed(pkt, server);
				break;
			case 1330:
				QualityInspectDiscussPush.pushText(pkt, server, false);
				break;
			case 1331:
				QualityInspectDiscussPush.pushPhone(pkt, server, false);
				break;
			case 1332:
				QualityInspectDiscussPush.pushPhoto(pkt, server, false);
				break;
			case 1333:
				QualityInspectDiscussPush.pushVideo(pkt, server, false);
				break;
			case 1334:
				QualityInspectDiscussPush.pushFile(pkt, server, false);
				break;
			// These five go to QualityInspectHandler, not to the QualityInspectDiscussPush class
			// used just above.
			case 1335:
				QualityInspectHandler.onTextInspect(pkt, server, false, false);
				break;
			case 1336:
				QualityInspectHandler.onAudioInspect(pkt, server, false, false);
				break;
			case 1337:
				QualityInspectHandler.onPhotoInspect(pkt, server, false, false);
				break;
			case 1338:
				QualityInspectHandler.onVideoInspect(pkt, server, false, false);
				break;
			case 1339:
				QualityInspectHandler.onFileInspect(pkt, server, false, false);
				break;
				
			/**
			 * 安全检查
			 */
			case 1400:
				SafetyInspectHandler.validateInspect(pkt, server);
				break;
			case 1401:
				SafetyInspectHandler.handleNoop(pkt, server);
				break;
			case 1402:
				SafetyInspectHandler.deleteInspect(pkt, server);
				break;
			case 1403:
				SafetyInspectHandler.updateEndDate(pkt, server);
				break;
			case 1404:
				SafetyInspectHandler.startInspect(pkt, server);
				break;
			case 1405:
				SafetyInspectHandler.suspendInspect(pkt, server);
				break;
			case 1406:
				SafetyInspectHandler.resumeInspect(pkt, server);
				break;
			case 1407:
				SafetyInspectHandler.cancel(pkt, server);
				break;
			case 1408:
				SafetyInspectHandler.closeInspect(pkt, server);
				break;
			case 1409:
				SafetyInspectHandler.reviewInspect(pkt, server);
				break;
			case 1430:
				SafetyDiscussHandler.onTextDiscuss(pkt, server, false);
				break;
			case 1431:
				SafetyDiscussHandler.onAudioDiscuss(pkt, server, false);
				break;
			case 1432:
				SafetyDiscussHandler.onPhotoDiscuss(pkt, server, false);
				break;
			case 1433:
				SafetyDiscussHandler.onVideoDiscuss(pkt, server, false);
				break;
			case 1434:
				SafetyDiscussHandler.onFileDiscuss(pkt, server, false);
				break;
			case 1435:
				SafetyInspectPush.handleTextInspect(pkt, server, false, false);
				break;
			case 1436:
				SafetyInspectPush.handleVoiceInspect(pkt, server, false, false);
				break;
			case 1437:
				SafetyInspectPush.handlePhotoInspect(pkt, server, false, false);
				break;
			case 1438:
				SafetyInspectPush.handleVideoInspect(pkt, server, false, false);
				break;
			case 1439:
				SafetyInspectPush.handleFileInspect(pkt, server, false, false);
				break;
				
			/**
			 * 天天计划项
			 */
			case 1500:
				DailyPolicyOrderSyncHandler.sendDailyPolicyOrder(pkt, server);
				break;
			case 1510:
				DailyPolicyResultSyncHandler.sendPolicyText(pkt, server, false);
				break;
			case 1511:
				DailyPolicyResultSyncHandler.sendPolicyVoice(pkt, server, false);
				break;
			case 1512:
				DailyPolicyResultSyncHandler.sendPolicyImage(pkt, server, false);
				break;
			case 1513:
				DailyPolicyResultSyncHandler.sendPolicyVideo(pkt, server, false);
				break;
			case 1514:
				DailyPolicyResultSyncHandler.sendPolicyFile(pkt, server, false);
				break;
								
			/**
			 * 公告栏信息
			 */
			case 2100:
				NoticeSyncHandler.sendNotice(pkt, server);
				break;
			case 2110:
				NoticePush.pushNotice(pkt, server, false);
				break;
				
			/**
			 * 报警代办同步
			 */
			case 2200:
				AlarmCountSync.syncAlarmCount(pkt, server);
				break;
				
			/**
			 * 流程提醒
			 */
			case 2300:
				WorkFlowCountSync.syncWorkFlowCount(pkt, server);
				break;
				
			/**
			 * CRM相关协议
			 */
			case 2400:
				CrmHandler.handleCrmCreate(pkt, server);
				break;
			case 2402:
				CrmHandler.handleCrmDelete(pkt, server);
				break;
			case 2403:
				CrmHandler.handleCrmUpdate(pkt, server);
				break;
			case 2430:
				CrmMessageHandler.sendCrmText(pkt, server, false);
				break;
			case 2431:
				CrmMessageHandler.sendCrmVoice(pkt, server, false);
				break;
			case 2432:
				CrmMessageHandler.sendCrmPhoto(pkt, server, false);
				break;
			case 2433:
				CrmMessageHandler.sendCrmVideo(pkt, server, false);
				break;
			case 2434:
				CrmMessageHandler.sendCrmFile(pkt, server, false);
				break;
			case 2435:
				CrmMessageHandler.sendCrmMultimedia(pkt, server, false);
				break;
				
			/**
			 * 节点进度
			 */
			case 2500:
				ProjectProgressPush.pushCreate(pkt, server);
				break;
			case 2502:
				ProjectProgressPush.refreshProgress(pkt, server);
				break;
			case 2510:
				ProjectProgressPush.pushAgreeEvent(pkt, server);
				break;
			case 2520:
				ProjectProgressPush.pushDiscussEvent(pkt, server);
				break;
				
			/**
			 * 咨询报事相关协议
			 */
			case 2600:
				AskReportNewHandler.handleAskReportNew(pkt, server);
				break;
			case 2630: 
				AskReportDiscussHandler.sendTextDiscuss(pkt, server, false);
				break;
			case 2631: 
				AskReportDiscussHandler.sendPhonDiscuss(pkt, server, false);
				break;
			case 2632: 
				AskReportDiscussHandler.sendPhotoDiscuss(pkt, server, false);
				break;
			case 2633: 
				AskReportDiscussHandler.sendVideoDiscuss(pkt, server, false);
				break;
			case 2634: 
				AskReportDiscussHandler.sendFileDiscuss(pkt, server, false);
				break;	
				
			/**
			 * 功能协议未实现
			 */
			default:
				Log.e(TAG, "未实现处理的功能码" + (int) pkt.functionCode);
				break;
		}
	}

	/**
	 * Counterpart of pauseMainView: starts the remote side of the ServiceManager singleton, or
	 * does nothing when getInstance returns null.
	 */
	public static void resumeMainView(){
		if(ServiceManager.getInstance() != null)
			ServiceManager.getInstance().startRemote();
	}
}
