/*
 * Edits an existing ask-report, loaded from the local database by the id passed in the "int1"
 * extra. onCreate loads the record through AskReportDao and chooses buttons by its state, then
 * hands the form setup to UpdateAskReportHelper.initialize. Clicks send submissions to
 * UpdateAskReportHelper.submitAskReport and open pickers whose numbered request codes are handled
 * in onActivityResult. Picked photos, videos and files are uploaded at once with FormUploader, and
 * HTTP replies reaching onReceiveHttp go to UpdateAskReportResultHandler. Leaving by back or the
 * top button compares the form with the loaded record and asks before closing if anything changed.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectAskReportModel.SelectAskReportModelActivity;
import com.branerex.buildcloud.common.selectAskReportType.AskReportTypeActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.AskReportUsers;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AskReportInfo;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 修改信息处理活动界面
 */
public class UpdateAskReportActivity extends BaseWorkOrderActivity implements
		AbsListView.OnScrollListener {
	
	public String enterpriseCode;
	public String userId;
	/**
	 * Read from the "int1" extra, where 0 means no id was passed; onResume then shows a toast and
	 * finishes.
	 */
	public int askReportId;
	/**
	 * Record loaded in onCreate. isSaved compares the form's fields against askReportVo.askReport,
	 * and file uploads read its folder name.
	 */
	public AskReportInfo askReportVo;
	public File cameraFile;
	public List<NameValuePair> params;
	public DisplayImageOptions options;
	public DisplayImageOptions imgOptions;
	/**
	 * Code and name of the type chosen in AskReportTypeActivity (request 57). isSaved compares
	 * reportName with the stored one.
	 */
	public String reportCode;
	public String reportName;
	@ViewInject(R.id.topText) public TextView topText;
	// 顶部返回按钮
	@ViewInject(R.id.topBack) public ImageView topBack;
	// 顶部 - 已阅
	@ViewInject(R.id.tv_checked) public TextView tv_checked;
	// 大标题名称
	@ViewInject(R.id.titleName) public EditText titleName;
	// 类型名称
	@ViewInject(R.id.askReportType) public TextView askReportType;
	// 类型选择
	@ViewInject(R.id.askReportTypeSelect) public ImageView askReportTypeSelect;
	// 选择模板
	@ViewInject(R.id.tv_selTemplate) public TextView tv_selTemplate;
	// 紧急重要程度
	@ViewInject(R.id.importantState) public TextView importantState;
	// 紧急重要程度选择
	@ViewInject(R.id.importantStateSelect) public ImageView importantStateSelect;
	public Integer importantStateId;
	public ListView importantStateListView;
	// 紧急紧急程度
	@ViewInject(R.id.emergencyState) public TextView emergencyState;
	// 紧急紧急程度选择
	@ViewInject(R.id.emergencyStateSelect) public ImageView emergencyStateSelect;
	public Integer emergencyStateId;
	public ListView emergencyStateListView;
	// 时间
	@ViewInject(R.id.askReportTime) public TextView askReportTime;
	// 时间选择
	@ViewInject(R.id.askReportTimeSelect) public ImageView askReportTimeSelect;
	// 描述
	@ViewInject(R.id.workNote) public EditText workNote;
	/**
	 * Related people shown by MemberAdapter. The pickers for requests 16 and 17 append to it, and
	 * isSaved compares its server ids, index by index, with temp.
	 */
	public List<User> members;
	/**
	 * Baseline list that isSaved checks members against: first by size, then by server user id at
	 * each index.
	 */
	public List<User> temp;
	// 相关人员
	@ViewInject(R.id.personList) public ListView personList;
	public MemberAdapter relatedPersonnelAdapter;
	
	public List<AskReportUsers> relatedPersonnels;
	// 键盘
	@ViewInject(R.id.order_layoutId) public LinearLayout order_layoutId;
	// 按钮
	@ViewInject(R.id.btn_create) public Button btn_create;
	// 下方的布局 - 保存
	@ViewInject(R.id.btn_storage) public Button btn_storage;
	// 滚动
	@ViewInject(R.id.scrollViewId) public ScrollView scrollViewId;
	@ViewInject(R.id.ll_person) public LinearLayout ll_person;
	/**
	 * Shared choice popup. The type, importance and urgency click branches dismiss it if it is
	 * showing before they open anything new.
	 */
	public PopupWindow popwindow;
	/**
	 * Cleared and set to null in onDestroy, so getHandler returns null after that.
	 */
	public Handler mHandler = new Handler();
	public VoiceRecorder voiceRecorder;
	public LocalBroadcastManager mLocalBroadcastManager;
	
	/**
	 * Recording popup, built on the first showWindow call and reused on later calls.
	 */
	PopupWindow noticePopupWindow;
	public ImageView mic_image;
	public Anticlockwise chronometer;
	public RelativeLayout recording_container;
	public TextView recording_hint;
	public int playObjId = -1;
	public boolean useSpeaker;
	
	public PowerManager.WakeLock wakeLock;
	/**
	 * Read by MemberAdapter on every getView to show or hide each row's delete icon; false by
	 * default.
	 */
	public boolean isShowDelete = false;
	
	/**
	 * Posts the dismissal to the content view's message queue through DismissPopupRunnable. It
	 * therefore runs on the UI thread, after anything already queued there.
	 */
	public void dismissPopWindow() {
		View popContentView = getWindow().getDecorView().findViewById(
				android.R.id.content);
		popContentView.post(new DismissPopupRunnable(this));
	}
	
	/**
	 * This screen keeps no project list, so null is returned; getWorkType below does the same for
	 * work types.
	 */
	@Override
	public List<Project> getProjectList() {
		return null;
	}

	@Override
	public List<String[]> getYesOrNo() {
		return yesOrNo;
	}

	@Override
	public List<SysAttrWorkType> getWorkType() {
		return null;
	}
	
	public List<String[]> yesOrNo;
	public YesNoAdapter yesOrNoAdapter;
	public LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askreport_update);
		// Fills the @ViewInject fields and binds the @OnClick method. It must run after
		// setContentView and before any view field is used.
		ViewUtils.inject(this);

		// Both values are passed to getDetail and added to every upload form below.
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userId = AppPreferences.getString(this, "userServerId");

		Intent intent = getIntent();
		askReportId = intent.getIntExtra("int1", 0);
		// askReportId + "" hands the id to the DAO as a string. The result may be null, and the
		// state check below allows for that.
		askReportVo = new AskReportDao(this).getDetail(askReportId+"", userId, enterpriseCode);

		// Only a loaded record whose state is 0 hides the tv_checked label and shows the submit
		// button. A null record, a null state or any other value does the reverse, e.g. state 1
		// leaves tv_checked visible and btn_create gone.
		boolean flag = askReportVo != null && askReportVo.askReport != null && 
				askReportVo.askReport.getState()!= null && askReportVo.askReport.getState() == 0;
		if (flag) {
			tv_checked.setVisibility(View.GONE);
			btn_create.setVisibility(View.VISIBLE);
		} else {
			tv_checked.setVisibility(View.VISIBLE);
			btn_create.setVisibility(View.GONE);
		}

		// The save button, which would submit with 0, stays hidden on this screen.
		btn_storage.setVisibility(View.GONE);
		
		topText.setText(R.string.askReport_update_msg);
		// Starts at today's date; isSaved compares this text with the first 10 characters of the
		// stored date.
		askReportTime.setText(DateUtils.currentDate());
		
		voiceRecorder = new VoiceRecorder();
		topBack.setVisibility(View.VISIBLE);
		titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		dialog = LoadingDialog.create(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		
		// Runs last, so the helper sees the loaded record, the injected views, the dialog and the
		// broadcast manager.
		UpdateAskReportHelper.initialize(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Creates a new screen-dim wake lock tagged "bcClient" on every resume, replacing the
		// previous object.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		// Closes any loading dialog still showing when the activity comes back to the front.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		// Checked after onCreate has already run; the null-safe state check there keeps a missing
		// record from failing before this point.
		if(askReportId == 0){
			Toast.makeText(getApplicationContext(), "没有找到数据", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	/**
	 * Shows the recording popup positioned from the anchor view; the views inside it are looked up
	 * only when it is first built.
	 */
	public void showWindow(View v) {
		if (noticePopupWindow == null) {
			LayoutInflater lInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pView = lInflater.inflate(R.layout.popwindow_phon_record, null);
			// Fixed width of 400 px and a WRAP_CONTENT height; the x offset below relies on that
			// width.
			noticePopupWindow = new PopupWindow(pView, 400,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Not focusable and dismissed by outside touches. Setting a background drawable is
			// what lets outside touches close a PopupWindow on older platform versions.
			noticePopupWindow.setFocusable(false);
			noticePopupWindow.setOutsideTouchable(true);
			noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			recording_container = (RelativeLayout) pView
					.findViewById(R.id.recording_container);
			mic_image = (ImageView) pView.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) pView.findViewById(R.id.chronometer);
			recording_hint = (TextView) pView.findViewById(R.id.recording_hint);
		}
		// x is half the free width, e.g. a 1080 px wide display gives (1080 - 400) / 2 = 340.
		// getHeight() returns the WRAP_CONTENT value -2, so a 1920 px high display gives y = -960
		// - (-1) = -959.
		Display display = getWindowManager().getDefaultDisplay();
		int xPos = (display.getWidth() - noticePopupWindow.getWidth()) / 2;
		int yPos = -display.getHeight() / 2
				- noticePopupWindow.getHeight() / 2;
		noticePopupWindow.showAsDropDown(v, xPos, yPos);
	}
	
	// 是否保存
	public void isSaved(){
		boolean flag = false;
		AskReport askReport = new AskReport();
		
		
		askReport.setName(titleName.getText() == null ? null : titleName
				.getText().toString());
		askReport.setReportCode(reportCode);
		askReport.setReportName(reportName);
		
		askReport.setImportantState(importantState.getText() == null ? null : importantState.getText().toString());
		askReport.setEmergencyState(emergencyState.getText() == null ? null : emergencyState.getText().toString());
		
		askReport.setDateTime(askReportTime.getText() == null ? null
				: askReportTime.getText().toString());

		askReport.setNote(workNote.getText() == null ? null
				: workNote.getText().toString());

		// Any null form value counts as a change. Only the form side is trimmed, so stored text
		// with surrounding spaces never matches. The date is compared with the stored value cut to
		// its first 10 characters, e.g. yyyy-MM-dd HH:mm becomes yyyy-MM-dd.
		if ((askReport.getName() == null || !askReport.getName().trim()
				.equals(askReportVo.askReport.getName()))
				|| (askReport.getReportName() == null || !askReport
						.getReportName().trim()
						.equals(askReportVo.askReport.getReportName()))
				|| (askReport.getImportantState() == null || !askReport
						.getImportantState()
						.trim()
						.equals(askReportVo.askReport.getImportantState()))
				|| (askReport.getEmergencyState() == null || !askReport
						.getEmergencyState()
						.trim()
						.equals(askReportVo.askReport.getEmergencyState()))
				|| (askReport.getDateTime() == null || !askReport
						.getDateTime()
						.trim()
						.equals(askReportVo.askReport.getDateTime().subSequence(
								0, 10)))
				|| (askReport.getNote() == null || !askReport.getNote().trim()
						.equals(askReportVo.askReport.getNote()))) {
			flag = true;

		} else {

			// Reached only when every text field matches. A different size counts as a change;
			// otherwise ids are compared in order, so the same people in another order also count
			// as changed.
			if (temp.size() == members
					.size()) {
				for (int i = 0; i < temp.size(); i++) {
					if (!temp.get(i).getServerUserId()
							.equals(members.get(i).getServerUserId())) {
						flag = true;
						break;
					}
				}
			} else {
				flag = true;
			}

		}
		
		// flag true means something differs, so the user confirms before PositiveButtonListener
		// acts; false closes the screen right away.
		if (flag) {
			ConfirmDialog confirmDialogUtil = new ConfirmDialog(this,
					getString(R.string.tip),
					getString(R.string.text_confirmSave),
					getString(R.string.btn_back),
					getString(R.string.btn_confirm),
					new PositiveButtonListener(this));
			confirmDialogUtil.show();
		} else {
			this.finish();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A back press is consumed and routed through isSaved. The activity then closes only
		// through finish there or through the confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			result = true;
			isSaved();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled picker leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			// Request 16 comes from the template picker, which returns comma-separated server user
			// ids in "string1". Each id found in UserDbManager is appended to members, e.g. "a,b"
			// adds up to two users.
			if (requestCode == 16 && data != null) {
				String serverUserIds = data
						.getStringExtra("string1");
				String[] split = serverUserIds.split(",");
				UserDbManager userDbManager = new UserDbManager(this);
				if(split != null && split.length > 0){
					for (String serverId : split) {
						User user = userDbManager.findUser(serverId, userId, 1, enterpriseCode);
						if(user != null)
							members.add(user);
					}
					// The list's height is set by hand to 50 dp per row, e.g. 3 members give 150
					// dp converted to pixels.
					relatedPersonnelAdapter.notifyDataSetChanged();
					ViewGroup.LayoutParams layoutParams = personList
							.getLayoutParams();
					layoutParams.height = DensityUtil
							.dpToPx(this, members.size() * 50.0F);
					personList.setLayoutParams(layoutParams);
				}
				
				
			} else if(requestCode  == 17){
				if(data != null){
					ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("string1");
					for (String serverUserId : stringArrayListExtra) {
						User user = new UserDbManager(this).findByServerUser(serverUserId, userId, enterpriseCode);
						members.add(user);
					}
					
					relatedPersonnelAdapter.notifyDataSetChanged();
					ViewGroup.LayoutParams layoutParams = personList
							.getLayoutParams();
					layoutParams.height = DensityUtil
							.dpToPx(this, members.size() * 50.0F);
					personList.setLayoutParams(layoutParams);
				}
				
			} else if(requestCode == 57){
				// Request 57 comes from the type picker: "string1" holds the code and "string2"
				// the name shown in askReportType.
				if(data != null){
					//类型
					reportCode=data.getStringExtra("string1");
					reportName=data.getStringExtra("string2");
					askReportType.setText(reportName);
				}
				
			}else if (requestCode == 11) {
				if (cameraFile != null && cameraFile.length() > 0) {
					// Set to true for camera photos here and to false for gallery photos below,
					// before CanvasActivity opens.
					StatusConstants.enabledFlag = true;
					Intent intent = new Intent(this, CanvasActivity.class);
					String path = ImageUtils.compressImage(cameraFile
							.getAbsolutePath());
					intent.putExtra("imgPath", path);
					
					startActivityForResult(intent, 10);
				} else if(cameraFile != null && cameraFile.exists()) {
					cameraFile.delete();
				}

			} else if (requestCode == 12 && data != null) {
				Uri selectedImage = data.getData();
				Cursor c = getContentResolver().query(selectedImage,
						null, null, null, null);
				if (c != null) {
					String picturePath = null;
					try {
						if (c.moveToFirst()) {
							int columnIndex = c.getColumnIndex("_data");
							if (columnIndex >= 0) {
								picturePath = c.getString(columnIndex);
							}
						}
					} finally {
						// Closed in finally, so the cursor is released even if reading it throws.
						c.close();
					}

					// Also rejects the literal text "null", which the column can hold instead of a
					// real path.
					if (picturePath == null
							|| picturePath.equals("null")) {
						Toast toast = Toast.makeText(this, "找不到图片",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					try {
						StatusConstants.enabledFlag = false;
						Intent intent = new Intent(this, CanvasActivity.class);
						String path = ImageUtils.compressImage(picturePath);
						intent.putExtra("imgPath", path);

						startActivityForResult(intent, 10);
					} catch (Exception e) {
						Toast toast = Toast.makeText(this, "找不到图片",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				} else {
					// Without a cursor the Uri path must point at an existing file, or the pick is
					// rejected with a toast.
					File file = new File(selectedImage.getPath());
					if (!file.exists()) {
						Toast toast = Toast.makeText(this, "找不到图片",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}

					StatusConstants.enabledFlag = false;
					Intent intent = new Intent(this, CanvasActivity.class);
					String path = ImageUtils.compressImage(file
							.getAbsolutePath());
					intent.putExtra("imgPath", path);

					startActivityForResult(intent, 10);
				}

			} else if (requestCode == 10) {
				if (data != null) {
					String picturePath = data.getStringExtra("filePath");
					if (picturePath != null && picturePath.length() > 0) {
						AskReportAttachment askReportAttachment = new AskReportAttachment();
						askReportAttachment.setIsPhoto(1);
						askReportAttachment.setLocalPhotoPath("file://"+ picturePath);
						askReportAttachment.setAskReportId(askReportId);
						askReportAttachment.setType(2);
						askReportAttachment.setPhotoPath(null);
						askReportAttachment.setLocalUserId(userId);
						askReportAttachment.setEnterpriseCode(enterpriseCode);

						// Uploaded at once; the reply is stored as case 2 of the result handler.
						List<String[]> form = new ArrayList<String[]>();
						// Each form entry is a {name, value} pair and each file entry a {field,
						// path} pair, both passed to FormUploader through ExportParams.
						List<String[]> files = new ArrayList<String[]>();
						form.add(new String[]{"enterpriseCode", enterpriseCode});
						form.add(new String[]{"userId", userId});
						form.add(new String[]{"askReportId", askReportId + ""});
						form.add(new String[]{"fileExtName", FileUtils.getExtension(picturePath)});
						files.add(new String[]{"file", picturePath});
						FormUploader.submitForm(new ExportParams(this, AppPreferences.getString(this, "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_askReport_attImage), form, files, askReportAttachment));

					}
				}
			} else if (requestCode == 14) {
				if (data != null) {
					// "dur" defaults to 0 when missing and is sent as the "duration" form field.
					int duration = data.getIntExtra("dur", 0);
					String videoPath = data.getStringExtra("path");

					AskReportAttachment askReportAttachment = new AskReportAttachment();
					askReportAttachment.setIsVideo(1);
					askReportAttachment.setLocalVideoPath(videoPath);
					askReportAttachment.setVideoDuration(duration);
					askReportAttachment.setAskReportId(askReportId);
					askReportAttachment.setType(4);
					askReportAttachment.setLocalUserId(userId);
					askReportAttachment.setEnterpriseCode(enterpriseCode);

					// Uploaded at once; the reply is stored as case 4 of the result handler.
					List<String[]> form = new ArrayList<String[]>();
					List<String[]> files = new ArrayList<String[]>();
					form.add(new String[]{"enterpriseCode", enterpriseCode});
					form.add(new String[]{"userId", userId});
					form.add(new String[]{"askReportId", askReportId + ""});
					form.add(new String[]{"fileExtName", FileUtils.getExtension(videoPath)});
					form.add(new String[]{"duration", duration + ""});
					files.add(new String[]{"file", videoPath});
					FormUploader.submitForm(new ExportParams(this, AppPreferences.getString(this, "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_askReport_attVideo), form, files, askReportAttachment));
				}


			} else if (requestCode == 13) {
				if (data != null) {
					String file = data.getStringExtra("string1");
					// Request 13 is the file explorer: a null path or a file that does not exist
					// shows a "文件不存在" toast.
					if (file == null) {
						Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
					} else {
						File mFile = new File(file);
						if (mFile != null && mFile.exists()) {
							long size = mFile.length();
							// 允许上传的文件大小
							long maxSize = Integer.valueOf(getString(R.string.fileSize)) * 1024 * 1024;
							if (size > maxSize) {
								Toast.makeText(getApplicationContext(), "文件不能大于" + getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
							} else {
								AskReportAttachmentFile askReportAttachmentFile = new AskReportAttachmentFile();
								askReportAttachmentFile.setEnterpriseCode(enterpriseCode);
								askReportAttachmentFile.setLocalFilePath(file);
								askReportAttachmentFile.setAskReportId(askReportId);
								askReportAttachmentFile.setLocalUserId(userId);
								askReportAttachmentFile.setFileName(FileUtils.getFileName(file));
								askReportAttachmentFile.setFileSize(FileUtils.formatSize(mFile.length()));
								askReportAttachmentFile.setType(5);

								// Uploaded at once into the report's folder; the reply is case 5 of
								// the result handler, which reloads the folder's file list.
								List<String[]> form = new ArrayList<String[]>();
								List<String[]> files = new ArrayList<String[]>();
								form.add(new String[]{"enterpriseCode", enterpriseCode});
								// Files are keyed by the loaded record's folder name, so
								// askReportVo.askReport must be present here.
								form.add(new String[]{"FolderID", askReportVo.askReport.getFolderName()});
								form.add(new String[]{"FolderName", "tb_askReport"});
								form.add(new String[]{"BusinessClass", getString(R.string.app_askReport_msg)});
								form.add(new String[]{"employeeId", userId});
								form.add(new String[]{"employeeName", AppPreferences.getDisplayName(this)});
								form.add(new String[]{"FileName", askReportAttachmentFile.getFileName()});
								files.add(new String[]{"filedata", file});
								// Posted under the erpRootUrl prefix, unlike photos and videos,
								// which go to bcHttpUrl.
								FormUploader.submitForm(new ExportParams(this, AppPreferences.getString(this, "erpRootUrl")
										+ getString(R.string.http_url_fileUpload), form, files, askReportAttachmentFile));


							}
						} else {
							Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
						}
					}
				}


			}

		}
	}
	
	// 点击事件
	@OnClick({ R.id.topBack, R.id.order_layoutId, R.id.tv_checked,
			R.id.btn_create, R.id.btn_storage, R.id.btn_take_picture,
			R.id.btn_picture, R.id.btn_voice, R.id.btn_video,
			R.id.btn_file, R.id.askReportTypeSelect, R.id.askReportType,R.id.importantState, R.id.importantStateSelect,
			R.id.emergencyStateSelect, R.id.emergencyState,
			R.id.askReportTimeSelect, R.id.askReportTime, R.id.tv_selTemplate,R.id.ll_person})
	public void onClick(View v) {
		// tv_checked and btn_create both submit with 1 and btn_storage with 0. onCreate shows only
		// one of the first two, based on the record's state.
		if (v.getId() == R.id.topBack) {
			isSaved();
		} else if (v.getId() == R.id.order_layoutId) {
			hideKeyboard();
		} else if(v.getId() == R.id.tv_checked){
			UpdateAskReportHelper.submitAskReport(this,1);
		} else if (v.getId() == R.id.btn_create) {
			UpdateAskReportHelper.submitAskReport(this,1);
		} else if (v.getId() == R.id.btn_storage) {
			UpdateAskReportHelper.submitAskReport(this,0);
		} else if (v.getId() == R.id.btn_take_picture) {
			AskReportMediaLauncher.startCamera(this);
		} else if (v.getId() == R.id.btn_picture) {
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "图片需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
			} else {
				AskReportMediaLauncher.pickImage(this);
			}
		} else if (v.getId() == R.id.btn_voice) {
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "语音需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_video) {
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "视频需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent instep = new Intent(UpdateAskReportActivity.this,VideoImageGridActivity.class);
				startActivityForResult(instep, 14);
			}
		} else if (v.getId() == R.id.btn_file) {
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "文件需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
			} else {
				AskReportMediaLauncher.openFileExplorer(this);
			}
		}else if (v.getId() == R.id.askReportTypeSelect || v.getId() == R.id.askReportType) {
			// Any open choice popup is closed before another screen or popup opens.
			if (popwindow != null && popwindow.isShowing()) {
				popwindow.dismiss();
			}
			startActivityForResult(new Intent(UpdateAskReportActivity.this,
					AskReportTypeActivity.class),57);
		
		} else if (v.getId() == R.id.importantStateSelect || v.getId() == R.id.importantState) {
			if (popwindow != null && popwindow.isShowing()) {
				popwindow.dismiss();
			}
			UpdateAskReportHelper.openImportantStatePopup(this);
		} else if (v.getId() == R.id.emergencyStateSelect || v.getId() == R.id.emergencyState) {
			if (popwindow != null && popwindow.isShowing()) {
				popwindow.dismiss();
			}

			UpdateAskReportHelper.openEmergencyStatePopup(this);
		} else if (v.getId() == R.id.askReportTimeSelect || v.getId() == R.id.askReportTime) {
			// The picker writes the chosen date straight into askReportTime, which isSaved later
			// compares with the stored date.
			new DatePickerHelper(this, askReportTime).getDialog().show();
		} else if(v.getId() == R.id.tv_selTemplate){
			
			startActivityForResult(new Intent(UpdateAskReportActivity.this,
					SelectAskReportModelActivity.class),16);
			
		} else if(v.getId() == R.id.ll_person){
			// The current ids are passed so the picker knows who is already selected; its answer
			// comes back as request 17.
			ArrayList<String> selectedIds = new ArrayList<String>();
			for(User u : members){
				selectedIds.add(u.getServerUserId());
			}
			Intent intent = new Intent(UpdateAskReportActivity.this, SelectUserActivity.class).putExtra("isSignleChecked", false);
			intent.putStringArrayListExtra("string1", selectedIds);
			startActivityForResult(intent, 17);
		}
	}
	
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams data) {
		// Every HTTP reply, including the upload replies started in onActivityResult, goes to
		// UpdateAskReportResultHandler.
		UpdateAskReportResultHandler.handleUpdateResult(this, data);
	}


	@Override
	protected void onDestroy() {
		// Pending handler callbacks are dropped and the handler set to null, so queued work does
		// not run on a destroyed activity.
		mLocalBroadcastManager = null;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null) {
			// Cancels the loading dialog so it is not left attached to a window that is going
			// away.
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public Handler getHandler() {
		// Returns null once onDestroy has run.
		return mHandler;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
