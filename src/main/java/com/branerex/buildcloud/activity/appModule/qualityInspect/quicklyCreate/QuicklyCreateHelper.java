/*
 * Runs the quick-create screen for a quality inspection through static methods that read and write
 * the activity's fields. refreshList flattens the four attachment lists into dataList and rebuilds
 * the adapter after every add or delete. submitCreate checks the required fields and posts the
 * record. handleUploadResult branches on the tag object carried back in each result. Once the
 * record exists, it drains dataList one item per reply through processDataItem and finishes with
 * the detail screen, so calling refreshList during that chain would refill the queue.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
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

/**
 * 帮助器，初始化，数据刷新，提交
 *
 */
public class QuicklyCreateHelper {
	/**
	 * 
	 * 初始化
	 */
	public static void init(QuicklyCreateQualityActivity activity) {
		// Options for avatars: the loading, empty and failure placeholders all show the default
		// avatar. Images are stretched to fill the view, cached on disk and in memory, and drawn
		// with corners rounded by 5 pixels.
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(
						R.drawable.default_useravatar).showImageOnFail(
						R.drawable.default_useravatar).imageScaleType(
						com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(
						new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		// Options for attachment thumbnails use the same caching and stretching with the default
		// image as placeholder, drawn without rounding.
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		// The four lists start empty and hold what the user attaches before the record exists.
		// They are the only source refreshList builds dataList from.
		activity.crmImgs = new ArrayList<QualityInspectAttachment>();// 图片
		activity.crmVoices = new ArrayList<QualityInspectAttachment>();// 语音
		activity.crmVideos = new ArrayList<QualityInspectAttachment>();// 视频
		activity.crmFiles = new ArrayList<QualityInspectAttachmentFile>();// 文件
		
		// Builds the adapter at once, so the attachment list shows empty with a height of zero.
		refreshList(activity);
	}
	/**
	 * 添加语音
	 * @param localPhonPath 语音的本地路径
	 * @param duration 语音时长
	 */
	public static void addVoice(QuicklyCreateQualityActivity activity, String localPhonPath, String duration) {
		// Only a recording that exists on disk is added; a missing path returns without any
		// message.
		File file = new File(localPhonPath);
		if (file.exists()) {
			QualityInspectAttachment v = new QualityInspectAttachment();
			v.setIsPhon(1);
			v.setLocalPhonPath(localPhonPath);
			// duration must be a decimal integer string, for example "12" becomes 12. A
			// non-numeric value throws NumberFormatException before anything is added.
			Integer intDuration = Integer.valueOf(duration);
			v.setPhonDuration(intDuration);
			// There is no order id yet because the inspection is only created on submit;
			// processDataItem supplies it later.
			v.setOrderId(null);// 工单id
			v.setType(3);// 3语音
			v.setLocalUserId(activity.userId);
			v.setEnterpriseCode(activity.enterpriseCode);
			activity.crmVoices.add(v);
			refreshList(activity);
		}
	}
	/**
	 * 
	 * 各种文件的存储列表，添加、删除的时候自动刷新
	 */
	public static void refreshList(QuicklyCreateQualityActivity activity){
		// A fresh list is built on each call, in a fixed order: files, then images, voices and
		// videos. Since processDataItem always takes index 0, this is also the order uploads run
		// in.
		activity.dataList = new ArrayList<AttachmentItem>();
		if (activity.crmFiles != null) {
			for (QualityInspectAttachmentFile crmFile : activity.crmFiles) {
				AttachmentItem item = new AttachmentItem(crmFile);
				activity.dataList.add(item);
			}
		}
		if (activity.crmImgs != null) {
			for (QualityInspectAttachment crmImgs : activity.crmImgs) {
				AttachmentItem item = new AttachmentItem(crmImgs);
				activity.dataList.add(item);
			}
		}
		if (activity.crmVoices != null) {
			for (QualityInspectAttachment crmVoice : activity.crmVoices) {
				AttachmentItem item = new AttachmentItem(crmVoice);
				activity.dataList.add(item);
			}
		}
		if (activity.crmVideos != null) {
			for (QualityInspectAttachment crmVideo : activity.crmVideos) {
				AttachmentItem item = new AttachmentItem(crmVideo);
				activity.dataList.add(item);
			}
		}
		
	
		// A new adapter is created and set on each refresh instead of notifying the old one.
		activity.enclosureAdapter = new EnclosureAdapter(activity);
		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams linearParams = activity.enclosureList
				.getLayoutParams();
		// The list view's height is fixed at 50 dp per item, so 3 items give 150 dp converted to
		// pixels and no items give 0.
		linearParams.height = DensityUtil.dpToPx(activity, activity.dataList.size() * 50.0F);
		activity.enclosureList.setLayoutParams(linearParams);
	}

	/**
	 * 
	 * 提交创建
	 */
	public static void submitCreate(QuicklyCreateQualityActivity activity) {
		//赋值
		QualityInspect qualityInspect = new QualityInspect();
		// The id stays null until the reply, where case 54 of handleUploadResult fills it from the
		// response.
		qualityInspect.setId(null);
		qualityInspect
				.setTitleName(activity.titleName.getText() == null ? null : activity.titleName
						.getText().toString());
		// Both the creating user and the local user come from the stored server user id.
		qualityInspect.setCreateUserId(AppPreferences.getString(activity,
				"userServerId"));
		qualityInspect.setCreateUserName(AppPreferences.getString(activity,
				"nameZh"));
		qualityInspect.setResponUserId(activity.responUserId);
		qualityInspect.setResponUser(activity.responUser.getText() == null ? null
				: activity.responUser.getText().toString());
		qualityInspect.setWorknote(activity.workNote.getText().toString());
		// A new record starts with work state 0 and version 1.
		qualityInspect.setWorkState(0);
		// These are device dates; case 54 later replaces the creation date with server-synced time
		// before saving.
		qualityInspect.setInspectDate(DateUtils.currentDate());
		// The same end date text is stored both as rectification date and as end date.
		qualityInspect
				.setRectificationDate(activity.endDate.getText() == null ? null
						: activity.endDate.getText().toString());
		qualityInspect.setCreateDate(DateUtils.currentDate());
		qualityInspect.setEndDate(activity.endDate.getText() == null ? null
				: activity.endDate.getText().toString());
		qualityInspect.setEnterpriseCode(activity.enterpriseCode);
		qualityInspect.setVersion(1);
		qualityInspect.setAttachmentVersion(null);
		qualityInspect.setNodeVersion(null);
		qualityInspect.setLocalUserId(AppPreferences.getString(activity,
				"userServerId"));
		qualityInspect.setDelStatus(0);
		// Type 54 is the value that makes handleUploadResult treat the reply as a newly created
		// record.
		qualityInspect
				.setType(54);
		//检查必填项
		String s = null;
		// isErr starts true and only the final else clears it, so only the first empty field is
		// reported, checked in the order title, responsible user, end date. With a blank title and
		// a blank end date, the message names only the title.
		Boolean isErr = true;
		if (qualityInspect.getTitleName() == null
				|| qualityInspect.getTitleName().trim().equals("")) {
			s = "标题";
		} else if (qualityInspect.getResponUser() == null
				|| qualityInspect.getResponUser().trim().equals("")) {
			s = "责任人";
		} else if (qualityInspect.getEndDate() == null
				|| qualityInspect.getEndDate().trim().equals("")) {
			s = "完成日期";
		} else {
			isErr = false;
		}
		//提交后台
		if (isErr) {
			// Nothing is sent and the screen stays open; the single confirm button gets a listener
			// with an empty body.
			new ConfirmDialog(activity, activity
					.getString(R.string.tip), s + "不能为空", null,
					activity.getString(R.string.btn_confirm),
					new EmptyDialogListener()).show();
		} else {
			HttpTask task = new HttpTask();
			// The form parameters are kept on the activity in a new list on every submit.
			activity.params = new ArrayList<>();
			activity.params.add(new BasicNameValuePair("userId",
					AppPreferences.getString(
							activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.enterpriseCode",
					qualityInspect.getEnterpriseCode()));
			activity.params.add(new BasicNameValuePair("po.titleName",
					qualityInspect.getTitleName()));
			activity.params.add(new BasicNameValuePair("po.createUserId",
					qualityInspect.getCreateUserId()));
			activity.params.add(new BasicNameValuePair("po.createUserName",
					qualityInspect.getCreateUserName()));
			activity.params.add(new BasicNameValuePair("po.responUserId",
					qualityInspect.getResponUserId()));
			activity.params.add(new BasicNameValuePair("po.responUser",
					qualityInspect.getResponUser()));
			activity.params.add(new BasicNameValuePair("po.worknote",
					qualityInspect.getWorknote()));
			activity.params.add(new BasicNameValuePair("po.inspectDate",
					qualityInspect.getInspectDate()));
			activity.params.add(new BasicNameValuePair("po.rectificationDate",
					qualityInspect.getRectificationDate()));
			activity.params.add(new BasicNameValuePair("po.endDate",
					qualityInspect.getEndDate()));
			// Posted to the business base URL from preferences plus the create path.
			// qualityInspect goes along as the tag, and case 54 expects a QualityInspect in
			// result.data to fill in the id, the number suffix and the folder.
			task.execute(
					activity,
					AppPreferences.getString(activity,
							"bcHttpUrl")
					+ activity
							.getString(R.string.bcHttpUrl_quality_create),
							activity.params, qualityInspect);
			// The progress dialog appears after the request starts and stays up until the chain
			// finishes or a failure branch dismisses it.
			activity.dialog.setMessage(activity
					.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}


	/**
	 * 上传照片
	 */
	public static void uploadPhoto(QuicklyCreateQualityActivity instance, AttachmentItem item) {
		QualityInspectAttachment attachment = new QualityInspectAttachment();
		// processDataItem has stored the created order id in the item's itemType field, so it is
		// read back from there.
		attachment.setOrderId(item.getItemType());
		attachment.setLocalUserId(instance.userId);
		attachment.setEnterpriseCode(instance.enterpriseCode);
		attachment.setIsPhoto(1);
		attachment.setLocalPhotoPath(item.getLocalPhotoPath());
		// Type 2 routes the reply to the photo branch of handleUploadResult.
		attachment.setType(2);
		
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> fileParams = new ArrayList<String[]>();
		
		// 压缩图片
		String fileName = ImageUtils.compressImage(item.getLocalPhotoPath().replace("file://", ""));
		
		params.add(new String[]{"enterpriseCode",instance.enterpriseCode});
		params.add(new String[]{"userId",instance.userId}); 
		// String concatenation turns a null order id into the text "null".
		params.add(new String[]{"orderId",""+attachment.getOrderId()}); 
		params.add(new String[]{"fileExtName",FileUtils.getExtension(fileName)});
		fileParams.add(new String[]{"file",fileName});
		
		// The attachment is passed as the tag, so the reply branch can save it with the server id
		// and path.
		FormUploader.submitForm(new ExportParams(instance, AppPreferences.getString(instance, "bcHttpUrl")+instance.getString(R.string.bcHttpUrl_quality_attImage), 
				params, fileParams, attachment));
	}
	
	/**
	 * 上传语音
	 */
	public static void uploadVoice(QuicklyCreateQualityActivity instance, AttachmentItem item) {
		QualityInspectAttachment attachment = new QualityInspectAttachment();
		attachment.setOrderId(item.getItemType());
		attachment.setLocalUserId(instance.userId);
		attachment.setEnterpriseCode(instance.enterpriseCode);
		attachment.setIsPhon(1);
		attachment.setLocalPhonPath(item.getLocalPhonPath());
		attachment.setPhonDuration(item.getPhonDuration());
		// Type 3 routes the reply to the voice branch. The recording is uploaded as it is, with
		// its duration sent as text.
		attachment.setType(3);
		
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> fileParams = new ArrayList<String[]>();
		params.add(new String[]{"enterpriseCode",instance.enterpriseCode});
		params.add(new String[]{"userId",instance.userId});
		params.add(new String[]{"orderId",""+attachment.getOrderId()});
		params.add(new String[]{"fileExtName",FileUtils.getExtension(attachment.getLocalPhonPath())});
		params.add(new String[]{"duration",""+attachment.getPhonDuration()});
		fileParams.add(new String[]{"file",attachment.getLocalPhonPath()});
		
		// Posted to the voice endpoint under the business base URL, with the attachment as tag.
		FormUploader.submitForm(new ExportParams(instance, AppPreferences.getString(instance, "bcHttpUrl")+instance.getString(R.string.bcHttpUrl_quality_attVoice), 
				params, fileParams, attachment));
	}
	
	/**
	 * 上传视频
	 */
	public static void uploadVideo(QuicklyCreateQualityActivity instance, AttachmentItem item) {
		QualityInspectAttachment attachment = new QualityInspectAttachment();
		attachment.setOrderId(item.getItemType());
		attachment.setLocalUserId(instance.userId);
		attachment.setEnterpriseCode(instance.enterpriseCode);
		attachment.setIsVideo(1);
		attachment.setLocalVideoPath(item.getLocalVideoPath());
		attachment.setVideoDuration(item.getVideoDuration());
		// Type 4 routes the reply to the video branch.
		attachment.setType(4);
		
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> fileParams = new ArrayList<String[]>();
		params.add(new String[]{"enterpriseCode",instance.enterpriseCode});
		params.add(new String[]{"userId",instance.userId});
		params.add(new String[]{"orderId",""+attachment.getOrderId()});
		// Extension, duration and path are read from the item itself, which holds the same values
		// copied into the attachment above.
		params.add(new String[]{"fileExtName",FileUtils.getExtension(item.getLocalVideoPath())});
		params.add(new String[]{"duration",""+item.getVideoDuration()});
		fileParams.add(new String[]{"file",item.getLocalVideoPath()});
		
		FormUploader.submitForm(new ExportParams(instance, AppPreferences.getString(instance, "bcHttpUrl")+instance.getString(R.string.bcHttpUrl_quality_attVideo), 
				params, fileParams, attachment));
	}
	
	/**
	 * 上传文件
	 */
	public static void uploadFile(QuicklyCreateQualityActivity instance, AttachmentItem item) {
		File file = new File(item.getLocalFilePath());
		// Only an existing file is uploaded. A missing one goes straight to the folder request, so
		// the queue still moves on.
		if(file.exists()) {
			QualityInspectDao dao = new QualityInspectDao(instance);
			// The inspection saved locally by case 54 supplies the folder name that is sent as
			// FolderID.
			QualityInspect quality = dao.findInspect(item.getItemType(), instance.userId, instance.enterpriseCode);
			
			// 创建文件记录
			QualityInspectAttachmentFile attachmentFile = new QualityInspectAttachmentFile();
			attachmentFile.setOrderId(item.getItemType());
			attachmentFile.setLocalUserId(instance.userId);
			attachmentFile.setEnterpriseCode(instance.enterpriseCode);
			attachmentFile.setLocalFilePath(item.getLocalFilePath());
			// The file name and a formatted size are derived from the path and the file's length
			// in bytes.
			attachmentFile.setFileName(FileUtils.getFileName(item.getLocalFilePath()));
			attachmentFile.setFileSize(FileUtils.formatSize(file.length()));
			// Type 5 routes the reply to the branch that reloads the folder listing.
			attachmentFile.setType(5);  // 附件
			
			List<String[]> params = new ArrayList<String[]>();
			List<String[]> fileParams = new ArrayList<String[]>();
			
			params.add(new String[]{"enterpriseCode",instance.enterpriseCode}); 
			params.add(new String[]{"FolderID",quality.getFloderName()});
			// The folder name is a fixed table name, and the business class comes from a string
			// resource.
			params.add(new String[]{"FolderName","tb_qualityInspect"});
			params.add(new String[]{"BusinessClass",instance.getString(R.string.app_crm)});
			params.add(new String[]{"employeeId",instance.userId});
			params.add(new String[]{"employeeName",AppPreferences.getDisplayName(instance)}); // 上传人
			params.add(new String[]{"FileName",attachmentFile.getFileName()}); 
			
			fileParams.add(new String[]{"filedata",item.getLocalFilePath()});
			
			// Files go to the upload path under the ERP root URL, a different base from photos,
			// voices and videos; the file record is the tag.
			FormUploader.submitForm(new ExportParams(instance, AppPreferences.getString(instance, "erpRootUrl")+instance.getString(R.string.http_url_fileUpload), 
					params, fileParams, attachmentFile));
		} else {
			// Missing file: refresh the folder so the type 56 result carries on with the next item.
			QualityInspect quality = new QualityInspectDao(instance).findInspect(item.getItemType(), instance.userId, instance.enterpriseCode);
			// processDataItem removes this item after uploadFile returns, so a missing file is
			// dropped rather than retried.
			requestAttachmentFolder(instance, quality.getFloderName(), quality.getId());
		}
	}
	
	/**
	 * 请求附件文件夹
	 */
	public static void requestAttachmentFolder(QuicklyCreateQualityActivity instance, String folderID, Integer orderId) {
		// Asks the ERP common endpoint, with the method name from a string resource, for the
		// contents of one folder.
		HttpTask http = new HttpTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method",instance.getString(R.string.http_url_attachment_method)));
		params.add(new BasicNameValuePair("enterpriseCode",instance.enterpriseCode));
		params.add(new BasicNameValuePair("FolderID", folderID));
		// The tag is a String array: index 0 is type 56, index 1 an empty user id and index 2 the
		// order id. Case 56 parses index 2 back to an integer, and a null orderId becomes the text
		// "null".
		http.execute(instance, AppPreferences.getString(instance, "erpHttpUrl")+instance.getString(R.string.http_url_common),
				params, new String[]{"56", "", ""+orderId});
	}
	
	/**
	 * 处理待上传 item
	 */
	public static void processDataItem(QuicklyCreateQualityActivity instance, Integer orderId) {
		// 判断是否有未保存附件, 有的话上传
		if(instance.dataList != null && instance.dataList.size()>0) {
			// The head item is removed right after its upload starts, so each call uses up one
			// item. Since each reply branch calls this again, dataList works as a queue drained
			// one upload at a time.
			AttachmentItem item = instance.dataList.get(0);
			// The order id is stored in the item's itemType field, which every upload method reads
			// back as the order id.
			item.setItemType(orderId);
			// The flags are checked in the order photo, voice, video, file, and the first one
			// equal to 1 picks the upload method.
			if(item.getIsPhoto()!=null && item.getIsPhoto().intValue()==1) {
				//上传照片
				uploadPhoto(instance, item);
			} else if(item.getIsPhon()!=null && item.getIsPhon().intValue()==1) {
				//上传语音
				uploadVoice(instance, item);
			} else if(item.getIsVideo()!=null && item.getIsVideo().intValue()==1) {
				//上传视频
				uploadVideo(instance, item);
			} else if(item.getIsFile()!=null && item.getIsFile().intValue()==1) {
				//上传文件
				uploadFile(instance, item);
			}
			// 去掉已经进行保存的数据
			instance.dataList.remove(item);
		}
	}
	
	/**
	 * 处理返回结果
	 */
	public static void handleUploadResult(QuicklyCreateQualityActivity instance, AlertParams result) {
		// A null result does nothing and leaves the dialog as it was.
		if(result != null) {
			try {
				// cancelable false is read as a network failure. A toast is shown, the dialog
				// closes, and the chain stops with the remaining items still in dataList.
				if(!result.cancelable) {
					Toast.makeText(instance.getApplicationContext(), instance.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
					if(instance.dialog!=null && instance.dialog.isShowing()) {
						instance.dialog.dismiss();
					}
					return;
				} else {
					// title carries the response body as JSON text.
					JSONObject json = new JSONObject(result.title);
					String filePath = null;
					// filePath is optional; without the key it stays null, and that null is stored
					// as the server path.
					try {
						filePath = json.getString("filePath");
					} catch (Exception e) {}
					
					//返回状态
					boolean resultSuccess = json.getBoolean("result");
					// A server failure shows the server's message and stops the chain in the same
					// way as a network failure.
					if(!resultSuccess) {
						Toast.makeText(instance.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
						if(instance.dialog!=null && instance.dialog.isShowing()) {
							instance.dialog.dismiss();
						}
						return;
					}
					
					QualityInspectAttachment attachment = null; 
					QualityInspect quality = null;
					// type stays -1 when data is null or of an unlisted class, and -1 falls to
					// default, which does nothing.
					int type = -1;
					String userId=null, orderId=null;
					QualityInspectAttachmentFile attachmentFile = null;
					
					// The tag's class decides the type. Attachments and file records carry their
					// own type, and an Integer is the type itself. A QualityInspect is a new
					// record, and a String array holds type, user id and order id as text.
					if(result.data != null && result.data instanceof QualityInspectAttachment) {
						attachment = (QualityInspectAttachment)result.data;
						type = attachment.getType();
					} else if(result.data != null && result.data instanceof QualityInspectAttachmentFile) {
						attachmentFile = (QualityInspectAttachmentFile) result.data;
						type = attachmentFile.getType();
					} else if(result.data != null && result.data instanceof Integer) {
						type = Integer.valueOf(String.valueOf(result.data));
					} else if(result.data != null && result.data instanceof QualityInspect) {
						quality = (QualityInspect)result.data;
						type = quality.getType();
					} else if(result.data != null && result.data instanceof String[]) {
						String[] dataTemp = (String[])result.data;
						type = Integer.valueOf(String.valueOf(dataTemp[0]));
						userId = String.valueOf(dataTemp[1]);
						orderId = String.valueOf(dataTemp[2]);
					}
					
					switch (type) {
						case 54: // 新建
							// The new id comes from the po object as a string, for example "42".
							JSONObject po = json.getJSONObject("po");
							quality.setId(Integer.valueOf(po.getString("id")));
							// The id is left-padded with zeros to six digits and added to the
							// title with 号: id 42 turns the title into title plus 000042号.
							String no = ""+(quality.getId()==null ? "" : quality.getId());
							while(no.length()<6) no = "0"+no;
							quality.setTitleName(quality.getTitleName() + no + "号");
							try {
								// folderName is optional; without it the folder name is left
								// unset.
								quality.setFloderName(po.getString("folderName"));
							} catch (Exception e) {}
							// The times and the creation date string come from the server-synced
							// clock, replacing the device date set in submitCreate.
							quality.setDt(ServerClock.getSyncedTime());				// 同步时间
							quality.setCreateDate(ServerClock.formatDate());		// 创建日期字符串
					        quality.setCreateDateLong(ServerClock.getSyncedTime());	// 创建日期
							quality.setLocalUserId(instance.userId);
							quality.setIsNew(1);
							
					        // 保存到数据库
							QualityInspectDao qualityDao = new QualityInspectDao(instance);
					        // Saved before any attachment is uploaded, because uploadFile and case
					        // 5 look this record up by order id.
					        qualityDao.save(quality, instance.enterpriseCode);
							
					        // 创建关联人记录
					        QualityInspectUsersDao usersDao = new QualityInspectUsersDao(instance);
					        // The creator is always saved locally as a related user.
					        QualityInspectUsers users = new QualityInspectUsers(null, quality.getId(), quality.getCreateUserId(), instance.userId, instance.enterpriseCode);
					        usersDao.saveUser(users, instance.enterpriseCode);
					        // 创建关联人到服务器
					        if(!quality.getCreateUserId().equals(quality.getResponUserId())) {
					        	// The responsible user is sent to the server only when it differs
					        	// from the creator. Type 55 in the tag makes the reply save the
					        	// same link locally.
					        	HttpTask http = new HttpTask();
								List<NameValuePair> paramsTemp = new ArrayList<NameValuePair>();
								paramsTemp.add(new BasicNameValuePair("orderId",""+quality.getId()));
								paramsTemp.add(new BasicNameValuePair("userIds",quality.getResponUserId()));
								http.execute(instance, AppPreferences.getString(instance, "bcHttpUrl")+instance.getString(R.string.bcHttpUrl_quality_relatedUsersAdd),
										paramsTemp, new String[]{"55", quality.getResponUserId(), ""+quality.getId()});
					        }
							
							// 判断是否有未保存附件, 有的话上传
							if(instance.dataList != null && instance.dataList.size()>0) {
								// With attachments queued, the chain continues with the new id.
								// With none, the toast, the detail screen and finish follow at
								// once.
								processDataItem(instance, quality.getId());
							} else {
								Toast.makeText(instance.getApplicationContext(), instance.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
								if(instance.dialog!=null && instance.dialog.isShowing()) {
									instance.dialog.dismiss();
								}
								Bundle bundleToDetail = new Bundle();
								// The detail screen is given the order id under the int1 key.
								bundleToDetail.putInt("int1", quality.getId());
								ActivityNavigator.startActivityWithBundle(instance, QualityInspectDetailActivity.class, bundleToDetail);
								instance.finish();
							}
							break;
						case 2: // 添加图片
							// The server id arrives as a string, and the stored path may be null.
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setPhotoPath(filePath);
							attachment.setLocalUserId(instance.userId);
							
			                //保存到数据库
			                QualityInspectAttachmentDao attachmentDao = new QualityInspectAttachmentDao(instance);
			                // Each attachment is saved locally before the next one starts, so a
			                // later failure does not undo uploads that already succeeded.
			                attachmentDao.saveAttachment(attachment, instance.enterpriseCode);
			                
							// 判断是否有未保存附件, 有的话上传
							if(instance.dataList != null && instance.dataList.size()>0) {
								// The order id stored on the attachment keeps the chain on the
								// same record.
								processDataItem(instance, attachment.getOrderId());
							} else {
								Toast.makeText(instance.getApplicationContext(), instance.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								if(instance.dialog!=null && instance.dialog.isShowing()) {
									instance.dialog.dismiss();
								}
								Bundle bundleToDetail = new Bundle();
								bundleToDetail.putInt("int1", attachment.getOrderId());
								ActivityNavigator.startActivityWithBundle(instance, QualityInspectDetailActivity.class, bundleToDetail);
								instance.finish();
							}
			                break;
						case 3: // 添加语音
							// Same flow as photos, with the returned path stored as the voice
							// path.
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setPhonPath(filePath);
							attachment.setLocalUserId(instance.userId);
							
				            //保存到数据库
				            QualityInspectAttachmentDao attachmentDao2 = new QualityInspectAttachmentDao(instance);
				            attachmentDao2.saveAttachment(attachment, instance.enterpriseCode);
				            
								// 判断是否有未保存附件, 有的话上传
								if(instance.dataList != null && instance.dataList.size()>0) {
									processDataItem(instance, attachment.getOrderId());
								} else {
									Toast.makeText(instance.getApplicationContext(), instance.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
									if(instance.dialog!=null && instance.dialog.isShowing()) {
										instance.dialog.dismiss();
									}
									Bundle bundleToDetail = new Bundle();
									bundleToDetail.putInt("int1", attachment.getOrderId());
									ActivityNavigator.startActivityWithBundle(instance, QualityInspectDetailActivity.class, bundleToDetail);
									instance.finish();
								}
				            break;
						case 4: // 添加视频
							// Same flow as photos, with the returned path stored as the video
							// path.
							attachment.setId(Integer.valueOf(json.getString("id")));
							attachment.setVideoPath(filePath);
							attachment.setLocalUserId(instance.userId);
							
				            //保存到数据库
				            QualityInspectAttachmentDao attachmentDao3 = new QualityInspectAttachmentDao(instance);
				            attachmentDao3.saveAttachment(attachment, instance.enterpriseCode);
				            
								// 判断是否有未保存附件, 有的话上传
								if(instance.dataList != null && instance.dataList.size()>0) {
									processDataItem(instance, attachment.getOrderId());
								} else {
									Toast.makeText(instance.getApplicationContext(), instance.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
									if(instance.dialog!=null && instance.dialog.isShowing()) {
										instance.dialog.dismiss();
									}
									Bundle bundleToDetail = new Bundle();
									bundleToDetail.putInt("int1", attachment.getOrderId());
									ActivityNavigator.startActivityWithBundle(instance, QualityInspectDetailActivity.class, bundleToDetail);
									instance.finish();
								}
				            break;
						case 5: // 文件上传完成, 重新获取附件文件夹
							// After a file upload, the inspection for the order supplies the
							// folder name and id. The folder reply is handled as type 56.
							QualityInspect inspect = new QualityInspectDao(instance).findInspect(attachmentFile.getOrderId(), instance.userId, instance.enterpriseCode);
							// Unlike photos, voices and videos, a file continues the queue only
							// from case 56, once the folder listing arrives.
							requestAttachmentFolder(instance, inspect.getFloderName(), inspect.getId());
							break;
						case 55:
							// The user id and order id come from the String array tag built in
							// case 54.
							String responUserID = userId;
							String crmID = orderId;
							if(responUserID!=null) {
								QualityInspectUsersDao usersDao2 = new QualityInspectUsersDao(instance);
								// Saves the responsible user's link locally after the server
								// accepts it. This branch never touches dataList or the dialog.
								QualityInspectUsers users2 = new QualityInspectUsers(null, Integer.valueOf(crmID), responUserID, instance.userId, instance.enterpriseCode);
								usersDao2.saveUser(users2, instance.enterpriseCode);
							}
							break;
						case 56:
							// *** 获取到文件夹, 继续上传 ***
							try {
								//保存到数据库
					            QualityInspectAttachmentFileDao attachmentFileDao1 = new QualityInspectAttachmentFileDao(instance);
								// orderId is index 2 of the tag. A non-numeric value throws, and
								// the inner catch ends the branch without a message.
								Integer orderID = Integer.valueOf(orderId);
								// All stored file records for the order are deleted and then
								// replaced by the parsed listing, so the local records copy the
								// listing rather than being added to.
								attachmentFileDao1.deleteByOrderId(orderID, instance.userId, instance.enterpriseCode);
								
								List<QualityInspectAttachmentFile> fileList = AttachmentParser.parseAttachmentFiles(json, orderID);
								if(fileList != null) {
									for(QualityInspectAttachmentFile fileTemp : fileList) {
										fileTemp.setLocalUserId(instance.userId);
										attachmentFileDao1.saveAttachmentFile(fileTemp, instance.enterpriseCode);
									}
								}
								// 判断是否有未保存附件, 有的话上传
								if(instance.dataList != null && instance.dataList.size()>0) {
									// Continues with the next queued item, or finishes the same
									// way as the other branches.
									processDataItem(instance, orderID);
								} else {
									Toast.makeText(instance.getApplicationContext(), instance.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
									if(instance.dialog!=null && instance.dialog.isShowing()) {
										instance.dialog.dismiss();
									}
									Bundle bundleToDetail = new Bundle();
									bundleToDetail.putInt("int1", orderID);
									ActivityNavigator.startActivityWithBundle(instance, QualityInspectDetailActivity.class, bundleToDetail);
									instance.finish();
								}
							} catch (Exception e) {}
							
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// JSON errors outside the inner catches, such as a missing po object or id, end
				// here with only a stack trace.
				e.printStackTrace();
			}
		}
	}
}
