/*
 * Hosts the screen for creating a topic discussion group: the user names the group, writes an
 * optional description and attaches images, videos, voice clips, files and web links. Each
 * attachment kind has its own list and grid. onCreate injects the annotated views and builds the
 * image options, then has GroupTopicHelper create the five lists and adapters that most click
 * branches and the save button rely on. Every click goes through onClick, which switches the
 * visible attachment tab, launches pickers whose results go to ActivityResultHelper, or submits
 * through GroupTopicHelper.submitTopic. The recorder, wake lock and loading dialog are shared
 * fields that onPause and onDestroy tear down.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CreatGroupTopicActivity extends BaseActivity2{
    /**
     * Recording popup, built lazily on the first showWindow call. recording_container, mic_image,
     * chronometer and recording_hint come from its layout and stay null until then.
     */
    PopupWindow popupWindow;
    boolean is_admin=false;
    /**
     * Invited members shown by the member grid; submitTopic turns them into the id list, and
     * deleteMembersFromGroup removes entries from it.
     */
    public List<User> members= new ArrayList<User>();
    public MemberGridAdapter adapter;
    public GroupTopicAdapter httpAdapter;
    public PhotoGridAdapter imgAdapter;
    public VideoGridAdapter videoAdapter;
    public VoiceGridAdapter voiceAdapter;
    public FileGridAdapter fileAdapter;
    /**
     * Null until submitTopic fills it with every member's server id plus the current user's id.
     */
    public ArrayList<String> existsUserId=null;
    public List<NameValuePair> params;
    /**
     * Null until submitTopic builds the ordered payload that is sent with the create request.
     */
    public ArrayList<GroupTopic> submitData=null;
    public GroupTopic groupTopicText;
    /**
     * The five attachment lists are null until GroupTopicHelper.initAdapters creates them during
     * onCreate.
     */
    public List<GroupTopic> listHttps;
    public List<GroupTopic> listImgs;
    public List<GroupTopic> listVideos;
    public List<GroupTopic> listVoices;
    public List<GroupTopic> listFiles;
    @ViewInject(R.id.gridview) public  ExpandGridView gridview;
	@ViewInject(R.id.viewId) public  LinearLayout viewId;
	@ViewInject(R.id.scrollViewId) public  ScrollView scrollViewId;
	@ViewInject(R.id.more) public  LinearLayout more;
	@ViewInject(R.id.tv_groupname) public  TextView tv_groupname;/**群组名称**/
	@ViewInject(R.id.tv_topicText) public  EditText tv_topicText;/**主题描述**/
    //菜单栏图片录音相关 --
    @ViewInject(R.id.btn_voice) public ImageView btn_voice;
    @ViewInject(R.id.addId_img) public ImageView addId_img;
    public ImageView mic_image;
    public Anticlockwise chronometer;
    public RelativeLayout recording_container;
	public TextView recording_hint;
    public int playObjId=-1;
    /** 显示网络上的图片**/
    public DisplayImageOptions options;
    public DisplayImageOptions imgOptions;
	public Handler mHandler = new Handler();
    public String userId;
    public String enterpriseCode;
    //图片表情控制区域
    @ViewInject(R.id.imgId) public LinearLayout imgId;
    @ViewInject(R.id.imgIdText) public TextView imgIdText;
    @ViewInject(R.id.imgGridview) public ExpandGridView imgGridview;
    //网页地址表情控制区域
    @ViewInject(R.id.httpId) public LinearLayout httpId;
    @ViewInject(R.id.httpText) public TextView httpText;
    @ViewInject(R.id.httpListView) public  ExpandGridView httpListView;
    //视频表情控制区域
    @ViewInject(R.id.videoId) public LinearLayout videoId;
    @ViewInject(R.id.videoIdText) public TextView videoIdText;
    @ViewInject(R.id.videoGridview) public ExpandGridView videoGridview;
    //语音表情控制区域
    @ViewInject(R.id.voiceId) public LinearLayout voiceId;
    @ViewInject(R.id.voiceIdText) public TextView voiceIdText;
    @ViewInject(R.id.voiceGridview) public ExpandGridView voiceGridview;
    //文件表情控制区域
    @ViewInject(R.id.fileId) public LinearLayout fileId;
    @ViewInject(R.id.fileIdText) public TextView fileIdText;
    @ViewInject(R.id.fileGridview) public ExpandGridView fileGridview;
    //切换控制区域
    @ViewInject(R.id.addId) public LinearLayout addId;
    @ViewInject(R.id.btn_topicSave) public Button btn_topicSave;
    @ViewInject(R.id.topText) public TextView topText;
    @ViewInject(R.id.topBack) public ImageView topBack;
    //语音音调是否开启
    public boolean useSpeaker;
    /**
     * Recreated on every onResume, and released in onPause and onDestroy when it is held.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Created once in onCreate; its isRecording flag decides whether pause or destroy must stop a
     * running recording.
     */
    public VoiceRecorder voiceRecorder ;
    //相机拍照文件
    public File cameraFile ;
	//本地广播系统
	public LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Loading dialog created by submitTopic; onDestroy dismisses it if it is still showing, so its
	 * window does not outlive the activity.
	 */
	public LoadingDialog dialog;
    @Override
    public Handler getHandler() {
        return null;
    }
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
    }

	/**初始化邀请成员显示列表代码***/
	private void showMembers() {
		// Called only from initData, so adapter exists before deleteMembersFromGroup calls
		// notifyDataSetChanged on it.
		adapter = new MemberGridAdapter(this);
		gridview.setAdapter(adapter);

		gridview.setOnTouchListener(new HideKeyboardTouchListener(this));
	}
    private void initData(){
        is_admin=true;
        tv_groupname.setText("");
        // The group name starts empty, and submitTopic rejects it until the user enters a name
        // through the name dialog.
        topText.setText("创建专题讨论组");
        showMembers();
    }
    
    /**提示**/
    private void showNameAlert(String title,final int type) {
    	// The dialog is shown before its content is replaced, because AlertDialog builds its own
    	// layout on show and would otherwise overwrite the custom one.
    	final AlertDialog dialog  = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();  
        window.setContentView(R.layout.activity_group_setting_alertdialog);  
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text field of its own; clearing it
        // lets the custom EditText raise the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Button btn_positive = (Button) window.findViewById(R.id.btn_ok);
		final EditText et_name = (EditText) window.findViewById(R.id.ed_name);
		TextView et_title = (TextView) window.findViewById(R.id.title);
		if (title != null) {
			et_title.setText(title);
		}
		if (type==0) {
			et_name.setText(tv_groupname.getText());
		}else{
			et_name.setText("http://");
		}
		et_name.requestFocus();
		// The confirm listener receives the field, the type and the dialog, so one dialog layout
		// serves both name input and link input.
		btn_positive.setOnClickListener(new TextInputConfirmListener(this,et_name,type,dialog));
		Button btn_negative = (Button) window.findViewById(R.id.btn_cancel);
		btn_negative.setOnClickListener(new DialogCancelListener(this,dialog));
    }
     
    @Override
    public void onReceiveHttp(AlertParams ap) {
    	// Each response arriving here is passed to GroupTopicSender together with this activity.
    	GroupTopicSender.handleResponse(this,ap);
    }
    /**
     * Removes at most one member, the first whose server id equals the given id. A null id or a
     * null member list does nothing.
     */
    protected void deleteMembersFromGroup(String newmembers) {
    	if ((newmembers != null) && (members != null)) {
    		for (User user : members) {
    			if(user.getServerUserId().equals(newmembers)){
    				members.remove(user);
    				adapter.notifyDataSetChanged();
    				// Leaving the loop right after remove avoids the
    				// ConcurrentModificationException the for-each iterator would throw on its
    				// next step.
    				break;
    			} 
    		}
    	}
    }
    @Override
    protected void onDestroy() {
    	mLocalBroadcastManager = null;
    	// Releasing a wake lock that is not held throws, hence the isHeld check.
    	if(wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    	// Stopping the recorder and clearing the handler sit inside a catch-all, so an exception
    	// there cannot keep the dialog dismissal and super.onDestroy from running.
    	try {  
    		if (voiceRecorder.isRecording) {
    			voiceRecorder.stopRecording();
    			recording_container.setVisibility(View.INVISIBLE);
    		}  
    		if(mHandler!=null){
                // Passing null removes every pending callback and message, so nothing posted to
                // this handler runs after destroy.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {}

        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    	super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from requests started here, such as 14 for the video picker and 13 for the file
        // explorer, all go to ActivityResultHelper after the super call.
        ActivityResultHelper.handleActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * One handler for every listed view, bound by xUtils during ViewUtils.inject.
     */
    @OnClick({R.id.topBack, R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice, R.id.btn_video,
            R.id.btn_file, R.id.tv_groupname, R.id.imgId, R.id.voiceId, R.id.videoId, R.id.fileId,
            R.id.httpId, R.id.addId, R.id.btn_http, R.id.btn_topicSave})
    public void onClick(View view) {
        // The keyboard is hidden first on every click, before any dialog or picker opens.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.btn_take_picture:
                // Switches to the image tab before opening the camera, then leaves image delete
                // mode, redrawing the grid only when delete mode was on.
                GroupTopicHelper.showImgTab(this);
                ImagePickerHelper.openCamera(this);
                if (imgAdapter.deleteMode) {
                    imgAdapter.deleteMode = false;
                    imgAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_picture:
                GroupTopicHelper.showImgTab(this);
                // The gallery needs mounted external storage; without it only a toast appears and
                // delete mode is left as it is.
                if (PinyinUtils.isExternalStorageMounted()) {
                    ImagePickerHelper.openGallery(this);
                    if (imgAdapter.deleteMode) {
                        imgAdapter.deleteMode = false;
                        imgAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_voice:
                // Recording itself is driven by the VoiceTouchListener attached in onCreate. A
                // click here only leaves voice delete mode and warns when storage is missing.
                if (voiceAdapter.deleteMode) {
                    voiceAdapter.deleteMode = false;
                    voiceAdapter.notifyDataSetChanged();
                }
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_video:
                GroupTopicHelper.showVideoTab(this);
                if (videoAdapter.deleteMode) {
                    videoAdapter.deleteMode = false;
                    videoAdapter.notifyDataSetChanged();
                }
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(this,
                            VideoImageGridActivity.class);
                    // Request code 14 marks the video picker's result for ActivityResultHelper.
                    startActivityForResult(intent, 14);
                }
                break;
            case R.id.btn_file:
                GroupTopicHelper.showFileTab(this);
                if (fileAdapter.deleteMode) {
                    fileAdapter.deleteMode = false;
                    fileAdapter.notifyDataSetChanged();
                }
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
                }else{
                    GroupTopicHelper.openFileExplorer(this);
                }
                break;
            case R.id.tv_groupname://群组名称
                showNameAlert("请输入专题讨论组名称", 0);
                break;
            case R.id.imgId:
                GroupTopicHelper.showImgTab(this);
                break;
            case R.id.voiceId:
                GroupTopicHelper.showVoiceTab(this);
                break;
            case R.id.videoId:
                GroupTopicHelper.showVideoTab(this);
                break;
            case R.id.fileId:
                GroupTopicHelper.showFileTab(this);
                break;
            case R.id.httpId:
                GroupTopicHelper.showHttpTab(this);
                break;
            case R.id.addId:
                // Toggles the attachment menu and swaps the icon between its add and delete
                // drawables to match.
                if (more.getVisibility() == View.GONE) {
                    more.setVisibility(View.VISIBLE);
                    addId_img.setImageResource(R.drawable.ic_chattype_del);
                } else {
                    more.setVisibility(View.GONE);
                    addId_img.setImageResource(R.drawable.ic_chattype_add);
                }

                break;
            case R.id.btn_http:
                showNameAlert("请输入HTTP地址", 1);
                break;
            case R.id.btn_topicSave:
                // Validation, the loading dialog and the network request all happen inside
                // submitTopic.
                GroupTopicHelper.submitTopic(this);
                break;
            default:
                break;
        }
    }


    /**
     * Switches to the voice tab, then posts the popup dismissal to the content view, so it runs on
     * the UI thread after the current event has been handled.
     */
    public void dismissPopWindow(){
        GroupTopicHelper.showVoiceTab(this);
        getWindow().getDecorView().findViewById(android.R.id.content).post(
           new DismissPopupRunnable(this)
        );
    }

    @Override
    public void onPause() {
        // Pausing gives up the wake lock and stops any recording in progress, hiding the recording
        // indicator.
        if(wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        try {
            if (voiceRecorder.isRecording) {
                voiceRecorder.stopRecording();
                recording_container.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {}
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A new lock is made on each resume but is not acquired here; the previous one was
        // released in onPause if it was held.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
    } 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject must follow setContentView, since the annotated views are looked up in
        // that layout, and every later line uses them.
        setContentView(R.layout.activity_group_topic);
        ViewUtils.inject(this);
        userId=AppPreferences.getString(this, "userServerId");
        enterpriseCode=AppPreferences.getString(this,"enterpriseCode");
        topBack.setVisibility(View.VISIBLE);
        btn_topicSave.setVisibility(View.VISIBLE);
        btn_topicSave.setText(getString(R.string.save_));
        voiceRecorder = new VoiceRecorder();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The static activity reference is set before the listener is attached. The listener is
        // attached only when external storage is mounted, so without storage, holding the voice
        // button does nothing.
        VoiceTouchListener.activity=this;
        if(PinyinUtils.isExternalStorageMounted())
            btn_voice.setOnTouchListener(new VoiceTouchListener());
        // Attachment thumbnails show default_image while loading, for an empty URI and on failure.
        // They are stretched exactly and cached both in memory and on disk.
        imgOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_image)
        .showImageForEmptyUri(R.drawable.default_image)
        .showImageOnFail(R.drawable.default_image)
        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
        .cacheOnDisk(true)
        .cacheInMemory(true)
        .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
        .build();
        // Avatars show default_useravatar in the same three cases and are drawn with corners
        // rounded by 5 pixels.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_useravatar)
        .showImageForEmptyUri(R.drawable.default_useravatar)
        .showImageOnFail(R.drawable.default_useravatar)
        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
        .build();
        // initData builds the member grid first. initAdapters then creates the five attachment
        // lists and adapters that onClick and submitTopic expect to be non-null.
        initData();
        GroupTopicHelper.initAdapters(this);
        // The screen starts on the image tab: its label is red and its grid is the only visible
        // one.
        imgIdText.setTextColor(getResources().getColor(R.color.red));
        imgGridview.setVisibility(View.VISIBLE);
        videoGridview.setVisibility(View.GONE);
        httpListView.setVisibility(View.GONE);
        voiceGridview.setVisibility(View.GONE);
        fileGridview.setVisibility(View.GONE);
    }

    /**
     * Shows the recording popup offset from parent toward the middle of the screen. The popup and
     * its child views are created only on the first call and reused afterwards.
     */
    public void showWindow(View parent) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
            popupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set because on older platforms, outside-touch dismissal
            // works only when the popup has one.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
            mic_image = (ImageView) view.findViewById(R.id.mic_image);
            chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
            recording_hint = (TextView) view.findViewById(R.id.recording_hint);
        }
        // 获取窗口管理器
        WindowManager windowManager = getWindowManager();
        // 获取屏幕分辨率
        Display display = windowManager.getDefaultDisplay();
        // 得到水平方向中间的位置的偏移量
        int xWindow = display.getWidth();
        // The horizontal offset centres the 400-pixel-wide popup: on a 1080-pixel-wide display, x
        // = (1080 - 400) / 2 = 340.
        int x = (xWindow - popupWindow.getWidth()) / 2;
        // 得到垂直方向中间位置的偏移量
        int yWindow = display.getHeight();
        // getHeight returns the WRAP_CONTENT value -2 that was set, not a measured height. On a
        // 1920-pixel-tall display, y = -960 - (-1) = -959, which lifts the popup about half a
        // screen above the anchor's bottom edge.
        int y = -(yWindow) / 2 - (popupWindow.getHeight()) / 2;
        popupWindow.showAsDropDown(parent, x, y);
    }
}
