/*
 * Hosts the form for creating a quality inspection record: title, project, responsible user,
 * quality type, location, three dates, a note, related members and attachments. Clicks on the form
 * views go to one id-dispatched onClick. Picker screens are started with request codes, and
 * onActivityResult writes their answers back into the text views and the id fields responUserId,
 * projectId and qualitytype. Photos, videos and files are appended to crmImgs or crmFiles, and
 * QualityInspectCreator.refreshEnclosureList then redraws the attachment list. Saving goes through
 * QualityInspectCreator.submitInspect, and HTTP replies come back through onReceiveHttp to
 * QualityInspectSubmitter.handleResult.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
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
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice.RecordTouchListener;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.ProjectAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectProject1s.Project1Activity;
import com.branerex.buildcloud.common.selectQualityType.QualityTypeActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Screen for a new quality inspection, built on the work-order base activity. It implements the
 * list scroll listener, but both scroll callbacks are empty.
 */
public class CreateQualityActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener {
    @ViewInject(R.id.btn_take_picture) public ImageView btn_take_picture;
    @ViewInject(R.id.btn_picture) public ImageView btn_picture;
    @ViewInject(R.id.btn_voice) public ImageView btn_voice;
    @ViewInject(R.id.btn_video) public ImageView btn_video;
    @ViewInject(R.id.btn_file) public ImageView btn_file;
    @ViewInject(R.id.titleName) public EditText titleName;
    @ViewInject(R.id.responUser) public TextView responUser;
    @ViewInject(R.id.responUserSelect) public ImageView responUserSelect;
    @ViewInject(R.id.tv_checked)public TextView tv_checked;

    @ViewInject(R.id.topBack) public ImageView topBack;
    @ViewInject(R.id.topText) public TextView topText;
    @ViewInject(R.id.workNote)public EditText workNote;
    @ViewInject(R.id.ll_enclosure)public LinearLayout ll_enclosure;
    @ViewInject(R.id.iv_ll_enclosure)public ImageView iv_ll_enclosure;
    @ViewInject(R.id.tv_ll_enclosure)public TextView tv_ll_enclosure;
    @ViewInject(R.id.ll_mediaBase)public LinearLayout ll_mediaBase;

    @ViewInject(R.id.order_layoutId)public LinearLayout order_layoutId;

    @ViewInject(R.id.enclosureList) public ListView enclosureList;
    @ViewInject(R.id.projectNameSelect)
    public ImageView projectNameSelect;

    @ViewInject(R.id.projectName)
    public TextView projectName;
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;
    /**
     * Adapter and list for the project choices; neither is assigned in this class.
     */
    public ProjectAdapter projectAdapter;
    public ListView projectListView;

    public DisplayImageOptions options;
    public DisplayImageOptions imgOptions;

    /**
     * Attachment lists that onActivityResult appends to. crmFiles and crmImgs must be non-null
     * before a file, photo or video result arrives.
     */
    public List<QualityInspectAttachmentFile> crmFiles;
    public List<QualityInspectAttachment> crmImgs;
    public List<QualityInspectAttachment> crmVoices;
    public List<QualityInspectAttachment> crmVideos;
    public List<AttachmentItem> dataList;
    public QualityInspectAdapter enclosureAdapter;

    /**
     * Request parameters kept for the base activity or helper classes; this class never reads or
     * writes them.
     */
    public List<NameValuePair> params;

    public List<Project> projectList;
    public List<String[]> yesOrNo;
    public YesNoAdapter yesOrNoAdapter;

    /**
     * Server id of the chosen responsible user, set from the "string1" extra of the request 2
     * result while responUser shows the name.
     */
    public String responUserId;
    /**
     * Project id from the request 7 result; the projectName view holds only the display name.
     */
    public String projectId;
    public Integer workStateId;
    /**
     * Id of the chosen quality type from the request 9 result. isSaved treats it as filled in when
     * it is non-blank.
     */
    public String qualitytype;
    /**
     * Both values are read from AppPreferences in onCreate and stamped on every attachment and
     * member lookup.
     */
    public String userId;
    public String enterpriseCode;

    public Double lat;
    public Double lng;

    public File cameraFile;

