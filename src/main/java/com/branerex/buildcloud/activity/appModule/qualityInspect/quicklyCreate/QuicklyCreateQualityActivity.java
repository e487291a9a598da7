/*
 * Hosts the form for quickly creating a quality inspection: a title, a responsible user, an end
 * date, a note, and attachments from camera, gallery, voice recording, video and file pickers.
 * Pickers return through onActivityResult, where photos first pass through compression and
 * CanvasActivity; each finished attachment is appended to crmImgs or crmFiles before
 * QuicklyCreateHelper.refreshList updates the list drawn by EnclosureAdapter. Its public fields
 * are state shared with the helper, listeners and voice classes, which read and change them
 * directly. Leaving by the back key or the top back button goes through isSaved, which asks for
 * confirmation when the title has text.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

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
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice.RecordVoiceUi;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice.VoiceRecordTouchListener;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public class QuicklyCreateQualityActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener {

    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.btn_crmCreate)
    public Button btn_crmCreate;
    @ViewInject(R.id.titleName)
    public EditText titleName;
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
    @ViewInject(R.id.enclosureList)
    public ListView enclosureList;
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;
    @ViewInject(R.id.topText)
    public TextView topText;
    @ViewInject(R.id.responUser)
    public TextView responUser;
    @ViewInject(R.id.responUserSelect)
    public ImageView responUserSelect;
    @ViewInject(R.id.endDate)
    public TextView endDate;
    @ViewInject(R.id.workNote)
    public EditText workNote;

    public List<NameValuePair> params;
    public File cameraFile;
    public String enterpriseCode;
    public String userId;
    /**
     * Holds photos and also videos from request 14; entries are told apart by their flags and type
     * codes 2 and 4.
     */
    public List<QualityInspectAttachment> crmImgs;
    /**
     * Document attachments, added with type 5 after the size check in onActivityResult.
     */
    public List<QualityInspectAttachmentFile> crmFiles;
    public List<QualityInspectAttachment> crmVoices;
    public List<QualityInspectAttachment> crmVideos;
    public LoadingDialog dialog;
    public List<CrmUsers> relatedPersonnels;
    /**
     * Set from the id the user picker returns under request 55; stays null until a user is picked.
     */
    public String responUserId;
    public DisplayImageOptions options;
    public DisplayImageOptions imgOptions;
    /**
     * EnclosureAdapter reads its count and every row from this list.
     */
    public List<AttachmentItem> dataList;
    public EnclosureAdapter enclosureAdapter;
    /**
     * Recreated in every onResume; this class does not acquire it.
     */
    public PowerManager.WakeLock wakeLock;
    public boolean useSpeaker;
    /**
     * Created on the first showWindow call and reused afterwards.
     */
    PopupWindow popupWindow;
    /**
     * Set to null in onDestroy after its queue is cleared, so getHandler returns null from then
     * on.
     */
    public Handler mHandler = new Handler();
    public LocalBroadcastManager mLocalBroadcastManager;
    public VoiceRecorder voiceRecorder;// 录音
    public RelativeLayout recording_container;
    public ImageView mic_image;
    public TextView recording_hint;
    public Anticlockwise chronometer;
    /**
     * Starts at -1, a value no row position takes.
     */
    public int playObjId = -1;// 当前播放的记录

    /**
     * Both scroll callbacks are empty.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Request 55: the user picker returns the id in string1 and the display name in
            // string2.
            if (requestCode == 55 && null != data) {
                String cID = data.getStringExtra("string1");
                String cName = data.getStringExtra("string2");
                // 将文本内容设置到Content中
                responUser.setText(cName);
                // 将标识包存入
                responUserId = cID;
            } else if (requestCode == 11) {
                // Request 11: a non-empty cameraFile is compressed and sent to CanvasActivity
                // under request 10; an empty or missing capture is deleted so no zero-length file
                // is left behind.
                if (cameraFile != null && cameraFile.length() > 0) {
                    StatusConstants.enabledFlag = true;
                    Intent intent = new Intent(this, CanvasActivity.class);

                    // CanvasActivity receives the compressed file's path, not the original
                    // capture.
                    String picFilePath = ImageUtils.compressImage(cameraFile.getAbsolutePath());

                    intent.putExtra("imgPath", picFilePath);
                    startActivityForResult(intent, 10);
                } else {
                    if (null != cameraFile && cameraFile.exists()) {
                        cameraFile.delete();
                    }
                }
            } else if (requestCode == 12 && null != data) {
                // Request 12: the gallery URI is resolved through the content resolver's _data
                // column; when the query returns no cursor, the URI's own path is used as a file
                // path instead.
                Uri selectedImage = data.getData();
                Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                if (cursor != null) {
                    String picturePath = null;
                    int columnIndex = cursor.getColumnIndex("_data");
                    // A missing column gives -1 and an empty cursor fails moveToFirst; either
                    // leaves picturePath null.
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        picturePath = cursor.getString(columnIndex);
                    }
                    // Closed before any return, so the cursor is released on every path.
                    cursor.close();
                    // The literal string null is treated like a missing path.
                    if (picturePath == null || picturePath.equals("null")) {
                        Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        return;
                    }
                    // Any exception from compressing or launching the canvas shows a message, and
                    // the pick has no effect.
                    try {
                        // Gallery picks set enabledFlag to false, while camera captures set it to
                        // true before opening CanvasActivity.
                        StatusConstants.enabledFlag = false;
                        Intent intent = new Intent(this, CanvasActivity.class);

                        String picFilePath = ImageUtils.compressImage(picturePath);

                        intent.putExtra("imgPath", picFilePath);
                        startActivityForResult(intent, 10);
                    } catch (Exception exception) {
                        Toast.makeText(getApplicationContext(), "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Falls back to the URI's path when no cursor is returned; a path that does
                    // not exist on disk only shows a toast.
                    File file = new File(selectedImage.getPath());
                    if (!file.exists()) {
                        Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        return;
                    }
                    StatusConstants.enabledFlag = false;
                    Intent intent = new Intent(this, CanvasActivity.class);

                    String picFilePath = ImageUtils.compressImage(file.getAbsolutePath());

                    intent.putExtra("imgPath", picFilePath);
                    startActivityForResult(intent, 10);
                }
            } else if (requestCode == 10 && null != data) {
                // Request 10: CanvasActivity's result path becomes a photo attachment; an empty or
                // absent path adds nothing.
                String path = data.getStringExtra("filePath");

                if (path != null && path.length() > 0) {
                    QualityInspectAttachment qualityInspectAttachment = new QualityInspectAttachment();
                    qualityInspectAttachment.setIsPhoto(1);
                    qualityInspectAttachment.setLocalPhotoPath("file://" + path);
                    qualityInspectAttachment.setOrderId(null);
                    // Photos get type 2 here, against 4 for videos and 5 for files.
                    qualityInspectAttachment.setType(2);
                    qualityInspectAttachment.setPhotoPath(null);
                    qualityInspectAttachment.setLocalUserId(userId);
                    qualityInspectAttachment.setEnterpriseCode(enterpriseCode);
                    crmImgs.add(qualityInspectAttachment);
                    QuicklyCreateHelper.refreshList(this);
                }
            } else if (requestCode == 14 && data != null) {
                // Request 14: the picked video's path and duration, which defaults to 0 when
                // absent, become a video attachment with type 4.
                int dur = data.getIntExtra("dur", 0);
                String path = data.getStringExtra("path");
                QualityInspectAttachment qualityInspectAttachment = new QualityInspectAttachment();
                qualityInspectAttachment.setIsVideo(1);
                qualityInspectAttachment.setLocalVideoPath(path);
                qualityInspectAttachment.setVideoDuration(dur);
                qualityInspectAttachment.setOrderId(null);
                qualityInspectAttachment.setType(4);
                qualityInspectAttachment.setLocalUserId(userId);
                qualityInspectAttachment.setEnterpriseCode(enterpriseCode);
                // Videos go into crmImgs, the same list as photos.
                crmImgs.add(qualityInspectAttachment);
                QuicklyCreateHelper.refreshList(this);
            } else if (requestCode == 13 && data != null) {
                // Request 13: string1 carries the chosen file's path; a null path or a file that
                // does not exist only shows a toast.
                String tempPath = data.getStringExtra("string1");
                if (tempPath == null) {
                    Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(tempPath);
                    if (file != null && file.exists()) {
                        // The limit is R.string.fileSize megabytes in bytes; with a value of 5,
                        // any file over 5 × 1024 × 1024 = 5242880 bytes is rejected. The string
                        // must parse as an integer, or Integer.valueOf throws
                        // NumberFormatException.
                        if (file.length() > (Integer.valueOf(getString(R.string.fileSize)) * 1024 * 1024)) {
                            Toast.makeText(getApplicationContext(),
                                    "文件不能大于" + getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
                        } else {
                            QualityInspectAttachmentFile qualityInspectAttachmentFile = new QualityInspectAttachmentFile();
                            qualityInspectAttachmentFile.setEnterpriseCode(enterpriseCode);
                            qualityInspectAttachmentFile.setLocalFilePath(tempPath);
                            qualityInspectAttachmentFile.setOrderId(null);
                            qualityInspectAttachmentFile.setLocalUserId(userId);
                            qualityInspectAttachmentFile.setFileName(FileUtils.getFileName(tempPath));
                            // Stores the formatted size string from FileUtils, not the raw byte
                            // count.
                            qualityInspectAttachmentFile.setFileSize(FileUtils.formatSize(file.length()));
                            qualityInspectAttachmentFile.setType(5);
                            crmFiles.add(qualityInspectAttachmentFile);
                            QuicklyCreateHelper.refreshList(this);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Wired by ViewUtils.inject through the OnClick annotation, so it runs only for the listed
     * ids.
     */
    @OnClick({R.id.btn_crmCreate, R.id.topBack, R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice,
            R.id.btn_video, R.id.btn_file, R.id.responUserSelect, R.id.endDateSelect, R.id.responUser, R.id.endDate})
    public void onClick(View v) {
        if (v.getId() == R.id.topBack) {
            // The top back button takes the same save check as the hardware back key.
            isSaved();
        } else if (v.getId() == R.id.btn_crmCreate) {
            QuicklyCreateHelper.submitCreate(this);
        } else if (v.getId() == R.id.btn_take_picture) {
            MediaPicker.takePhoto(this);
        } else if (v.getId() == R.id.btn_picture) {
            // Gallery, video and file pickers all need mounted external storage and show a toast
            // otherwise.
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                MediaPicker.pickImage(this);
            }
        } else if (v.getId() == R.id.btn_voice) {
            // Recording starts from the touch listener set in onCreate; a click here only warns
            // when storage is missing.
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_video) {
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(new Intent(this, VideoImageGridActivity.class), 14);
            }
        } else if (v.getId() == R.id.btn_file) {
            if (!PinyinUtils.isExternalStorageMounted()) {
                Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                MediaPicker.openFileExplorer(this);
            }
        } else if (v.getId() == R.id.responUserSelect || v.getId() == R.id.responUser) {// 负责人选择
            Intent intent = new Intent(this, SelectUserActivity.class);
            startActivityForResult(intent, 55);
        } else if (v.getId() == R.id.endDateSelect || v.getId() == R.id.endDate) {// 结束时间
            // The helper is given endDate as the view its dialog belongs to.
            new DatePickerHelper(this, endDate).getDialog().show();
        }
    }

    /**
     * Decides whether leaving needs confirmation. Only the title is copied into a fresh Crm, so
     * the other checks read whatever a new Crm holds. When a check passes, a ConfirmDialog opens
     * with QuicklyCreateClickListener handling its buttons; otherwise the activity finishes at
     * once.
     */
    public void isSaved() {
        // 先获取当前内容的值
        Crm currCrm = new Crm();
        String nameValue = titleName.getText() == null ? null : titleName.getText().toString();
        currCrm.setName(nameValue);
        boolean isSaved = false;
        // trim makes a title of only spaces count as empty.
        if (currCrm.getName() != null && !currCrm.getName().trim().equals("")) {// 标题
            isSaved = true;
        } else if (currCrm.getProperty() != null && !currCrm.getProperty().trim().equals("")) {
            isSaved = true;
        } else if (currCrm.getIndustry() != null && !currCrm.getIndustry().trim().equals("")) {
            isSaved = true;
        } else if (currCrm.getCapital() != null && !currCrm.getCapital().trim().equals("")) {
            isSaved = true;
        } else if (currCrm.getAddress() != null && !currCrm.getAddress().trim().equals("")) {
            isSaved = true;
        } else if (currCrm.getLng() != null && currCrm.getLng().compareTo(0.0) != 0) {// 经度
            isSaved = true;
        } else if (currCrm.getLat() != null && currCrm.getLat().compareTo(0.0) != 0) {// 纬度
            isSaved = true;
        }

        if (isSaved) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.tip),
                    getString(R.string.text_confirmSave), getString(R.string.btn_back), getString(R.string.btn_confirm),
                    new QuicklyCreateClickListener(this));
            confirmDialog.show();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ViewUtils.inject, which finds the ViewInject fields and
        // OnClick targets in it.
        setContentView(R.layout.activity_order_quickly_create);
        // 注入控件
        ViewUtils.inject(this);

        // Both values are copied onto every attachment created in onActivityResult.
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        userId = AppPreferences.getString(this, "userServerId");
        topText.setText(R.string.app_qualityInspect_msg);
        // A static reference through which the touch listener reaches this activity.
        VoiceRecordTouchListener.activity = this;
        // Without external storage the voice button gets no touch listener, and its click only
        // shows a toast.
        if (PinyinUtils.isExternalStorageMounted()) {
            btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
        }
        voiceRecorder = new VoiceRecorder();

        topBack.setVisibility(View.VISIBLE);

        // Caps the title at 100 characters; the filter also applies to the default title set next.
        titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        // Default title: the display name, the compact current date and a fixed suffix.
        titleName.setText(AppPreferences.getDisplayName(this) + DateUtils.currentDateCompact() + "创建质量检查单");

        dialog = LoadingDialog.create(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Called last, once the fields above are set.
        QuicklyCreateHelper.init(this);

    }

    @Override
    protected void onDestroy() {
        mLocalBroadcastManager = null;
        // Clears the static reference only when it still points at this instance, leaving another
        // activity's value alone.
        if (RecordVoiceUi.activity == this) {
            RecordVoiceUi.activity = null;
        }

        if (mHandler != null) {
            // Passing null removes every pending callback and message, so none run after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (dialog != null) {
            // Cancels the loading dialog so it is not left on a destroyed window.
            dialog.cancel();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press and defers to isSaved, so the back key goes through the save
        // check instead of closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 在此处理你的事件
            isSaved();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new, unacquired lock object on each resume; SCREEN_DIM_WAKE_LOCK keeps the screen on
        // but dimmed while held.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");

        // Dismisses a loading dialog that is still showing when the screen comes back.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    // 录音图标布局设置函数
    public void showWindow(View parent) {
        // The popup and its recording views are built once; recording_container, mic_image,
        // recording_hint and chronometer stay null until the first call.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
            // Fixed width of 400 pixels, height wrapped to content.
            popupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);

            // 这里必须设置一个mBackgroundDrawable 即使它是透明的
            // 这样我们点击popupWindow之外的地方 它才会dismiss掉
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
            mic_image = (ImageView) view.findViewById(R.id.mic_image);
            recording_hint = (TextView) view.findViewById(R.id.recording_hint);
            chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the screen size in pixels for the offsets below.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Offsets are relative to the anchor's bottom-left corner; on a 1080-pixel-wide screen x =
        // (1080 - 400) / 2 = 340, and y lifts the popup by half the screen height plus half its
        // own height.
        int x = (screenWidth - popupWindow.getWidth()) / 2;
        int y = -screenHeight / 2 - popupWindow.getHeight() / 2;
        popupWindow.showAsDropDown(parent, x, y);
    }

    /**
     * The work-type, project and yes/no lists asked for by the base class are all returned as
     * null.
     */
    @Override
    public List<SysAttrWorkType> getWorkType() {
        return null;
    }

    @Override
    public List<Project> getProjectList() {
        return null;
    }

    @Override
    public List<String[]> getYesOrNo() {
        return null;
    }

    /**
     * Returns null once onDestroy has run.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {
        // Upload responses are handled by QuicklyCreateHelper.
        QuicklyCreateHelper.handleUploadResult(this, alertParams);
    }

    /**
     * Broadcasts are received but ignored.
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    public void dismissPopWindow() {
        // Posting to the content view runs PopupDismissTask on the UI thread, so this may be
        // called from another thread.
        View v = this.getWindow().getDecorView().findViewById(android.R.id.content);
        v.post(new PopupDismissTask(this));
    }
}
