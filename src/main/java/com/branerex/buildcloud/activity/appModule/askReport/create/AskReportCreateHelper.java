/*
 * Drives the ask-report create screen through static helpers that read and write fields of the
 * CreateAskReportActivity passed in, keeping no state of their own. init prepares image options,
 * the approver list and empty attachment lists. submitReport checks the form and posts the report.
 * handleUploadResult then handles each reply, switching on a type code taken from the reply's data
 * object. A successful create saves the report locally and then drains activity.dataList, the
 * attachment queue, one item per reply through uploadNextItem; once the queue is empty the detail
 * screen opens. The important and emergency pickers share one popwindow field and one yesOrNo
 * list.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.User;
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
import com.branerex.buildcloud.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AskReportCreateHelper {

	/**
	 * Must run before the lists are used: it creates the four attachment lists empty, and the
	 * closing refreshEnclosureList builds dataList and the attachment adapter from them, so the
	 * attachment list starts at zero height.
	 */
	public static void init(CreateAskReportActivity activity) {
		// Avatar options use the default avatar while loading, for an empty URI and on failure.
		// Images are stretched to the view, drawn with a corner radius of 100, and cached in
		// memory and on disk.
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100)).build();

		// Attachment images follow the same fallback and caching rules, using the default image
		// and no rounding.
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		// members may still be null here, and setupPersonList then sizes the list as empty.
		setupPersonList(activity, activity.members);

		activity.askReportImgs = new ArrayList<AskReportAttachment>();
		activity.askReportVoices = new ArrayList<AskReportAttachment>();
		activity.askReportVideos = new ArrayList<AskReportAttachment>();
		activity.askReportFiles = new ArrayList<AskReportAttachmentFile>();

		refreshEnclosureList(activity);
	}

	/**
	 * Builds an AskReport from the form and checks it, then either shows the first error or posts
	 * the report. state is sent as po.state and kept on the report. When the create reply is
	 * handled, a state of 1 also starts the approval flow request. A field whose text is null
	 * stays null and fails its check.
	 */
	public static void submitReport(final CreateAskReportActivity activity, int state) {
		AskReport askReport = new AskReport();
		askReport.setName(activity.titleName.getText() == null ? null : activity.titleName.getText().toString());
		askReport.setReportCode(activity.reportCode);
		askReport.setReportName(activity.reportName);
		askReport.setImportantState(
				activity.importantState.getText() == null ? null : activity.importantState.getText().toString());
		askReport.setEmergencyState(
				activity.emergencyState.getText() == null ? null : activity.emergencyState.getText().toString());
		askReport.setDateTime(
				activity.askReportTime.getText() == null ? null : activity.askReportTime.getText().toString());
		// The millisecond form is parsed only when the time text is not null; the blank check on
		// the time comes later.
		if (askReport.getDateTime() != null) {
			askReport.setDateTimeLong(DateUtils.parseDateToMillis(askReport.getDateTime()));
		}
		askReport.setNote(activity.workNote.getText() == null ? null : activity.workNote.getText().toString());
		askReport.setUserId(activity.userId);
		askReport.setUserName(AppPreferences.getDisplayName(activity));
		askReport.setLocalUserId(activity.userId);
		askReport.setEnterpriseCode(activity.enterpriseCode);
		askReport.setState(state);
		// handleUploadResult switches on 54 when its data is an AskReport, so this report's reply
		// is handled by its create case.
		askReport.setType(54);

		// The first failed check sets the message shown to the user
		boolean isBreak = false;
		String errorInfo = null;

		// Checks run in form order: title, report type, importance, urgency, time, then approvers.
		// Once isBreak is set each later check is skipped, so a form missing both title and time
		// reports only the title. Blank means null or whitespace only.
		if (askReport.getName() == null || askReport.getName().trim().equals("")) {
			errorInfo = "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getReportName() == null || askReport.getReportName().trim().equals(""))) {
			errorInfo = "\u6c47\u62a5\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getImportantState() == null || askReport.getImportantState().trim().equals(""))) {
			errorInfo = "\u91cd\u8981\u7a0b\u5ea6\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getEmergencyState() == null || askReport.getEmergencyState().trim().equals(""))) {
			errorInfo = "\u7d27\u6025\u7a0b\u5ea6\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		if (!isBreak && (askReport.getDateTime() == null || askReport.getDateTime().trim().equals(""))) {
			errorInfo = "\u6c47\u62a5\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a";
			isBreak = true;
		}

		// Approvers must be present and unique by server user id. ids collects each id already
		// seen, so with members A, B, A the third entry hits contains and ends the loop. A null or
		// empty members list fails as well.
		if (!isBreak) {
			List<String> ids = new ArrayList<String>();
			if (activity.members != null && activity.members.size() > 0) {
				for (User user : activity.members) {
					if (ids.contains(user.getServerUserId())) {
						errorInfo = "\u5ba1\u6279\u4eba\u6709\u91cd\u590d";
						isBreak = true;
						break;
					}
					ids.add(user.getServerUserId());
				}
			} else {
				errorInfo = "\u5ba1\u6279\u4eba\u4e0d\u80fd\u4e3a\u7a7a";
				isBreak = true;
			}
		}

		// The dialog has no cancel text, and its confirm button gets an empty handler.
		if (isBreak) {
			ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.tip), errorInfo, null,
					activity.getString(R.string.btn_confirm), new NoopClickListener());
			dialog.show();
		} else {
			HttpTask httpTask = new HttpTask();

			// params lives on the activity and is replaced on each submit. handleUploadResult
			// reuses the same field for the flow request.
			activity.params = new ArrayList<>();
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.enterpriseCode", activity.enterpriseCode));
			activity.params.add(new BasicNameValuePair("po.name", askReport.getName()));
			activity.params.add(new BasicNameValuePair("po.reportType", askReport.getReportName()));
			activity.params.add(new BasicNameValuePair("po.reportCode", askReport.getReportCode()));
			activity.params.add(new BasicNameValuePair("po.userId", askReport.getUserId()));
			activity.params.add(new BasicNameValuePair("po.userName", askReport.getUserName()));
			activity.params.add(new BasicNameValuePair("po.importantState", askReport.getImportantState()));
			activity.params.add(new BasicNameValuePair("po.emergencyState", askReport.getEmergencyState()));
			activity.params.add(new BasicNameValuePair("po.comeFrom", "Android"));
			// po.note is left out only when the text is null; an empty note is still sent.
			if (askReport.getNote() != null) {
				activity.params.add(new BasicNameValuePair("po.note", askReport.getNote()));
			}
			activity.params.add(new BasicNameValuePair("po.state", state + ""));

			// One userIds pair per approver, in list order. The checks above already guarantee at
			// least one member.
			if (activity.members != null && activity.members.size() > 0) {
				for (User user : activity.members) {
					activity.params.add(new BasicNameValuePair("userIds", user.getServerUserId()));
				}
			}

			// The report goes with the request as its data object, and handleUploadResult reads
			// type 54 from an AskReport data object.
			httpTask.execute(activity,
					AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_askReport_create),
					activity.params, askReport);

			// The loading dialog stays up through the create call and the attachment uploads.
			// handleUploadResult dismisses it on failure or when the queue runs empty.
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setCanceledOnTouchOutside(false);
			activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}

	/**
	 * Queues a recorded voice clip for upload once the report exists. Nothing happens when no file
	 * is at url. duration must be a decimal integer string, because Integer.valueOf throws
	 * NumberFormatException otherwise. The report id stays null until uploadNextItem stamps it on
	 * the queued item.
	 */
	public static void addVoiceAttachment(CreateAskReportActivity activity, String url, String duration) {
		File file = new File(url);
		if (file.exists()) {
			AskReportAttachment askReportAttachment = new AskReportAttachment();
			askReportAttachment.setIsPhon(1);
			askReportAttachment.setLocalPhonPath(url);
			askReportAttachment.setPhonDuration(Integer.valueOf(duration));
			askReportAttachment.setAskReportId(null);
			askReportAttachment.setType(3);
			askReportAttachment.setLocalUserId(activity.userId);
			askReportAttachment.setEnterpriseCode(activity.enterpriseCode);
			activity.askReportVoices.add(askReportAttachment);
			refreshEnclosureList(activity);
		}
	}

	/**
	 * users only sets the height: each row gets 50 dp, so three approvers give 150 dp converted to
	 * pixels, and null counts as zero rows. The adapter is built from the activity alone.
	 */
	public static void setupPersonList(CreateAskReportActivity activity, List<User> users) {
		if (users == null) {
			users = new ArrayList<User>();
		}
		activity.relatedPersonnelAdapter = new RelatedPersonAdapter(activity);

		activity.personList.setAdapter(activity.relatedPersonnelAdapter);
		ViewGroup.LayoutParams lp = activity.personList.getLayoutParams();
		lp.height = DensityUtil.dipToPx(activity, users.size() * 50.0F);
		activity.personList.setLayoutParams(lp);
	}

	/**
	 * Rebuilds dataList from the four attachment lists in a fixed order: files, images, voices,
	 * videos. dataList is both what the attachment list shows and the upload queue that
	 * uploadNextItem drains from the head, so files upload first. Each call replaces the whole
	 * list.
	 */
	public static void refreshEnclosureList(CreateAskReportActivity activity) {
		activity.dataList = new ArrayList<AttachmentItem>();
		if (activity.askReportFiles != null) {
			for (AskReportAttachmentFile file : activity.askReportFiles) {
				activity.dataList.add(new AttachmentItem(file));
			}
		}
		if (activity.askReportImgs != null) {
			for (AskReportAttachment image : activity.askReportImgs) {
				activity.dataList.add(new AttachmentItem(image));
			}
		}
		if (activity.askReportVoices != null) {
			for (AskReportAttachment voice : activity.askReportVoices) {
				activity.dataList.add(new AttachmentItem(voice));
			}
		}
		if (activity.askReportVideos != null) {
			for (AskReportAttachment video : activity.askReportVideos) {
				activity.dataList.add(new AttachmentItem(video));
			}
		}

		activity.enclosureAdapter = new EnclosureAdapter(activity);

		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams lp = activity.enclosureList.getLayoutParams();
		// Each item gets 50 dp; for example, two images and one voice give 150 dp.
		lp.height = DensityUtil.dipToPx(activity, activity.dataList.size() * 50.0F);
		activity.enclosureList.setLayoutParams(lp);
	}

	/**
	 * The list view and its two rows are rebuilt on each call. buildImportantStateList always
	 * returns true, so the popup is always attempted.
	 */
	public static void toggleImportantState(CreateAskReportActivity activity) {
		if (buildImportantStateList(activity)) {
			showImportantPopup(activity);
		}
	}

	/**
	 * popwindow is shared with the emergency picker, so nothing opens while either popup is
	 * showing. The popup is as wide as the field, 250 pixels tall and drops below the field. The
	 * background drawable together with outside-touchable lets a touch outside close it, and the
	 * dismiss listener then resets the arrow icon.
	 */
	public static void showImportantPopup(CreateAskReportActivity activity) {
		if (activity.popwindow == null || (!activity.popwindow.isShowing())) {
			activity.popwindow = new PopupWindow(activity.importantStateListView, activity.importantState.getWidth(),
					250);
			activity.popwindow.setOutsideTouchable(true);
			activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popwindow.setFocusable(true);
			activity.popwindow.setOnDismissListener(new ImportantStateDismissListener(activity));
			activity.popwindow.showAsDropDown(activity.importantState);
		}
	}

	/**
	 * Same flow as the important picker, applied to the emergency field.
	 */
	public static void toggleEmergencyState(CreateAskReportActivity activity) {
		if (buildEmergencyStateList(activity)) {
			showEmergencyPopup(activity);
		}
	}

	/**
	 * Same rules as showImportantPopup, anchored to the emergency field and resetting its own
	 * arrow icon on dismiss.
	 */
	public static void showEmergencyPopup(CreateAskReportActivity activity) {
		if (activity.popwindow == null || (!activity.popwindow.isShowing())) {
			activity.popwindow = new PopupWindow(activity.emergencyStateListView, activity.emergencyState.getWidth(),
					250);
			activity.popwindow.setOutsideTouchable(true);
			activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popwindow.setFocusable(true);
			activity.popwindow.setOnDismissListener(new EmergencyStateDismissListener(activity));
			activity.popwindow.showAsDropDown(activity.emergencyState);
		}
	}

	/**
	 * Replaces the shared yesOrNo list with two rows, code "1" first and "0" second, so a click on
	 * position 0 stores 1. The item click listener indexes activity.yesOrNo, so each picker must
	 * rebuild it before its popup opens.
	 */
	private static boolean buildImportantStateList(CreateAskReportActivity activity) {
		activity.importantStateListView = new ListView(activity);
		activity.importantStateListView.setOnItemClickListener(new ImportantStateItemClickListener(activity));
		activity.importantStateListView.setDivider(null);// 设置没有下划线
		activity.importantStateListView.setDividerHeight(0);
		activity.importantStateListView.setBackgroundResource(R.drawable.bg_pop);

		activity.yesOrNo = new ArrayList<String[]>();
		activity.yesOrNo.add(new String[] { "1", "重要" });
		activity.yesOrNo.add(new String[] { "0", "不重要" });

		activity.yesOrNoAdapter = new YesNoAdapter(activity);
		activity.importantStateListView.setAdapter(activity.yesOrNoAdapter);

		return true;
	}

	/**
	 * Same structure as the important list, using its own labels and its own click listener.
	 */
	private static boolean buildEmergencyStateList(CreateAskReportActivity activity) {
		activity.emergencyStateListView = new ListView(activity);
		activity.emergencyStateListView.setOnItemClickListener(new EmergencyStateItemClickListener(activity));
		activity.emergencyStateListView.setDivider(null);// 设置没有下划线
		activity.emergencyStateListView.setDividerHeight(0);
		activity.emergencyStateListView.setBackgroundResource(R.drawable.bg_pop);

		activity.yesOrNo = new ArrayList<String[]>();
		activity.yesOrNo.add(new String[] { "1", "紧急" });
		activity.yesOrNo.add(new String[] { "0", "不紧急" });

		activity.yesOrNoAdapter = new YesNoAdapter(activity);
		activity.emergencyStateListView.setAdapter(activity.yesOrNoAdapter);

		return true;
	}

	/**
	 * Called from uploadNextItem after the report exists; item.getItemType() holds the report id
	 * stamped there. The clip is posted as a multipart form with its extension and duration. The
	 * attachment goes along as data, and its type 3 selects the voice case of handleUploadResult,
	 * which saves it with the server id and path.
	 */
	public static void uploadVoice(CreateAskReportActivity activity, AttachmentItem item) {
		AskReportAttachment askReportAttachment = new AskReportAttachment();
		askReportAttachment.setAskReportId(item.getItemType());
		askReportAttachment.setLocalUserId(activity.userId);
		askReportAttachment.setEnterpriseCode(activity.enterpriseCode);
		askReportAttachment.setIsPhon(1);
		askReportAttachment.setLocalPhonPath(item.getLocalPhonPath());
		askReportAttachment.setPhonDuration(item.getPhonDuration());
		askReportAttachment.setType(3);
		
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		
		params.add(new String[]{"enterpriseCode", activity.enterpriseCode}); 
		params.add(new String[]{"userId", activity.userId});
		params.add(new String[]{"askReportId", askReportAttachment.getAskReportId()+""});
		params.add(new String[]{"fileExtName", FileUtils.getExtension(askReportAttachment.getLocalPhonPath())});
		params.add(new String[]{"duration", askReportAttachment.getPhonDuration()+""});
		
		files.add(new String[]{"file", askReportAttachment.getLocalPhonPath()});
		
		FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getString(R.string.bcHttpUrl_askReport_attVoice), params,files, askReportAttachment));
	}
	
	/**
	 * Single handler for create, upload and folder-listing replies. A non-cancelable AlertParams
	 * is treated as a network failure: it shows a toast and dismisses the dialog. Otherwise title
	 * holds the JSON reply text. On result false the server message is shown and no further upload
	 * is started.
	 */
	public static void handleUploadResult(CreateAskReportActivity activity, AlertParams alertParams) {
		if(alertParams != null) {
			try {
				if(!alertParams.cancelable) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
					if(activity.dialog != null && activity.dialog.isShowing()){
						activity.dialog.dismiss();
					}
				}else {
					JSONObject json = new JSONObject(alertParams.title);
					
					// filePath is optional; a missing key leaves it null and does not fail the
					// reply.
					String filePath = null;
					try {
						filePath = json.getString("filePath");
					} catch (Exception e) {
					}
					
					if(json.getBoolean("result")) {
						AskReportAttachment askReportAttachement = null;
						AskReportAttachmentFile askReportAttachementFile = null;
						AskReport askReport = null;
						
						// The type comes from the class of data. Attachment and file objects carry
						// their own type, an Integer is the type itself, a String[] holds type and
						// report id, and an AskReport carries 54. When data is null or of another
						// class, type stays -1 and no case runs.
						int type = -1;
						int askReportId = -1;
						if(alertParams.data != null && alertParams.data instanceof AskReportAttachment) {//图片、语音或视频附件
							askReportAttachement = (AskReportAttachment) alertParams.data;
							type = askReportAttachement.getType();
						}else if(alertParams.data != null && alertParams.data instanceof AskReportAttachmentFile) {
							askReportAttachementFile = (AskReportAttachmentFile) alertParams.data;
							type = askReportAttachementFile.getType();
						}else if(alertParams.data != null && alertParams.data instanceof Integer) {
							type = Integer.valueOf(String.valueOf(alertParams.data));
						}else if(alertParams.data != null && alertParams.data instanceof String[]) {//文件夹附件列表：类型和请示报告ID
							String[] strs = (String[]) alertParams.data;
							type = Integer.valueOf(String.valueOf(strs[0]));
							askReportId = Integer.valueOf(String.valueOf(strs[1]));
						}else if (alertParams.data != null && alertParams.data instanceof AskReport) {
							askReport = (AskReport) alertParams.data;
							type = askReport.getType();
						}
						switch (type) {
						case 2://图片类型
							AskReportAttachmentDao attachmentDao = null;
							// A reply without a numeric id makes Integer.valueOf throw, and the
							// outer catch then shows the parse error toast.
							askReportAttachement.setId(Integer.valueOf(json.getString("id")));//更新服务器返回的附件ID
							askReportAttachement.setPhotoPath(filePath);
							askReportAttachement.setLocalUserId(activity.userId);//保存附件到本地数据库
							attachmentDao = new AskReportAttachmentDao(activity);
							attachmentDao.save(askReportAttachement, activity.enterpriseCode);
							// Each uploadNextItem call removes one item. With two attachments
							// queued, the create reply starts the first, this reply starts the
							// second, and the reply after that finds the queue empty and opens the
							// detail screen.
							if(activity.dataList != null && activity.dataList.size() > 0){
								uploadNextItem(activity, askReportAttachement.getAskReportId());//处理数据队列中的下一条数据
							}else {
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog != null && activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								Bundle bundle = new Bundle();
								bundle.putInt("int1",askReportAttachement.getAskReportId());//请示报告ID
								ActivityNavigator.startActivityWithBundle(activity,
										AskReportDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						// Same steps as the image case, with the server path stored as the voice
						// path.
						case 3://语音类型
							askReportAttachement.setId(Integer.valueOf(json.getString("id")));//更新服务器返回的附件ID
							askReportAttachement.setPhonPath(filePath);
							askReportAttachement.setLocalUserId(activity.userId);//保存附件到本地数据库
							attachmentDao = new AskReportAttachmentDao(activity);
							attachmentDao.save(askReportAttachement, activity.enterpriseCode);
							if(activity.dataList != null && activity.dataList.size() > 0){
								uploadNextItem(activity, askReportAttachement.getAskReportId());//处理数据队列中的下一条数据
							}else {
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog != null && activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								Bundle bundle = new Bundle();
								bundle.putInt("int1",askReportAttachement.getAskReportId());//请示报告ID
								ActivityNavigator.startActivityWithBundle(activity,
										AskReportDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						// Same steps again, with the server path stored as the video path.
						case 4://视频类型
							askReportAttachement.setId(Integer.valueOf(json.getString("id")));//更新服务器返回的附件ID
							askReportAttachement.setVideoPath(filePath);
							askReportAttachement.setLocalUserId(activity.userId);//保存附件到本地数据库
							attachmentDao = new AskReportAttachmentDao(activity);
							attachmentDao.save(askReportAttachement, activity.enterpriseCode);
							if(activity.dataList != null && activity.dataList.size() > 0){
								uploadNextItem(activity, askReportAttachement.getAskReportId());//处理数据队列中的下一条数据
							}else {
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog != null && activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								Bundle bundle = new Bundle();
								bundle.putInt("int1",askReportAttachement.getAskReportId());//请示报告ID
								ActivityNavigator.startActivityWithBundle(activity,
										AskReportDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						// A finished file upload is not saved directly. Instead the report is
						// loaded to find its folder name and the folder listing is requested; that
						// reply, handled in case 56, rewrites the local file records and moves the
						// queue on.
						case 5://文件类型
							//获得文件的集合，然后再存入到本地的数据库中
							
							AskReport report = new AskReportDao(activity).getReport(String.valueOf(askReportAttachementFile.getAskReportId()), activity.userId, activity.enterpriseCode);
							String folderName = report.getFolderName();
							fetchFolderAttachments(activity, folderName, Integer.valueOf(report.getId()));
							break;
						case 54://创建请示
							// The new report's id comes back under po.id. folderName is optional,
							// and when present it later serves as FolderID for file uploads and
							// listings.
							JSONObject joReport = json.getJSONObject("po");
							askReport.setId(joReport.getString("id"));
							try {
								askReport.setFolderName(joReport.getString("folderName"));
							}catch (Exception e){

							}
							// The report is saved locally before any attachment upload starts.
							// uploadFile and case 5 later load this saved copy to read its folder
							// name.
							askReport.setDt(ServerClock.getSyncedTime());
							askReport.setLocalUserId(activity.userId);
							askReport.setIsNew(1);

							AskReportDao askReportDao = new AskReportDao(activity);
							askReportDao.saveReport(askReport, activity.enterpriseCode);
							//请示需要发起流程审批
							if(askReport.getState()!=null&&askReport.getState()==1){
								// Only state 1 starts the approval flow: a NewInstance request to
								// the ERP root URL that names the report id as appID. It is sent
								// with null data, and attachment uploads go on alongside it.
								HttpTask httpTask = new HttpTask();
								activity.params = new ArrayList<>();
								activity.params.add(new BasicNameValuePair("method",
										"NewInstance"));
								activity.params.add(new BasicNameValuePair(
										"CreateUser", askReport.getUserId()));
								activity.params.add(new BasicNameValuePair(
										"appName", "rcsw_qshb"));
								activity.params.add(new BasicNameValuePair(
										"appID", askReport.getId()));
								httpTask.execute(
										activity,
										AppPreferences.getString(activity,
												"erpRootUrl")
												+ activity.getString(
												R.string.bcHttpUrl_askReport_sendFlow),
										activity.params, null);
							}
							if(activity.dataList != null && activity.dataList.size() > 0){
								// getId() is text from the reply; a non-numeric id makes
								// Integer.valueOf throw into the outer catch.
								uploadNextItem(activity, Integer.valueOf(askReport.getId()));//处理数据队列中的下一条数据
							}else {
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
								if(activity.dialog != null && activity.dialog.isShowing()){
									activity.dialog.dismiss();
								}
								Bundle bundle = new Bundle();
								bundle.putInt("int1",Integer.valueOf(askReport.getId()));//请示报告ID
								ActivityNavigator.startActivityWithBundle(activity,
										AskReportDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						case 56://文件夹附件列表
							try {
								// Replaces rather than merges: all local file records of the
								// report are deleted before the parsed list is saved. The inner
								// catch here has an empty body, so errors in this case never reach
								// the outer toast and dialog dismissal.
								AskReportAttachmentFileDao askReportAttachmentFileDao = new AskReportAttachmentFileDao(activity);
								askReportAttachmentFileDao.deleteByAskReport(askReportId, activity.userId, activity.enterpriseCode);
								List<AskReportAttachmentFile> attachmentFiles = AttachmentParser.parseFileList(json,askReportId);
								if(attachmentFiles != null){
									for(AskReportAttachmentFile askReportAttachmentFile : attachmentFiles){
										askReportAttachmentFile.setLocalUserId(activity.userId);
										askReportAttachmentFileDao.save(askReportAttachmentFile, activity.enterpriseCode);
									}
								}
								if(activity.dataList != null && activity.dataList.size() > 0){
									uploadNextItem(activity, askReportId);//处理数据队列中的下一条数据
								}else {
									Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
									if(activity.dialog != null && activity.dialog.isShowing()){
										activity.dialog.dismiss();
									}
									Bundle bundle = new Bundle();
									bundle.putInt("int1",askReportId);//请示报告ID
									ActivityNavigator.startActivityWithBundle(activity,
											AskReportDetailActivity.class, bundle);
									activity.finish();
								}
							} catch (Exception e) {
							}
							break;
						}
					}else {
						// The server message is shown as given, and the queue is left as it is.
						Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
						if(activity.dialog != null && activity.dialog.isShowing()){
							activity.dialog.dismiss();
						}
					}
				}
			} catch (Exception e) {
				// Catches JSON errors and failed number parsing from any case; the exception
				// message is appended to the toast.
				e.printStackTrace();
				Toast.makeText(activity.getApplicationContext(), "解析数据出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
				if(activity.dialog != null && activity.dialog.isShowing()){
					activity.dialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * Takes the head of dataList and stamps askReportId into its itemType, where the upload
	 * methods read it. It then starts the matching upload and removes the item.
	 */
	public static void uploadNextItem(CreateAskReportActivity activity, Integer askReportId) {//处理队列中的下一项
		if(activity.dataList != null && activity.dataList.size() > 0){
			AttachmentItem item1 = activity.dataList.get(0);
			item1.setItemType(askReportId);//设置请示报告ID
			
			//根据附件类型调用不同的接口
			if(item1.getIsPhoto() != null && item1.getIsPhoto()==1){//是图片
				// Flags are tested in the order photo, voice, video, file, so the first flag set
				// decides the upload.
				uploadImage(activity, item1);
			}else if(item1.getIsPhon() != null && item1.getIsPhon()==1){//是语音
				uploadVoice(activity, item1);
			}else if(item1.getIsVideo() != null && item1.getIsVideo()==1){//是视频
				uploadVideo(activity, item1);
			}else if (item1.getIsFile() != null && item1.getIsFile() == 1) {//本地文件
				uploadFile(activity, item1);
			}
			// Removal is by object and happens after the upload call. An item with none of the
			// four flags set is removed without any request.
			activity.dataList.remove(item1);
		}
	}
	
	/**
	 * Requests a folder's file list from the ERP common endpoint, with the method name taken from
	 * resources.
	 */
	public static void fetchFolderAttachments(CreateAskReportActivity activity, String folderId, Integer askReportId) {
		HttpTask httpTask = new HttpTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_attachment_method)));
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		params.add(new BasicNameValuePair("FolderID", folderId)); 
		// handleUploadResult splits this data array into type 56 and the report id; for example,
		// report 17 gives {"56", "17"}.
		httpTask.execute(activity, AppPreferences.getString(activity, "erpHttpUrl")+activity.getString(R.string.http_url_common), params, new String[]{"56", askReportId+""});
	}
	
	public static void uploadImage(CreateAskReportActivity activity, AttachmentItem item) {
		AskReportAttachment askReportAttachment = new AskReportAttachment();
		askReportAttachment.setAskReportId(item.getItemType());//请示报告的ID
		askReportAttachment.setLocalUserId(activity.userId);//用户ID
		askReportAttachment.setEnterpriseCode(activity.enterpriseCode);//企业编码
		askReportAttachment.setIsPhoto(1);//是否是图片类型
		askReportAttachment.setLocalPhotoPath(item.getLocalPhotoPath());//本地路径
		askReportAttachment.setType(2);//附件类型：图片
		
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		
		String imagePath = ImageUtils.compressImage(item.getLocalPhotoPath().replace("file://", ""));

		params.add(new String[]{"enterpriseCode", activity.enterpriseCode}); 
		params.add(new String[]{"userId", activity.userId});
		params.add(new String[]{"askReportId", askReportAttachment.getAskReportId()+""});//请示报告ID
		params.add(new String[]{"fileExtName", FileUtils.getExtension(imagePath)});
		
		files.add(new String[]{"file", imagePath});
		
		FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getString(R.string.bcHttpUrl_askReport_attImage), params,files, askReportAttachment));
	}
	
	/**
	 * Same form as the voice upload, but with the video duration and type 4. The file is sent from
	 * its local path without compression.
	 */
	public static void uploadVideo(CreateAskReportActivity activity, AttachmentItem item) {
		AskReportAttachment askReportAttachment = new AskReportAttachment();
		askReportAttachment.setAskReportId(item.getItemType());
		askReportAttachment.setLocalUserId(activity.userId);
		askReportAttachment.setEnterpriseCode(activity.enterpriseCode);
		askReportAttachment.setIsVideo(1);
		askReportAttachment.setLocalVideoPath(item.getLocalVideoPath());
		askReportAttachment.setVideoDuration(item.getVideoDuration());
		askReportAttachment.setType(4);
		
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		
		params.add(new String[]{"enterpriseCode", activity.enterpriseCode}); 
		params.add(new String[]{"userId", activity.userId});
		params.add(new String[]{"askReportId", askReportAttachment.getAskReportId()+""});
		params.add(new String[]{"fileExtName", FileUtils.getExtension(item.getLocalVideoPath())});
		params.add(new String[]{"duration", item.getVideoDuration()+""});
		
		files.add(new String[]{"file", item.getLocalVideoPath()});
		
		FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getString(R.string.bcHttpUrl_askReport_attVideo), params,files, askReportAttachment));
	}
	
	/**
	 * Sends a local file to the ERP file store rather than the report endpoint, filed under the
	 * report's folder. If the file no longer exists, the folder listing is requested instead,
	 * and its reply (case 56) goes on with the queue.
	 */
	public static void uploadFile(CreateAskReportActivity activity, AttachmentItem item) {
		File file = new File(item.getLocalFilePath());//本地路径
		if(file.exists()) {
			// Needs the report already saved locally by case 54, since its folder name becomes
			// FolderID below.
			AskReport askReport = new AskReportDao(activity).getReport(String.valueOf(item.getItemType()), activity.userId, activity.enterpriseCode);
			
			AskReportAttachmentFile askReportAttachmentFile = new AskReportAttachmentFile();
			askReportAttachmentFile.setAskReportId(item.getItemType());
			askReportAttachmentFile.setLocalUserId(activity.userId);
			askReportAttachmentFile.setEnterpriseCode(activity.enterpriseCode);
			askReportAttachmentFile.setLocalFilePath(item.getLocalFilePath());
			askReportAttachmentFile.setFileName(FileUtils.getFileName(item.getLocalFilePath()));
			// The size is stored as formatted text built from the byte length.
			askReportAttachmentFile.setFileSize(FileUtils.formatSize(file.length()));
			askReportAttachmentFile.setType(5);
			
			List<String[]> params = new ArrayList<String[]>();
			List<String[]> files = new ArrayList<String[]>();
			
			params.add(new String[]{"enterpriseCode", activity.enterpriseCode});
			params.add(new String[]{"FolderID", askReport.getFolderName()});
			params.add(new String[]{"FolderName","tb_askReport"});
			params.add(new String[]{"BusinessClass",activity.getString(R.string.app_askReport_msg)});
			params.add(new String[]{"employeeId",activity.userId});
			params.add(new String[]{"employeeName",AppPreferences.getDisplayName(activity)});
			params.add(new String[]{"FileName",askReportAttachmentFile.getFileName()});

			// The file goes under filedata here, while the image, voice and video forms use file.
			files.add(new String[]{"filedata", item.getLocalFilePath()});

			FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "erpRootUrl")
					+ activity.getString(R.string.http_url_fileUpload), params,files, askReportAttachmentFile));
		}else {
			AskReport askReport = new AskReportDao(activity).getReport(String.valueOf(item.getItemType()), activity.userId, activity.enterpriseCode);
			fetchFolderAttachments(activity, askReport.getFolderName(), item.getItemType());
		}
	}
}
