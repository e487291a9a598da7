/*
 * A screen for viewing and editing a group's topic discussion. It loads the group from GroupDao,
 * grants admin rights when the creator id matches the stored user id, and shows members plus
 * tabbed grids of image, voice, video, file and link items. onCreate must run initData first; if
 * the group no longer exists it finishes and stops before topic data is loaded or requested. Tab
 * switching, loading and saving go to GroupTopicUiHelper. Every HttpTask response returns through
 * onReceiveHttp to UpdateGroupTopicHelper, and picker results return through onActivityResult to
 * GroupTopicResultHandler. Voice recording uses a popup built on first use and a VoiceRecorder
 * that is discarded on pause and destroy.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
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
import org.apache.http.message.BasicNameValuePair;

/**
 * 专题讨论组界面
 */
public class UpdateGroupTopicActivity extends BaseActivity2 {

    /**
     * A single loading dialog reused across operations. It is replaced each time a request or
     * clear starts, and dismissed in onDestroy if still showing.
     */
    public LoadingDialog dialog;
    @ViewInject(R.id.tv_topicText)
    public EditText tv_topicText;
    @ViewInject(R.id.tv_groupname)
    public TextView tv_groupname;
    @ViewInject(R.id.btn_topicSave)
    public Button btn_topicSave;
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    /**
     * The server user id from preferences. It is compared with the group creator to set is_admin,
     * and with the target in deleteMembersFromGroup to choose between leaving and removing.
     */
    public String userId;
    public String enterpriseCode;
    public GroupChatInfo groupVO;
    public Group group;
    /**
     * Read by the grid adapters; GroupTopicFileAdapter adds its trailing button cell only while
     * this is true.
     */
    public boolean is_admin = false;
    @ViewInject(R.id.re_clear)
    public RelativeLayout re_clear;// 清空记录
    @ViewInject(R.id.btn_exit_grp)
    public Button btn_exit_grp;// 退出群
    /**
     * These recording views are assigned only inside showWindow, so they stay null until the popup
     * has been built once.
     */
    public RelativeLayout recording_container;
    public ImageView mic_image;
    public TextView recording_hint;
    public VoiceRecorder voiceRecorder;
    @ViewInject(R.id.btn_voice)
    public ImageView btn_voice;
    public boolean useSpeaker;// 扬声器开关
    public File cameraFile;
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;
    @ViewInject(R.id.viewId)
    public LinearLayout viewId;
    @ViewInject(R.id.gridview)
    public ExpandGridView gridview;
    @ViewInject(R.id.addId)
    public LinearLayout addId;
    @ViewInject(R.id.addId_img)
    public ImageView addId_img;
    @ViewInject(R.id.more)
    public LinearLayout more;
    @ViewInject(R.id.httpText)
    public TextView httpText;
    @ViewInject(R.id.imgIdText)
    public TextView imgIdText;
    @ViewInject(R.id.videoIdText)
    public TextView videoIdText;
    @ViewInject(R.id.voiceIdText)
    public TextView voiceIdText;
    @ViewInject(R.id.fileIdText)
    public TextView fileIdText;
    @ViewInject(R.id.topText)
    public TextView topText;
    // 群成员
    public MemberGridAdapter adapter;
    public List<User> members;
    @ViewInject(R.id.imgId)
    public LinearLayout imgId;
    @ViewInject(R.id.imgGridview)
    public ExpandGridView imgGridview;
    @ViewInject(R.id.voiceId)
    public LinearLayout voiceId;
    @ViewInject(R.id.voiceGridview)
    public ExpandGridView voiceGridview;
    @ViewInject(R.id.videoId)
    public LinearLayout videoId;
    @ViewInject(R.id.videoGridview)
    public ExpandGridView videoGridview;
    @ViewInject(R.id.fileId)
    public LinearLayout fileId;
    @ViewInject(R.id.fileGridview)
    public ExpandGridView fileGridview;
    @ViewInject(R.id.httpId)
    public LinearLayout httpId;
    @ViewInject(R.id.httpListView)
    public ExpandGridView httpListView;
    // 专题讨论组数据
    public GroupTopic groupTopicText;
    public VoiceGridAdapter voiceAdapter;
    /**
     * Per-tab topic items. GroupTopicFileAdapter reads listFiles directly, so replacing or editing
     * the list needs a notifyDataSetChanged on that adapter.
     */
    public List<GroupTopic> listImgs;
    public List<GroupTopic> listVideos;
    public List<GroupTopic> listHttps;
    public List<GroupTopic> listVoices;
    public List<GroupTopic> listFiles;
    public ImageTopicAdapter imgAdapter;
    public VideoGridAdapter videoAdapter;
    public GroupTopicFileAdapter fileAdapter;
    public HttpTopicAdapter httpAdapter;
    /**
     * Built lazily on the first showWindow call and reused afterwards.
     */
    PopupWindow popupWindow;
    public DisplayImageOptions imgOptions;
    public DisplayImageOptions options;
    public Anticlockwise chronometer;
    /**
     * Parsed from the "groupId" intent extra, defaulting to -1 when the extra is missing.
     */
    public Integer groupId;
    public List<NameValuePair> params;
    public LocalBroadcastManager mLocalBroadcastManager;
    /**
     * A new lock is created on every onResume and released on pause or destroy only if it is held.
     */
    public PowerManager.WakeLock wakeLock;
    public ArrayList<String> existsUserId = null;
    public ArrayList<GroupTopic> submitData = null;
    public int playObjId = -1;

