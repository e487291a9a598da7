/*
 * Turns the JSON results of push-triggered downloads into local database rows and follow-up work.
 * Each static method parses downloadTask.url as a JSON body and saves the group, user, topic, CRM,
 * work order, inspection, notice, node or daily policy order through the matching DAO. It then
 * broadcasts an Intent through the server's cache manager, starts a follow-up HTTP request, or
 * replays the chat packet held in downloadTask.data through its push handler. Every method is
 * static synchronized, so they share the class lock and run one at a time. Each method body sits
 * inside a try that prints and swallows every exception, so callers never see a failure.
 */
package com.branerex.buildcloud.server.http.request;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMemberDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.model.DownloadTask;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.protocol.message.userchat.UserMessage;
import com.branerex.buildcloud.server.protocol.message.groupchat.GroupMessage2;
import com.branerex.buildcloud.server.noticereply.NoticeReply;
import com.branerex.buildcloud.server.message.nodechat.NodeChatMessage;
import com.branerex.buildcloud.server.protocol.packet.dispatch.node.NodeMessage;
import com.branerex.buildcloud.server.push.ChatMessagePush;
import com.branerex.buildcloud.server.push.CrmMessageHandler;
import com.branerex.buildcloud.server.push.DailyPolicyResultSyncHandler;
import com.branerex.buildcloud.server.push.GroupMessageSyncHandler;
import com.branerex.buildcloud.server.push.NoticePush;
import com.branerex.buildcloud.server.push.QualityInspectDiscussPush;
import com.branerex.buildcloud.server.push.QualityInspectHandler;
import com.branerex.buildcloud.server.push.SafetyDiscussHandler;
import com.branerex.buildcloud.server.push.SafetyInspectPush;
import com.branerex.buildcloud.server.push.WorkOrderDiscussSync;
import com.branerex.buildcloud.server.push.WorkOrderResultSync;
import com.branerex.buildcloud.server.cache.DelayedFlusher;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ByteUtil;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.TypeConverter;
import com.branerex.buildcloud.util.IdGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own; every method reads preferences, DAOs and string resources through the
 * Server passed in, and most scope rows by the enterpriseCode preference and server.serverUserId.
 */
public class PushHandler {