    /**
     * Related members. Request 53 appends to this list without checking for duplicates, so picking
     * the same user twice adds them twice.
     */
    public List<User> members = new ArrayList<User>();
    public MemberGridAdapter relatedPersonnelAdapter;


    @ViewInject(R.id.relatedPersonnelGridview)
    public ExpandGridView relatedPersonnelGridview;
    public List<QualityInspectUsers> relatedPersonnels;

    /**
     * Handler handed to the base class through getHandler. onDestroy clears its queue and sets it
     * to null, so getHandler returns null after destroy.
     */
    public Handler mHandler = new Handler();

    /**
     * Starts at -1; this class never changes it.
     */
    public int playObjId = -1;

    /**
     * Recording popup, built lazily by showWindow and then reused. It is a separate object from
     * popwindow, which the picker branches of onClick dismiss.
     */
    PopupWindow popupWindow;

    /**
     * These four views belong to popupWindow's layout. They stay null until the first showWindow
     * call builds it.
     */
    public RelativeLayout recording_container;

    public TextView recording_hint;

    public ImageView mic_image;
    public Anticlockwise chronometer;
    public boolean useSpeaker;

    public VoiceRecorder voiceRecorder;

    public LocalBroadcastManager mLocalBroadcastManager;

    public LoadingDialog dialog;

    public PopupWindow popwindow;

    @ViewInject(R.id.quality_location)
    public EditText quality_location;

    @ViewInject(R.id.quality_inspectDate)
    public TextView quality_inspectDate;

    @ViewInject(R.id.quality_inspectDateSelect)
    public ImageView quality_inspectDateSelect;

    @ViewInject(R.id.quality_rectificationDate)
    public TextView quality_rectificationDate;

    @ViewInject(R.id.quality_rectificationDateSelect)
    public ImageView quality_rectificationDateSelect;

    @ViewInject(R.id.quality_endDate)
    public TextView quality_endDate;

    @ViewInject(R.id.quality_endDateSelect)
    public ImageView quality_endDateSelect;

    @ViewInject(R.id.quality_qualitytypeSelect)
    public ImageView quality_qualitytypeSelect;

    @ViewInject(R.id.quality_qualitytype)
    public TextView quality_qualitytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ViewUtils.inject, because injection looks up every
        // @ViewInject id in the inflated layout and registers the @OnClick handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_create);
        ViewUtils.inject(this);

        enterpriseCode = AppPreferences.getString(this,"enterpriseCode");
        userId = AppPreferences.getString(this,"userServerId");
        topText.setText(R.string.qualityInspect_create_msg);
        // Static hand-off that lets RecordTouchListener reach this activity. It is set before the
        // listener is attached below.
        RecordTouchListener.activity = this;

        // Without mounted external storage no touch listener is attached, so a tap on btn_voice
        // only reaches the toast branch in onClick.
        if(PinyinUtils.isExternalStorageMounted()){
            btn_voice.setOnTouchListener (new RecordTouchListener());
        }
        voiceRecorder = new VoiceRecorder();

        ll_enclosure.setVisibility(View.VISIBLE);

        topBack.setVisibility(View.VISIBLE);
        tv_checked.setVisibility(View.VISIBLE);
        tv_checked.setText(getString(R.string.save));

        // Caps input at 100 characters for the title and 500 for the note. Paste or typing beyond
        // that is truncated by the filter.
        titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        workNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        dialog = LoadingDialog.create(this);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Called last, once the injected views, user ids, loading dialog and broadcast manager
        // exist, so the helper can use any of them.
        QualityInspectCreator.init(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending handler callbacks before the activity goes away, so no posted work runs
        // against destroyed views. The dialog is cancelled for the same reason.
        mLocalBroadcastManager = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (dialog != null) {
            dialog.cancel();
        }
        super.onDestroy();
    }

