/*
 * Runs the upload queue of a quickly created work order. processNextItem takes the first queued
 * AttachmentItem, writes the order id into it and hands it to the matching upload method, which
 * posts a multipart form through FormUploader with a typed entity attached as data.
 * handleUploadResult takes each reply as an AlertParams, parses the JSON body, routes on the type
 * carried by that data, stores the returned record through the DAOs and calls processNextItem
 * again. File uploads take a detour: type 5 asks for the folder's file list, and that reply (type
 * 56) replaces the order's local file rows before the queue moves on. When the queue is empty the
 * dialog closes, the detail screen opens for the order and the activity finishes; all shared state
 * (dataList, dialog, userId, enterpriseCode) lives on the activity.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.ExportParams;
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

public class QuicklyCreateOrderHelper {

	/**
	 * 发送请求上传语音格式文件
	 */
	public static void uploadVoice(QuicklyCreateOrderActivity activity,
			AttachmentItem item) {

		// itemType holds the order id written by processNextItem, and type 3 routes the reply to
		// case 3 of handleUploadResult.
		WorkOrderAttachment attachment = new WorkOrderAttachment();
		attachment.setOrderId(item.getItemType());
		attachment.setLocalUserId(activity.userId);
		attachment.setEnterpriseCode(activity.enterpriseCode);
		attachment.setIsPhon(1);
		attachment.setLocalPhonPath(item.getLocalPhonPath());
		attachment.setPhonDuration(item.getPhonDuration());
		attachment.setType(3);

		// list holds plain form fields as name/value pairs and filelist holds file parts as part
		// name/local path; the entity travels as the request's data so the reply can be matched
		// back to it.
		List<String[]> list = new ArrayList<String[]>();
		List<String[]> filelist = new ArrayList<String[]>();

		list.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		list.add(new String[] { "userId", activity.userId });
		list.add(new String[] { "orderId",
				attachment.getOrderId() + "" });
		list.add(new String[] {
				"fileExtName",
				FileUtils.getExtension(attachment.getLocalPhonPath()) });
		list.add(new String[] { "duration",
				attachment.getPhonDuration() + "" });
		filelist.add(new String[] { "file", attachment.getLocalPhonPath() });

		// The endpoint is the stored bcHttpUrl base followed by the voice upload path from
		// resources.
		FormUploader
				.submitForm(new ExportParams(activity, AppPreferences
						.getString(activity, "bcHttpUrl")
						+ activity
								.getString(R.string.bcHttpUrl_order_attVoice),
						list, filelist, attachment));
	}

	/**
	 * 处理上传结果，保存到数据库并继续上传下一个附件
	 */
	public static void handleUploadResult(QuicklyCreateOrderActivity activity,
			AlertParams result) {
		// A null result is ignored, and the dialog is left as it is.
		if (result == null) {
			return;
		}
		try {
			// cancelable set to false takes the no-network path: the text_nullNetWork message is
			// shown, the dialog is closed and the body is never parsed.
			if (!result.cancelable) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				if (activity.dialog != null && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				return;
			}

			// title carries the JSON reply body; a body that is not valid JSON throws into the
			// outer catch.
			JSONObject resultObject = new JSONObject(result.title);
			String filePath = null;
			// filePath is optional: a reply without it leaves filePath null, and that null is what
			// the media cases store as the remote path.
			try {
				filePath = resultObject.getString("filePath");
			} catch (Exception e) {
			}
			// result is required; when it is false the server's message is shown, the dialog
			// closes and the queue stops here.
			boolean result_ = resultObject.getBoolean("result");
			if (!result_) {
				Toast.makeText(activity.getApplicationContext(),
						resultObject.getString("message"), Toast.LENGTH_SHORT)
						.show();
				if (activity.dialog != null && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				return;
			}
			String userId = null;
			String orderId = null;
			// type starts at -1; when data is null or of another class it stays -1, no case
			// matches and the method returns with the dialog still open.
			Integer type = -1;
			WorkOrderAttachment attachment = null;
			WorkOrderAttachmentFile attachmentFile = null;
			WorkOrder mData = null;

			// data is whatever the sender attached: an attachment entity from the media uploads,
			// an attachment-file entity from uploadFile, an Integer, a WorkOrder routed by its own
			// type, or a String[] tag from an HttpTask.
			if (result.data != null
					&& result.data instanceof WorkOrderAttachment) {
				attachment = (WorkOrderAttachment) result.data;
				type = attachment.getType();
			} else if (result.data != null
					&& result.data instanceof WorkOrderAttachmentFile) {
				attachmentFile = (WorkOrderAttachmentFile) result.data;
				type = attachmentFile.getType();
			} else if (result.data != null && result.data instanceof Integer) {
				type = Integer.valueOf(String.valueOf(result.data));
			} else if (result.data != null && result.data instanceof WorkOrder) {
				mData = (WorkOrder) result.data;
				type = mData.getType();
			} else if (result.data != null && result.data instanceof String[]) {
				String[] data = (String[]) result.data;
				type = Integer.valueOf(String.valueOf(data[0]));
				userId = String.valueOf(data[1]);
				orderId = String.valueOf(data[2]);
			}

			Bundle bundle = null;
			switch (type) {
			// Case 5: after a file upload the order's folder listing is requested, and its reply
			// comes back as case 56.
			case 5:
				WorkOrderDao oDao = new WorkOrderDao(activity);
				WorkOrder order = oDao.queryOrder(attachmentFile.getOrderId(),
						activity.userId, activity.enterpriseCode);

				fetchAttachmentFiles(activity, order.getFloderName(),
						attachmentFile.getOrderId());
				break;
			// Case 56: the listing replaces every local file row of the order, deleting the old
			// rows first and then saving each parsed file under the current user; a null list
			// leaves the order with no rows.
			case 56:
				try {
					WorkOrderAttachmentFileDao dao = new WorkOrderAttachmentFileDao(
							activity);

					List<WorkOrderAttachmentFile> files = AttachmentParser.parseOrderFiles(
							resultObject, Integer.valueOf(orderId));

					dao.deleteByOrderId(Integer.valueOf(orderId),
							activity.userId, activity.enterpriseCode);
					if (files != null) {
						for (WorkOrderAttachmentFile file : files) {
							file.setLocalUserId(activity.userId);
							dao.saveFile(file, activity.enterpriseCode);
						}
					}

					// While items remain the queue continues; otherwise the dialog closes, the
					// detail screen opens with the order id under int1 and this activity finishes.
					if (activity.dataList != null
							&& activity.dataList.size() > 0) {
						processNextItem(activity, Integer.valueOf(orderId));
					} else {
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						if (activity.dialog != null
								&& activity.dialog.isShowing()) {
							activity.dialog.dismiss();
						}

						bundle = new Bundle();
						bundle.putInt("int1", Integer.valueOf(orderId));

						ActivityNavigator.startActivityWithBundle(activity,
								WorkOrderDetailActivity.class, bundle);

						activity.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}
				}
				break;
			// Case 54: the reply for a newly created order carries its record under po, and the id
			// from it becomes the order's id and the number in its title.
			case 54:
				JSONObject poObject = resultObject.getJSONObject("po");
				mData.setId(Integer.valueOf(poObject.getString("id")));

				String mId = new StringBuilder().append(
						(mData.getId() == null ? "" : mData.getId())).toString();

				// 编号补零到6位
				while (mId.length() < 6) {
					mId = "0" + mId;
				}
				// For id 42, mId becomes "000042" and a title "X" becomes "X000042号"; ids with six
				// or more digits are not padded.
				String mTitle = mData.getTitleName() + mId + "号";
				mData.setTitleName(mTitle);

				// folderName is optional; without it the order keeps whatever folder name it had,
				// and that name is later sent as FolderID by case 5 and uploadFile.
				try {
					mData.setFloderName(poObject.getString("folderName"));
				} catch (Exception e) {

				}

				// Creation times come from ServerClock rather than the device clock.
				mData.setDt(ServerClock.getSyncedTime());
				mData.setCreateDate(ServerClock.formatDate());
				mData.setCreateDateLong(ServerClock.getSyncedTime());
				mData.setLocalUserId(activity.userId);
				mData.setIsNew(1);

				WorkOrderDao mDao = new WorkOrderDao(activity);
				mDao.saveOrder(mData, activity.enterpriseCode);

				// The creator's relation to the order is saved locally at once.
				WorkOrderUsersDao wUsersDao = new WorkOrderUsersDao(activity);
				WorkOrderUsers relatedUsers = new WorkOrderUsers(null,
						mData.getId(), mData.getCreateUserId(),
						activity.userId, activity.enterpriseCode);
				wUsersDao.saveUser(relatedUsers, activity.enterpriseCode);

				// A second request to add the responsible user is sent only when that user differs
				// from the creator; its tag {"55", responsible user id, order id} is decoded by
				// the String[] branch and handled by case 55.
				if (!mData.getCreateUserId().equals(mData.getResponUserId())) {
					HttpTask hTask = new HttpTask();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("orderId", mData.getId()
							+ ""));
					params.add(new BasicNameValuePair("userIds", mData
							.getResponUserId()));
					hTask.execute(
							activity,
							AppPreferences.getString(activity,
									"bcHttpUrl")
									+ activity
											.getString(R.string.bcHttpUrl_group_relatedUsersAdd),
							params, new String[] {
									"55",
									mData.getResponUserId(), mData.getId() + "" });
				}

				// The queue continues right after that request is issued.
				if (activity.dataList != null && activity.dataList.size() > 0) {
					processNextItem(activity, mData.getId());
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT)
							.show();
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}

					bundle = new Bundle();
					bundle.putInt("int1", mData.getId());

					ActivityNavigator.startActivityWithBundle(activity,
							WorkOrderDetailActivity.class, bundle);

					activity.finish();
				}
				break;
			// userId is set only by the String[] branch, so a type 55 that arrives any other way
			// saves nothing.
			case 55:
				if (userId != null) {
					WorkOrderUsersDao dao = new WorkOrderUsersDao(activity);
					WorkOrderUsers u = new WorkOrderUsers(null,
							Integer.valueOf(orderId), userId, activity.userId,
							activity.enterpriseCode);
					dao.saveUser(u, activity.enterpriseCode);
				}

				break;
			// Cases 2, 3 and 4 finish photo, voice and video uploads in the same way: the server
			// id and filePath are stored on the entity sent with the request, which is saved or
			// updated, and then the queue continues or ends as in case 56.
			case 2:
				attachment.setId(Integer.valueOf(resultObject.getString("id")));
				attachment.setPhotoPath(filePath);
				attachment.setLocalUserId(activity.userId);
				WorkOrderAttachmentDao dao = new WorkOrderAttachmentDao(
						activity);
				dao.saveOrUpdate(attachment, activity.enterpriseCode);

				if (activity.dataList != null && activity.dataList.size() > 0) {
					processNextItem(activity, attachment.getOrderId());
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
							.show();
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}

					bundle = new Bundle();
					bundle.putInt("int1", attachment.getOrderId());

					ActivityNavigator.startActivityWithBundle(activity,
							WorkOrderDetailActivity.class, bundle);

					activity.finish();
				}

				break;
			case 3:
				attachment.setId(Integer.valueOf(resultObject.getString("id")));
				attachment.setPhonPath(filePath);
				attachment.setLocalUserId(activity.userId);
				WorkOrderAttachmentDao dao1 = new WorkOrderAttachmentDao(
						activity);
				dao1.saveOrUpdate(attachment, activity.enterpriseCode);

				if (activity.dataList != null && activity.dataList.size() > 0) {
					processNextItem(activity, attachment.getOrderId());
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
							.show();
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}

					bundle = new Bundle();
					bundle.putInt("int1", attachment.getOrderId());

					ActivityNavigator.startActivityWithBundle(activity,
							WorkOrderDetailActivity.class, bundle);

					activity.finish();
				}

				break;
			case 4:
				attachment.setId(Integer.valueOf(resultObject.getString("id")));
				attachment.setVideoPath(filePath);
				attachment.setLocalUserId(activity.userId);
				WorkOrderAttachmentDao dao2 = new WorkOrderAttachmentDao(
						activity);
				dao2.saveOrUpdate(attachment, activity.enterpriseCode);

				if (activity.dataList != null && activity.dataList.size() > 0) {
					processNextItem(activity, attachment.getOrderId());
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
							.show();
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}

					bundle = new Bundle();
					bundle.putInt("int1", attachment.getOrderId());

					ActivityNavigator.startActivityWithBundle(activity,
							WorkOrderDetailActivity.class, bundle);

					activity.finish();
				}

				break;
			}
		} catch (Exception e) {
			// Any JSON or conversion failure is logged, and the dialog is dismissed here.
			e.printStackTrace();
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
		}
	}

	/**
	 * 处理下一个item
	 */
	public static void processNextItem(QuicklyCreateOrderActivity activity,
			Integer orderId) {
		if (activity.dataList == null || activity.dataList.size() <= 0) {
			return;
		}
		// Items are consumed from the front, so attachments upload one at a time in list order;
		// the order id goes into itemType, which the upload methods read back as the order id.
		AttachmentItem item = activity.dataList.get(0);
		item.setItemType(orderId);

		// Flags are checked in the order photo, voice, video, file, and the first one equal to 1
		// wins; an item with none set is removed without any request.
		if (item.getIsPhoto() != null && item.getIsPhoto() == 1) {
			uploadImage(activity, item);
		} else if (item.getIsPhon() != null && item.getIsPhon() == 1) {
			uploadVoice(activity, item);
		} else if (item.getIsVideo() != null && item.getIsVideo() == 1) {
			uploadVideo(activity, item);
		} else if (item.getIsFile() != null && item.getIsFile() == 1) {
			uploadFile(activity, item);
		}
		// Removal comes after the upload call, so the item is still at the head of dataList while
		// that call runs.
		activity.dataList.remove(item);
	}

	/**
	 * 附件查询
	 */
	public static void fetchAttachmentFiles(QuicklyCreateOrderActivity activity,
			String parentId, Integer orderId) {
		// Queries the ERP service for the files in folder parentId; the tag {"56", "", orderId}
		// makes the reply land in case 56 with that order id.
		HttpTask hTask = new HttpTask();
		List<NameValuePair> httpTaskParams = new ArrayList<NameValuePair>();
		httpTaskParams.add(new BasicNameValuePair("method",
				activity.getString(R.string.http_url_attachment_method)));
		httpTaskParams.add(new BasicNameValuePair(
				"enterpriseCode", activity.enterpriseCode));
		httpTaskParams.add(new BasicNameValuePair("FolderID", parentId));
		hTask.execute(
				activity,
				AppPreferences.getString(activity,
						"erpHttpUrl")
						+ activity.getString(R.string.http_url_common),
				httpTaskParams, new String[] {
						"56", "",
						orderId + "" });
	}

	/**
	 * 发送请求上传图片
	 */
	public static void uploadImage(QuicklyCreateOrderActivity activity,
			AttachmentItem attachmentItem) {

		WorkOrderAttachment attachment = new WorkOrderAttachment();
		attachment.setOrderId(attachmentItem.getItemType());
		attachment.setLocalUserId(activity.userId);
		attachment.setEnterpriseCode(activity.enterpriseCode);
		attachment.setIsPhoto(1);
		attachment.setLocalPhotoPath(attachmentItem.getLocalPhotoPath());
		// Type 2 routes the reply to case 2; the entity keeps the original local path, while the
		// compressed copy is what gets sent.
		attachment.setType(2);

		List<String[]> list = new ArrayList<String[]>();
		List<String[]> filelist = new ArrayList<String[]>();

		String compressPath = ImageUtils.compressImage(attachmentItem
				.getLocalPhotoPath().replace("file://", ""));

		list.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		list.add(new String[] { "userId", activity.userId });
		list.add(new String[] { "orderId",
				attachment.getOrderId() + "" });
		list.add(new String[] { "fileExtName",
				FileUtils.getExtension(compressPath) });
		filelist.add(new String[] { "file", compressPath });

		FormUploader
				.submitForm(new ExportParams(activity, AppPreferences
						.getString(activity, "bcHttpUrl")
						+ activity
								.getString(R.string.bcHttpUrl_order_attImage),
						list, filelist, attachment));
	}

	/**
	 * 发送请求上传视频格式文件
	 */
	public static void uploadVideo(QuicklyCreateOrderActivity activity,
			AttachmentItem attachmentItem) {

		WorkOrderAttachment attachment = new WorkOrderAttachment();
		attachment.setOrderId(attachmentItem.getItemType());
		attachment.setLocalUserId(activity.userId);
		attachment.setEnterpriseCode(activity.enterpriseCode);
		attachment.setIsVideo(1);
		attachment.setLocalVideoPath(attachmentItem.getLocalVideoPath());
		attachment.setVideoDuration(attachmentItem.getVideoDuration());
		// Type 4 routes the reply to case 4; the path and duration sent are read from the item,
		// and the entity holds the same values.
		attachment.setType(4);

		List<String[]> list = new ArrayList<String[]>();
		List<String[]> filelist = new ArrayList<String[]>();

		list.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		list.add(new String[] { "userId", activity.userId });
		list.add(new String[] { "orderId",
				attachment.getOrderId() + "" });
		list.add(new String[] {
				"fileExtName",
				FileUtils.getExtension(attachmentItem.getLocalVideoPath()) });
		list.add(new String[] { "duration",
				attachmentItem.getVideoDuration() + "" });
		filelist.add(new String[] { "file", attachmentItem.getLocalVideoPath() });

		FormUploader
				.submitForm(new ExportParams(activity, AppPreferences
						.getString(activity, "bcHttpUrl")
						+ activity
								.getString(R.string.bcHttpUrl_order_attVideo),
						list, filelist, attachment));
	}

	/**
	 * 发送请求上传文件
	 */
	public static void uploadFile(QuicklyCreateOrderActivity activity,
			AttachmentItem attachmentItem) {
		// getLocalFilePath must not be null, because File rejects a null path.
		File file = new File(attachmentItem.getLocalFilePath());
		// A missing file is not uploaded; the file list is refreshed so the queue goes on.
		if (!file.exists()) {
			WorkOrder owner = new WorkOrderDao(activity).queryOrder(
					attachmentItem.getItemType(), activity.userId,
					activity.enterpriseCode);
			fetchAttachmentFiles(activity, owner.getFloderName(),
					attachmentItem.getItemType());
			return;
		}
		// Only the order's folder name is used from the local record; it becomes FolderID for the
		// upload.
		WorkOrderDao dao = new WorkOrderDao(activity);
		WorkOrder order = dao.queryOrder(attachmentItem.getItemType(),
				activity.userId, activity.enterpriseCode);

		WorkOrderAttachmentFile orderFile = new WorkOrderAttachmentFile();
		orderFile.setOrderId(attachmentItem.getItemType());
		orderFile.setLocalUserId(activity.userId);
		orderFile.setEnterpriseCode(activity.enterpriseCode);
		orderFile.setLocalFilePath(attachmentItem.getLocalFilePath());
		orderFile
				.setFileName(FileUtils.getFileName(attachmentItem
						.getLocalFilePath()));
		// The size is stored as formatted text derived from the byte length.
		orderFile.setFileSize(FileUtils.formatSize(file.length()));
		// Type 5 routes the reply to case 5, which refreshes the file list instead of saving this
		// entity directly.
		orderFile.setType(5);

		List<String[]> list = new ArrayList<String[]>();
		List<String[]> filelist = new ArrayList<String[]>();

		// This form goes to the ERP file service at erpRootUrl, not bcHttpUrl. It names the
		// folder, a fixed FolderName of tb_workOrder, the business class, the uploader and the
		// file name, and its file part is called filedata rather than file.
		list.add(new String[] { "enterpriseCode", activity.enterpriseCode });
		list.add(new String[] { "FolderID", order.getFloderName() });
		list.add(new String[] { "FolderName",
				"tb_workOrder" });
		list.add(new String[] { "BusinessClass", activity.getString(R.string.app_crm) });
		list.add(new String[] { "employeeId", activity.userId });
		list.add(new String[] { "employeeName",
				AppPreferences.getDisplayName(activity) });
		list.add(new String[] { "FileName", orderFile.getFileName() });

		filelist.add(new String[] { "filedata",
				attachmentItem.getLocalFilePath() });

		FormUploader
				.submitForm(new ExportParams(activity, AppPreferences
						.getString(activity, "erpRootUrl")
						+ activity.getString(R.string.http_url_fileUpload),
						list, filelist, orderFile));
	}
}
