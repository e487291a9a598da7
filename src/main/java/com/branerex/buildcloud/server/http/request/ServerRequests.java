/*
 * Builds form-encoded POST requests that fetch server records for incoming messages, and hands
 * each one to a new HttpRequestTask, which reports back through server.handler. Every method fills
 * the task's seven arguments in the same order: handler, full URL, form pairs, the originating
 * message object, a fixed result code, null, and the caller's status. The fixed code reaches the
 * handler as Message.what, and the status travels in the result's total field, so the handler gets
 * both. Every method except requestUser builds the URL from the base stored under the preference
 * key bcHttpUrl followed by a string-resource path.
 */
package com.branerex.buildcloud.server.http.request;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.message.crmfunnel.CrmFunnelRecord;
import com.branerex.buildcloud.server.protocol.message.groupid.GroupId;
import com.branerex.buildcloud.server.message.nodechat.NodeChatMessage;
import com.branerex.buildcloud.server.noticereply.NoticeReply;
import com.branerex.buildcloud.server.message.orderend.OrderEndInfo;
import com.branerex.buildcloud.server.protocol.packet.dispatch.node.NodeMessage;
import com.branerex.buildcloud.server.protocol.message.userchat.UserMessage;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServerRequests {

	/**
	 * 发送group内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestGroup(GroupId po, Server server, int status){
		// A new task is made on each call because an AsyncTask instance can run only once.
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Only the group id is sent; requestGroupChat posts the same pair to the same URL with the
		// same code 1010 but carries po.
		nvps.add(new BasicNameValuePair("po.id", po.groupId));
		// The carried object is null here, so the delivered result has a null data field; null
		// also fills the progress slot, and status lands in result.total.
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_group_get),
					nvps, null, 1010, null, status);
	}
	
	/**
	 * 发送组群群信息获取请求
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestGroupChat(com.branerex.buildcloud.server.protocol.message.groupchat.GroupMessage2 po, Server server, int status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.groupId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_group_get),
					nvps, po, 1010, null, status);
	}
	
	/**
	 * 发送用户信息获取请求
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestUser(UserMessage po, Server server, int status, String enterpriseCode){
		// Reads this enterprise's SysConfig; when none is found, nothing is sent and the handler
		// gets no message for this request.
		SysConfigDao dao = new SysConfigDao(server);
		SysConfig sysConfig = dao.findConfig(enterpriseCode);
		if(sysConfig!=null){
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Here a method form field picks the operation, and the URL is the enterprise's ERP
			// base plus a shared path, not the bcHttpUrl preference.
			nvps.add(new BasicNameValuePair("method",server.getString(R.string.http_url_getUser_method)));
			nvps.add(new BasicNameValuePair("enterpriseCode",sysConfig.getEnterpriseCode()));
			nvps.add(new BasicNameValuePair("id",po.sendUserId));
			new HttpRequestTask().execute(server.handler,
					sysConfig.getErpHttpUrl()+ server.getString(R.string.http_url_common),
					nvps, po, 1012, null, status);
		}
	}
	/**
	 * 发送订单内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestOrder(com.branerex.buildcloud.server.protocol.packet.dispatch.order.OrderInfo po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Posts the order id and the current server user id; requestChat and requestNodeChat send
		// the same pairs to the same URL and differ only in code (1013, 1014, 1015) and carried
		// object.
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		// status is an Integer here, so a null status reaches HttpRequestTask as a null seventh
		// argument and leaves result.total null.
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_order_get),
					nvps, po, 1013, null, status);
	}
	
	/**
	 * 发送订单消息内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestChat(com.branerex.buildcloud.server.protocol.packet.dispatch.chat.ChatMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_order_get),
					nvps, po, 1014, null, status);
	}
	
	/**
	 * 发送订单节点消息内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestNodeChat(NodeMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		// NodeMessage is also the input of requestOrderNodes, which fetches the node record with
		// code 1017 instead.
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_order_get),
					nvps, po, 1015, null, status);
	}
	
	/**
	 * 发送质量内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestQuality(OrderEndInfo po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Quality fetches follow the order trio: the same two pairs sent to the quality URL, with
		// codes 1019, 1020 and 1021 for requestQuality, requestQualityChat and
		// requestQualityNodeChat.
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_quality_get),
					nvps, po, 1019, null, status);
	}
	
	/**
	 * 发送质量消息内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestQualityChat(com.branerex.buildcloud.server.message.chat.ChatMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_quality_get),
					nvps, po, 1020, null, status);
	}
	
	/**
	 * 发送质量节点消息内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestQualityNodeChat(NodeChatMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		// NodeChatMessage is also the input of requestQualityNodes, which fetches the node record
		// instead of the quality record.
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_quality_get),
					nvps, po, 1021, null, status);
	}
	
	/**
	 * 发送安全内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestSafety(com.branerex.buildcloud.server.order.OrderInfo po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Safety fetches follow the same pattern with codes 1023, 1024 and 1025;
		// requestSafetyNodeChat takes the same GroupMessage2 type as requestSafetyNodes but posts
		// to the safety URL, not the safety node URL.
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_safety_get),
					nvps, po, 1023, null, status);
	}
	
	/**
	 * 发送安全消息内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestSafetyChat(com.branerex.buildcloud.server.chat.ChatMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_safety_get),
					nvps, po, 1024, null, status);
	}
	
	/**
	 * 发送安全节点消息内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestSafetyNodeChat(com.branerex.buildcloud.server.group.GroupMessage2 po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_safety_get),
					nvps, po, 1025, null, status);
	}

	/**
	 * 发送dailyPolicy消息内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestDailyPolicy(com.branerex.buildcloud.server.chat2.ChatMessage po, Server server, int status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Only po.id is posted, with no userId pair, and the int status is boxed before it reaches
		// the task.
		nvps.add(new BasicNameValuePair("po.id", po.orderId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_dailyPolicy_get),
					nvps, po, 1016, null, status);
	}
	
	/**
	 * 公告通知回复请求指令
	 */
	public static void requestNotice(NoticeReply po, Server server){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The notice id is sent under po.newsId, and null fills the status slot, so the delivered
		// result has a null total.
		nvps.add(new BasicNameValuePair("po.newsId", po.noticeId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_notice_get),
					nvps, po, 1027, null, null);
	}
	
	/**
	 * 发送查询crm内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestCrm(CrmFunnelRecord po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// CRM requests use crmId in place of orderId; requestCrmChat sends the same pairs to the
		// same URL with code 1029 instead of 1028.
		nvps.add(new BasicNameValuePair("po.id", po.crmId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_crm_get),
					nvps, po, 1028, null, status);
	}
	
	/**
	 * 发送crm聊天内容请求指令
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestCrmChat(com.branerex.buildcloud.server.message.chatmessage.ChatMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("po.id", po.crmId));
		nvps.add(new BasicNameValuePair("userId", server.serverUserId));
		task.execute(server.handler,
					AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_crm_get),
					nvps, po, 1029, null, status);
	}
	
	/**
	 * 发送施工节点内容获取请求
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestOrderNodes(NodeMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Node fetches send two ids: the parent id under a type-specific name (po.orderId here,
		// po.qualityId and po.safetyId in the next two methods) and the node id under po.id.
		nvps.add(new BasicNameValuePair("po.orderId", po.orderId));
		nvps.add(new BasicNameValuePair("po.id", po.nodeId));
		task.execute(server.handler,
				AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_orderNode_get),
				nvps, po, 1017, null, status);
	}
	
	/**
	 * 发送质量节点内容获取请求
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestQualityNodes(NodeChatMessage po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The message's orderId is posted under the name po.qualityId, and the result comes back
		// with code 1022.
		nvps.add(new BasicNameValuePair("po.qualityId", po.orderId));
		nvps.add(new BasicNameValuePair("po.id", po.nodeId));
		task.execute(server.handler,
				AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_qualityNode_get),
				nvps, po, 1022, null, status);
	}
	
	/**
	 * 发送安全节点内容获取请求
	 * @param status 根据需求不同,需要对接收返回做相应处理
	 */
	public static void requestSafetyNodes(com.branerex.buildcloud.server.group.GroupMessage2 po, Server server, Integer status){
		HttpRequestTask task = new HttpRequestTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Here orderId is posted as po.safetyId, and the result comes back with code 1026.
		nvps.add(new BasicNameValuePair("po.safetyId", po.orderId));
		nvps.add(new BasicNameValuePair("po.id", po.nodeId));
		task.execute(server.handler,
				AppPreferences.getString(server.getBaseContext(), "bcHttpUrl")+ server.getString(R.string.bcHttpUrl_safetyNode_get),
				nvps, po, 1026, null, status);
	}
	
}