    /**
     * 成员移除/退出
     *
     * @param user 需要移除的成员IDs
     */
    protected void deleteMembersFromGroup(String user) {
        // Leaving and removing share this path. Leaving happens when the target is the current
        // user; otherwise the target is removed. Both send the server group id and the acting
        // user's id and name. They differ in URL, in the extra po.userIds field, and in the
        // leading tag (8 versus 0) passed to HttpTask with the list.
        if (userId.equals(user)) {
            dialog = LoadingDialog.create(this);
            dialog.setMessage("正在退出...");
            // With setCanceledOnTouchOutside(false), a tap outside the dialog does not hide the
            // progress while the request runs.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            HttpTask task = new HttpTask();
            List<NameValuePair> requestParams = new ArrayList<>();
            requestParams.add(new BasicNameValuePair("po.id", groupVO.group
                    .getServerGroupId()));
            requestParams.add(new BasicNameValuePair("po.userId", userId));
            requestParams.add(new BasicNameValuePair("po.userName",
                    AppPreferences.getString(this, "nameZh")));
            List<String> users = new ArrayList<>();
            // For leaving, the list carries the local group id, whereas the removal branch carries
            // the removed user's id.
            users.add(String.valueOf(groupVO.group.getId()));
            task.execute(
                    this,
                    AppPreferences.getString(getBaseContext(), "bcHttpUrl")
                            + getString(R.string.bcHttpUrl_group_outGroup),
                    requestParams, new Object[]{8,
                            users});
        } else {
            dialog = LoadingDialog.create(this);
            dialog.setMessage("正在移除...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            HttpTask task = new HttpTask();
            List<NameValuePair> requestParams = new ArrayList<>();
            requestParams.add(new BasicNameValuePair("po.id", groupVO.group
                    .getServerGroupId()));
            requestParams.add(new BasicNameValuePair("po.userId", userId));
            requestParams.add(new BasicNameValuePair("po.userName",
                    AppPreferences.getString(this, "nameZh")));
            requestParams.add(new BasicNameValuePair("po.userIds", user));
            List<String> users = new ArrayList<>();// 移除
            users.add(user);
            task.execute(
                    this,
                    AppPreferences.getString(getBaseContext(), "bcHttpUrl")
                            + getString(R.string.bcHttpUrl_group_removeUsers),
                    requestParams, new Object[]{0,
                            users});
        }
    }

    /**
     * Switches to the voice tab first. Dismissal is then posted to the content view, so it runs on
     * the main thread after the current event finishes instead of inside it.
     */
    public void dismissPopWindow() {

        GroupTopicUiHelper.showVoiceTab(this);

        getWindow().getDecorView().findViewById(android.R.id.content)
                .post(new PopupDismissRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onPause: the lock is released and any active recording is discarded.
        // The handler is also emptied.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (voiceRecorder.isRecording) {
                voiceRecorder.discardRecording();
                recording_container.setVisibility(View.INVISIBLE);
            }
            if (mHandler != null) {
                // Passing null removes every pending callback and message, so nothing posted
                // earlier runs against a destroyed activity.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
        }
        // A dialog still showing after its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (voiceRecorder.isRecording) {
                voiceRecorder.discardRecording();
                recording_container.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock uses SCREEN_DIM_WAKE_LOCK and the tag "bcClient". It is recreated on each
        // resume because onPause may have released the previous one.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
    }

    @Override
    public Handler getHandler() {
        // Returns null rather than mHandler.
        return null;
    }

    /**
     * 清空群聊天记录
     */
    public void clearGroupHistory() {
        // Deletes both the stored messages and the chat records for this group locally. It then
        // broadcasts the "emptyChat" action in-process with the group id as "string1" and dataType
        // 10, so other screens can clear their views. The caller assigns and shows the dialog
        // before calling this, and the method ends by starting DismissDialogRunnable on a new
        // thread.
        new GroupMessageDao(this).deleteGroupMessages(groupVO.group.getId(),
                enterpriseCode);
        new GroupChatRecordDao(this).deleteByGroupId(
                String.valueOf(groupVO.group.getId()), enterpriseCode);
        Toast.makeText(getBaseContext().getApplicationContext(), "聊天记录已清空",
                Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("string1", String.valueOf(groupVO.group.getId()));
        bundle.putInt("dataType", 10);
        intent.putExtras(bundle);
        intent.setAction("com.branerex.buildcloud.emptyChat");
        mLocalBroadcastManager.sendBroadcast(intent);

        // 关闭/////////////////////////////
        new Thread(new DismissDialogRunnable(this)).start();
    }

    private void showNameAlert(String name, final int type) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() runs before setContentView so the dialog's window exists and the custom layout
        // replaces the default content.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.activity_group_setting_alertdialog);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the
        // soft keyboard.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        final EditText groupName = (EditText) window.findViewById(R.id.ed_name);
        TextView title = (TextView) window.findViewById(R.id.title);
        if (name != null) {
            title.setText(name);
        }
        if (type == 0) {
            try {
                groupName.setText(tv_groupname.getText());// 默认组名
            } catch (Exception e) {
                groupName.setText("");// 默认组名
            }
        } else {
            groupName.setText("http://");
        }
        groupName.requestFocus();
        ok.setOnClickListener(new TopicInputConfirmListener(this,
                groupName, type, dlg));
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new DialogCancelListener(this,dlg));
    }

