/*
 * Screen for quickly drafting a safety inspection: a title, a responsible user, an end date, a
 * note and attachments. Attachment records gather in crmImgs (photos and videos) and crmFiles, and
 * after each change QuicklyCreateHelper.refreshEnclosures redraws them through EnclosureAdapter,
 * which reads dataList. Camera (request 11) and gallery (12) photos are compressed and sent to
 * CanvasActivity, whose result (10) becomes the photo record; videos return on 14, files on 13 and
 * the chosen user on 55. Submitting goes through QuicklyCreateHelper.submitCreate, and responses
 * reaching onReceiveHttp go to QuicklyCreateSafetyHelper.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice.RecordIndicator;
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice.RecordTouchListener;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SysAttrWorkType;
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

public class QuicklyCreateSafetyActivity extends BaseWorkOrderActivity implements
        AbsListView.OnScrollListener {

    public EnclosureAdapter enclosureAdapter;
    /**
     * Holds both photo records (type 2) and video records (type 4), added by the canvas and video
     * results; DeleteAttachmentListener searches it by local photo path.
     */
    public List<SafetyInspectAttachment> crmImgs;
    public List<SafetyInspectAttachment> crmVideos;
    /**
     * Picked-file records (type 5), each checked against the configured size limit before it is
     * added.
     */
    public List<SafetyInspectAttachmentFile> crmFiles;
    public List<SafetyInspectAttachment> crmVoices;

    /**
     * Rows shown by EnclosureAdapter, which reads this list on every getCount and getView.
     */
    public List<AttachmentItem> dataList;

    /**
     * Cleared of all pending work and set to null in onDestroy, so getHandler returns null after
     * that.
     */
    public Handler mHandler = new Handler();

    public List<NameValuePair> params;

    /**
     * Read when request 11 returns; a file that exists there but is empty is deleted rather than
     * edited.
     */
    public File cameraFile;

    /**
     * Recording popup, built on the first showWindow call and reused afterwards.
     */
    PopupWindow popupWindow;

    /**
     * These four views live inside the popup and stay null until showWindow first builds it.
     */
    public RelativeLayout recording_container;
    public ImageView mic_image;
    public Anticlockwise chronometer;
    public TextView recording_hint;

    public VoiceRecorder voiceRecorder;

    public DisplayImageOptions options;
    public DisplayImageOptions imgOptions;

    public PowerManager.WakeLock wakeLock;
    public LocalBroadcastManager mLocalBroadcastManager;

    public LoadingDialog dialog;

    public boolean useSpeaker;
    public int playObjId = -1;

    public String userId;// 当前登录账号ID
    public String enterpriseCode;// 当前企业号

    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.topText)
    public TextView topText;
    @ViewInject(R.id.titleName)
    public EditText titleName;

    @ViewInject(R.id.endDate)
    public TextView endDate;
    @ViewInject(R.id.btn_crmCreate)
    public Button btn_crmCreate;
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;

    @ViewInject(R.id.enclosureList)
    public ListView enclosureList;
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

    @ViewInject(R.id.responUser)
    public TextView responUser;
    /**
     * Server id of the chosen responsible user, set from the selection result; responUser shows
     * only the display name.
     */
    public String responUserId;
    @ViewInject(R.id.responUserSelect)
    public ImageView responUserSelect;
    @ViewInject(R.id.workNote)
    public EditText workNote;


    public List<CrmUsers> relatedPersonnels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_quickly_create);
        ViewUtils.inject(this);
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        userId = AppPreferences.getString(this, "userServerId");

        topText.setText(R.string.app_safetyInspect_msg);

        // The touch listener reads the activity from a static field, so that field is set before
        // the listener is attached; recording is wired only when external storage is mounted.
        RecordTouchListener.activity = this;
        if (PinyinUtils.isExternalStorageMounted()) {
            btn_voice.setOnTouchListener(new RecordTouchListener());
        }

        voiceRecorder = new VoiceRecorder();
        topBack.setVisibility(View.VISIBLE);
        // TextView filters also run on setText, so the default title below is cut to 100
        // characters as well.
        titleName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100)});//设置最大输入长度
        // The default title is the display name, a compact current date and a fixed suffix, so it
        // is never blank; that is why leaving with back normally asks for confirmation in isSaved.
        titleName.setText(AppPreferences.getDisplayName(this)+DateUtils.currentDateCompact()+"创建安全检查单");

        dialog = LoadingDialog.create(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Called last, after view injection and after the user and enterprise ids are loaded.
        QuicklyCreateHelper.init(this);

    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public List<Project> getProjectList() {
        return null;
    }

    @Override
    public List<SysAttrWorkType> getWorkType() {
        return null;
    }

    @Override
    public List<String[]> getYesOrNo() {
        return null;
    }

    @Override
    public void onReceiveHttp(AlertParams resp) {
        // The response is passed on together with this activity to QuicklyCreateSafetyHelper.
        QuicklyCreateSafetyHelper.handleUploadResponse(this, resp);
    }

    @Override
    protected void onDestroy() {
        mLocalBroadcastManager = null;
        if (mHandler != null) {
            // Passing null drops every pending callback and message, so nothing posted earlier
            // runs after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (dialog != null) {
            dialog.cancel();
        }
        // The recording indicator keeps a static activity reference; it is cleared only while it
        // still points at this instance, so a newer screen's reference survives.
        if (RecordIndicator.activity == this) {
            RecordIndicator.activity = null;
        }
        super.onDestroy();
    }

    /**
     * The scroll callbacks required by the interface do nothing on this screen.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * One handler serves all annotated views; the user row and the date row each have two ids, so
     * either view triggers the same action.
     */
    @OnClick({R.id.topBack, R.id.btn_crmCreate, R.id.btn_take_picture,
            R.id.btn_picture, R.id.btn_voice, R.id.btn_video, R.id.btn_file,
            R.id.responUserSelect, R.id.responUser, R.id.endDateSelect,R.id.endDate})
    public void onClick(View v) {
        if (v.getId() == R.id.topBack) {
            isSaved();
        } else if (v.getId() == R.id.btn_crmCreate) {
            QuicklyCreateHelper.submitCreate(this);
        } else if (v.getId() == R.id.btn_take_picture) {
            QuicklyCreateSafetyMediaPicker.openCamera(this);
        } else if (v.getId() == R.id.btn_picture) {
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                QuicklyCreateSafetyMediaPicker.openGallery(this);
            }
        } else if (v.getId() == R.id.btn_voice) {
            // Clicks on the voice button only report missing storage; recording itself is driven
            // by the touch listener set in onCreate.
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_video) {
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                // Request 14 brings the chosen video's path and duration back to onActivityResult.
                startActivityForResult(new Intent(this,
                        VideoImageGridActivity.class), 14);
            }
        } else if (v.getId() == R.id.btn_file) {
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                QuicklyCreateSafetyMediaPicker.openFileExplorer(this);
            }
        } else if (v.getId() == R.id.responUserSelect || v.getId() == R.id.responUser) {
            startActivityForResult(new Intent(this, SelectUserActivity.class), 55);
        }   else if(v.getId() == R.id.endDateSelect || v.getId() == R.id.endDate){
                new DatePickerHelper(this, endDate).getDialog().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh screen-dim wake lock tagged bcClient is created on each resume and stored in
        // wakeLock; creating it does not hold it. A loading dialog left showing is dismissed when
        // the screen returns.
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "bcClient");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled request leaves every list unchanged.
        if (resultCode == RESULT_OK) {

            // The user picker returns the server id in string1 and the display name in string2.
            if( requestCode == 55 && data!=null){
                String serverId = data.getStringExtra("string1");
                String displayName = data.getStringExtra("string2");
                responUser.setText(displayName);
                responUserId = serverId ;
            }

            else if (requestCode == 11) {// 拍照返回
                // A non-empty capture goes to the drawing screen as a compressed image.
                // enabledFlag is set true for camera photos and false for gallery ones before
                // CanvasActivity starts.
                if (cameraFile != null && cameraFile.length() > 0) {
                    StatusConstants.enabledFlag = true;
                    Intent intent = new Intent(this, CanvasActivity.class);
                    intent.putExtra("imgPath",
                            ImageUtils.compressImage(cameraFile.getAbsolutePath()));
                    startActivityForResult(intent, 10);
                } else if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            } else if (requestCode == 12) { // 选择本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The content resolver is asked for the DATA column; if no cursor comes back,
                    // the URI's own path is used as a file path instead.
                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                    if (cursor != null) {
                        String filePath = null;
                        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (cursor.moveToFirst() && dataIndex >= 0) {
                            filePath = cursor.getString(dataIndex);
                        }
                        cursor.close();
                        // A column value holding the literal text null is treated the same as a
                        // missing path.
                        if (filePath == null || filePath.equals("null")) {
                            Toast toast = Toast.makeText(this,
                                    "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        // A compression failure is reported as a toast.
                        try {
                            StatusConstants.enabledFlag = false;
                            Intent intent = new Intent(this, CanvasActivity.class);

                            intent.putExtra("imgPath",
                                    ImageUtils.compressImage(filePath));
                            startActivityForResult(intent, 10);
                        } catch (Exception e) {
                            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        File file = new File(selectedImage.getPath());
                        if (!file.exists()) {
                            Toast toast = Toast.makeText(this,
                                    "找不到图片", Toast.LENGTH_SHORT);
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
                // canvas活动返回
                if (data != null) {
                    String path = data.getStringExtra("filePath");
                    if (path != null && path.length() > 0) {
                        SafetyInspectAttachment attachment = new SafetyInspectAttachment();
                        attachment.setIsPhoto(1);
                        attachment.setLocalPhotoPath("file://" + path);
                        attachment.setOrderId(null);
                        attachment.setType(2);
                        attachment.setPhotoPath(null);
                        attachment.setLocalUserId(userId);
                        attachment.setEnterpriseCode(enterpriseCode);
                        crmImgs.add(attachment);
                        QuicklyCreateHelper.refreshEnclosures(this);
                    }
                }
            } else if (requestCode == 14) {
                if (data != null) {
                    int dur = data.getIntExtra("dur", 0);
                    String localUrl = data.getStringExtra("path");
                    SafetyInspectAttachment attachment = new SafetyInspectAttachment();
                    attachment.setIsVideo(1);
                    attachment.setLocalVideoPath(localUrl);
                    attachment.setVideoDuration(dur);
                    attachment.setOrderId(null);
                    attachment.setType(4);
                    attachment.setLocalUserId(userId);
                    attachment.setEnterpriseCode(enterpriseCode);
                    crmImgs.add(attachment);
                    QuicklyCreateHelper.refreshEnclosures(this);
                }
            } else if (requestCode == 13) {
                if (data != null) {
                    String filePath = data.getStringExtra("string1");
                    if (filePath == null) {
                        Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File(filePath);
                        if (file != null && file.exists()) {
                            // The limit comes from the fileSize string resource in megabytes: a
                            // value of 10 gives 10 * 1024 * 1024 = 10485760 bytes, and only larger
                            // files are rejected.
                            if (file.length() > (Integer.valueOf(getString(R.string.fileSize)) * 1024 * 1024)) {
                                Toast.makeText(getApplicationContext(), "文件不能大于" + getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
                            } else {
                                SafetyInspectAttachmentFile attachment = new SafetyInspectAttachmentFile();
                                attachment.setEnterpriseCode(enterpriseCode);
                                attachment.setLocalFilePath(filePath);
                                attachment.setOrderId(null);
                                attachment.setLocalUserId(userId);
                                attachment.setFileName(FileUtils.getFileName(filePath));
                                // The size is stored as formatted text, and the name is taken from
                                // the last part of the path.
                                attachment.setFileSize(FileUtils.formatSize(file
                                        .length()));
                                attachment.setType(5);
                                crmFiles.add(attachment);
                                QuicklyCreateHelper.refreshEnclosures(this);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        }
    }

    public void showWindow(View parent) {
        // Built once; later calls only reposition and show the same popup, so the recording views
        // assigned here stay valid.
        if (popupWindow == null) {
            //填充层 即popwindow窗口内容
            LayoutInflater layoutInflater
                    = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
            //在填充构造popwindow
            popupWindow = new PopupWindow(popView, 400, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            //非模式窗口
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            recording_container = (RelativeLayout)popView.findViewById(R.id.recording_container);
            mic_image = (ImageView)popView.findViewById(R.id.mic_image);
            chronometer = (Anticlockwise)popView.findViewById(R.id.chronometer);
            recording_hint = (TextView)popView.findViewById(R.id.recording_hint);

        }
        Display display =getWindowManager().getDefaultDisplay();
        // x centres the popup: on a display 1080 pixels wide, (1080 - 400) / 2 = 340. For y,
        // getHeight returns the requested WRAP_CONTENT value (-2), so on a display 1920 pixels
        // high y = -960 - (-1) = -959, lifting the popup about half a screen above the anchor.
        int xoffest = (display.getWidth()-popupWindow.getWidth())/2;
        int yoffest = -1*display.getHeight()/2-popupWindow.getHeight()/2;
        popupWindow.showAsDropDown(parent, xoffest, yoffest);
    }



    public void dismissPopWindow() {

        // Posting to the content view queues the dismiss task on the UI thread, so it runs after
        // the current event and may be requested from any thread.
        getWindow().getDecorView().findViewById(android.R.id.content)
                .post(new QuicklyCreateSafetyDismissTask(this));
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down and routed through isSaved, so a back press never finishes
        // the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            isSaved();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void isSaved() {
        // Only the title is copied into this new Crm; the other checks read fields of the same
        // fresh object.
        Crm saveCrm = new Crm();
        saveCrm.setName( titleName.getText() == null ? null : titleName.getText().toString());
        boolean hasContent;
        // Whitespace-only text counts as empty. With no content the screen finishes at once;
        // otherwise a confirm dialog opens, and QuicklyCreateSafetyClickListener handles its
        // buttons.
        if (saveCrm.getName() != null && !saveCrm.getName().trim().equals("")) {
            hasContent = true;
        } else if (saveCrm.getProperty() != null
                && !saveCrm.getProperty().trim().equals("")) {
            hasContent = true;
        } else if (saveCrm.getIndustry() != null
                && !saveCrm.getIndustry().trim().equals("")) {
            hasContent = true;
        } else if (saveCrm.getCapital() != null
                && !saveCrm.getCapital().trim().equals("")) {
            hasContent = true;
        } else if (saveCrm.getAddress() != null
                && !saveCrm.getAddress().trim().equals("")) {
            hasContent = true;
        } else if (saveCrm.getLng() != null && saveCrm.getLng().compareTo(0d) != 0) {
            hasContent = true;
        } else if (saveCrm.getLat() != null && saveCrm.getLat().compareTo(0d) != 0) {
            hasContent = true;
        } else {
            hasContent = false;
        }

        // 判断是否保存 结构体是否满
        if (hasContent) {
            new ConfirmDialog(this, getString(R.string.tip),
                    getString(R.string.text_confirmSave),
                    getString(R.string.btn_back), getString(R.string.btn_confirm),
                    new QuicklyCreateSafetyClickListener(this)).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
