/*
 * Applies a server reply for the work order detail screen, held as JSON in param.title, to local
 * storage and the UI. It first dismisses the activity's dialog. For request code 0, a deleted
 * order is removed from each local table and the screen is closed. Otherwise the order, its
 * attachments and its nodes are each refreshed only when the server's version differs from the
 * stored one, and the admin controls are then set from the user's role. Any exception is caught
 * and printed, which ends the handling where it occurred.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment.WorkOrderDetailUtil;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.NodeActions;
import com.branerex.buildcloud.common.voice.VoiceRecordTouchListener;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkOrderDetailResponseHandler {


	public static void handleResponse(WorkOrderDetailActivity activity, AlertParams param){
		try {
			
			if(activity.dialog != null && activity.dialog.isShowing()){
				activity.dialog.dismiss();
			}
			if(param != null){
				if(param.cancelable){
					// A "result" of false marks a failed request and its "message" is shown as a
					// toast. When "deleted" is also true, a deleteOrder broadcast with dataType 15
					// carries this order id to WorkOrderBroadcastHandler, which shows the confirm
					// dialog.
					JSONObject appPortalJson = new JSONObject(param.title);
					if(!appPortalJson.getBoolean("result")){
						// This inner catch lets a reply without "deleted" still reach the toast.
						try {
							if(appPortalJson.getBoolean("deleted")){
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("string1",activity.orderId + "");
								bundle.putString("string2", appPortalJson.getString("message"));
								bundle.putInt("dataType", 15);
								intent.putExtras(bundle);
								intent.setAction("com.branerex.buildcloud.deleteOrder");
								activity.mLocalBroadcastManager.sendBroadcast(intent);
							}
						} catch (Exception e) {}
						Toast.makeText(activity.getApplicationContext(), appPortalJson.getString("message"), Toast.LENGTH_SHORT).show();
					}
					WorkOrder newOrder = null;
					// param.data selects the case. An Integer is used as it is, while null or any
					// other type becomes -1 and falls to default, which does nothing.
					switch (param.data != null && param.data instanceof Integer?Integer.valueOf(String.valueOf(param.data)) : -1) {
					case 0:
						// Unlike the check above, a reply without "deleted" throws here and ends
						// in the outer catch.
						if(appPortalJson.getBoolean("deleted")){
							Toast.makeText(activity.getApplicationContext(), appPortalJson.getString("message"), Toast.LENGTH_SHORT).show();
							// Deletion removes the order, its users and its attachments first. It
							// then removes the node users for each node before the nodes
							// themselves, because node users are found through the ids of the
							// queried nodes.
							WorkOrderDao workOrderDao = new WorkOrderDao(activity);
							workOrderDao.deleteOrder(activity.workOrder.getId(), activity.userId, activity.enterpriseCode);
							WorkOrderUsersDao usersDao = new WorkOrderUsersDao(activity);
							usersDao.deleteUsersByOrder(activity.workOrder.getId(), activity.userId, activity.enterpriseCode);
							WorkOrderAttachmentDao attachmentDao = new WorkOrderAttachmentDao(activity);
							attachmentDao.deleteByOrder(activity.workOrder.getId(), activity.userId, activity.enterpriseCode);
							WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(activity);
		    				List<WorkOrderNode> workOrderNodes = workOrderNodeDao.queryNodes(activity.workOrder.getId(), activity.userId, activity.enterpriseCode);
		    				for (WorkOrderNode workOrderNode : workOrderNodes) {
		    					WorkOrderNodeUsersDao nodeUsersDao = new WorkOrderNodeUsersDao(activity);
		    					nodeUsersDao.deleteNodeUsers(workOrderNode.getId(), activity.userId, activity.enterpriseCode);
							}
		        			workOrderNodes.clear();
		        			new WorkOrderNodeDao(activity).deleteNodes(activity.workOrder.getId(), activity.userId, activity.enterpriseCode);
							activity.finish();
						}else{
							// The reply's "vo" object holds version, attachmentVersion and
							// nodeVersion, the attachments and nodes arrays, and a nested vo with
							// the order po and its userIds.
							JSONObject json = appPortalJson.getJSONObject("vo");
							// A missing local version counts as 0, so a server version of 0 is
							// treated as already current.
							int currentVersion = activity.workOrder.getVersion()==null?0:activity.workOrder.getVersion();
							int currentAttVersion = activity.workOrder.getAttachmentVersion()==null?0:activity.workOrder.getAttachmentVersion();
							int currentNodeVersion = activity.workOrder.getNodeVersion()==null?0:activity.workOrder.getNodeVersion();
							if(currentVersion != json.getInt("version")){
								JSONObject vo = json.getJSONObject("vo");
								JSONObject po = vo.getJSONObject("po");
								JSONArray userJsons = vo.getJSONArray("userIds");
								// The parsed order keeps the local identity and ownership fields
								// (enterprise code, local user, id, autoId and dt) and takes the
								// server version. It is marked not deleted and new before it
								// replaces the activity's order.
								newOrder = AttachmentParser.parseWorkOrder(po);
								newOrder.setEnterpriseCode(activity.workOrder.getEnterpriseCode());
								newOrder.setVersion(json.getInt("version"));
								newOrder.setLocalUserId(activity.workOrder.getLocalUserId());
								newOrder.setDelStatus(0);
								newOrder.setId(activity.workOrder.getId());
								newOrder.setAutoId(activity.workOrder.getAutoId());
								newOrder.setDt(activity.workOrder.getDt());
								newOrder.setIsNew(1);
								WorkOrderDao workOrderDao = new WorkOrderDao(activity);
								workOrderDao.updateOrder(newOrder, activity.enterpriseCode);
								activity.workOrder = newOrder;
								activity.workOrderVo.workOrder = newOrder;
								WorkOrderDetailUtil.bindOrder(activity.baseFragment, newOrder);
								List<String> relatedPersonnelIds = AttachmentParser.parseStringList(userJsons);
								WorkOrderUsersDao usersDao = new WorkOrderUsersDao(activity);
								// Related users are replaced as a whole: all rows for the order
								// are deleted, then one row is saved for each id in userIds.
								usersDao.deleteUsersByOrder(newOrder.getId(), activity.userId, activity.enterpriseCode);
								for (String userId : relatedPersonnelIds) {
									WorkOrderUsers orderUsers = new WorkOrderUsers(null,newOrder.getId(),userId,activity.userId,activity.enterpriseCode);
									WorkOrderUsersDao workOrderUsersDao = new WorkOrderUsersDao(activity);
									workOrderUsersDao.saveUser(orderUsers, activity.enterpriseCode);
								}
								WorkOrderDetailUtil.loadRelatedPersonnel(activity.baseFragment);
							}
							// The attachment folder is created on each successful refresh, whether
							// or not the attachments changed.
							WorkOrderDetailUtil.createAttachmentFolder(activity.baseFragment);
							if(currentAttVersion != json.getInt("attachmentVersion")){
								if(json.get("attachments")!=null &&  !String.valueOf(json.get("attachments")).trim().equals("null")){
									List<WorkOrderAttachment> attachmentData = AttachmentParser.parseAttachments(json.getJSONArray("attachments"));
									boolean hasExist = false;
									// Each local image, voice and video attachment is matched by
									// id against the server list. A match is removed from that
									// list so it is not saved again, and a local attachment with
									// no match is deleted. Each removal inside the for-each is
									// followed at once by break, so the loop never continues over
									// the changed list.
									for (WorkOrderAttachment orderImg : activity.baseFragment.orderImgs) {
										hasExist = false;
										for (WorkOrderAttachment att : attachmentData) {
											if(orderImg.getId().intValue() == att.getId().intValue()){
												attachmentData.remove(att);
												hasExist = true;
												break;
											}
										}if(!hasExist){
											WorkOrderAttachmentDao attachmentDao = new WorkOrderAttachmentDao(activity);
											attachmentDao.deleteById(orderImg.getId(),activity.userId, activity.enterpriseCode);
										}
									}
									for (WorkOrderAttachment orderVoice : activity.baseFragment.orderVoices) {
										hasExist = false;
										for (WorkOrderAttachment att : attachmentData) {
											if(orderVoice.getId().intValue() == att.getId().intValue()){
												attachmentData.remove(att);
												hasExist = true;
												break;
											}
										}if(!hasExist){
											WorkOrderAttachmentDao attachmentDao = new WorkOrderAttachmentDao(activity);
											attachmentDao.deleteById(orderVoice.getId(),activity.userId, activity.enterpriseCode);
										}
									}
									for (WorkOrderAttachment orderVideo : activity.baseFragment.orderVideos) {
										hasExist = false;
										for (WorkOrderAttachment att : attachmentData) {
											if(orderVideo.getId().intValue() == att.getId().intValue()){
												attachmentData.remove(att);
												hasExist = true;
												break;
											}
										}if(!hasExist){
											WorkOrderAttachmentDao attachmentDao = new WorkOrderAttachmentDao(activity);
											attachmentDao.deleteById(orderVideo.getId(),activity.userId, activity.enterpriseCode);
										}
									}
									// The attachments left in the list are server attachments not
									// held locally, and they are saved for this user. For local
									// ids 1 and 2 and server ids 2 and 3, id 1 is deleted and id 3
									// is saved.
									for (WorkOrderAttachment attach : attachmentData) {
										attach.setLocalUserId(activity.userId);
										WorkOrderAttachmentDao attachmentDao = new WorkOrderAttachmentDao(activity);
										attachmentDao.saveOrUpdate(attach, activity.enterpriseCode);
									}
									WorkOrderDetailUtil.loadEnclosures(activity.baseFragment);
									// The new attachmentVersion is stored only after the lists are
									// applied. If a step above fails, the old version stays and
									// the next reply repeats the refresh.
									activity.workOrder.setAttachmentVersion(json.getInt("attachmentVersion"));
									WorkOrderDao workOrderDao = new WorkOrderDao(activity);
									workOrderDao.updateOrder(activity.workOrder, activity.enterpriseCode);
								}else{
									// When the server sends null attachments, all local ones are
									// deleted, the enclosures are reloaded and attachmentVersion is
									// stored.
									WorkOrderAttachmentDao attachmentDao = new WorkOrderAttachmentDao(activity);
									attachmentDao.deleteByOrder(activity.workOrder.getId(), activity.userId, activity.enterpriseCode);
									WorkOrderDetailUtil.loadEnclosures(activity.baseFragment);
									activity.workOrder.setAttachmentVersion(json.getInt("attachmentVersion"));
									WorkOrderDao workOrderDao = new WorkOrderDao(activity);
									workOrderDao.updateOrder(activity.workOrder, activity.enterpriseCode);
								}
							}
							if(currentNodeVersion != json.getInt("nodeVersion")){
								// Nodes are rebuilt from scratch: the users of every old node are
								// deleted, then the nodes, before the server list is saved.
								WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(activity);
			    				List<WorkOrderNode> oldNodes = workOrderNodeDao.queryNodes(activity.workOrder.getId(), activity.userId, activity.enterpriseCode);
			    				for (WorkOrderNode oldNode : oldNodes) {
			    					new WorkOrderNodeUsersDao(activity).deleteNodeUsers(oldNode.getId(), activity.userId, activity.enterpriseCode);
			    				}
			    				workOrderNodeDao.deleteNodes(activity.workOrder.getId(), activity.userId , activity.enterpriseCode);
			    				// A null nodes value leaves the order with no nodes, but
			    				// nodeVersion is still stored.
			    				if(json.get("nodes")!=null &&  !String.valueOf(json.get("nodes")).trim().equals("null")){
									JSONArray nodesJsonList  = json.getJSONArray("nodes");
			    		        	List<WorkOrderNode> workOrderNodeList = AttachmentParser.parseNodes(nodesJsonList);
			    		        	for (WorkOrderNode workOrderNode : workOrderNodeList) {
			    		        		workOrderNode.setLocalUserId(activity.userId);
			    		        		workOrderNodeDao = new WorkOrderNodeDao(activity);
			    		        		workOrderNodeDao.saveNodeIfAbsent(workOrderNode, activity.enterpriseCode);
			    		        		WorkOrderNodeUsersDao workOrderNodeUsersDao = new WorkOrderNodeUsersDao(activity);
			    		        		// Each node's users are cleared right after the node is
			    		        		// saved, so the user rows parsed next from the same array
			    		        		// are the only ones left.
			    		        		workOrderNodeUsersDao.deleteNodeUsers(workOrderNode.getId(),activity.userId, activity.enterpriseCode);
			    		        	}
			    		        	List<WorkOrderNodeUsers> workOrderNodeUsersList = AttachmentParser.parseNodeUsers(nodesJsonList);
			    		        	for (WorkOrderNodeUsers workOrderNodeUsers : workOrderNodeUsersList) {
			    		        		workOrderNodeUsers.setLocalUserId(activity.userId);
			    		        		WorkOrderNodeUsersDao workOrderNodeUsersDao = new WorkOrderNodeUsersDao(activity);
			    		        		workOrderNodeUsersDao.saveNodeUser(workOrderNodeUsers, activity.enterpriseCode);
			    		        	}
			    		        	NodeActions.reloadNodes(activity.nodeFragment.nodesFragment);
								}
                                activity.workOrder.setNodeVersion(json.getInt("nodeVersion"));
								WorkOrderDao workOrderDao = new WorkOrderDao(activity);
								workOrderDao.updateOrder(activity.workOrder, activity.enterpriseCode);
			    			}
									
							// The user's role comes from the order. The creator gets admin rights,
							// voice recording when external storage is mounted, the state controls
							// and node creation. The responsible user gets the same except the
							// state controls. Anyone else is not an admin and cannot create nodes.
							// The more menu stays visible in all three cases.
							if(activity.workOrder.getCreateUserId()!=null&&activity.workOrder.getCreateUserId().equals(activity.baseFragment.userId)){
								activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
								activity.is_admin=true;
								if(PinyinUtils.isExternalStorageMounted()){
									activity.baseFragment.btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
								}
								activity.baseFragment.orderStateLayout.setVisibility(View.VISIBLE);
								activity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.VISIBLE);
							}else if(activity.workOrder.getResponUserId()!=null&&activity.workOrder.getResponUserId().equals(activity.baseFragment.userId)){
								activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
							activity.is_admin=true;
								if(PinyinUtils.isExternalStorageMounted()){
									activity.baseFragment.btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
								}
								activity.baseFragment.orderStateLayout.setVisibility(View.GONE);
								activity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.VISIBLE);
							}else {
								activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
								activity.is_admin=false;
								activity.baseFragment.orderStateLayout.setVisibility(View.GONE);
								activity.nodeFragment.nodesFragment.btn_createNode.setVisibility(View.GONE);
								
							}
						}
						break;
					default:
						break;
					}
				}else{
					// A param that is not cancelable is taken to mean no network, and only the
					// text_nullNetWork message is shown.
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