    private void initData() {

        // A missing group means it was dissolved. The activity sets result 100 and finishes, and
        // onCreate sees group still null and returns early.
        groupVO = new GroupDao(this).getGroupChatInfo(groupId, userId,
                enterpriseCode);
        // 如果群已经被解散
        if (groupVO.group == null) {
            Toast.makeText(getApplicationContext(), "该群已经被解散...",
                    Toast.LENGTH_SHORT).show();
            setResult(100);
            finish();
        } else {
            // 初始化成员
            group = groupVO.group;
            tv_groupname.setText(group.getName());
            topText.setText("专题讨论组");
            // Only the creator is admin. Non-admins get a read-only topic text (no key listener),
            // no save button and no add panel; both roles see clear-history and exit.
            if (group.getCreateUserId().equals(userId)) {
                is_admin = true;
                re_clear.setVisibility(View.VISIBLE);
                btn_exit_grp.setVisibility(View.VISIBLE);
            } else {
                is_admin = false;

                tv_topicText.setKeyListener(null);
                btn_topicSave.setVisibility(View.GONE);
                addId.setVisibility(View.GONE);
                re_clear.setVisibility(View.VISIBLE);
                btn_exit_grp.setVisibility(View.VISIBLE);
            }
            // Members are copied into a fresh list, which stays empty when the group has none.
            members = new ArrayList<>();
            if (groupVO.members != null && groupVO.members.size() > 0) {
                for (int i = 0; i < groupVO.members.size(); i++) {
                    members.add(groupVO.members.get(i));
                }
            }
            showMembers();// 显示成员
        }
    }

