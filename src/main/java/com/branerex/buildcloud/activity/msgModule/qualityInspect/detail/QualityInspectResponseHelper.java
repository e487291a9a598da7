/*
 * Applies the server reply to a detail request to the detail screen and the local quality-inspect
 * tables. params.cancelable marks that a reply arrived, params.title holds its JSON text, and an
 * Integer params.data picks the request kind, of which only 0 is handled. For kind 0 a deleted
 * order is removed locally with its dependent rows and the screen closes; otherwise the inspect
 * record, its users, attachments and nodes are each refreshed only when the matching server
 * version differs from the stored one, and the edit controls are then set by the user's role. Any
 * exception is printed and ends the handling.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions.QualityInspectDetailBinder;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions.VoiceRecordTouchListener;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.NodeFragmentHelper;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理质量单详情请求的响应.
 */
public class QualityInspectResponseHelper {

	public static void handleResponse(QualityInspectDetailActivity activity, AlertParams params) {
		try {
			// The progress dialog is closed first so it goes away whatever the reply holds.
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
				
			if(params!=null){
				if (params.cancelable) {
					JSONObject responseMsg = new JSONObject(params.title);
					// A false result toasts the server message, yet processing still goes on to
					// the request-kind switch below.
					if (!responseMsg.getBoolean("result")) {
						try {
							// A deleted order is announced on the local bus with dataType 25 and
							// string1 set to this orderId, the shape
							// QualityInspectBroadcastHandler reads; a missing deleted key throws
							// inside this try and only the toast follows.
							if (responseMsg.getBoolean("deleted")) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("string1", String.valueOf(activity.orderId));
								bundle.putString("string2", responseMsg.getString("message"));
								bundle.putInt("dataType", 25);
								intent.putExtras(bundle);
								intent.setAction("com.branerex.buildcloud.deleteQuality");
								activity.mLocalBroadcastManager.sendBroadcast(intent);
							}
						} catch (Exception e) {
						}
						Toast.makeText(activity.getApplicationContext(),
								responseMsg.getString("message"), Toast.LENGTH_SHORT)
								.show();
						
					}
					
					// Only an Integer payload is used; Integer 0 gives 0, while null or a String
					// gives -1, which matches no case.
					int dataType = (params.data != null && params.data instanceof Integer) ? Integer.valueOf(String.valueOf(params.data)) : -1;
					switch (dataType) {
					case 0:
						// If the deleted key is absent, getBoolean throws and the outer catch ends
						// the handling.
						if (responseMsg.getBoolean("deleted")) {

							Toast.makeText(activity.getApplicationContext(),
									responseMsg.getString("message"), Toast.LENGTH_SHORT)
									.show();
							// Dependent rows are removed after the order: users, attachments, node
							// users for each node, then the nodes.
							new QualityInspectDao(activity).deleteInspect(
									activity.qualityInspect.getId().intValue(), activity.userId, activity.enterpriseCode);
							// 级联删除 质量单用户
							new QualityInspectUsersDao(activity).deleteUsers(activity.qualityInspect.getId(), activity.userId,
									activity.enterpriseCode);
							// 级联删除 附件
							new QualityInspectAttachmentDao(activity).deleteByOrderId(activity.qualityInspect.getId(),
									activity.userId, activity.enterpriseCode);
							
							// 级联删除 质量单节点用户
							List<QualityInspectNode> nodes = new QualityInspectNodeDao(activity)
									.listNodes(activity.qualityInspect.getId(),
											activity.userId, activity.enterpriseCode);
							// Node users are removed per node while the node rows still exist,
							// since their ids come from listNodes; deleting the nodes first would
							// leave nothing to list.
							for (QualityInspectNode node : nodes) {
								new QualityInspectNodeUsersDao(activity).deleteUsersByNode(node.getId(),
										activity.userId, activity.enterpriseCode);
							}
							nodes.clear();
							new QualityInspectNodeDao(activity).deleteNodes(activity.qualityInspect.getId().intValue(),
									activity.userId, activity.enterpriseCode);
							activity.finish();
						} else {
							JSONObject jsonobj = responseMsg.getJSONObject("vo");
							// Stored versions are read before any update replaces qualityInspect;
							// a null version counts as 0, so a server version of 0 is treated as
							// unchanged.
							int version = activity.qualityInspect.getVersion() == null ? 0 : activity.qualityInspect.getVersion();
							int attachmentVersion = activity.qualityInspect.getAttachmentVersion() == null ? 0 : activity.qualityInspect.getAttachmentVersion();
							int nodeVersion = activity.qualityInspect.getNodeVersion() == null ? 0 : activity.qualityInspect.getNodeVersion();
							
							try {
								// 版本不匹配时
								if (version != jsonobj.getInt("version")) {
									JSONObject json = jsonobj.getJSONObject("vo");
									JSONObject inspectJson = json.getJSONObject("po");
									JSONArray userArray = json.getJSONArray("userIds");
									QualityInspect inspect = AttachmentParser
											.parseQualityInspect(inspectJson);
									// The parsed record lacks the local fields, so enterprise
									// code, local user, id, autoId and dt are copied from the
									// current record, delStatus is set to 0 and isNew to 1 before
									// saving.
									inspect.setEnterpriseCode(activity.qualityInspect.getEnterpriseCode());
									inspect.setVersion(jsonobj.getInt("version"));
									inspect.setLocalUserId(activity.qualityInspect.getLocalUserId());
									inspect.setDelStatus(0);
									inspect.setId(activity.qualityInspect.getId());
									inspect.setAutoId(activity.qualityInspect.getAutoId());
									inspect.setDt(activity.qualityInspect.getDt());
									inspect.setIsNew(1);
									new QualityInspectDao(activity).update(inspect, activity.enterpriseCode);
									// Both the activity and qualityInspectVo are pointed at the
									// new object so later reads share one record.
									activity.qualityInspect = inspect;
									activity.qualityInspectVo.qualityInspect = inspect;
									QualityInspectDetailBinder.bindInspect(activity.baseFragment, inspect);
									
									// 重新加载责任人和相关人员
									List<String> userIds = AttachmentParser.parseStringList(userArray);
									// Users are replaced wholesale: all rows for the order are
									// deleted, then one row per server id is saved.
									new QualityInspectUsersDao(activity).deleteUsers(inspect.getId(), activity.userId, activity.enterpriseCode);
									for (String userId : userIds) {
										QualityInspectUsers user = new QualityInspectUsers(
												null, inspect.getId(), userId, activity.userId, activity.enterpriseCode);
										new QualityInspectUsersDao(activity).saveUser(user, activity.enterpriseCode);
									}
									QualityInspectDetailBinder.loadRelatedPersonnel(activity.baseFragment);
								}
							} catch (Exception e) {
								// If any step above throws, the server version is still stored, so
								// the next reply with the same version skips that block.
								activity.qualityInspect.setVersion(jsonobj.getInt("version"));
								new QualityInspectDao(activity).update(activity.qualityInspect, activity.enterpriseCode);
							}
							
							// The attachment list is requested on every non-deleted reply,
							// whatever the versions.
							QualityInspectDetailBinder.requestAttachmentList(activity.baseFragment);
							
							//只有附件版本号发生变化时才去更新本地附件
							if(attachmentVersion!=jsonobj.getInt("attachmentVersion") ){
								// 重新加载附件
								if (jsonobj.get("attachments") != null && !String.valueOf(jsonobj.get("attachments")).trim().equals("null")) {
									// Merge: each local image, voice and video attachment whose id
									// is in the server list is taken out of that list, local ones
									// not found are deleted, and whatever stays in the list is new
									// and saved. Local 1 and 2 against server 2 and 3 deletes 1,
									// keeps 2 and saves 3.
									List<QualityInspectAttachment> attachments = AttachmentParser.parseQualityInspectAttachments(jsonobj.getJSONArray("attachments"));
									boolean hasInDb = false;
									for (QualityInspectAttachment attaInDb : activity.baseFragment.orderImgs) {
										// hasInDb is reset for each local attachment so one match
										// does not carry over to the next.
										hasInDb = false;
										for (QualityInspectAttachment attaInServer : attachments) {
											if (attaInDb.getId().intValue() == attaInServer.getId().intValue()) {
												// Removing from the list being iterated works only
												// because the loop breaks right after; going on
												// would make the iterator throw
												// ConcurrentModificationException.
												attachments.remove(attaInServer);
												hasInDb = true;
												break;
											}
										}
										// 如果没有在服务器更新的数据中, 则需要在本地删除
										if (!hasInDb) {
											new QualityInspectAttachmentDao(activity).deleteById(attaInDb.getId(), activity.userId, activity.enterpriseCode);
										}
									}
									
									for (QualityInspectAttachment attaInDb : activity.baseFragment.orderVoices) {
										hasInDb = false;
										for (QualityInspectAttachment attaInServer : attachments) {
											if (attaInDb.getId().intValue() == attaInServer.getId().intValue()) {
												attachments.remove(attaInServer);
												hasInDb = true;
												break;
											}
										}
										// 如果没有在服务器更新的数据中, 则需要在本地删除
										if (!hasInDb) {
											new QualityInspectAttachmentDao(activity).deleteById(attaInDb.getId(), activity.userId, activity.enterpriseCode);
										}
									}
									
									for (QualityInspectAttachment attaInDb : activity.baseFragment.orderVideos) {
										hasInDb = false;
										for (QualityInspectAttachment attaInServer : attachments) {
											if (attaInDb.getId().intValue() == attaInServer.getId().intValue()) {
												attachments.remove(attaInServer);
												hasInDb = true;
												break;
											}
										}
										// 如果没有在服务器更新的数据中, 则需要在本地删除
										if (!hasInDb) {
											new QualityInspectAttachmentDao(activity).deleteById(attaInDb.getId(), activity.userId, activity.enterpriseCode);
										}
									}
									
									for (QualityInspectAttachment attachment : attachments) {
										attachment.setLocalUserId(activity.userId);
										new QualityInspectAttachmentDao(activity).saveAttachment(attachment, activity.enterpriseCode);
									}
									QualityInspectDetailBinder.loadAttachments(activity.baseFragment);
									// 更新版本号
									activity.qualityInspect.setAttachmentVersion(jsonobj.getInt("attachmentVersion"));
									new QualityInspectDao(activity).update(activity.qualityInspect, activity.enterpriseCode);
								} else {
									// 不存在附件时, 删除本地附件
									new QualityInspectAttachmentDao(activity).deleteByOrderId(activity.qualityInspect.getId(),
											activity.userId, activity.enterpriseCode);
									QualityInspectDetailBinder.loadAttachments(activity.baseFragment);
									// 更新版本号
									activity.qualityInspect.setAttachmentVersion(jsonobj.getInt("attachmentVersion"));
									new QualityInspectDao(activity).update(activity.qualityInspect, activity.enterpriseCode);
								}
							}
							//只有节点版本号发生变化时才去更新本地节点
							if (nodeVersion!=jsonobj.getInt("nodeVersion")) {
								// 清除该质量单的本地节点
								for (QualityInspectNode oldNode : new QualityInspectNodeDao(activity).listNodes(activity.qualityInspect.getId(), activity.userId, activity.enterpriseCode)) {
									new QualityInspectNodeUsersDao(activity).deleteUsersByNode(oldNode.getId(), activity.userId, activity.enterpriseCode);
								}
								new QualityInspectNodeDao(activity).deleteNodes(activity.qualityInspect.getId().intValue(), activity.userId,
										activity.enterpriseCode);
								if (jsonobj.get("nodes") != null && !String.valueOf(jsonobj.get("nodes")).trim().equals("null")) {
									JSONArray jArray = jsonobj.getJSONArray("nodes");
									List<QualityInspectNode> nodes = AttachmentParser.parseQualityInspectNodes(jArray);
									for (QualityInspectNode node : nodes) {
										node.setLocalUserId(activity.userId);
										new QualityInspectNodeDao(activity).saveNode(node, activity.enterpriseCode);
										// Clears any node-user rows already held under the saved
										// node's id before the server's node users are saved
										// below.
										new QualityInspectNodeUsersDao(activity).deleteUsersByNode(node.getId(), activity.userId, activity.enterpriseCode);
									}
									// Node users are parsed from the same nodes array as the nodes
									// themselves.
									List<QualityInspectNodeUsers> users = AttachmentParser.parseQualityInspectNodeUsers(jArray);
									for (QualityInspectNodeUsers user: users) {
										user.setLocalUserId(activity.userId);
										new QualityInspectNodeUsersDao(activity).saveUser(user, activity.enterpriseCode);
									}
									
									// The node list is reloaded only when the server sent nodes,
									// while the node version below is stored either way.
									NodeFragmentHelper.reloadNodes(activity.nodeFragment.nodesFragment);
								}
								// 更新版本号
								activity.qualityInspect.setNodeVersion(jsonobj.getInt("nodeVersion"));
								new QualityInspectDao(activity).update(activity.qualityInspect, activity.enterpriseCode);
							}
							
							// Role is decided against baseFragment.userId: the creator gets the
							// more button, is_admin, voice recording when external storage is
							// mounted, the state selector and the create-node button.
							if (activity.qualityInspect.getCreateUserId() != null
									&& activity.qualityInspect.getCreateUserId().equals(
											activity.baseFragment.userId)) {
								activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
								activity.is_admin=true;
								
								if (PinyinUtils.isExternalStorageMounted()) {
									activity.baseFragment.btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
								}

								// 如果是该质量单的创建者则显示工单状态选择栏
								activity.baseFragment.orderStateLayout.setVisibility(View.VISIBLE);
								activity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.VISIBLE);

							} else {
								// The responsible user gets the same except the state selector,
								// which is hidden.
								if(activity.qualityInspect.getResponUserId()!=null
									&&activity.qualityInspect.getResponUserId().equals(activity.baseFragment.userId)){
									activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
									activity.is_admin=true;
									
									if (PinyinUtils.isExternalStorageMounted()) {
										activity.baseFragment.btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
									}
	
									activity.baseFragment.orderStateLayout.setVisibility(View.GONE);
									activity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.VISIBLE);
								}else{
								 	//不可以录制语音，不能修改任务状态，不能添加节点
									activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
									activity.is_admin=false;
									activity.baseFragment.orderStateLayout.setVisibility(View.GONE);
									activity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.GONE);
								}
							}
						}
						break;
					}
				} else {
					// A reply without cancelable set is shown as the no-network message.
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
