/*
 * Reacts to server replies for a quality-inspection work order's detail screen, and starts uploads
 * of photo, voice, video and file attachments for it. Each upload method builds an attachment
 * record tagged with a type code (2 photo, 3 voice, 4 video, 5 file), collects form fields and a
 * file part, and hands them with the fragment to FormUploader.submitFormSecond. handleResponse
 * reads a DialogConfig whose title holds the JSON reply and whose data is either such a record or
 * an array or Integer whose first element is the type code. That code picks a branch that updates
 * the local DAOs, the fragment's member and attachment lists, and its views. Both paths read and
 * change state held on the AttachmentFragment and its activity: order id, user id, enterprise
 * code, lists and adapters.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static methods. Each takes the AttachmentFragment whose fields and activity it reads
 * and changes, and each shows Toasts or notifies adapters, so calls belong on the Android main
 * thread.
 */
public class QualityInspectDetailHelper {
	/**
	 * 处理请求返回结果
	 */
	public static void handleResponse(AttachmentFragment fragment,DialogConfig dialogConfig){
		// Both the activity's and the fragment's progress dialogs are closed first, so they go
		// away even when the config is null or later parsing throws.
		try {
			if(fragment.act.dialog!=null && fragment.act.dialog.isShowing()){
				fragment.act.dialog.dismiss();
			}
			if (fragment.dialog != null && fragment.dialog.isShowing()) {
				fragment.dialog.dismiss();
			}
			// A null config does nothing beyond closing the dialogs. cancelable acts as the
			// request outcome: true means title holds a JSON reply, false leads to the no-network
			// toast at the end.
			if(dialogConfig!=null){
				if(dialogConfig.cancelable){
					// A malformed or null title throws here and is caught by the outer catch,
					// after the dialogs are already closed.
					JSONObject json = new JSONObject(dialogConfig.title);
					String filePath = null;
					// filePath is optional in the reply. When it is absent it stays null, and the
					// attachment branches store that null path.
					try {
						filePath = json.getString("filePath");
					} catch (Exception e1) {
					}
					// "result" is required: a missing key throws to the outer catch and no branch
					// runs. A false result only shows the server's "message" text.
					boolean result = json.getBoolean("result");
					if(!result){
						Toast.makeText(fragment.act.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}else{
						// An optional "delete" flag means the order no longer exists on the
						// server, so the activity is finished and nothing else is processed. A
						// missing flag is ignored.
						try{
							boolean isDeleted=json.getBoolean("delete");
							if(isDeleted){
								Toast.makeText(fragment.act.getApplicationContext(), "工单已不存在", Toast.LENGTH_SHORT).show();
								fragment.act.finish();
								return;
							}
						}catch (Exception e) {
						}
						// The type comes from the shape of data. Example: String[] {"98","2"}
						// gives type 98 with strs[1] = "2"; Object[] {0, uidList} gives type 0
						// with map[1] = the list. Only the local matching that shape is filled,
						// and each case reads only its own: 0 and 1 use map, 2 to 4 use
						// attachment, 98 and 99 use strs.
						int type=0;
						QualityInspectAttachment attachment=null;
						QualityInspectAttachmentFile attachmentFile = null;
						Object[] map=null;
						String[] strs=null;
						int strValue=-1;
						if(dialogConfig.data!=null && dialogConfig.data instanceof QualityInspectAttachment){
							attachment = (QualityInspectAttachment) dialogConfig.data;
							type = attachment.getType();
						}else if(dialogConfig.data!=null && dialogConfig.data instanceof QualityInspectAttachmentFile){
							attachmentFile = (QualityInspectAttachmentFile) dialogConfig.data;
							type = attachmentFile.getType();
						}else if(dialogConfig.data!=null && dialogConfig.data instanceof String[]){
							strs=(String[])dialogConfig.data;
							type=Integer.valueOf(strs[0]);
						}else if(dialogConfig.data!=null && dialogConfig.data instanceof Object[]){
							map=(Object[])dialogConfig.data;
							type=Integer.valueOf(String.valueOf(map[0]));
						}
						else if (dialogConfig.data!=null && dialogConfig.data instanceof Integer){
							strValue=Integer.valueOf(String.valueOf(dialogConfig.data));
							type=strValue;
						}else{
							// Any other data, including null, ends handling with no feedback.
							return;
						}
						switch (type) {
						case 0:
							// Removing members: each server user id in map[1] is deleted from the
							// order's users table, then from the users of every node of the order,
							// then from the in-memory members list.
							if(dialogConfig!=null && map[1]!=null ){
								List<String> uids=(List<String>)map[1];
								for (String uid : uids) {
									new QualityInspectUsersDao(fragment.getActivity()).deleteUserByUser(Integer.valueOf(fragment.act.orderId),
											uid,fragment.userId,fragment.enterpriseCode);

									List<QualityInspectNode> qualityInspectNodes= new QualityInspectNodeDao(fragment.getActivity()).listNodes(Integer.valueOf(fragment.act.orderId),fragment.userId,fragment.enterpriseCode);
									if(qualityInspectNodes!=null){
										for(QualityInspectNode qualityInspectNode:qualityInspectNodes){
											new QualityInspectNodeUsersDao(fragment.getActivity()).deleteUser(qualityInspectNode.getId(),
													uid,fragment.userId,fragment.enterpriseCode);
										}
									}

									// Only the first member with a matching server id is removed.
									// The break ends the for-each right after the list changes, so
									// its iterator never advances past a removal. One toast is
									// shown per removed member.
									for (User u : fragment.members) {
										if(u.getServerUserId().equals(uid)){
											fragment.members.remove(u);
											fragment.relatedPersonnelAdapter.notifyDataSetChanged();

											Toast.makeText(fragment.act.getApplicationContext(),fragment.act.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
											break;
										}
									}
								}
							}

							break;
						// Adding members: each uid is stored as an order user, then looked up in
						// the local user store and appended to members. The adapter is refreshed
						// once per user, and a single toast follows the loop.
						case 1:
							if(dialogConfig!=null && map[1]!=null){
								List<String> uids=(List<String>)map[1];
								for (String uid : uids) {
									QualityInspectUsers qualityInspectUser = new QualityInspectUsers(null,Integer.valueOf(fragment.act.orderId), uid,fragment.userId,fragment.enterpriseCode);
									new QualityInspectUsersDao(fragment.act).saveUser(qualityInspectUser,fragment.enterpriseCode);

									User user = new UserDbManager(fragment.act).findByServerUser(uid,fragment.userId,fragment.enterpriseCode);
									fragment.members.add(user);
									fragment.relatedPersonnelAdapter.notifyDataSetChanged();
								}
								Toast.makeText(fragment.act.getApplicationContext(),fragment.act.getString(R.string.text_add_msg), Toast.LENGTH_SHORT).show();
							}
							break;
						// Photo reply: the server's "id" becomes the attachment id and filePath
						// becomes its remote photo path before the row is saved. loadAttachments
						// then rebuilds the list from the local tables. An "id" that is not a
						// number throws to the outer catch.
						case 2:
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setPhotoPath(filePath);
							attachment.setLocalUserId(fragment.userId);
							new QualityInspectAttachmentDao(fragment.act).saveAttachment(attachment,fragment.enterpriseCode);// 保存附件关联数据表

							QualityInspectDetailBinder.loadAttachments(fragment);
							Toast.makeText(fragment.act.getApplicationContext(), fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							break;
						// Same steps as the photo case, but the path is stored in the voice field.
						case 3:
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setPhonPath(filePath);
							attachment.setLocalUserId(fragment.userId);
							new QualityInspectAttachmentDao(fragment.act).saveAttachment(attachment,fragment.enterpriseCode);// 保存附件关联数据表

							QualityInspectDetailBinder.loadAttachments(fragment);
							Toast.makeText(fragment.act.getApplicationContext(), fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							break;
						// Same steps as the photo case, but the path is stored in the video field.
						case 4:
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setVideoPath(filePath);
							attachment.setLocalUserId(fragment.userId);
							new QualityInspectAttachmentDao(fragment.act).saveAttachment(attachment,fragment.enterpriseCode);// 保存附件关联数据表

							QualityInspectDetailBinder.loadAttachments(fragment);
							Toast.makeText(fragment.act.getApplicationContext(), fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							break;
						// File records (type 5, built by uploadFile) are not saved locally here.
						// The attachment list is requested again from the server instead.
						case 5:
							QualityInspectDetailBinder.requestAttachmentList(fragment);
							Toast.makeText(fragment.act.getApplicationContext(),
									fragment.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
									.show();
							break;
						// Full refresh of the order's files. Local file rows for the order are
						// deleted, and file items (isFile 1) are removed from dataList while other
						// attachments stay. The files parsed from the reply are then saved under
						// the current local user and the list is reloaded. Exceptions in this
						// block are swallowed.
						case 97:// 刷新附件数据（更新工单文件）
							try{
								QualityInspectAttachmentFileDao qualityInspectAttachmentFileDao = new QualityInspectAttachmentFileDao(fragment.getActivity());
								qualityInspectAttachmentFileDao.deleteByOrderId(Integer.valueOf(fragment.act.orderId), fragment.userId,fragment.enterpriseCode);
								if(fragment.dataList==null){
									fragment.dataList = new ArrayList<AttachmentItem>();
								}else{
									// Iterator.remove is needed, because removing through the list
									// while iterating would throw ConcurrentModificationException.
									Iterator<AttachmentItem> it = fragment.dataList.iterator();
									while (it.hasNext()) {
										AttachmentItem attachmentItem = it.next();
										if(attachmentItem.getIsFile()!=null && attachmentItem.getIsFile().intValue()==1){
											it.remove();
										}
									}
								}
								fragment.orderFiles=AttachmentParser.parseAttachmentFiles(json,Integer.valueOf(fragment.act.orderId));
								if(fragment.orderFiles!=null){
									for (QualityInspectAttachmentFile qualityInspectAttachmentFile : fragment.orderFiles) {
										qualityInspectAttachmentFile.setLocalUserId(fragment.userId);
										qualityInspectAttachmentFileDao.saveAttachmentFile(qualityInspectAttachmentFile,fragment.enterpriseCode);
									}
								}

								QualityInspectDetailBinder.loadAttachments(fragment);

							}catch(Exception e){
							}
							break;
						// State change: strs[1] is the new work-state code. The stored inspection
						// is reloaded by the id in the reply's "po" object and takes the server's
						// version, so later updates carry the current version.
						case 98:
							JSONObject po=json.getJSONObject("po");
							fragment.act.qualityInspect=new  QualityInspectDao(fragment.act).findInspect(Integer.valueOf(po.getString("id")), fragment.act.userId,fragment.enterpriseCode);
							fragment.act.qualityInspect.setVersion(Integer.valueOf(po.getString("version")));
							fragment.act.qualityInspect.setWorkState(Integer.valueOf(strs[1]));
							// Only the finished state stamps a real end date, taken from
							// ServerClock.
							if(Integer.valueOf(strs[1]).intValue()==Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
								fragment.act.qualityInspect.setRealEndDate(ServerClock.formatDate());// 结束时间
							}
							// The updated record is written back and assigned to qualityInspectVo,
							// so both references point to the same object.
							new QualityInspectDao(fragment.act).update(fragment.act.qualityInspect,fragment.enterpriseCode);
							fragment.act.qualityInspectVo.qualityInspect=fragment.act.qualityInspect;

							QualityInspectDetailBinder.bindOrderState(fragment, Integer.valueOf(strs[1]));

							// The label shows the second element of the status constant whose
							// first element equals the code. A code matching none of them leaves
							// the label unchanged.
							if(Integer.valueOf(strs[1]).intValue()==Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
								fragment.workState.setText(StatusConstants.executingStatus[1]);
							}else if(Integer.valueOf(strs[1]).intValue()==Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
								fragment.workState.setText(StatusConstants.finishedStatus[1]);
							}else if(Integer.valueOf(strs[1]).intValue()==Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
								fragment.workState.setText(StatusConstants.pausedStatus[1]);
							}else if(Integer.valueOf(strs[1]).intValue()==Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()){
								fragment.workState.setText(StatusConstants.canceledStatus[1]);
							}
							else if(Integer.valueOf(strs[1]).intValue()==Integer.valueOf(StatusConstants.failedStatus[0]).intValue()){
								fragment.workState.setText(StatusConstants.failedStatus[1]);
							}else if(Integer.valueOf(strs[1]).intValue()==Integer.valueOf(StatusConstants.passedStatus[0]).intValue()){
								fragment.workState.setText(StatusConstants.passedStatus[1]);
							}
							Toast.makeText(fragment.act.getApplicationContext(), fragment.act.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT).show();


							// A local broadcast with action updateQualityState and dataType 27
							// carries the inspection id, so receivers registered for that action
							// can react.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("string1",fragment.act.qualityInspect.getId() + "");// 质量巡检Id
							// This sends fragment.act.workState, not the strs[1] code used above.
							bundle.putString("string2",fragment.act.workState + "");// 质量巡检状态
							bundle.putInt("dataType", 27);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.updateQualityState");
							fragment.act.mLocalBroadcastManager.sendBroadcast(intent);

							break;
						// Deleting an attachment: strs[1] is the id and strs[2] the folder type.
						// Folder type 5 means an order file, matched by autoId and deleted from
						// the file table. Any other type is matched by attachmentId in the
						// attachment table. Only the first matching item is handled.
						case 99:// 删除附件
							int attachmentId=Integer.valueOf(strs[1]);
							int floderType=Integer.valueOf(strs[2]);
							for (AttachmentItem item : fragment.dataList) {
								if(floderType!=5 && item.getAttachmentId()!=null && item.getAttachmentId()==attachmentId){
									new QualityInspectAttachmentDao(fragment.act).deleteById(Integer.valueOf(attachmentId),fragment.userId,fragment.enterpriseCode);
									QualityInspectDetailBinder.loadAttachments(fragment);
									break;
								}else if(floderType==5 && item.getAutoId()!=null && item.getAutoId()==attachmentId){
									new QualityInspectAttachmentFileDao(fragment.act).deleteByAutoId(attachmentId,fragment.userId,fragment.enterpriseCode);
									QualityInspectDetailBinder.loadAttachments(fragment);
									break;
								}
							}
							// The deletion toast is shown even when no item in dataList matched.
							Toast.makeText(fragment.act.getApplicationContext(), fragment.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}
				}else{
					// Reached when cancelable is false.
					Toast.makeText(fragment.act.getApplicationContext(), fragment.act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any exception during handling is only printed; the dialogs were closed before it.
			e.printStackTrace();
		}
	}
	/**
	 * 上传图片
	 * @param imgPath
	 *            图片路径
	 */
	public static void uploadPhoto(AttachmentFragment fragment,String imgPath) {
		QualityInspectAttachment attachment = new QualityInspectAttachment();
		attachment.setIsPhoto(1);
		attachment.setLocalPhotoPath("file://" + imgPath);
		attachment.setOrderId(fragment.act.orderId);
		attachment.setType(2);

		List<String[]> paramList = new ArrayList<String[]>();
		List<String[]> fileList = new ArrayList<String[]>();
		String compressFile=ImageUtils.compressImage(imgPath);
		paramList.add(new String[] { "enterpriseCode", fragment.enterpriseCode});
		paramList.add(new String[] { "userId", AppPreferences.getString(
				fragment.act, "userServerId") });// 用户ID
		paramList.add(new String[] { "orderId", fragment.act.orderId + "" });// 工单ID
		paramList.add(new String[] { "fileExtName",
				FileUtils.getExtension(compressFile) });// 文件扩展名
		fileList.add(new String[] { "file", compressFile });

		// The URL is the stored "bcHttpUrl" base plus the photo endpoint resource. The record
		// travels in ExportParams, and its type 2 matches the photo branch of handleResponse.
		ExportParams exportParams = new ExportParams(fragment,AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")+fragment.getString(R.string.bcHttpUrl_quality_attImage),paramList,fileList,attachment);

		FormUploader.submitFormSecond(exportParams);
	}

	/**
	 * 上传录音
	 * 
	 * @param path
	 *            录音路径
	 * @param duration
	 *            录音时长
	 */
	public static void uploadVoice(AttachmentFragment fragment, String path, String duration) {
		// A missing file ends the call silently, with no toast, unlike uploadFile. A null path
		// throws from the File constructor.
		File file = new File(path);
		if (file != null && file.exists()) {
			QualityInspectAttachment attachment = new QualityInspectAttachment();
			attachment.setIsPhon(1);
			attachment.setLocalPhonPath(path);
			// duration must be an integer string, or Integer.valueOf throws NumberFormatException
			// before any upload starts. The same raw string is sent as the "duration" field.
			attachment.setPhonDuration(Integer.valueOf(duration));
			attachment.setOrderId(fragment.act.orderId);
			attachment.setType(3);
			List<String[]> paramList = new ArrayList<String[]>();
			List<String[]> fileList = new ArrayList<String[]>();

			paramList.add(new String[] { "enterpriseCode", fragment.enterpriseCode });
			paramList.add(new String[] { "userId", AppPreferences.getString(
					fragment.act, "userServerId") });// 用户ID
			paramList.add(new String[] { "orderId", fragment.act.orderId + "" });// 工单ID
			paramList.add(new String[] { "fileExtName",
					FileUtils.getExtension(path) });// 文件扩展名
			paramList.add(new String[] { "duration", duration });
			fileList.add(new String[] { "file", path });
			ExportParams exportParams = new ExportParams(
					fragment,
					AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
							+ fragment.getString(R.string.bcHttpUrl_quality_attVoice),
					paramList, fileList, attachment);
			FormUploader.submitFormSecond(exportParams);
		}
	}

	/**
	 * 上传文件
	 * @param path 文件路径
	 */
	public static void uploadFile(AttachmentFragment fragment, String path) {
		// The null check comes first because new File(null) throws.
		if(path == null){
			Toast.makeText(fragment.getActivity().getApplicationContext(),"文件不存在",Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(path);
		if (file != null && file.exists()) {
			//判断文件大小是否超过上限
			if(file.length()>Integer.valueOf(fragment.act.getString(R.string.fileSize))*1024*1024){
				Toast.makeText(fragment.getActivity().getApplicationContext(),"文件不能大于"+fragment.act.getString(R.string.fileSize)+"M",Toast.LENGTH_SHORT).show();
				return;
			}
			// Type 5 records carry the file name and a formatted size for display.
			QualityInspectAttachmentFile attachment = new QualityInspectAttachmentFile();
			attachment.setLocalFilePath(path);
			attachment.setOrderId(fragment.act.orderId);
			attachment.setFileName(FileUtils.getFileName(path));
			attachment.setFileSize(FileUtils.formatSize(file.length()));
			attachment.setType(5);

			List<String[]> paramList = new ArrayList<String[]>();
			List<String[]> fileList = new ArrayList<String[]>();

			// This upload goes to the "erpRootUrl" server with different field names than the
			// media uploads. The folder id comes from the inspection's getFloderName, the folder
			// category is fixed, and the employee's server id and display name are sent.
			// qualityInspect must already be loaded or this line throws.
			paramList.add(new String[] { "enterpriseCode", fragment.enterpriseCode});
			paramList.add(new String[] { "FolderID", fragment.act.qualityInspect.getFloderName() });// 获取文件夹名称
			paramList.add(new String[] { "FolderName", "tb_qualityInspect" });// 文件夹类别
			paramList.add(new String[] { "BusinessClass", fragment.getString(R.string.app_order_msg) }); // 业务类别
			paramList.add(new String[] { "employeeId", AppPreferences.getString(
					fragment.act, "userServerId") });
			paramList.add(new String[] { "employeeName", AppPreferences.getDisplayName(fragment.act)  });// 员工姓名

			paramList.add(new String[] { "FileName", attachment.getFileName() });// 文件名称
			fileList.add(new String[] { "filedata", path });
			// The file part is named "filedata" here rather than "file". The type 5 record matches
			// the handleResponse branch that reloads the list from the server.
			ExportParams exportParams = new ExportParams(
					fragment,
					AppPreferences.getString(fragment.getActivity(), "erpRootUrl")
							+ fragment.getString(R.string.http_url_fileUpload),
					paramList, fileList,attachment);

			FormUploader.submitFormSecond(exportParams);
		}else{
			Toast.makeText(fragment.getActivity().getApplicationContext(),"文件不存在",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传视频
	 * 
	 * @param path
	 *            视频路径
	 * @param duration
	 *            视频时长
	 */
	public static void uploadVideo(AttachmentFragment fragment, String path, String duration) {
		// Follows uploadVoice step for step, but with type 4, the video fields and the video
		// endpoint.
		File file = new File(path);
		if (file != null && file.exists()) {
			QualityInspectAttachment attachment = new QualityInspectAttachment();
			attachment.setIsVideo(1);
			attachment.setLocalVideoPath(path);
			// A non-integer duration throws NumberFormatException here, before the upload is
			// submitted.
			attachment.setVideoDuration(Integer.valueOf(duration));
			attachment.setOrderId(fragment.act.orderId);
			attachment.setType(4);
			List<String[]> paramList = new ArrayList<String[]>();
			List<String[]> fileList = new ArrayList<String[]>();

			paramList.add(new String[] { "enterpriseCode", fragment.enterpriseCode });
			paramList.add(new String[] { "userId", AppPreferences.getString(
					fragment.act, "userServerId") });// 用户ID
			paramList.add(new String[] { "orderId", fragment.act.orderId + "" });// 工单ID
			paramList.add(new String[] { "fileExtName",
					FileUtils.getExtension(path) });// 文件扩展名
			paramList.add(new String[] { "duration", duration });
			fileList.add(new String[] { "file", path });
			ExportParams exportParams = new ExportParams(
					fragment,
					AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
							+ fragment.getString(R.string.bcHttpUrl_quality_attVideo),
					paramList, fileList, attachment);
			FormUploader.submitFormSecond(exportParams);
		}
	}

}