    /**
     * 群组成员gridadapter
     */
    private void showMembers() {
        adapter = new MemberGridAdapter(this);
        gridview.setAdapter(adapter);
        // The member grid gets an HttpListTouchListener bound to this activity.
        gridview.setOnTouchListener(new HttpListTouchListener(this));

    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {

        // All HttpTask results come back here, whichever tag they carry (0, 8, 10 or 12), and are
        // handled in one place.
        UpdateGroupTopicHelper.handleResponse(this, alertParams);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    /**
     * 弹出窗口
     */
    public void showWindow(View parent) {

        // The popup is built once, 400 px wide. It is not focusable but is outside-touchable, and
        // it has a background drawable, which PopupWindow needs for outside touches to dismiss it.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(
                    R.layout.popwindow_phon_record, null);
            popupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            recording_container = (RelativeLayout) view
                    .findViewById(R.id.recording_container);
            mic_image = (ImageView) view.findViewById(R.id.mic_image);
            chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
            recording_hint = (TextView) view.findViewById(R.id.recording_hint);

        }

        // 计算坐标的偏移量
        Display display = getWindowManager().getDefaultDisplay();
        // This centres the popup horizontally relative to the anchor. For example, a 1080 px
        // display and a 400 px popup give (1080 - 400) / 2 = 340.
        int xOffset = display.getWidth() - popupWindow.getWidth();
        xOffset = xOffset / 2;
        int yOffset = -display.getHeight() / 2 - popupWindow.getHeight() / 2;
        popupWindow.showAsDropDown(parent, xOffset, yOffset);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_topic);

        // Injection must come first, because every annotated view field is null until it runs.
        ViewUtils.inject(this);
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        // A missing extra becomes -1. A non-numeric extra makes Integer.valueOf throw
        // NumberFormatException.
        groupId = Integer.valueOf(getIntent().getStringExtra("groupId") == null ? "-1"
                : getIntent().getStringExtra("groupId"));
        topBack.setVisibility(View.VISIBLE);
        btn_topicSave.setVisibility(View.VISIBLE);
        btn_topicSave.setText(getString(R.string.save_));
        voiceRecorder = new VoiceRecorder();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The static activity reference is set before the listener is created. Press-to-record is
        // wired only when external storage is mounted.
        VoiceTouchListener.activity = this;
        // 语音按钮事件
        if (PinyinUtils.isExternalStorageMounted())
            btn_voice.setOnTouchListener(new VoiceTouchListener());

        // imgOptions is for topic images, with a generic placeholder. options is for member
        // avatars, using the avatar placeholder and 5 px rounded corners; both cache in memory and
        // on disk.
        imgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();

