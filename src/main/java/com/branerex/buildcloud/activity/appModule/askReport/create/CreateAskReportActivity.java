/*
 * Form screen for composing an ask-report: title, report type, importance and urgency, date,
 * related users and attachments (photos, video, files, voice). Every click on the injected views
 * arrives in onClick, which either edits the form directly or starts a picker with
 * startActivityForResult. onActivityResult then matches the request code and fills shared fields
 * such as members, askReportImgs and askReportFiles. Camera and gallery images pass through
 * CanvasActivity (request 10) before they become attachments. AskReportCreateHelper is initialised
 * at the end of onCreate, and this class calls it to submit the report, toggle the importance and
 * urgency states, refresh the attachment list and handle upload results.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.app.Dialog;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.branerex.buildcloud.activity.appModule.askReport.create.voice.VoiceIndicator;
import com.branerex.buildcloud.activity.appModule.askReport.create.voice.VoiceTouchListener;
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
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请示报告 创建
 */

public class CreateAskReportActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener {

	/**
	 * Both buttons submit through AskReportCreateHelper.submitReport: btn_create passes 1 and
	 * btn_storage passes 0.
	 */
	@ViewInject(R.id.btn_create)
	public Button btn_create;
	@ViewInject(R.id.btn_storage)
	public Button btn_storage;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	@ViewInject(R.id.btn_take_picture)
	public ImageView btn_take_picture;
	@ViewInject(R.id.btn_picture)
	public ImageView btn_picture;
	@ViewInject(R.id.btn_voice)
	public ImageView btn_voice;
	@ViewInject(R.id.btn_video)
	public ImageView btn_video;
	@ViewInject(R.id.btn_file)
	public ImageView btn_file;
	/**
	 * Shows members; its height is set by hand to 50dp per member after each user pick.
	 */
	@ViewInject(R.id.personList)
	public ListView personList;

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.scrollViewId)
	public ScrollView scrollViewId;
	@ViewInject(R.id.order_layoutId)
	public LinearLayout order_layoutId;

	@ViewInject(R.id.workNote)
	public EditText workNote;
	@ViewInject(R.id.enclosureList)
	public ListView enclosureList;
	@ViewInject(R.id.ll_enclosure)
	public LinearLayout ll_enclosure;
	@ViewInject(R.id.iv_ll_enclosure)
	public ImageView iv_ll_enclosure;
	@ViewInject(R.id.tv_ll_enclosure)
	public TextView tv_ll_enclosure;
	@ViewInject(R.id.ll_mediaBase)
	public LinearLayout ll_mediaBase;
	@ViewInject(R.id.ll_person)
	public LinearLayout ll_person;
	@ViewInject(R.id.tv_selTemplate)
	public TextView tv_selTemplate;
	@ViewInject(R.id.titleName)
	public EditText titleName;
	@ViewInject(R.id.askReportType)
	public TextView askReportType;
	@ViewInject(R.id.askReportTypeSelect)
	public ImageView askReportTypeSelect;
	@ViewInject(R.id.emergencyState)
	public TextView emergencyState;
	@ViewInject(R.id.emergencyStateSelect)
	public ImageView emergencyStateSelect;
	@ViewInject(R.id.importantState)
	public TextView importantState;
	@ViewInject(R.id.importantStateSelect)
	public ImageView importantStateSelect;
	@ViewInject(R.id.askReportTime)
	public TextView askReportTime;
	@ViewInject(R.id.askReportTimeSelect)
	public ImageView askReportTimeSelect;

	/**
	 * Created in onCreate, dismissed in onResume if it is still showing, and cancelled in
	 * onDestroy.
	 */
	public LoadingDialog dialog;

	/**
	 * Both are read from preferences in onCreate, used for user lookups, and stamped on every
	 * attachment built in onActivityResult.
	 */
	public String enterpriseCode;
	public String userId;

	//成员集合
	public List<User> members = new ArrayList<User>();
	/**
	 * Handed to the base class through getYesOrNo; nothing in this class fills it.
	 */
	public List<String[]> yesOrNo;
	public YesNoAdapter yesOrNoAdapter;
	public RelatedPersonAdapter relatedPersonnelAdapter;
	public List<com.branerex.buildcloud.model.AttachmentItem> dataList;
	public EnclosureAdapter enclosureAdapter;

	public List<AskReportUsers> relatedPersonnels;
	/**
	 * Images and videos both go into askReportImgs (types 2 and 4); picked files go into
	 * askReportFiles (type 5).
	 */
	public List<AskReportAttachmentFile> askReportFiles;
	public List<AskReportAttachment> askReportImgs;
	public List<AskReportAttachment> askReportVoices;
	public List<AskReportAttachment> askReportVideos;
	/**
	 * Set from the type picker result (request 57); reportName is also shown in askReportType.
	 */
	public String reportCode;
	public String reportName;

	public Integer importantStateId;
	public Integer emergencyStateId;

	public Double lng;
	public Double lat;
	/**
	 * Dismissed before the type, importance and urgency actions run, so it does not stay over
	 * them.
	 */
	public PopupWindow popwindow;
	public List<NameValuePair> params;

	/**
	 * Views of the recording popup, looked up once when showWindow first builds noticePopupWindow;
	 * they are null before that.
	 */
	public RelativeLayout recording_container;
	public DisplayImageOptions imgOptions;
	public DisplayImageOptions options;
	public ImageView mic_image;
	public Anticlockwise chronometer;
	public TextView recording_hint;

	public boolean useSpeaker;
	public PowerManager.WakeLock wakeLock;
	public VoiceRecorder voiceRecorder;
	/**
	 * Target of a camera capture; request 11 opens it in the canvas when it has data and deletes
	 * it otherwise.
	 */
	public File cameraFile;
	/**
	 * Created while the activity is constructed on the main thread, so its posts run there;
	 * getHandler returns it and onDestroy nulls it.
	 */
	public Handler mHandler = new Handler();

	public int playObjId = -1;
	public LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Built lazily by showWindow and reused on every later call.
	 */
	PopupWindow noticePopupWindow;
	public ListView emergencyStateListView;
	public ListView importantStateListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, which binds the @ViewInject fields from
		// it.
		setContentView(R.layout.activity_askreport_create);
		ViewUtils.inject(this);
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userId = AppPreferences.getString(this, "userServerId");
		topText.setText(R.string.askReport_create_msg);
		askReportTime.setText(DateUtils.currentDate());
		VoiceTouchListener.activity = this;
		// Voice gets a touch listener only when external storage is mounted; without one, a tap on
		// btn_voice just shows a toast in onClick.
		if(PinyinUtils.isExternalStorageMounted()){
			btn_voice.setOnTouchListener(new VoiceTouchListener());
		}
		voiceRecorder = new VoiceRecorder();
		ll_enclosure.setVisibility(View.VISIBLE);
		topBack.setVisibility(View.VISIBLE);
		// Caps the title at 100 characters.
		titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		this.dialog = LoadingDialog.create(this);
		this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Runs last, after the views, preferences, recorder and loading dialog above are ready.
		AskReportCreateHelper.init(this);
	}

	/**
	 * Shows the recording popup near the middle of the screen, offset from parent. disX centres
	 * the 400px-wide popup: on a 1080px display it is (1080-400)/2 = 340. The popup height is
	 * WRAP_CONTENT, so getHeight returns -2 and disY becomes -(height/2)+1, for example -959 on a
	 * 1920px display, which lifts the popup from below parent toward mid-screen.
	 */
	public void showWindow(View parent) {
		if (noticePopupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
			noticePopupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Not focusable, so the window underneath keeps focus; outside touches are enabled
			// together with an empty bitmap background.
			noticePopupWindow.setFocusable(false);
			noticePopupWindow.setOutsideTouchable(true);
			noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
			mic_image = (ImageView) view.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
			recording_hint = (TextView) view.findViewById(R.id.recording_hint);
		}
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int disX = (width - noticePopupWindow.getWidth()) / 2;
		int disY = -(height/2) - noticePopupWindow.getHeight()/2 ;
		noticePopupWindow.showAsDropDown(parent, disX, disY);
	}

	public void dismissPopWindow() {
		// Posting to the content view queues the dismiss on the UI thread, so this may be
		// requested from any thread.
		getWindow().getDecorView().findViewById(android.R.id.content).post(new NoticeDismissRunnable(this));
	}

	/**
	 * xUtils routes clicks on every listed id to this one method; each branch matches one id, or a
	 * label id paired with its arrow id.
	 */
	@OnClick({ R.id.topBack, R.id.btn_create, R.id.btn_storage,R.id.btn_take_picture,
		R.id.btn_picture, R.id.btn_voice,R.id.btn_video, R.id.btn_file, R.id.ll_enclosure, R.id.order_layoutId,
		R.id.askReportTypeSelect, R.id.importantStateSelect, R.id.emergencyStateSelect, R.id.askReportTimeSelect,
		R.id.askReportType, R.id.importantState, R.id.emergencyState, R.id.askReportTime, R.id.tv_selTemplate, R.id.ll_person })
	public void onClick(View v) {
		if(v.getId() == R.id.topBack){
			isSaved();
		}else if(v.getId() == R.id.order_layoutId){
			hideKeyboard();
		}else if (v.getId() == R.id.btn_create) {
			AskReportCreateHelper.submitReport(this,1);
		}else if(v.getId() == R.id.btn_storage){
			AskReportCreateHelper.submitReport(this,0);
		}else if(v.getId() == R.id.btn_take_picture) {
			AskReportPickerHelper.takePhoto(this);
		}else if(v.getId() == R.id.btn_picture){
			// The picture, video and file pickers need external storage; without it they only show
			// a toast.
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}else{
				AskReportPickerHelper.pickImage(this);
			}
		}else if(v.getId() == R.id.btn_voice){
			// A tap here only warns; recording itself is driven by the touch listener set in
			// onCreate.
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.btn_video){
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this, VideoImageGridActivity.class);
				// The result comes back as request 14 with the video path and duration.
				startActivityForResult(intent, 14);
			}
		}else if(v.getId() == R.id.btn_file){
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}else{
				AskReportPickerHelper.pickFile(this);
			}
		}else if(v.getId() == R.id.ll_enclosure){
			// Toggles the media bar; the icon and the red or blue label colour mark open versus
			// closed.
			if(ll_mediaBase.getVisibility() == View.GONE){
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_close));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
				ll_mediaBase.setVisibility(View.VISIBLE);
			}else{
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_open));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
				ll_mediaBase.setVisibility(View.GONE);
			}
		}else if(v.getId() == R.id.askReportTypeSelect || v.getId() == R.id.askReportType){
			if(popwindow != null && popwindow.isShowing()){
				popwindow.dismiss();
			}
			Intent intent = new Intent(this, AskReportTypeActivity.class);
			startActivityForResult(intent, 57);
		}else if(v.getId() == R.id.importantStateSelect || v.getId() == R.id.importantState){
			if(popwindow != null && popwindow.isShowing()){
				popwindow.dismiss();
			}
			AskReportCreateHelper.toggleImportantState(this);
		}else if(v.getId() == R.id.emergencyStateSelect || v.getId() == R.id.emergencyState){
			if(popwindow != null && popwindow.isShowing()){
				popwindow.dismiss();
			}
			AskReportCreateHelper.toggleEmergencyState(this);
		}else if(v.getId() == R.id.askReportTimeSelect || v.getId() == R.id.askReportTime){
			// The helper is given askReportTime, which onCreate preset to today's date.
			DatePickerHelper dialogHelper = new DatePickerHelper(this, askReportTime);
	    	Dialog askReportTimeDialog = dialogHelper.getDialog();
	    	askReportTimeDialog.show();
		}else if(v.getId() == R.id.tv_selTemplate){
			Intent intent = new Intent(this, SelectAskReportModelActivity.class);
			// The template result returns as request 16.
			startActivityForResult(intent, 16);
		}else if(v.getId() == R.id.ll_person){
			// Multiple selection is allowed; the server ids of the current members go in as
			// string1, so the picker receives the existing picks.
			Intent intent = new Intent(CreateAskReportActivity.this, SelectUserActivity.class).putExtra("isSignleChecked", false);
			List<String> pickedUserServerUserIds = new ArrayList<String>();
			for(User app: members){
				pickedUserServerUserIds.add(app.getServerUserId());
			}
			intent.putStringArrayListExtra("string1", (ArrayList<String>) pickedUserServerUserIds);
			startActivityForResult(intent, 17);
		}
	}

	/**
	 * Only a non-blank title prompts before leaving: a title of "   " trims to empty and the
	 * screen closes at once, even if members or attachments were added. Otherwise a confirm dialog
	 * opens and its positive button is handled by PositiveButtonClickListener. The AskReport
	 * object only carries the title for this check.
	 */
	public void isSaved(){
		AskReport ar = new AskReport();
		ar.setName(titleName.getText() == null? null : titleName.getText().toString());

		boolean hasLeft = ar.getName() != null && !ar.getName().trim().equals("");
		if (hasLeft) {
			new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmSave),
					getString(R.string.btn_back), getString(R.string.btn_confirm), new PositiveButtonClickListener(this)).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers fall through with no change; each branch below matches one
		// request code.
		if(resultCode == RESULT_OK){
		    if(requestCode == 16 && data != null){
		    	// The template result is read as comma-separated user ids; each one is looked up
		    	// with findUser and only found users are appended, with no check against members.
		    	// For example, "a,b" where b is unknown adds one user.
		    	String[] users = data.getStringExtra("string1").split(",");
		    	UserDbManager udb = new UserDbManager(this);
		    	if(users != null && users.length > 0){
		    		for(String user : users){
		    			User u = udb.findUser(user, userId, 1, enterpriseCode);
		    			if(u != null){
		    				members.add(u);
		    			}
		    		}
		    		relatedPersonnelAdapter.notifyDataSetChanged();
		    		// Resizes the list to 50dp per member so the surrounding ScrollView shows
		    		// every row; 4 members give 200dp, converted to pixels.
		    		ViewGroup.LayoutParams ls = personList.getLayoutParams();
		    		ls.height = DensityUtil.dp2px(this, 50f * members.size());
		    		personList.setLayoutParams(ls);
		    	}
		    }
		    //选择人员
			else if(requestCode == 17){
				if (data != null) {
					// Each returned server id is looked up and the result is appended to members
					// unchecked; existing entries stay in place.
					ArrayList<String> pickedUserServerUserIds = data.getStringArrayListExtra("string1");
					for(String appserverId: pickedUserServerUserIds){
						members.add(new UserDbManager(this).findByServerUser(appserverId, userId, enterpriseCode));
					}
					relatedPersonnelAdapter.notifyDataSetChanged();
					ViewGroup.LayoutParams ls = personList.getLayoutParams();
					ls.height = DensityUtil.dp2px(this, 50f * members.size());
					personList.setLayoutParams(ls);
				}
			}
		    //报告类型
			else if(requestCode == 57){
				if (data != null) {
					reportCode = data.getStringExtra("string1");
					reportName = data.getStringExtra("string2");
					askReportType.setText(reportName);
				}
			}else if (requestCode == 11) { // 照相机
				// A capture counts only when the file holds data. enabledFlag is set true for
				// camera images here and false for gallery images before CanvasActivity opens.
				if ((cameraFile != null) && (cameraFile.length()>0)) {
					StatusConstants.enabledFlag = true;
					Intent intent = new Intent(this, CanvasActivity.class);
					intent.putExtra("imgPath", ImageUtils.compressImage(cameraFile.getAbsolutePath()));
					startActivityForResult(intent, 10);
				} else {
					if ((cameraFile != null)
							&& cameraFile.exists()) {
						cameraFile.delete();
					}

				}
			} else if (requestCode == 12) { // 访问图库
				if (data != null) {
					Uri selectedImage = data.getData();
					// Resolves the picked URI to a file path through the "_data" column; the
					// cursor is closed in finally even if reading fails.
					Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
					if (cursor != null) {
						String ss = null;
						try {
							int dataIndex = cursor.getColumnIndex("_data");
							if (cursor.moveToFirst() && dataIndex >= 0) {
								ss = cursor.getString(dataIndex);
							}
						} finally {
							cursor.close();
						}
						// A missing path and the literal string "null" both lead to the not-found
						// toast.
						if (ss != null && !ss.equals("null")) {
							try {
								StatusConstants.enabledFlag = false;
								Intent intent = new Intent(this, CanvasActivity.class);
								intent.putExtra("imgPath", ImageUtils.compressImage(ss));
								startActivityForResult(intent, 10);
							} catch (Exception e) {
								Toast toast = Toast.makeText(CreateAskReportActivity.this, "找不到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {
							Toast toast = Toast.makeText(CreateAskReportActivity.this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						// With no cursor, the URI's path is treated directly as a file path.
						File file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(CreateAskReportActivity.this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						StatusConstants.enabledFlag = false;
						Intent intent = new Intent(this, CanvasActivity.class);
						intent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
						startActivityForResult(intent, 10);
					}

				}

			} else if (requestCode == 10) {
				if (data != null) {
					String filePath = data.getStringExtra("filePath");
					if (filePath != null && filePath.length() > 0) {
						AskReportAttachment ara = new AskReportAttachment();
						ara.setIsPhoto(1);
						ara.setLocalPhotoPath("file://"+filePath);
						ara.setAskReportId(null);
						ara.setType(2);
						ara.setPhotoPath(null);
						ara.setLocalUserId(this.userId);
						ara.setEnterpriseCode(this.enterpriseCode);
						this.askReportImgs.add(ara);
						// The refresh follows the add so the enclosure list shows the new
						// attachment.
						AskReportCreateHelper.refreshEnclosureList(this);
					}
				}
			}else if (requestCode == 14) {
					if (data != null) {
						// Videos share askReportImgs with photos but use type 4; a missing
						// duration extra becomes 0.
						int dur = data.getIntExtra("dur", 0);
						String path = data.getStringExtra("path");
						AskReportAttachment ara = new AskReportAttachment();
						ara.setIsVideo(1);
						ara.setLocalVideoPath(path);
						ara.setVideoDuration(dur);
						ara.setAskReportId(null);
						ara.setType(4);
						ara.setLocalUserId(this.userId);
						ara.setEnterpriseCode(this.enterpriseCode);
						this.askReportImgs.add(ara);
						AskReportCreateHelper.refreshEnclosureList(this);
					}
			}else if(requestCode == 13){
				if(data != null){
					String filePath = data.getStringExtra("string1");
					if(filePath == null){
						Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
						return;
					}
					File f = new File(filePath);
					if(f == null || !f.exists()){
						Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
						return;
					}
					// The limit is R.string.fileSize read as megabytes: a value of "10" allows up
					// to 10*1024*1024 = 10485760 bytes. Integer.valueOf throws if the string is
					// not a number.
					if(f.length() > (Integer.valueOf(getString(R.string.fileSize)) * 1024 * 1024) ){
						Toast.makeText(getApplicationContext(), "文件不能大于"+getString(R.string.fileSize)+"M", Toast.LENGTH_SHORT).show();
						return;
					}
					AskReportAttachmentFile af = new AskReportAttachmentFile();
					af.setEnterpriseCode(this.enterpriseCode);
					af.setLocalFilePath(filePath);
					af.setAskReportId(null);
					af.setLocalUserId(this.userId);
					// The file name and display size come from the path and byte length; type 5
					// marks a plain file.
					af.setFileName(FileUtils.getFileName(filePath));
					af.setFileSize(FileUtils.formatSize(f.length()));
					af.setType(5);
					this.askReportFiles.add(af);
					AskReportCreateHelper.refreshEnclosureList(this);
				}
			}
		}
	}

	@Override
	public List<Project> getProjectList() {
		// This screen supplies no project list.
		return null;
	}

	@Override
	public List<String[]> getYesOrNo() {
		return yesOrNo;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Broadcasts are ignored on this screen.
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams param) {
		// Upload and submit results are handled by AskReportCreateHelper.
		AskReportCreateHelper.handleUploadResult(this, param);
	}

	@Override
	protected void onDestroy() {
		this.mLocalBroadcastManager = null;
		// Clears the static VoiceIndicator reference only if it still points here, so a reference
		// held by another instance is kept.
		if (VoiceIndicator.activity == this) {
			VoiceIndicator.activity = null;
		}
		if (mHandler != null) {
			// Drops pending posts so none run after destroy; after this, getHandler returns null.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// A new wake lock object is created on every resume; this method does not acquire it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through isSaved, the same path as the top back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			isSaved();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public List<SysAttrWorkType> getWorkType() {
		// No work types are offered on this screen.
		return null;
	}

	/**
	 * Both scroll callbacks are required by AbsListView.OnScrollListener and are empty here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