	/**
	 * Stores the group from the "po" object, then requests that group's member list. The
	 * DownloadTask's handler, data and total ride along with the request so the member step still
	 * has the pending message.
	 */
	public static synchronized void receiveGroup(DownloadTask downloadTask,
			Server server) {
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			JSONObject pObj = obj.getJSONObject("po");

			// Groups are matched by server id, local user and enterprise code. An existing row
			// keeps its local id and gets the server fields. Otherwise a new row is inserted and
			// its local id comes from insertGroupIfAbsent.
			Group group = new GroupDao(server).getGroupByServerId(server.serverUserId,
					pObj.getString("id"),
					AppPreferences.getString(server, "enterpriseCode"));
			// Receives the local row id from whichever branch runs; it is sent with the member
			// request so the next step can address the local group.
			Integer groupId = 0;
			if (group == null) {
				// A null local id lets the DAO assign one. The owner field comes from the
				// userServerId preference, while the lookup above used server.serverUserId.
				group = new Group(null, pObj.getString("name"),
						pObj.getString("userId"), pObj.getString("userName"),
						pObj.getString("dt"),
						AppPreferences.getString(server, "userServerId"),
						pObj.getString("id"), pObj.getInt("version"),
						pObj.getInt("type"), TypeConverter.toInteger(pObj
								.get("topicVersion")),
						AppPreferences.getString(server, "enterpriseCode"));
				// The local id for the new row comes back from insertGroupIfAbsent rather than
				// from the Group object.
				groupId = new GroupDao(server).insertGroupIfAbsent(group,
						AppPreferences.getString(server, "enterpriseCode"));
			} else {
				group = new Group(group.getId(), pObj.getString("name"),
						pObj.getString("userId"), pObj.getString("userName"),
						pObj.getString("dt"),
						AppPreferences.getString(server, "userServerId"),
						pObj.getString("id"), pObj.getInt("version"),
						pObj.getInt("type"), TypeConverter.toInteger(pObj
								.get("topicVersion")),
						AppPreferences.getString(server, "enterpriseCode"));
				new GroupDao(server).saveGroup(group,
						AppPreferences.getString(server, "enterpriseCode"));
				// For an existing group the id comes from the matched row, not from the save call.
				groupId = group.getId();
			}

			// The members endpoint is queried by the server group id, and request code 1011 and
			// the local group id travel with the request. downloadTask.data and downloadTask.total
			// are passed on unchanged.
			HttpRequestTask task = new HttpRequestTask();
			List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
			reqParams.add(new BasicNameValuePair("po.id", group
					.getServerGroupId()));
			// The base address is the bcHttpUrl preference, read here through getBaseContext(),
			// with the group-members path from string resources appended.
			task.execute(downloadTask.handler, AppPreferences.getString(
					server.getBaseContext(), "bcHttpUrl")
					+ server.getString(R.string.bcHttpUrl_group_getUsers),
					reqParams, downloadTask.data, 1011, groupId,
					downloadTask.total);
		} catch (Exception e) {
			// A missing "po" key or field (org.json get methods throw JSONException) ends here, so
			// no member request is sent and the caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * Saves the user profile from the response, then replays the one-to-one chat message that was
	 * waiting on this user. The inner try isolates the save, so a parse or save failure still lets
	 * the replay run.
	 */
	public static synchronized void receiveLogin(DownloadTask downloadTask,
			Server server, String enterpriseCode) {
		try {
			SysConfigDao configDao = new SysConfigDao(server);
			// The stored config for the passed enterprise code supplies the code stamped on the
			// user, instead of the enterpriseCode preference the other methods use.
			SysConfig sysConfig = configDao.findConfig(enterpriseCode);
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				// A result of false returns from the whole method, so no message is replayed
				// either. A missing "result" key throws instead, lands in the inner catch, and the
				// replay below still runs.
				boolean success = obj.getBoolean("result");
				if (!success)
					return;
				User user = AttachmentParser.parseUser(obj);
				user.setUserType(1);
				// The row is tied to the signed-in account through server.serverUserId; the user's
				// own server id stays as parsed.
				user.setUserId(server.serverUserId);
				user.setEnterpriseCode(sysConfig.getEnterpriseCode());
				// This user's earlier copy for this local account is deleted before the parsed
				// user is saved, so a repeated fetch leaves one stored copy.
				new UserDbManager(server).deleteUsersByEnterprise(
						user.getEnterpriseCode(), user.getUserId(),
						user.getServerUserId());
				new UserDbManager(server).saveUser(user);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 加载用户数据后，再去加载聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof UserMessage) {
				// The chat handlers take a Packet, so a fresh one wraps the stored UserMessage as
				// its subData.
				Packet p = new Packet();
				p.subData = (UserMessage) downloadTask.data;
				// downloadTask.total picks the kind: 1 text, 2 photo, 3 voice, 4 video, 5 file.
				// Any other value replays nothing.
				switch (downloadTask.total) {
				case 1:
					ChatMessagePush.handleTextChat(p, server, true);
					break;
				case 2:
					ChatMessagePush.handlePhotoChat(p, server, true);
					break;
				case 3:
					ChatMessagePush.handleVoiceChat(p, server, true);
					break;
				case 4:
					ChatMessagePush.handleVideoChat(p, server, true);
					break;
				case 5:
					ChatMessagePush.handleFileChat(p, server, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the member-list response for the local group whose id is in downloadTask.progress. A
	 * deleted group is removed locally with its messages and chat records. Otherwise the member
	 * rows are rebuilt, a topic fetch may start, and a pending group message is replayed.
	 */
	public static synchronized void receiveGroupUsers(
			DownloadTask downloadTask, Server server) {
		GroupUsers gu = null;
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			// getBoolean throws when "deleted" is absent or not a boolean, which skips all work
			// for this response.
			Boolean deleted = obj.getBoolean("deleted");
			if (deleted) {
				GroupDao gd = new GroupDao(server);
				// progress is the local group id for all three deletes; GroupDao and
				// GroupChatRecordDao take it as a String, GroupMessageDao takes the raw value.
				gd.deleteGroup(String.valueOf(downloadTask.progress));
				GroupMessageDao db = new GroupMessageDao(server);
				db.deleteGroupMessages(downloadTask.progress);
				GroupChatRecordDao gcd = new GroupChatRecordDao(server);
				gcd.deleteByGroupId(String.valueOf(downloadTask.progress),
						AppPreferences.getString(server, "enterpriseCode"));
			} else {
				JSONObject pObj = obj.getJSONObject("po");
				JSONArray users = null;
				// A missing or non-array userIds is swallowed and leaves users null, so the old
				// members are still cleared below but none are added.
				try {
					users = pObj.getJSONArray("userIds");
				} catch (Exception err) {
				}
				GroupMemberDao gmd = new GroupMemberDao(server);
				// Existing members for this group and account are deleted before the loop inserts
				// the new list, so only ids in this response remain.
				gmd.deleteGroupMember(downloadTask.progress, server.serverUserId,
						AppPreferences.getString(server, "enterpriseCode"));
				if (users != null) {
					// Each entry becomes one GroupUsers row with a null local id, the same group
					// id from progress, and the local account and enterprise code.
					for (int i = 0; i < users.length(); i++) {
						Object objId = users.getString(i);
						gu = new GroupUsers(null, downloadTask.progress,
								String.valueOf(objId), server.serverUserId,
								AppPreferences.getString(server,
										"enterpriseCode"));
						GroupDao gd = new GroupDao(server);
						gd.insertGroupUserIfAbsent(
								gu,
								AppPreferences.getString(server,
										"enterpriseCode"));
					}
				}
				// gu keeps the last row built in the loop, so it is non-null only when userIds had
				// at least one entry. For example, an empty array clears the members and skips the
				// topic request.
				if (gu != null) {
					GroupDao gd = new GroupDao(server);
					Group group = gd.getGroupById(gu.getGroupId());
					// Only groups whose type is 1 fetch topics. The request sends userId, the
					// server group id and topicVersion "0", with request code 1018 and the local
					// group id.
					if (group.getType() != null && group.getType() == 1) {
						HttpRequestTask task = new HttpRequestTask();
						List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
						reqParams
								.add(new BasicNameValuePair("userId",
										server.serverUserId));
						reqParams.add(new BasicNameValuePair("groupId", group
								.getServerGroupId()));
						reqParams.add(new BasicNameValuePair("topicVersion",
								"0"));
						task.execute(downloadTask.handler, AppPreferences
								.getString(server.getBaseContext(),
										"bcHttpUrl")
								+ server.getString(R.string.bcHttpUrl_groupTopic_update),
								reqParams, downloadTask.data, 1018,
								gu.getGroupId(), downloadTask.total);
					}
				}
				// 成员加载后，重发
				if (downloadTask.data != null
						&& downloadTask.data instanceof GroupMessage2) {
					// Runs only on the non-deleted path and whether or not the topic request was
					// sent.
					Packet p = new Packet();
					p.subData = (GroupMessage2) downloadTask.data;
					// total maps 1 text, 2 image, 3 voice, 4 video, 5 file, and each is sent with
					// true; other values send nothing.
					switch (downloadTask.total) {
					case 1:
						GroupMessageSyncHandler.sendGroupText(p, server, true);
						break;
					case 2:
						GroupMessageSyncHandler.sendGroupImage(p, server, true);
						break;
					case 3:
						GroupMessageSyncHandler.sendGroupVoice(p, server, true);
						break;
					case 4:
						GroupMessageSyncHandler.sendGroupVideo(p, server, true);
						break;
					case 5:
						GroupMessageSyncHandler.sendGroupFile(p, server, true);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收到群组话题更新后，删除旧话题并重新保存到数据库
	 * */
	public static synchronized void receiveGroupTopics(
			DownloadTask downloadTask, Server server) {
		// The deleted branch matches receiveGroupUsers: downloadTask.progress names the local
		// group whose row, messages and chat records are removed. Otherwise the payload is read
		// from "vo", not "po".
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			Boolean deleted = obj.getBoolean("deleted");
			if (deleted) {
				GroupDao gd = new GroupDao(server);
				gd.deleteGroup(String.valueOf(downloadTask.progress));
				GroupMessageDao db = new GroupMessageDao(server);
				db.deleteGroupMessages(downloadTask.progress);
				GroupChatRecordDao gcd = new GroupChatRecordDao(server);
				gcd.deleteByGroupId(String.valueOf(downloadTask.progress),
						AppPreferences.getString(server, "enterpriseCode"));
			} else {
				JSONObject pObj = obj.getJSONObject("vo");
				JSONArray topics = null;
				// A missing topics array is swallowed, leaving topics null.
				try {
					topics = pObj.getJSONArray("topics");
				} catch (Exception err) {
				}
				// Every stored topic for this server group, account and enterprise code is deleted
				// first, and the response's list is saved in its place. Topics absent from the
				// response disappear locally, and a null list leaves the group with none.
				GroupTopicDao gud = new GroupTopicDao(server);
				gud.deleteByGroup(
						pObj.getString("groupId"),
						server.serverUserId,
						AppPreferences.getString(server, "enterpriseCode"));
				if (topics != null) {
					for (int i = 0; i < topics.length(); i++) {
						JSONObject topicObj = topics.getJSONObject(i);
						GroupTopicDao gtd = new GroupTopicDao(server);
						// The server topic id and server group id fill the second and third
						// constructor slots; the local id is null. textHex is hex-decoded into the
						// text only when toStringValue yields non-null, and dt goes through
						// parseDateTimeMillis.
						GroupTopic topic = new GroupTopic(
								null,
								topicObj.getString("id"),
								pObj.getString("groupId"),
								TypeConverter.toStringValue(topicObj.get("textHex")) == null ? null
										: ByteUtil.hexToString(topicObj.get(
												"textHex").toString()),
								TypeConverter.toStringValue(topicObj
										.get("webUrl")), TypeConverter
										.toStringValue(topicObj.get("photoPath")),
								TypeConverter.toStringValue(topicObj
										.get("videoPath")),
								DateUtils.parseDateTimeMillis(TypeConverter
										.toStringValue(topicObj.get("dt"))),
								server.serverUserId, null, null, AppPreferences
										.getString(server, "enterpriseCode"), null,
								TypeConverter.toStringValue(topicObj.get("phonPath")),
								null, TypeConverter.toStringValue(topicObj
										.get("documentPath")));
						// Each topic is saved one at a time; the enterprise code is passed to the
						// DAO as well as set on the topic.
						gtd.saveIfNotExists(topic, AppPreferences.getString(
								server, "enterpriseCode"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 接收到CRM，下载后，会将CRM进行保存，并且将UI Activity 进行通知
	 * */
	public static synchronized void receiveCrm(DownloadTask downloadTask,
			Server server) {
		// Saves a pushed CRM record, broadcasts addCrm with its local id as string1 and dataType
		// 42, and, when total is 1, schedules the record with DelayedFlusher under a new
		// IdGenerator id. The inner catch covers parse, save and broadcast; the outer one only the
		// parse of the body.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				Crm crm = AttachmentParser.parseCrm(pObj);
				// The entity's own enterprise code is cleared; the DAO still receives the
				// preference code as its second argument.
				crm.setEnterpriseCode(null);
				crm.setLocalUserId(server.serverUserId);
				// Version, attachment version and process version all start at 0. Unlike
				// receiveCrmUpdate, dt is left as parsed.
				crm.setVersion(0);
				crm.setAttachmentVersion(0);
				crm.setProcessVersion(0);
				CrmDao cd = new CrmDao(server);
				cd.saveCrm(crm, AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				// The id is read after saveCrm. String concatenation turns a null id into the text
				// "null" rather than throwing.
				data.putString("string1", crm.getId() + "");
				data.putInt("dataType", 42);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addCrm");
				server.getCacheManager().broadcast(intent);
				// total is null-checked before unboxing; here 1 only decides whether to schedule
				// the flush, and nothing is replayed.
				if (downloadTask.total != null && downloadTask.total == 1) {
					DelayedFlusher.schedule(server, new IdGenerator().nextId(), crm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 接收到工单，下载后，会将工单进行保存，并且将UI Activity 进行通知
	 * */
	public static synchronized void receiveWorkOrder(DownloadTask downloadTask,
			Server server) {
		// Same flow as receiveCrm for a pushed work order: delete status and all three version
		// fields reset to 0, the addOrder broadcast carries dataType 16, and total 1 schedules a
		// DelayedFlusher entry.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				WorkOrder order = AttachmentParser.parseWorkOrder(pObj);
				order.setEnterpriseCode(null);
				order.setLocalUserId(server.serverUserId);
				order.setDelStatus(0);
				order.setVersion(0);
				order.setAttachmentVersion(0);
				order.setNodeVersion(0);
				// dt is overwritten with ServerClock's synced time at receipt, replacing any value
				// the parser set.
				order.setDt(ServerClock.getSyncedTime());
				WorkOrderDao od = new WorkOrderDao(server);
				od.saveOrder(order,
						AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", order.getId() + "");
				data.putInt("dataType", 16);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addOrder");
				server.getCacheManager().broadcast(intent);
				// A total of 1 is a scheduling flag here, not a message kind.
				if (downloadTask.total != null && downloadTask.total == 1) {
					DelayedFlusher.schedule(server, new IdGenerator().nextId(), order);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 接收到质量巡检，下载后，将结果进行保存 
	 * */
	public static synchronized void receiveQualityInspect(
			DownloadTask downloadTask, Server server) {
		// Mirrors receiveWorkOrder for a quality inspection: state and versions reset to 0, dt
		// from ServerClock, addQuality broadcast with dataType 26, and the same total-1
		// DelayedFlusher scheduling.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				QualityInspect inspect = AttachmentParser.parseQualityInspect(pObj);
				inspect.setEnterpriseCode(null);
				inspect.setLocalUserId(server.serverUserId);
				inspect.setDelStatus(0);
				inspect.setVersion(0);
				inspect.setAttachmentVersion(0);
				inspect.setNodeVersion(0);
				inspect.setDt(ServerClock.getSyncedTime());
				QualityInspectDao dao = new QualityInspectDao(server);
				dao.save(inspect,
						AppPreferences.getString(server, "enterpriseCode"));
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", inspect.getId() + "");
				data.putInt("dataType", 26);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addQuality");
				server.getCacheManager().broadcast(intent);
				if (downloadTask.total != null && downloadTask.total == 1) {
					DelayedFlusher.schedule(server, new IdGenerator().nextId(), inspect);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 接收到安全巡检，下载后将结果进行保存 
	 * */
	public static synchronized void receiveSafetyInspect(
			DownloadTask downloadTask, Server server) {
		// Mirrors receiveQualityInspect for a safety inspection, saving through saveInspect and
		// broadcasting addSafety with dataType 34.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				SafetyInspect inspect = AttachmentParser.parseSafetyInspect(pObj);
				inspect.setEnterpriseCode(null);
				inspect.setLocalUserId(server.serverUserId);
				inspect.setDelStatus(0);
				inspect.setVersion(0);
				inspect.setAttachmentVersion(0);
				inspect.setNodeVersion(0);
				inspect.setDt(ServerClock.getSyncedTime());
				SafetyInspectDao dao = new SafetyInspectDao(server);
				dao.saveInspect(inspect,
						AppPreferences.getString(server, "enterpriseCode"));
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", inspect.getId() + "");
				data.putInt("dataType", 34);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addSafety");
				server.getCacheManager().broadcast(intent);
				if (downloadTask.total != null && downloadTask.total == 1) {
					DelayedFlusher.schedule(server, new IdGenerator().nextId(), inspect);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 接收到工单更新后的同步，已经下载，正在保存
	 * */
	public static synchronized void receiveWorkOrderUpdate(
			DownloadTask downloadTask, Server server) {
		// Saves an updated work order, then replays a pending discussion message. Unlike
		// receiveWorkOrder, the entity gets the preference enterprise code, dt is left as parsed,
		// and nothing is scheduled with DelayedFlusher.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				WorkOrder order = AttachmentParser.parseWorkOrder(pObj);
				order.setEnterpriseCode(AppPreferences.getString(server,
						"enterpriseCode"));
				order.setLocalUserId(server.serverUserId);
				order.setDelStatus(0);
				order.setVersion(0);
				order.setAttachmentVersion(0);
				order.setNodeVersion(0);
				WorkOrderDao wod = new WorkOrderDao(server);
				wod.saveOrder(order,
						AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", order.getId() + "");
				data.putInt("dataType", 16);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addOrder");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 工单更新后，还需要同步聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof com.branerex.buildcloud.server.protocol.packet.dispatch.chat.ChatMessage) {
				Packet p = new Packet();
				p.subData = (com.branerex.buildcloud.server.protocol.packet.dispatch.chat.ChatMessage) downloadTask.data;
				// total maps 1 text, 2 photo, 3 voice, 4 video, 5 file; other values replay
				// nothing. The replay runs even if the save above failed.
				switch (downloadTask.total) {
				case 1:
					WorkOrderDiscussSync.sendTextDiscuss(p, server, true);
					break;
				case 2:
					WorkOrderDiscussSync.sendPhotoDiscuss(p, server, true);
					break;
				case 3:
					WorkOrderDiscussSync.sendVoiceDiscuss(p, server, true);
					break;
				case 4:
					WorkOrderDiscussSync.sendVideoDiscuss(p, server, true);
					break;
				case 5:
					WorkOrderDiscussSync.sendFileDiscuss(p, server, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收CRM后同步，执行保存和CRM聊天同步
	 * */
	public static synchronized void receiveCrmUpdate(DownloadTask downloadTask,
			Server server) {
		// Saves an updated CRM with the preference enterprise code and a ServerClock dt,
		// broadcasts addCrm, then replays a pending CRM chat message.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				Crm crm = AttachmentParser.parseCrm(pObj);
				crm.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
				crm.setLocalUserId(server.serverUserId);
				crm.setVersion(0);
				crm.setAttachmentVersion(0);
				crm.setProcessVersion(0);
				crm.setDt(ServerClock.getSyncedTime());
				CrmDao cd = new CrmDao(server);
				cd.saveCrm(crm, AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", crm.getId() + "");
				data.putInt("dataType", 42);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addCrm");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// CRM更新后，还需要同步聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof com.branerex.buildcloud.server.message.chatmessage.ChatMessage) {
				Packet packet = new Packet();
				packet.subData = (com.branerex.buildcloud.server.message.chatmessage.ChatMessage) downloadTask.data;
				// Kinds 1 to 5 follow the other replays; CRM alone adds 6 for multimedia. Values
				// outside 1 to 6 do nothing.
				switch (downloadTask.total) {
				case 1:
					CrmMessageHandler.sendCrmText(packet, server, true);
					break;
				case 2:
					CrmMessageHandler.sendCrmPhoto(packet, server, true);
					break;
				case 3:
					CrmMessageHandler.sendCrmVoice(packet, server, true);
					break;
				case 4:
					CrmMessageHandler.sendCrmVideo(packet, server, true);
					break;
				case 5:
					CrmMessageHandler.sendCrmFile(packet, server, true);
					break;
				case 6:
					CrmMessageHandler.sendCrmMultimedia(packet, server, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 
	 * 接收通知后同步，执行保存和通知消息同步
	 * */
	public static synchronized void receiveNotice(DownloadTask downloadTask,
			Server server) {
		// Saves a notice under the local account and broadcasts receiveNotice. Besides the id as
		// string1 and dataType 19, the Bundle carries the whole Notice as a Serializable under
		// bundleMessage, so listeners get the object without a database read.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				Notice notice = AttachmentParser.parseNotice(pObj);
				notice.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
				notice.setUserId(server.serverUserId);
				NoticeDao noticeDao = new NoticeDao(server);
				noticeDao.saveNotice(notice,
						AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putSerializable("bundleMessage", notice);
				data.putString("string1", notice.getId() + "");
				data.putInt("dataType", 19);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.receiveNotice");
				server.getCacheManager().broadcast(intent); 
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 通知保存后，还需要同步消息
			if (downloadTask.data != null
					&& downloadTask.data instanceof NoticeReply) {
				// A NoticeReply is pushed with no switch on total, so every reply kind goes
				// through pushNotice.
				Packet p = new Packet();
				p.subData = (NoticeReply) downloadTask.data;
				NoticePush.pushNotice(p, server, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收质量巡检后同步，执行保存和质量巡检聊天同步
	 * */
	public static synchronized void receiveQualityInspectUpdate(
			DownloadTask downloadTask, Server server) {
		// Same save and addQuality broadcast as receiveQualityInspect, but with the preference
		// enterprise code, no dt stamp and no DelayedFlusher. A pending quality-inspection
		// discussion message is then replayed.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				QualityInspect inspect = AttachmentParser.parseQualityInspect(pObj);
				inspect.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
				inspect.setLocalUserId(server.serverUserId);
				inspect.setDelStatus(0);
				inspect.setVersion(0);
				inspect.setAttachmentVersion(0);
				inspect.setNodeVersion(0);
				QualityInspectDao dao = new QualityInspectDao(server);
				dao.save(inspect, AppPreferences.getString(server, "enterpriseCode"));
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", inspect.getId() + "");
				data.putInt("dataType", 26);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addQuality");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 质量巡检更新后，还需要同步聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof com.branerex.buildcloud.server.message.chat.ChatMessage) {
				Packet packet = new Packet();
				packet.subData = (com.branerex.buildcloud.server.message.chat.ChatMessage) downloadTask.data;
				// Kind 3 goes to pushPhone; the other kinds follow the usual 1 text, 2 photo, 4
				// video, 5 file order.
				switch (downloadTask.total) {
				case 1:
					QualityInspectDiscussPush.pushText(packet, server, true);
					break;
				case 2:
					QualityInspectDiscussPush.pushPhoto(packet, server, true);
					break;
				case 3:
					QualityInspectDiscussPush.pushPhone(packet, server, true);
					break;
				case 4:
					QualityInspectDiscussPush.pushVideo(packet, server, true);
					break;
				case 5:
					QualityInspectDiscussPush.pushFile(packet, server, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收安全巡检后同步，执行保存和安全巡检聊天同步
	 * */
	public static synchronized void receiveSafetyInspectUpdate(
			DownloadTask downloadTask, Server server) {
		// Safety counterpart of receiveQualityInspectUpdate: save with the preference enterprise
		// code, broadcast addSafety, then replay through SafetyDiscussHandler.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				SafetyInspect inspect = AttachmentParser.parseSafetyInspect(pObj);
				inspect.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
				inspect.setLocalUserId(server.serverUserId);
				inspect.setDelStatus(0);
				inspect.setVersion(0);
				inspect.setAttachmentVersion(0);
				inspect.setNodeVersion(0);
				SafetyInspectDao dao = new SafetyInspectDao(server);
				dao.saveInspect(inspect, AppPreferences.getString(server, "enterpriseCode"));
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", inspect.getId() + "");
				data.putInt("dataType", 34);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addSafety");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 安全巡检更新后，还需要同步聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof com.branerex.buildcloud.server.chat.ChatMessage) {
				Packet packet = new Packet();
				packet.subData = (com.branerex.buildcloud.server.chat.ChatMessage) downloadTask.data;
				switch (downloadTask.total) {
				case 1:
					SafetyDiscussHandler.onTextDiscuss(packet, server, true);
					break;
				case 2:
					SafetyDiscussHandler.onPhotoDiscuss(packet, server, true);
					break;
				case 3:
					SafetyDiscussHandler.onAudioDiscuss(packet, server, true);
					break;
				case 4:
					SafetyDiscussHandler.onVideoDiscuss(packet, server, true);
					break;
				case 5:
					SafetyDiscussHandler.onFileDiscuss(packet, server, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收工单同步结果信息后，保存工单，并进行工单结果同步
	 * */
	public static synchronized void receiveWorkOrderSync(
			DownloadTask downloadTask, Server server) {
		// Saves the work order as receiveWorkOrderUpdate does, then replays a pending NodeMessage
		// through WorkOrderResultSync.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				WorkOrder order = AttachmentParser.parseWorkOrder(pObj);
				order.setEnterpriseCode(AppPreferences.getString(server,
						"enterpriseCode"));
				order.setLocalUserId(server.serverUserId);
				order.setDelStatus(0);
				order.setVersion(0);
				order.setAttachmentVersion(0);
				order.setNodeVersion(0);
				WorkOrderDao wod = new WorkOrderDao(server);
				wod.saveOrder(order,
						AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", order.getId() + "");
				data.putInt("dataType", 16);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addOrder");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 工单更新后，还需要同步聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof NodeMessage) {
				Packet packet = new Packet();
				packet.subData = (NodeMessage) downloadTask.data;
				// The fourth argument is false here. receiveWorkOrderNode calls the same five
				// methods with true after saving a node.
				switch (downloadTask.total) {
				case 1:
					WorkOrderResultSync.sendTextResult(packet, server, true,
							false);
					break;
				case 2:
					WorkOrderResultSync.sendPhotoResult(packet, server, true,
							false);
					break;
				case 3:
					WorkOrderResultSync.sendVoiceResult(packet, server, true,
							false);
					break;
				case 4:
					WorkOrderResultSync.sendVideoResult(packet, server, true,
							false);
					break;
				case 5:
					WorkOrderResultSync.sendFileResult(packet, server, true,
							false);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收质量巡检同步结果信息后，保存质量巡检，并进行质量巡检结果同步
	 * */
	public static synchronized void receiveQualityInspectSync(
			DownloadTask downloadTask, Server server) {
		// Saves the quality inspection like receiveQualityInspectUpdate, then replays a
		// NodeChatMessage through QualityInspectHandler.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				QualityInspect inspect = AttachmentParser.parseQualityInspect(pObj);
				inspect.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
				inspect.setLocalUserId(server.serverUserId);
				inspect.setDelStatus(0);
				inspect.setVersion(0);
				inspect.setAttachmentVersion(0);
				inspect.setNodeVersion(0);
				QualityInspectDao dao = new QualityInspectDao(server);
				dao.save(inspect, AppPreferences.getString(server, "enterpriseCode"));
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", inspect.getId() + "");
				data.putInt("dataType", 26);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addQuality");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 质量巡检更新后，还需要同步聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof NodeChatMessage) {
				Packet packet = new Packet();
				packet.subData = (NodeChatMessage) downloadTask.data;
				// The fourth argument is false here and true in receiveQualityInspectNode, which
				// uses the same handlers.
				switch (downloadTask.total) {
				case 1:
					QualityInspectHandler.onTextInspect(packet, server, true,
							false);
					break;
				case 2:
					QualityInspectHandler.onPhotoInspect(packet, server, true,
							false);
					break;
				case 3:
					QualityInspectHandler.onAudioInspect(packet, server, true,
							false);
					break;
				case 4:
					QualityInspectHandler.onVideoInspect(packet, server, true,
							false);
					break;
				case 5:
					QualityInspectHandler.onFileInspect(packet, server, true,
							false);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收安全巡检同步结果信息后，保存安全巡检，并进行安全巡检结果同步
	 * */
	public static synchronized void receiveSafetyInspectSync(
			DownloadTask downloadTask, Server server) {
		// Saves the safety inspection like receiveSafetyInspectUpdate, then replays a pending
		// message through SafetyInspectPush.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				SafetyInspect inspect = AttachmentParser.parseSafetyInspect(pObj);
				inspect.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
				inspect.setLocalUserId(server.serverUserId);
				inspect.setDelStatus(0);
				inspect.setVersion(0);
				inspect.setAttachmentVersion(0);
				inspect.setNodeVersion(0);
				SafetyInspectDao dao = new SafetyInspectDao(server);
				dao.saveInspect(inspect, AppPreferences.getString(server, "enterpriseCode"));
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", inspect.getId() + "");
				data.putInt("dataType", 34);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addSafety");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 安全巡检更新后，还需要同步聊天记录
			if (downloadTask.data != null
					&& downloadTask.data instanceof com.branerex.buildcloud.server.group.GroupMessage2) {
				Packet packet = new Packet();
				packet.subData = (com.branerex.buildcloud.server.group.GroupMessage2) downloadTask.data;
				// The fourth argument is false here and true in receiveSafetyInspectNode.
				switch (downloadTask.total) {
				case 1:
					SafetyInspectPush.handleTextInspect(packet, server, true,
							false);
					break;
				case 2:
					SafetyInspectPush.handlePhotoInspect(packet, server, true,
							false);
					break;
				case 3:
					SafetyInspectPush.handleVoiceInspect(packet, server, true,
							false);
					break;
				case 4:
					SafetyInspectPush.handleVideoInspect(packet, server, true,
							false);
					break;
				case 5:
					SafetyInspectPush.handleFileInspect(packet, server, true,
							false);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收工单 Node 信息后，保存工单 Node，并进行聊天同步
	 * */
	public static synchronized void receiveWorkOrderNode(
			DownloadTask downloadTask, Server server) {
		// Saves one work order node under the local account with saveNodeIfAbsent. It broadcasts
		// addOrderNode with the order id as string1, the node id as string2 and dataType 22, then
		// replays the pending NodeMessage.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				WorkOrderNode node = AttachmentParser.parseWorkOrderNode(pObj);
				node.setLocalUserId(server.serverUserId);
				WorkOrderNodeDao wond = new WorkOrderNodeDao(server);
				wond.saveNodeIfAbsent(node,
						AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", node.getOrderId());
				data.putString("string2", node.getId());
				data.putInt("dataType", 22);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addOrderNode");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 接收到节点,要进行聊天同步
			if (downloadTask.data != null
					&& downloadTask.data instanceof NodeMessage) {
				Packet packet = new Packet();
				packet.subData = (NodeMessage) downloadTask.data;
				// Same handlers as receiveWorkOrderSync, but the fourth argument is true.
				switch (downloadTask.total) {
				case 1:
					WorkOrderResultSync.sendTextResult(packet, server, true,
							true);
					break;
				case 2:
					WorkOrderResultSync.sendPhotoResult(packet, server, true,
							true);
					break;
				case 3:
					WorkOrderResultSync.sendVoiceResult(packet, server, true,
							true);
					break;
				case 4:
					WorkOrderResultSync.sendVideoResult(packet, server, true,
							true);
					break;
				case 5:
					WorkOrderResultSync.sendFileResult(packet, server, true,
							true);
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收质量巡检 Node 信息后，保存质量巡检 Node，并进行聊天同步
	 * */
	public static synchronized void receiveQualityInspectNode(
			DownloadTask downloadTask, Server server) {
		// Quality-inspection node counterpart of receiveWorkOrderNode. The DAO call is saveNode
		// rather than saveNodeIfAbsent, and the broadcast is addQualityNode with dataType 31.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				QualityInspectNode node = AttachmentParser.parseQualityInspectNode(pObj);
				node.setLocalUserId(server.serverUserId);
				QualityInspectNodeDao dao = new QualityInspectNodeDao(server);
				dao.saveNode(node, AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", node.getOrderId());
				data.putString("string2", node.getId());
				data.putInt("dataType", 31);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addQualityNode");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 接收到质量巡检 Node ,要进行聊天同步
			if (downloadTask.data != null
					&& downloadTask.data instanceof NodeChatMessage) {
				Packet packet = new Packet();
				packet.subData = (NodeChatMessage) downloadTask.data;
				// The fourth argument is true, unlike receiveQualityInspectSync.
				switch (downloadTask.total) {
				case 1:
					QualityInspectHandler.onTextInspect(packet, server, true,
							true);
					break;
				case 2:
					QualityInspectHandler.onPhotoInspect(packet, server, true,
							true);
					break;
				case 3:
					QualityInspectHandler.onAudioInspect(packet, server, true,
							true);
					break;
				case 4:
					QualityInspectHandler.onVideoInspect(packet, server, true,
							true);
					break;
				case 5:
					QualityInspectHandler.onFileInspect(packet, server, true,
							true);
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 接收安全巡检 Node 信息后，保存安全巡检 Node，并进行聊天同步
	 * */
	public static synchronized void receiveSafetyInspectNode(
			DownloadTask downloadTask, Server server) {
		// Safety-inspection node counterpart of receiveWorkOrderNode, broadcasting addSafetyNode
		// with dataType 39.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				SafetyInspectNode node = AttachmentParser.parseSafetyInspectNode(pObj);
				node.setLocalUserId(server.serverUserId);
				SafetyInspectNodeDao dao = new SafetyInspectNodeDao(server);
				dao.saveNodeIfAbsent(node, AppPreferences.getString(server, "enterpriseCode"));
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", node.getOrderId());
				data.putString("string2", node.getId());
				data.putInt("dataType", 39);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addSafetyNode");
				server.getCacheManager().broadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 接收到安全巡检 Node ,要进行聊天同步
			if (downloadTask.data != null
					&& downloadTask.data instanceof com.branerex.buildcloud.server.group.GroupMessage2) {
				Packet packet = new Packet();
				packet.subData = (com.branerex.buildcloud.server.group.GroupMessage2) downloadTask.data;
				// The fourth argument is true, unlike receiveSafetyInspectSync.
				switch (downloadTask.total) {
				case 1:
					SafetyInspectPush.handleTextInspect(packet, server, true,
							true);
					break;
				case 2:
					SafetyInspectPush.handlePhotoInspect(packet, server, true,
							true);
					break;
				case 3:
					SafetyInspectPush.handleVoiceInspect(packet, server, true,
							true);
					break;
				case 4:
					SafetyInspectPush.handleVideoInspect(packet, server, true,
							true);
					break;
				case 5:
					SafetyInspectPush.handleFileInspect(packet, server, true,
							true);
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 接收日常执法工单后，保存并通知，再进行消息同步
	 * */
	public static synchronized void receiveDailyPolicyOrder(
			DownloadTask downloadTask, Server server) {
		// Stores a daily policy order under the local account, broadcasts addDailyPolicyOrder with
		// dataType 20, then replays a pending message.
		try {
			JSONObject obj = new JSONObject(downloadTask.url);
			try {
				JSONObject pObj = obj.getJSONObject("po");
				DailyPolicyOrder order = AttachmentParser.parseDailyPolicyOrder(pObj);
				order.setUserId(server.serverUserId);
				DailyPolicyOrderDao dao = new DailyPolicyOrderDao(server);
				// The order goes to findOrCreateId instead of a save call, and getId() is read
				// only after it returns.
				dao.findOrCreateId(order, AppPreferences.getString(server, "enterpriseCode"));
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("string1", order.getId() + "");
				data.putInt("dataType", 20);
				intent.putExtras(data);
				intent.setAction("com.branerex.buildcloud.addDailyPolicyOrder");
				server.getCacheManager().broadcast(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// A fourth distinct ChatMessage type, from the chat2 package; data of any other type
			// skips the replay.
			if (downloadTask.data != null
					&& downloadTask.data instanceof com.branerex.buildcloud.server.chat2.ChatMessage) {
				Packet packet = new Packet();
				packet.subData = (com.branerex.buildcloud.server.chat2.ChatMessage) downloadTask.data;
				// total maps 1 text, 2 image, 3 voice, 4 video, 5 file; other values replay
				// nothing.
				switch (downloadTask.total) {
				case 1:
					DailyPolicyResultSyncHandler.sendPolicyText(packet, server, true);
					break;
				case 2:
					DailyPolicyResultSyncHandler.sendPolicyImage(packet, server, true);
					break;
				case 3:
					DailyPolicyResultSyncHandler.sendPolicyVoice(packet, server, true);
					break;
				case 4:
					DailyPolicyResultSyncHandler.sendPolicyVideo(packet, server, true);
					break;
				case 5:
					DailyPolicyResultSyncHandler.sendPolicyFile(packet, server, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