    public void dismissPopWindow(){
        // Posts the dismissal to the content view's message queue instead of dismissing at once,
        // so it runs on the main thread after the current event finishes.
        this.getWindow().getDecorView().findViewById(android.R.id.content).post(new PopupDismissRunnable(this));
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onReceiveHttp(AlertParams params) {
        // All HTTP results for this screen, including submit replies, are handled by
        // QualityInspectSubmitter with this activity as context.
        QualityInspectSubmitter.handleResult(this,params);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public List<Project> getProjectList() {
        return projectList;
    }

    @Override
    public List<SysAttrWorkType> getWorkType() {
        // Supplies no work-type list; this screen uses the quality type picked on request 9
        // instead.
        return null;
    }

    @Override
    public List<String[]> getYesOrNo() {
        return yesOrNo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new screen-dim wake lock object is created on every resume and replaces the previous
        // one in wakeLock. It is not acquired here.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
        // Closes a loading dialog still showing when the user returns, for example after coming
        // back from a picker launched mid-request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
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

    @SuppressWarnings("unused")
    @OnClick({R.id.order_layoutId,R.id.tv_checked,R.id.btn_take_picture,R.id.btn_picture,R.id.btn_voice,R.id.btn_video,R.id.btn_file,
            R.id.topBack, R.id.projectNameSelect,R.id.projectName,
            R.id.responUserSelect,R.id.responUser,R.id.ll_enclosure,R.id.quality_qualitytypeSelect,R.id.quality_qualitytype,R.id.quality_inspectDateSelect,R.id.quality_inspectDate,
            R.id.quality_rectificationDateSelect,R.id.quality_rectificationDate,R.id.quality_endDateSelect,R.id.quality_endDate
            })
    public void onClick(View view) {
        // Dispatch is by view id. The select icon and its text view open the same picker, which is
        // why the branches compare two ids each.
        if(view.getId()==topBack.getId()){
            // The back arrow takes the same path as the hardware back key, so an unsaved form
            // prompts before closing.
            isSaved();
        }else if(view.getId() == order_layoutId.getId()){
            hideKeyboard();
        }else if(view.getId()==tv_checked.getId()){
            // Validation and the save request happen in QualityInspectCreator; a reply later
            // arrives through onReceiveHttp.
            QualityInspectCreator.submitInspect(this);
        }else if(view.getId() == btn_take_picture.getId()){
            // Unlike the other media buttons, the camera branch does not check storage here. Its
            // result comes back as request 11 through the cameraFile field.
            MediaPickerLauncher.openCamera(CreateQualityActivity.this);
        }else if(view.getId() == btn_picture.getId()){
            if(!PinyinUtils.isExternalStorageMounted()){
                Toast.makeText(getApplicationContext(),"图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
            }else {
                MediaPickerLauncher.openGallery(CreateQualityActivity.this);
            }
        }else if(view.getId() == btn_voice.getId()){
            if(!PinyinUtils.isExternalStorageMounted()){
                Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
            }
        }else if(view.getId() == btn_video.getId()){
            if(!PinyinUtils.isExternalStorageMounted()){
                Toast.makeText(getApplicationContext(),"视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                // Request 14: the grid screen returns a video path and duration, which become a
                // type 4 attachment.
                startActivityForResult(new Intent(this, VideoImageGridActivity.class), 14);
            }
        }else if(view.getId() == btn_file.getId()){
            if(!PinyinUtils.isExternalStorageMounted()){
                Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
            } else {
                MediaPickerLauncher.openFileExplorer(CreateQualityActivity.this);
            }
        }else if(view.getId()==ll_enclosure.getId()){
            // Toggles the media button bar. The icon and label colour switch together: close icon
            // in red while the bar is shown, open icon in blue while it is hidden.
            if(ll_mediaBase.getVisibility()==View.GONE){
                iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_close));
                tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
                ll_mediaBase.setVisibility(View.VISIBLE);
            }else{
                iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_open));
                tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
                ll_mediaBase.setVisibility(View.GONE);
            }
        }else if(view.getId()==projectNameSelect.getId()||view.getId()==projectName.getId()){
            // Any open dropdown popup is closed before another screen starts, so it does not
            // remain over the form on return.
            if(popwindow!=null&&popwindow.isShowing()){
                popwindow.dismiss();
            }
            Intent intent = new Intent(CreateQualityActivity.this, Project1Activity.class);
            startActivityForResult(intent, 7);
        }else if(view.getId()==R.id.importantStateSelect||view.getId()==R.id.importantState){
            if(popwindow!=null&&popwindow.isShowing()){
                popwindow.dismiss();
            }
        }else if(view.getId()==R.id.emergencyStateSelect||view.getId()==R.id.emergencyState){
            if(popwindow!=null&&popwindow.isShowing()){
                popwindow.dismiss();
            }
        }else if(view.getId()==responUserSelect.getId()||view.getId()==responUser.getId()){
            Intent intent = new Intent(CreateQualityActivity.this, SelectUserActivity.class);
            startActivityForResult(intent, 2);
        }else if(view.getId()==quality_qualitytypeSelect.getId()||view.getId()==quality_qualitytype.getId()){
            if(popwindow!=null&&popwindow.isShowing()){
                popwindow.dismiss();
            }
            Intent intent = new Intent(CreateQualityActivity.this, QualityTypeActivity.class);
            startActivityForResult(intent, 9);
        }else if(view.getId()==quality_inspectDateSelect.getId()||view.getId()==quality_inspectDate.getId()){
            // Each date picker is bound to its own text view and writes the chosen date there.
            // isSaved later reads that text.
            DatePickerHelper datePickerHelper = new DatePickerHelper(this,quality_inspectDate);
            datePickerHelper.getDialog().show();
        }else if(view.getId()==quality_rectificationDateSelect.getId()||view.getId()==quality_rectificationDate.getId()){
            DatePickerHelper datePickerHelper = new DatePickerHelper(this,quality_rectificationDate);
            datePickerHelper.getDialog().show();
        }else if(view.getId()==quality_endDateSelect.getId()||view.getId()==quality_endDate.getId()){
            DatePickerHelper datePickerHelper = new DatePickerHelper(this,quality_endDate);
            datePickerHelper.getDialog().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a result code other than RESULT_OK and are ignored, so earlier
        // selections stay.
        if (resultCode == RESULT_OK) {
            // Pickers return an id in "string1" and a display name in "string2"; requests 2, 7 and
            // 9 all follow that pair.
            if (requestCode == 2&&data != null) {
                String userId = data.getStringExtra("string1");
                String userName = data.getStringExtra("string2");
                this.responUser.setText(userName);
                this.responUserId = userId;
            }
            else if(requestCode == 7&&data!=null){
                String projectId = data.getStringExtra("string1");
                String projectName = data.getStringExtra("string2");
                this.projectName.setText(projectName);
                this.projectId = projectId;
            }
            else if(requestCode == 9&&data != null){
                String id = data.getStringExtra("string1");
                String name = data.getStringExtra("string2");
                this.quality_qualitytype.setText(name);
                this.qualitytype = id;
            }else if (requestCode == 53 && data != null) {
                if (data != null) {
                    // Expects a "string1" list of server ids. Each id is looked up in the local
                    // user database for the current user and enterprise, then the member grid is
                    // refreshed.
                    String[] userServerIds = data.getStringArrayListExtra("string1").toArray(new String[]{});
                    for (int i = 0; i < userServerIds.length; i++) {
                        members.add(new UserDbManager(this).findByServerUser(userServerIds[i], userId, enterpriseCode));
                    }
                    relatedPersonnelAdapter.notifyDataSetChanged();
                }
            }else if(requestCode == 11 && cameraFile != null){
                if (cameraFile.length() > 0) {
                    // Camera shots set enabledFlag to true before the canvas opens; gallery picks
                    // below set it to false. The canvas is reached from both paths.
                    StatusConstants.enabledFlag = true;
                    Intent intent = new Intent(this,CanvasActivity.class);
                    // The image is compressed first, and the canvas receives the path of the
                    // compressed copy. Its result comes back as request 10.
                    String compress = ImageUtils.compressImage(cameraFile.getAbsolutePath());
                    intent.putExtra("imgPath",compress);
                    startActivityForResult(intent, 10);
                }else if(cameraFile!=null&&cameraFile.exists()){
                    cameraFile.delete();
                }
            } else if (requestCode == 12 && data != null) {
                Uri originalUri = data.getData();
                // Gallery picks are resolved to a filesystem path through the MediaStore DATA
                // column. If the query returns no cursor, the Uri path itself is tried as a file.
                Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
                if (cursor != null) {
                    String filePath = null;
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor or a missing DATA column leaves filePath null, which leads
                    // to the not-found toast and an early return.
                    if (cursor.moveToFirst() && columnIndex != -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                    // The cursor is closed before any early return, so it is released on every
                    // path.
                    cursor.close();

                    // The literal text "null" counts as missing too, as well as a real null.
                    if (filePath == null || filePath.equals("null")) {
                        Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    // Failures during compression or launch are caught here. They show the same
                    // not-found toast instead of crashing the screen.
                    try {
                        StatusConstants.enabledFlag = false;
                        Intent intent = new Intent(this, CanvasActivity.class);
                        String compress = ImageUtils.compressImage(filePath);
                        intent.putExtra("imgPath",compress);
                        startActivityForResult(intent, 10);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    File file = new File(originalUri.getPath());
                    if (!file.exists()) {
                        Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    StatusConstants.enabledFlag = false;
                    Intent intent = new Intent(this, CanvasActivity.class);
                    String compress = ImageUtils.compressImage(file.getAbsolutePath());
                    intent.putExtra("imgPath",compress);
                    startActivityForResult(intent, 10);
                }
            }else if(requestCode == 10 && data != null){
                String imgPath = data.getStringExtra("filePath");
                if(imgPath != null && imgPath.length() > 0){
                    QualityInspectAttachment imgItem = new QualityInspectAttachment();
                    imgItem.setIsPhoto(1);
                    imgItem.setLocalPhotoPath("file://" + imgPath);
                    imgItem.setOrderId(null);
                    imgItem.setType(2);
                    imgItem.setPhotoPath(null);
                    imgItem.setLocalUserId(userId);
                    imgItem.setEnterpriseCode(enterpriseCode);
                    crmImgs.add(imgItem);

                    QualityInspectCreator.refreshEnclosureList(this);
                }
            }else if(requestCode == 14 && data != null){
                // Duration defaults to 0 when the extra is absent.
                int dur = data.getIntExtra("dur", 0);
                String filePath = data.getStringExtra("path");

                QualityInspectAttachment videoAttachment = new QualityInspectAttachment();
                videoAttachment.setIsVideo(1);
                videoAttachment.setLocalVideoPath(filePath);
                videoAttachment.setVideoDuration(dur);
                videoAttachment.setOrderId(null);
                videoAttachment.setType(4);
                videoAttachment.setLocalUserId(userId);
                videoAttachment.setEnterpriseCode(enterpriseCode);
                // Videos go into crmImgs next to the photos, marked by isVideo 1 and type 4, not
                // into crmVideos.
                crmImgs.add(videoAttachment);

                QualityInspectCreator.refreshEnclosureList(this);
            }else  if(requestCode == 13 && data != null){
                String path = data.getStringExtra("string1");
                if(path == null){
                    Toast.makeText(getApplicationContext(),"文件不存在", Toast.LENGTH_SHORT).show();
                }else{
                    File numberFile = new File(path);
                    if(numberFile != null && numberFile.exists()){
                        // The limit is the fileSize string resource in megabytes. With "10" it is
                        // 10*1024*1024 = 10485760 bytes, so a 10485761-byte file is rejected. The
                        // resource must parse as an integer, and the int product stays in range
                        // only up to 2047.
                        if(numberFile.length() > Integer.valueOf(getString(R.string.fileSize))*1024*1024) {
                            Toast.makeText(getApplicationContext(),"文件不能大于"+getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
                        }else {
                            // Accepted files become type 5 entries in crmFiles. They carry the
                            // name and a formatted size so the list can show them before upload.
                            QualityInspectAttachmentFile attachment= new QualityInspectAttachmentFile();
                            attachment.setEnterpriseCode(enterpriseCode);
                            attachment.setLocalFilePath(path);
                            attachment.setOrderId(null);
                            attachment.setLocalUserId(userId);
                            attachment.setFileName(FileUtils.getFileName(path));
                            attachment.setFileSize(FileUtils.formatSize(numberFile.length()));
                            attachment.setType(5);
                            crmFiles.add(attachment);
                            QualityInspectCreator.refreshEnclosureList(this);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"文件不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only on ACTION_DOWN, and the same confirmation path as the top back
        // arrow runs. Other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            isSaved();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Asks for confirmation before leaving when any field has been filled in
    public void isSaved(){
        // Builds a throwaway QualityInspect from the form fields only to test whether anything was
        // entered. Nothing is saved here.
        QualityInspect workOrder = new QualityInspect();
        workOrder.setTitleName(this.titleName.getText() == null? null:this.titleName.getText().toString());
        workOrder.setProjectName(this.projectName.getText() == null?null:this.projectName.getText().toString());
        workOrder.setResponUser(this.responUser.getText() == null?null:this.responUser.getText().toString());

        workOrder.setWorkType(this.qualitytype);
        // Unlike the other fields, workNote's text is read without a null guard.
        workOrder.setWorknote(this.workNote.getText().toString());
        workOrder.setLocation(this.quality_location.getText() == null?null:this.quality_location.getText().toString());
        workOrder.setInspectDate(this.quality_inspectDate.getText() == null?null:this.quality_inspectDate.getText().toString());
        workOrder.setRectificationDate(this.quality_rectificationDate.getText() == null ? null : this.quality_rectificationDate.getText().toString());
        workOrder.setEndDate(this.quality_endDate.getText() == null ? null: this.quality_endDate.getText().toString());

        boolean saveMark = false;
        // The first field that is non-blank after trimming sets the flag. A location of only
        // spaces therefore counts as empty, and the screen closes without a prompt.
        if(workOrder.getTitleName() != null && !workOrder.getTitleName().trim().equals("")){
            saveMark = true;
        }else if(workOrder.getProjectName() != null && !workOrder.getProjectName().trim().equals("")){
            saveMark = true;
        }
        else if(workOrder.getResponUser() != null && !workOrder.getResponUser().trim().equals("")){
            saveMark = true;
        }
        else if(workOrder.getWorkType() != null && !workOrder.getWorkType().trim().equals("")){
            saveMark = true;
        }
        else if(workOrder.getWorknote() != null && !workOrder.getWorknote().trim().equals("")){
            saveMark = true;
        }
        else if(workOrder.getLocation() != null && !workOrder.getLocation().trim().equals("")){
            saveMark = true;
        } else if(workOrder.getInspectDate() != null && !workOrder.getInspectDate().trim().equals("")){
            saveMark = true;
        } else if(workOrder.getRectificationDate() != null && !workOrder.getRectificationDate().trim().equals("")){
            saveMark = true;
        } else if(workOrder.getEndDate() != null && !workOrder.getEndDate().trim().equals("")){
            saveMark = true;
        }

        // Attachments and related members are not part of this check. A form holding only a photo
        // closes at once.
        if(saveMark){

            // The dialog gets the back and confirm labels; its confirm action is handled by
            // PositiveButtonListener for this activity.
            new ConfirmDialog(
                    this,
                    getString(R.string.tip),
                    getString(R.string.text_confirmSave),
                    getString(R.string.btn_back),
                    getString(R.string.btn_confirm),
                    new PositiveButtonListener(this)
            ).show();
        }else {
            finish();
        }
    }

    public void showWindow(View parent) {
        // The popup and its child views are created once. Later calls only reposition and show the
        // cached window.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
            // Fixed width of 400 pixels and wrap-content height. getHeight then returns the
            // WRAP_CONTENT constant (-2), not a measured height.
            popupWindow = new PopupWindow(view, 400, LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            // The background drawable must be set, otherwise setOutsideTouchable does not take
            // effect.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//这一句必须要，不然setOutsideTouchable不生效
            recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
            mic_image = (ImageView) view
                    .findViewById(R.id.mic_image);
            chronometer = (Anticlockwise) view.
                    findViewById(R.id.chronometer);
            recording_hint = (TextView) view.findViewById(R.id.recording_hint);
        }

        //获取屏幕的宽度和高度
        Display display = getWindowManager().getDefaultDisplay();

        // Centres horizontally. On a 1080-pixel-wide display, xoff = (1080 - 400) / 2 = 340.
        int xoff = (display.getWidth() - popupWindow.getWidth())/2;
        // Moves the popup up from below the parent. With a 1920-pixel display height, yoff = -960
        // - (-2 / 2) = -959, because the stored height is the WRAP_CONTENT constant.
        int yoff = -display.getHeight()/2 - popupWindow.getHeight()/2;
        popupWindow.showAsDropDown(parent, xoff, yoff);
    }

    /**
     * Screen-dim wake lock, replaced with a new instance on each onResume.
     */
    public PowerManager.WakeLock wakeLock;
}
