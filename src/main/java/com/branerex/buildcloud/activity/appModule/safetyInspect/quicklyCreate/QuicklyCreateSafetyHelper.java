/*
 * Uploads a new safety inspection's queued attachments one at a time and handles each server
 * reply. The activity's dataList is the queue: dispatchFirstItem takes its head, stamps it with
 * the inspection id, sends it through the matching upload method and removes it.
 * handleUploadResponse reads the reply JSON, stores the results through the DAOs and calls
 * dispatchFirstItem again, so the next item goes out only after the previous reply is handled.
 * When the queue is empty it opens SafetyInspectDetailActivity with the id under "int1" and
 * finishes the activity.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuicklyCreateSafetyHelper {

	/**
	 * Sends a recorded voice clip as a multipart form. The item's itemType holds the inspection id
	 * set by dispatchFirstItem and becomes orderId, and type 3 on the attachment matches case 3 in
	 * handleUploadResponse.
	 */
	public static void uploadVoice(QuicklyCreateSafetyActivity activity, AttachmentItem attachmentItem){
    	SafetyInspectAttachment attachment = new SafetyInspectAttachment();
    	attachment.setOrderId(attachmentItem.getItemType());
		attachment.setLocalUserId(activity.userId);
		attachment.setEnterpriseCode(activity.enterpriseCode);
		attachment.setIsPhon(1);
		attachment.setLocalPhonPath(attachmentItem.getLocalPhonPath());
		attachment.setPhonDuration(attachmentItem.getPhonDuration());
		attachment.setType(3);
		List<String[]> stringItems = new ArrayList<String[]>();
       	List<String[]> fileItems = new ArrayList<String[]>();
       	stringItems.add(new String[] {"enterpriseCode", activity.enterpriseCode});
        stringItems.add(new String[] {"userId", activity.userId});
		stringItems.add(new String[] {"orderId", attachment.getOrderId()+""});
		stringItems.add(new String[] {"fileExtName", FileUtils.getExtension(attachment.getLocalPhonPath())});
		stringItems.add(new String[] {"duration", attachment.getPhonDuration()+""});
		// The form part named file carries the clip from its local path, and the attachment object
		// is handed to ExportParams with the form.
		fileItems.add(new String[] {"file",attachment.getLocalPhonPath()});
		String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_safety_attVoice);
		FormUploader.submitForm(new ExportParams(activity, url, stringItems, fileItems, attachment));
	}

	/**
	 * Does nothing on a null params. cancelable marks a reply that arrived, with its JSON text in
	 * title; otherwise the text_nullNetWork toast is shown and the dialog dismissed. Any exception
	 * thrown while parsing or saving is caught at the end and its stack trace printed.
	 */
	public static void handleUploadResponse(QuicklyCreateSafetyActivity activity, AlertParams params) {
		if(params!=null){
			try {
				String orderId=null;
				SafetyInspectAttachment attachment = null;
				SafetyInspectAttachmentFile file= null;
				SafetyInspect inspect = null;
				String filePath = null;
				String relatedUserId=null;
				boolean result = true;
				// type stays -1 when data matches none of the known payloads, and then no case
				// runs.
				int type = -1;
				if(params.cancelable){
					JSONObject json=new JSONObject(params.title);
					// filePath is optional in the reply; a missing key leaves it null, and it is
					// only used by the media cases 2, 3 and 4.
					try {
						filePath = json.getString("filePath");
					} catch (Exception e) {
					}
					// A false result shows the server's message and dismisses the dialog; the
					// queue is not advanced, so the remaining items stay in dataList.
					result = json.getBoolean("result");
					if(!result){
						Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
						if(activity.dialog!=null&&activity.dialog.isShowing()){
							activity.dialog.dismiss();
						}
					}else{
						// The payload's class decides where type comes from: attachments, files
						// and inspections carry their own type, an Integer is the type itself, and
						// a String[] tag holds type, related user id and order id in that order.
						if (params.data!=null&&params.data instanceof SafetyInspectAttachment) {
							attachment=(SafetyInspectAttachment)params.data;
							type=attachment.getType();
						}else if (params.data!=null&&params.data instanceof SafetyInspectAttachmentFile) {
							file=(SafetyInspectAttachmentFile)params.data;
							type=file.getType();
						}else if (params.data!=null&&params.data instanceof Integer) {
							type=Integer.valueOf(String.valueOf(params.data));
						}else if (params.data!=null&&params.data instanceof SafetyInspect) {
							inspect=(SafetyInspect)params.data;
							type=inspect.getType();
						}else if (params.data!=null&&params.data instanceof String[]) {
							String[] values = (String[]) params.data;
							type=Integer.valueOf(String.valueOf(values[0]));
							relatedUserId=String.valueOf(values[1]);
							orderId = String.valueOf(values[2]);
						}
						Bundle bundle=null;
						switch (type) {
						// Image reply: the server id and stored path are written into the
						// attachment before it is saved, then the next queued item goes out under
						// the same inspection id, or, when none remain, a toast shows and the
						// detail screen opens.
						case 2:
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setPhotoPath(filePath);
							attachment.setLocalUserId(activity.userId);
							new SafetyInspectAttachmentDao(activity).saveAttachment(attachment,activity.enterpriseCode);
							if (activity.dataList!=null&&activity.dataList.size()>0) {
								dispatchFirstItem(activity, attachment.getOrderId());
							}else{
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog!=null&&activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								bundle=new Bundle();
								bundle.putInt("int1", attachment.getOrderId());
								ActivityNavigator.startActivityWithBundle(activity, SafetyInspectDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						// Voice reply, handled like case 2 but storing the path as the voice path.
						case 3:
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setPhonPath(filePath);
							attachment.setLocalUserId(activity.userId);
							new SafetyInspectAttachmentDao(activity).saveAttachment(attachment,activity.enterpriseCode);
							if (activity.dataList!=null&&activity.dataList.size()>0) {
								dispatchFirstItem(activity, attachment.getOrderId());
							}else{
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog!=null&&activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								bundle=new Bundle();
								bundle.putInt("int1", attachment.getOrderId());
								ActivityNavigator.startActivityWithBundle(activity, SafetyInspectDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						// Video reply, handled like case 2 but storing the path as the video path.
						case 4:
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setVideoPath(filePath);
							attachment.setLocalUserId(activity.userId);
							new SafetyInspectAttachmentDao(activity).saveAttachment(attachment,activity.enterpriseCode);
							if (activity.dataList!=null&&activity.dataList.size()>0) {
								dispatchFirstItem(activity, attachment.getOrderId());
							}else{
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog!=null&&activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								bundle=new Bundle();
								bundle.putInt("int1", attachment.getOrderId());
								ActivityNavigator.startActivityWithBundle(activity, SafetyInspectDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						// File reply: nothing is saved here. The local inspection is read for its
						// folder name and the folder listing is requested; case 56 then stores the
						// files and advances the queue.
						case 5:
							inspect=new SafetyInspectDao(activity).findInspect(file.getOrderId(),activity.userId,activity.enterpriseCode);
							requestFolderAttachment(activity, inspect.getFloderName(), inspect.getId());
							break;
						// Reply to creating the inspection itself; the server record sits under po
						// and its id replaces the local one before anything is saved.
						case 54:
							JSONObject jsonPO = json.getJSONObject("po");
							inspect.setId(Integer.valueOf(jsonPO.getString("id")));
							// The id is left-padded with zeros to six digits, so id 42 gives
							// 000042 and id 1234567 stays as is; the title gets that code plus a
							// fixed suffix character appended.
							String orderCode = inspect.getId()==null?"":inspect.getId()+"";
							while (orderCode.length()<6) {
								orderCode="0"+orderCode;
							}
							inspect.setTitleName(inspect.getTitleName()+orderCode+"号");
							// folderName is optional; a missing key keeps whatever folder name the
							// inspection already had.
							try {
								inspect.setFloderName(jsonPO.getString("folderName"));
							} catch (Exception e) {
							}
							// dt, createDate and createDateLong all come from ServerClock, and
							// isNew is set to 1 before the save.
							inspect.setDt(ServerClock.getSyncedTime());
							inspect.setCreateDate(ServerClock.formatDate());
							inspect.setCreateDateLong(ServerClock.getSyncedTime());
							inspect.setLocalUserId(activity.userId);
							inspect.setIsNew(1);
							new SafetyInspectDao(activity).saveInspect(inspect,activity.enterpriseCode);
							// The creator is recorded as a related user of the inspection unless
							// already present.
							new SafetyInspectUsersDao(activity).saveUserIfAbsent(new SafetyInspectUsers(null, inspect.getId(), inspect.getCreateUserId(),activity.userId,activity.enterpriseCode), activity.enterpriseCode);
							// When a different user is responsible, that user is added on the
							// server; the tag array follows the String[] layout read above, with
							// type 55, the user id and the new inspection id.
							if (!inspect.getCreateUserId().equals(inspect.getResponUserId())) {
								HttpTask task=new HttpTask();
								List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
								nameValuePairs.add(new BasicNameValuePair("orderId",inspect.getId()+""));
								nameValuePairs.add(new BasicNameValuePair("userIds",inspect.getResponUserId()));
								task.execute(activity,AppPreferences.getString(activity, "bcHttpUrl")+activity.getString(R.string.bcHttpUrl_safety_relatedUsersAdd),nameValuePairs, new String[]{"55",inspect.getResponUserId(),inspect.getId()+""});
							}
							// Attachments queued before the inspection existed now go out under
							// its new id.
							if (activity.dataList!=null&&activity.dataList.size()>0) {
								dispatchFirstItem(activity, inspect.getId());
							}else{
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog!=null&&activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								bundle=new Bundle();
								bundle.putInt("int1", inspect.getId());
								ActivityNavigator.startActivityWithBundle(activity, SafetyInspectDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						// Stores the related user locally; this case never calls
						// dispatchFirstItem, so it does not move the queue.
						case 55:
							if (relatedUserId!=null) {
								new SafetyInspectUsersDao(activity).saveUserIfAbsent(new SafetyInspectUsers(null, Integer.valueOf(orderId), relatedUserId,activity.userId,activity.enterpriseCode), activity.enterpriseCode);
							}
							break;
						// Folder listing reply: orderId comes from the tag built in
						// requestFolderAttachment. Local files for that inspection are deleted
						// before the parsed list is saved, so repeated listings replace rather
						// than add rows. An exception in this case is caught here and nothing is
						// printed.
						case 56:
							try {
								SafetyInspectAttachmentFileDao fileDao = new SafetyInspectAttachmentFileDao(activity);
								fileDao.deleteFilesByOrderId(Integer.valueOf(orderId), activity.userId,activity.enterpriseCode);
								// A null list saves nothing, but the queue still moves on below.
								List<SafetyInspectAttachmentFile> files = AttachmentParser.parseSafetyInspectFiles(json,Integer.valueOf(orderId));
								if(files!=null){
									for (SafetyInspectAttachmentFile item : files) {
										item.setLocalUserId(activity.userId);
										fileDao.saveAttachmentFile(item,activity.enterpriseCode);
									}
								}
								if (activity.dataList!=null&&activity.dataList.size()>0) {
									dispatchFirstItem(activity, Integer.valueOf(orderId));
								}else{
									Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
									if(activity.dialog!=null&&activity.dialog.isShowing()){
										activity.dialog.dismiss();
									}
									bundle=new Bundle();
									bundle.putInt("int1", Integer.valueOf(orderId));
									ActivityNavigator.startActivityWithBundle(activity, SafetyInspectDetailActivity.class, bundle);
									activity.finish();
								}
							} catch (Exception e) {
							}
							break;
						}
					}
				}else{
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
					if(activity.dialog!=null&&activity.dialog.isShowing()){
						activity.dialog.dismiss();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the head of dataList, if any, and removes it. Setting itemType to orderId is how the
	 * upload methods learn the inspection id. Flags are checked in the order photo, voice, video,
	 * file, so only the first one set counts; an item with none set is removed without a request,
	 * and no reply then calls back here.
	 */
	public static void dispatchFirstItem(QuicklyCreateSafetyActivity activity, Integer orderId){
		if (activity.dataList!=null&&activity.dataList.size()>0) {
			AttachmentItem item= activity.dataList.get(0);
			item.setItemType(orderId);
			AttachmentItem attachmentItem = item;
			if (attachmentItem.getIsPhoto()!=null&&attachmentItem.getIsPhoto()==1) {
				uploadImage(activity, attachmentItem);
			}else if (attachmentItem.getIsPhon()!=null&&attachmentItem.getIsPhon()==1) {
				uploadVoice(activity,attachmentItem);
			}else if (attachmentItem.getIsVideo()!=null&&attachmentItem.getIsVideo()==1) {
				uploadVideo(activity,attachmentItem);
			}else if (attachmentItem.getIsFile()!=null&&attachmentItem.getIsFile()==1) {
				uploadFile(activity,attachmentItem);
			}
			// Removal is by object after the upload call, leaving the following item at index 0
			// for the next reply.
			activity.dataList.remove(item);
		}
	}
	
	/**
	 * Asks the ERP common endpoint for the attachments of a folder, with the method name taken
	 * from resources. The tag array gives type 56, an empty related user id and id as the order id
	 * that case 56 parses.
	 */
	public static void requestFolderAttachment(QuicklyCreateSafetyActivity activity, String folderId, Integer id){
		HttpTask task = new HttpTask();
		List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_attachment_method)));
		nameValuePairs.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		nameValuePairs.add(new BasicNameValuePair("FolderID", folderId));
		task.execute(activity, AppPreferences.getString(activity, "erpHttpUrl")+activity.getString(R.string.http_url_common),nameValuePairs, new String[]{"56","",id+""});
	}
	
	public static void uploadImage(QuicklyCreateSafetyActivity activity, AttachmentItem attachmentItem){
    	SafetyInspectAttachment attachment = new SafetyInspectAttachment();
		attachment.setOrderId(attachmentItem.getItemType());
		attachment.setLocalUserId(activity.userId);
		attachment.setEnterpriseCode(activity.enterpriseCode);
		attachment.setIsPhoto(1);
		attachment.setLocalPhotoPath(attachmentItem.getLocalPhotoPath());
		attachment.setType(2);
		List<String[]> stringItems = new ArrayList<String[]>();
       	List<String[]> fileItems = new ArrayList<String[]>();
    	String filePath = ImageUtils.compressImage(attachmentItem.getLocalPhotoPath().replace("file://", ""));
    	stringItems.add(new String[] {"enterpriseCode", activity.enterpriseCode});
        stringItems.add(new String[] {"userId", activity.userId});
		stringItems.add(new String[] {"orderId", attachment.getOrderId()+""});
		stringItems.add(new String[] {"fileExtName", FileUtils.getExtension(filePath)});
		fileItems.add(new String[] {"file",filePath});
		String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_safety_attImage);
		FormUploader.submitForm(new ExportParams(activity, url, stringItems, fileItems, attachment));
	}
	
	/**
	 * Built like uploadVoice: type 4, the duration as a form field and the local video path as the
	 * file part.
	 */
	public static void uploadVideo(QuicklyCreateSafetyActivity activity, AttachmentItem attachmentItem) {
    	SafetyInspectAttachment attachment = new SafetyInspectAttachment();
    	attachment.setOrderId(attachmentItem.getItemType());
		attachment.setLocalUserId(activity.userId);
		attachment.setEnterpriseCode(activity.enterpriseCode);
		attachment.setIsVideo(1);
		attachment.setLocalVideoPath(attachmentItem.getLocalVideoPath());
		attachment.setVideoDuration(attachmentItem.getVideoDuration());
		attachment.setType(4);
		List<String[]> stringItems = new ArrayList<String[]>();
       	List<String[]> fileItems = new ArrayList<String[]>();
       	stringItems.add(new String[] {"enterpriseCode", activity.enterpriseCode});
        stringItems.add(new String[] {"userId", activity.userId});
		stringItems.add(new String[] {"orderId", attachment.getOrderId()+""});
		stringItems.add(new String[] {"fileExtName", FileUtils.getExtension(attachmentItem.getLocalVideoPath())});
		stringItems.add(new String[] {"duration", attachmentItem.getVideoDuration()+""});
		fileItems.add(new String[] {"file",attachmentItem.getLocalVideoPath()});
		String url = AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_safety_attVideo);
		FormUploader.submitForm(new ExportParams(activity, url, stringItems, fileItems, attachment));
	}
	
	/**
	 * If the local file is missing, the folder listing is requested instead, and its reply (case 56)
	 * moves the chain on. The inspection must already be stored
	 * locally, since its folder name is sent as FolderID.
	 */
	public static void uploadFile(QuicklyCreateSafetyActivity activity, AttachmentItem attachmentItem){
    	// exists() decides between uploading the file and only refreshing the folder listing.
    	File file = new File(attachmentItem.getLocalFilePath());
		if(file.exists()){
			// The inspection is looked up by the id in itemType to supply FolderID.
			SafetyInspect inspect=new SafetyInspectDao(activity).findInspect(attachmentItem.getItemType(), activity.userId,activity.enterpriseCode);
			SafetyInspectAttachmentFile attachment = new SafetyInspectAttachmentFile();
			attachment.setOrderId(attachmentItem.getItemType());
			attachment.setLocalUserId(activity.userId);
			attachment.setEnterpriseCode(activity.enterpriseCode);
			attachment.setLocalFilePath(attachmentItem.getLocalFilePath());
			attachment.setFileName(FileUtils.getFileName(attachmentItem.getLocalFilePath()));
			// The size is stored as the text FileUtils.formatSize makes from the byte length.
			attachment.setFileSize(FileUtils.formatSize(file.length()));
			attachment.setType(5);
			List<String[]> stringItems = new ArrayList<String[]>();
	       	List<String[]> fileItems = new ArrayList<String[]>();
	       	stringItems.add(new String[] {"enterpriseCode", activity.enterpriseCode});
			stringItems.add(new String[] {"FolderID", inspect.getFloderName()});
			// Unlike the media uploads, this form goes to the erpRootUrl base with ERP field
			// names, a fixed FolderName and the file part named filedata; type 5 makes its reply
			// fetch the folder listing.
			stringItems.add(new String[] {"FolderName", "tb_safetyInspect"});
			stringItems.add(new String[] {"BusinessClass", activity.getString(R.string.app_crm)});
			stringItems.add(new String[] {"employeeId", activity.userId});
			stringItems.add(new String[] {"employeeName", AppPreferences.getDisplayName(activity)});
			stringItems.add(new String[] {"FileName", attachment.getFileName()});
			fileItems.add(new String[] {"filedata",attachmentItem.getLocalFilePath()});
			String url = AppPreferences.getString(activity, "erpRootUrl")+activity.getString(R.string.http_url_fileUpload);
			FormUploader.submitForm(new ExportParams(activity, url, stringItems, fileItems, attachment));
		}else{
			SafetyInspect inspect=new SafetyInspectDao(activity).findInspect(attachmentItem.getItemType(), activity.userId,activity.enterpriseCode);
			requestFolderAttachment(activity, inspect.getFloderName(), inspect.getId());
		}
	}

}
