/*
 * Runs the quick work-order form: title, note, responsible user, end date and a set of attachments
 * (photos, voice, video, files). Attachments come back from other screens through
 * onActivityResult. The request code picks the flow, and photos pass through CanvasActivity under
 * code 10 before a WorkOrderAttachment is added. After each change
 * QuicklyCreateHelper.refreshEnclosures is called, and EnclosureAdapter draws rows from dataList.
 * Most state is public because helpers, listeners and the recorder read and change it directly,
 * and RecordTouchListener reaches this screen through a static field set in onCreate. Leaving
 * through the back key or the top back button goes through isSaved, which asks for confirmation
 * once anything has been filled in.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice.RecordTouchListener;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public class QuicklyCreateOrderActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener {
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.titleName)
    public EditText titleName;
    @ViewInject(R.id.workNote)
    public EditText workNote;
    @ViewInject(R.id.responUser)
    public TextView responUser;
    @ViewInject(R.id.responUserSelect)
    public ImageView responUserSelect;
    @ViewInject(R.id.endDate)
    public TextView endDate;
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
    @ViewInject(R.id.btn_crmCreate)
    public Button btn_crmCreate;
    @ViewInject(R.id.topText)
    public TextView topText;
    @ViewInject(R.id.enclosureList)
    public ListView enclosureList;
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;

    /**
     * Read from preferences in onCreate and stamped onto every attachment record created here.
     */
    public String enterpriseCode;
    public String userId;
    /**
     * Stays null until a user is picked under request code 55; isSaved treats a non-null value as
     * unsaved input.
     */
    public String responUserId;

    public List<CrmUsers> relatedPersonnels;
    /**
     * Photo, voice, video and file attachments gathered on this screen; the delete listeners
     * remove entries from them by matching local paths.
     */
    public List<WorkOrderAttachment> crmImgs;
    public List<WorkOrderAttachment> crmVoices;
    public List<WorkOrderAttachment> crmVideos;
    public List<WorkOrderAttachmentFile> crmFiles;
    public VoiceRecorder voiceRecorder;
    
    /**
     * The rows EnclosureAdapter renders; getCount, getItem and getView all read this list
     * directly.
     */
    public List<AttachmentItem> dataList;
    public List<NameValuePair> params;
    /**
     * Checked under request code 11: a missing or zero-length file means no photo was taken, and
     * an empty file is deleted.
     */
    public File cameraFile;
    public DisplayImageOptions options;
    public DisplayImageOptions imgOptions;
    
	public LoadingDialog dialog;

    public boolean useSpeaker;
	/**
	 * Returned by getHandler, and set to null in onDestroy after its pending work is cleared.
	 */
	public Handler mHandler = new Handler();
	public LocalBroadcastManager mLocalBroadcastManager;
    public EnclosureAdapter enclosureAdapter;
    public  int playObjId = -1;
    /**
     * Created lazily on the first showWindow call and reused after that; the recording views below
     * are bound at the same time and stay null until then.
     */
    PopupWindow popupWindow;
    public RelativeLayout  recording_container;
    public ImageView mic_image;
    public Anticlockwise chronometer;
    public TextView  recording_hint;
    public PowerManager.WakeLock wakeLock;
	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		// Upload and submit responses are handed straight to QuicklyCreateOrderHelper, which
		// receives this activity.
		QuicklyCreateOrderHelper.handleUploadResult(this, alertParams);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}
	
	 
	/**
	 * Each branch runs only on RESULT_OK, so a cancelled picker leaves the lists unchanged. Codes
	 * 11 and 12 do not add anything themselves: they compress the image and start CanvasActivity
	 * under code 10, and only the code-10 result creates the photo attachment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		   if (resultCode == RESULT_OK) {
				if (requestCode == 55) {
					if (intent != null) {
						// The user picker returns the id in "string1" and the display name in
						// "string2"; the name is shown, and the id is kept for submission.
						String userId = intent.getStringExtra("string1");
						String userName = intent.getStringExtra("string2");
						responUser.setText(userName);
						responUserId = userId;
					}
				}else if (requestCode == 11) {// 拍照
					if (cameraFile != null && cameraFile.length() > 0) {
						// The camera flow sets StatusConstants.enabledFlag to true and the gallery
						// flow sets it to false before the same CanvasActivity is opened.
						StatusConstants.enabledFlag = true;
						Intent i = new Intent(this, CanvasActivity.class);
						String localPath = ImageUtils.compressImage(cameraFile.getAbsolutePath());
						i.putExtra("imgPath",localPath);
						startActivityForResult(i, 10);
					} else {
						if (cameraFile != null && cameraFile.exists()) {
							cameraFile.delete();
						}
					}

				} else if (requestCode == 12) {// 本地选择
					if (intent != null) {
						Uri uri = intent.getData();
						// A content Uri is resolved through its "_data" column. The column may be
						// missing or the cursor empty, leaving path null, and the cursor is closed
						// before path is used.
						Cursor cursor = this.getContentResolver().query(uri, null,null, null, null);
						String path = null;
						if (cursor != null) {
							int columnIndex = cursor.getColumnIndex("_data");
							if (cursor.moveToFirst() && columnIndex >= 0) {
								path = cursor.getString(columnIndex);
							}
							cursor.close();
							// The literal text "null" is treated like a missing path, so both show
							// the not-found toast.
							if (path != null && !path.equals("null")) {
								try {
									StatusConstants.enabledFlag = false;
									Intent i = new Intent(QuicklyCreateOrderActivity.this, CanvasActivity.class);
									String localPath = ImageUtils.compressImage(path);
									i.putExtra("imgPath",localPath);
									startActivityForResult(i, 10);
								} catch (Exception e) {

								}
							} else {
								Toast toast = Toast.makeText(QuicklyCreateOrderActivity.this, "找不到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {
							// If the resolver returned no cursor, the Uri's path is tried directly
							// as a file path.
							File file = new File(uri.getPath());
							if (!file.exists()) {
								Toast toast = Toast.makeText(QuicklyCreateOrderActivity.this, "找不到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} else {
								StatusConstants.enabledFlag = false;
								Intent i = new Intent(QuicklyCreateOrderActivity.this,CanvasActivity.class);
								String localPath = ImageUtils.compressImage(file.getAbsolutePath());
								i.putExtra("imgPath",localPath);
								startActivityForResult(i,10);
							}
						}

					}
				} else if (requestCode == 10) {
					if (intent != null) {
						String string1 = intent.getStringExtra("filePath");
						if(string1 !=null && string1.length()>0){
							WorkOrderAttachment workOrderphoto=new WorkOrderAttachment();
							workOrderphoto.setIsPhoto(1);
							workOrderphoto.setLocalPhotoPath("file://"+string1);
							workOrderphoto.setOrderId(null);
							workOrderphoto.setType(2);
							workOrderphoto.setPhotoPath(null);
							workOrderphoto.setLocalUserId(this.userId);
							workOrderphoto.setEnterpriseCode(this.enterpriseCode);
							this.crmImgs.add(workOrderphoto);
							QuicklyCreateHelper.refreshEnclosures(this);
						}
					}

				}else if (requestCode == 14) {
				if (intent != null) {
					int datalong = intent.getIntExtra("dur",0);
					String string1 = intent.getStringExtra("path");
					WorkOrderAttachment workOrderphoto=new WorkOrderAttachment();
					workOrderphoto.setIsVideo(1);
					workOrderphoto.setLocalVideoPath(string1);
					workOrderphoto.setVideoDuration(datalong);
					workOrderphoto.setOrderId(null);
					workOrderphoto.setType(4);
					workOrderphoto.setLocalUserId(this.userId);
					workOrderphoto.setEnterpriseCode(this.enterpriseCode);
					this.crmImgs.add(workOrderphoto);
					QuicklyCreateHelper.refreshEnclosures(this);

				}
			} //添加附件文件
			else if(requestCode == 13){
				if (intent != null) {
					String argString = intent.getStringExtra("string1");
					if(argString==null){
						Toast.makeText(getApplicationContext(),"文件不存在",Toast.LENGTH_SHORT).show();
					}else{
						File localFile=new File(argString);
						//添加文件的时候需要验证上传文件是否大于当前设置的上传文件大小
						if(localFile != null && localFile.exists()){
							// The limit comes from the fileSize string resource, read as megabytes
							// and converted to bytes in int arithmetic; a value of "10" allows up
							// to 10 × 1024 × 1024 = 10485760 bytes.
							if(localFile.length() > Integer.valueOf(getString(R.string.fileSize)).intValue()*1024*1024){
								Toast.makeText(getApplicationContext(),"文件不能大于"+getString(R.string.fileSize)+"M",Toast.LENGTH_SHORT).show();
							}else{
								WorkOrderAttachmentFile workOrderphoto=new WorkOrderAttachmentFile();
								workOrderphoto.setEnterpriseCode(this.enterpriseCode);
								workOrderphoto.setLocalFilePath(argString);
								workOrderphoto.setOrderId(null);
								workOrderphoto.setLocalUserId(this.userId);
								// Name and formatted size are taken at pick time, so the row keeps
								// showing them even if the file changes later.
								workOrderphoto.setFileName(FileUtils.getFileName(argString));
								workOrderphoto.setFileSize(FileUtils.formatSize(localFile.length()));
								workOrderphoto.setType(5);
								this.crmFiles.add(workOrderphoto);
								QuicklyCreateHelper.refreshEnclosures(this);
							}

						}else{
							Toast.makeText(getApplicationContext(),"文件不存在",Toast.LENGTH_SHORT).show();
						}
					
					}
				}

			    }
		    }
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_quickly_create);
		// Views must be injected before any field below is touched, since the @ViewInject fields
		// are null until then.
		ViewUtils.inject(this);
		this.enterpriseCode=AppPreferences.getString(this, "enterpriseCode");
		this.userId=AppPreferences.getString(this, "userServerId");
		topText.setText(R.string.order_create_msg);
		//把当前页面传给录音监听
		RecordTouchListener.activity = this;
		//判断sdcard是否存在
		if(PinyinUtils.isExternalStorageMounted()){
			// Recording starts from touch events, and the listener is attached only when external
			// storage is mounted.
			btn_voice.setOnTouchListener(new RecordTouchListener());
		}
		voiceRecorder = new VoiceRecorder();
		topBack.setVisibility(View.VISIBLE);
		titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		// The default title is the display name, followed by the compact current date, followed by
		// a fixed suffix.
		titleName.setText(AppPreferences.getDisplayName(this)+DateUtils.currentDateCompact()+"创建工单");
		dialog = LoadingDialog.create(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Called last, after the views, ids, recorder and dialog are ready for the helper to use.
		QuicklyCreateHelper.init(this);

	}

	
    /**
     * One handler serves all the annotated ids, and it branches on view.getId().
     */
    @OnClick({R.id.topBack,R.id.btn_crmCreate,R.id.btn_take_picture,R.id.btn_file,R.id.btn_video,R.id.btn_voice,R.id.btn_picture,R.id.endDateSelect,R.id.endDate,R.id.responUserSelect,R.id.responUser})
	public void onClick(View view) {
		if (view.getId() == R.id.topBack) {
			isSaved();
		}else if (view.getId() == R.id.btn_crmCreate) {	
			QuicklyCreateHelper.submitOrder(this);
		}else if (view.getId() == R.id.btn_take_picture) {
			AttachmentPicker.openCamera(this);
		}else if (view.getId() == R.id.btn_picture) {
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(),"图片需要sdcard支持！",Toast.LENGTH_SHORT).show();
				return;
			}
			AttachmentPicker.openImagePicker(this);
		}
		//语音文件
		else if (view.getId() == R.id.btn_voice) {
			// Tapping the voice button only checks storage; recording itself runs through the
			// touch listener set in onCreate.
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(),"语音需要sdcard支持！",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		//视频文件
		else if(view.getId() == R.id.btn_video){
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(),"视频需要sdcard支持！",Toast.LENGTH_SHORT).show();
				return;
			}
			// The video grid replies under request code 14, and its result is handled in
			// onActivityResult.
			Intent intent = new Intent(QuicklyCreateOrderActivity.this,VideoImageGridActivity.class);
			startActivityForResult(intent,14);
		}
		//附件文件
		else if(view.getId() == R.id.btn_file){
			if(!PinyinUtils.isExternalStorageMounted()){
				Toast.makeText(getApplicationContext(),"文件需要sdcard支持！",Toast.LENGTH_SHORT).show();
				return;
			}
			AttachmentPicker.openFilePicker(this);
		}
		else if(view.getId() ==R.id.responUserSelect || view.getId()==R.id.responUser){
			Intent intent = new Intent(this, SelectUserActivity.class);	
			this.startActivityForResult(intent, 55);
			
		}//截止日期
		else if(view.getId() ==R.id.endDateSelect || view.getId() ==R.id.endDate){
			// The picker writes the chosen date into the endDate text view, which is passed in
			// here.
			DatePickerHelper endHelper = new DatePickerHelper(this,endDate);
			endHelper.getDialog().show();
		}

	}
	
    @Override
    protected void  onDestroy(){
       mLocalBroadcastManager = null;
       // Clearing callbacks with a null token drops every queued runnable and message, so none
       // runs after destroy; getHandler returns null after this.
       if (mHandler != null) {
    	   mHandler.removeCallbacksAndMessages(null);
    	   mHandler = null;
       }
		if (dialog!=null) {
			dialog.cancel();
		}
       super.onDestroy();
    }
	
	/**
	 * 是否保存
	 */
	public void isSaved() {
		// A new Crm receives only the title, so the note, responsible user and attachments are
		// checked as well. If any field is filled, a confirmation dialog is shown; otherwise the screen
		// finishes at once.
		boolean isSave = false;
		Crm crm = new Crm();
		String crmName = titleName.getText()==null?null:titleName.getText().toString();
		crm.setName(crmName);
		if(crm.getName()==null || crm.getName().trim().equals("")){
			if(crm.getProperty()==null || crm.getProperty().trim().equals("")){
				if(crm.getIndustry()==null || crm.getIndustry().trim().equals("")){
					if(crm.getCapital()==null || crm.getCapital().trim().equals("")){
						if(crm.getAddress()==null || crm.getAddress().trim().equals("")){
							if(crm.getLng()==null || crm.getLng().compareTo(0.0)==0){
								if(crm.getLat()==null || crm.getLat().compareTo(0.0)==0){
									isSave = false;
								}else{
									isSave = true;
								}
							}else{
								isSave = true;
							}
						}else{
							isSave = true;
						}
					}else{
						isSave = true;
					}
				}else{
					isSave = true;
				}
			}else{
				isSave = true;
			}
		}else{
			isSave = true;
		}
		
		// The Crm above only receives the title, so the form's other inputs and the attachment
		// lists are checked here.
		if (!isSave) {
			isSave = (workNote.getText() != null && workNote.getText().toString().trim().length() > 0)
					|| responUserId != null
					|| (crmImgs != null && !crmImgs.isEmpty())
					|| (crmVoices != null && !crmVoices.isEmpty())
					|| (crmVideos != null && !crmVideos.isEmpty())
					|| (crmFiles != null && !crmFiles.isEmpty());
		}
		if (isSave) {
			// The confirm dialog is given a PositiveButtonListener built with this activity; the
			// screen is not finished here when something was filled in.
			ConfirmDialog dialog = new ConfirmDialog(
					this,getString(R.string.tip),getString(R.string.text_confirmSave),
					getString(R.string.btn_back),getString(R.string.btn_confirm),new PositiveButtonListener(this));
			dialog.show();
		}else{
			finish();
		}	
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// A back key-down is consumed, and the result stays true, so the system does not finish
		// the screen by default; every other key is passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			isSaved();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 展示录音popwindow
	 * @param anchorView
	 */
	public void showWindow(View anchorView) {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupWindowView = inflater.inflate(R.layout.popwindow_phon_record, null);
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// The popup is 400 px wide and as tall as its content; focusable is false so the touch
			// on the record button keeps its events.
			int w = 400;
			int h = height;
			popupWindow = new PopupWindow(popupWindowView, w, h);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			recording_container = (RelativeLayout) popupWindowView.findViewById(R.id.recording_container);
			mic_image = (ImageView) popupWindowView.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) popupWindowView.findViewById(R.id.chronometer);
			recording_hint = (TextView) popupWindowView.findViewById(R.id.recording_hint);
		}
		Display display =  getWindowManager().getDefaultDisplay();
		// The horizontal offset centres the popup on the display. For example, a width of 1080
		// gives (1080 - 400) / 2 = 340.
		int x = (display.getWidth()-popupWindow.getWidth())/2;//x hOffset 
		// getHeight returns the WRAP_CONTENT value (-2) set above, so for a display height of 1920
		// this gives -960 - (-1) = -959. That lifts the popup about half a screen above the
		// anchor.
		int y =  -display.getHeight()/2- popupWindow.getHeight()/2; // y vOffset
		popupWindow.showAsDropDown(anchorView, x , y );
	}

	/**
	 * 关闭popwindow
	 */
	public void dismissPopWindow() {
		// Dismissal is posted to the content view's queue, so it runs on the UI thread even when
		// this is called from elsewhere.
		getWindow().getDecorView().findViewById(android.R.id.content).post(new DismissPopupRunnable(this));
	};

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}

	/**
	 * These base-class hooks return null because this form supplies no project, yes/no or
	 * work-type lists.
	 */
	@Override
	public List<Project> getProjectList() {
		return null;
	};

	@Override
	public List<String[]> getYesOrNo() {
		return null;
	}

	@Override
	public List<SysAttrWorkType> getWorkType() {
		return null;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// A new screen-dim wake lock replaces the field on every resume; this method only creates
		// it.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		// A loading dialog still showing when the screen returns to the foreground is closed here.
		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