        // initData may finish the activity. The null check stops onCreate from loading topics or
        // sending requests for a dissolved group.
        initData();// 初始化群组成员
        if (group == null) {
            return;
        }
        GroupTopicUiHelper.loadTopicData(this);
        // The image tab starts selected: its label is red and only the image grid is visible.
        imgIdText.setTextColor(this.getResources().getColor(R.color.red));
        imgGridview.setVisibility(View.VISIBLE);
        videoGridview.setVisibility(View.GONE);
        httpListView.setVisibility(View.GONE);
        voiceGridview.setVisibility(View.GONE);
        fileGridview.setVisibility(View.GONE);
        updateGroup();
    }

    /**
     * Sends two requests. The group fetch is tagged 10, and the topic update, carrying the locally
     * stored topicVersion, is tagged 12; both responses arrive in onReceiveHttp.
     */
    protected void updateGroup() {
        HttpTask task = new HttpTask();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("po.id", groupVO.group
                .getServerGroupId()));
        task.execute(this, AppPreferences.getString(getBaseContext(),
                        "bcHttpUrl") + getString(R.string.bcHttpUrl_group_get),
                requestParams, 10);

        HttpTask task1 = new HttpTask();
        List<NameValuePair> requestParams1 = new ArrayList<>();
        requestParams1.add(new BasicNameValuePair("po.id", groupVO.group
                .getServerGroupId()));
        requestParams1.add(new BasicNameValuePair("userId", userId));
        requestParams1.add(new BasicNameValuePair("groupId", group
                .getServerGroupId()));

        requestParams1.add(new BasicNameValuePair("topicVersion", ""
                + groupVO.group.getTopicVersion()));
        task1.execute(this,
                AppPreferences.getString(getBaseContext(), "bcHttpUrl")
                        + getString(R.string.bcHttpUrl_groupTopic_update),
                requestParams1, 12);
    }

    @OnClick({R.id.topBack, R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice, R.id.btn_video,
            R.id.btn_file, R.id.re_clear, R.id.tv_groupname, R.id.btn_exit_grp, R.id.imgId, R.id.voiceId,
            R.id.videoId, R.id.fileId, R.id.httpId, R.id.addId, R.id.btn_http, R.id.btn_topicSave})
    public void onClick(View v) {
        // The keyboard is hidden before every handled click, including tab switches.
        hideKeyboard();
        switch (v.getId()) {

            case R.id.topBack:
                this.finish();
                break;
            // 点击按钮拍照
            case R.id.btn_take_picture:
                GroupTopicUiHelper.showImgTab(this);

                // Each picker branch shows its tab and turns off that tab's edit mode, refreshing
                // it so delete badges disappear before new items arrive.
                GroupTopicMediaPicker.openCamera(this);
                if (imgAdapter.editMode) {
                    imgAdapter.editMode = false;
                    imgAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_picture:
                GroupTopicUiHelper.showImgTab(this);
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getApplicationContext(), "图片需要sdcard支持！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                GroupTopicMediaPicker.openGallery(this);
                if (imgAdapter.editMode) {
                    imgAdapter.editMode = false;
                    imgAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_voice:
                // This click only resets voice edit mode and checks storage. Recording itself is
                // driven by the touch listener attached in onCreate.
                if (voiceAdapter.editMode) {
                    voiceAdapter.editMode = false;
                    voiceAdapter.notifyDataSetChanged();
                }
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getApplicationContext(), "语音需要sdcard支持！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.btn_video:
                GroupTopicUiHelper.showVideoTab(this);
                if (videoAdapter.editMode) {
                    videoAdapter.editMode = false;
                    videoAdapter.notifyDataSetChanged();
                }
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getApplicationContext(), "视频需要sdcard支持！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(UpdateGroupTopicActivity.this,
                        VideoImageGridActivity.class);
                // Request code 14 identifies the video picker result when it reaches
                // GroupTopicResultHandler through onActivityResult.
                startActivityForResult(intent,
                        14);
                break;
            case R.id.btn_file:
                GroupTopicUiHelper.showFileTab(this);
                if (fileAdapter.editMode) {
                    fileAdapter.editMode = false;
                    fileAdapter.notifyDataSetChanged();
                }
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getApplicationContext(), "文件需要sdcard支持！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                GroupTopicUiHelper.openFileExplorer(this);
                break;
            case R.id.re_clear:// 清空当前组的聊天记录
                // The dialog is stored in the field before clearGroupHistory runs, so the
                // DismissDialogRunnable started there is handed an activity whose dialog is
                // already set.
                dialog = LoadingDialog.create(this);
                dialog.setMessage("正在清空消息...");
                dialog.show();
                clearGroupHistory();
                break;
            case R.id.tv_groupname:// 修改组名
                showNameAlert("请输入专题讨论组名称", 0);
                break;
            case R.id.btn_exit_grp:// 退出群
                // Exit goes through a confirmation dialog; the confirm action is handled by
                // DeleteMembersClickListener.
                ConfirmDialog confirmDialog = new ConfirmDialog(this,
                        getString(R.string.tip),
                        getString(R.string.text_exitGroup),
                        getString(R.string.btn_back),
                        getString(R.string.btn_confirm),
                        new DeleteMembersClickListener(this));
                confirmDialog.show();
                break;
            case R.id.imgId:// 切换图片
                GroupTopicUiHelper.showImgTab(this);
                break;
            case R.id.voiceId:// 切换语音
                GroupTopicUiHelper.showVoiceTab(this);
                break;
            case R.id.videoId:// 切视频
                GroupTopicUiHelper.showVideoTab(this);
                break;
            case R.id.fileId:// 切换文件
                GroupTopicUiHelper.showFileTab(this);
                break;
            case R.id.httpId:// 切换Http
                GroupTopicUiHelper.showHttpTab(this);
                break;
            case R.id.addId:// 增加功能
                // Toggles the extra-actions panel and swaps the icon between add and delete to
                // show its state.
                if (more.getVisibility() == View.GONE) {
                    more.setVisibility(View.VISIBLE);
                    addId_img.setImageResource(R.drawable.ic_chattype_del);
                } else {
                    more.setVisibility(View.GONE);
                    addId_img.setImageResource(R.drawable.ic_chattype_add);
                }
                break;
            case R.id.btn_http:// http网址
                showNameAlert("请输入HTTP地址", 1);
                break;
            case R.id.btn_topicSave:// 保存专题讨论组修改信息
                GroupTopicUiHelper.submitTopic(this);
                break;

        }
    }

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper;
     * onDestroy empties it and sets it to null.
     */
    public Handler mHandler = new Handler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first, then every request code is handed to
        // GroupTopicResultHandler, which works on this activity's lists and adapters.
        super.onActivityResult(requestCode, resultCode, data);
        GroupTopicResultHandler.handleActivityResult(this, requestCode,
                resultCode, data);
    }
}
