/*
 * Shows the basic-information page of the ask-report detail screen and lets the user add
 * attachments. Tapping the enclosure header toggles a row of media buttons. Each button checks
 * external storage and then starts AttachmentLauncher or an activity for a result. Returned
 * results go to AttachmentResultHandler and upload replies go to AttachmentUploadHelper. The
 * fragment keeps a typed reference to its host activity from onAttach and re-binds the report from
 * it on every resume. Pause and destroy release the wake lock and stop any recording. Destroy also
 * clears the static fragment references in VoiceTouchListener and RecordAnimator that point here.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.activity.appModule.askReport.detail.voice.RecordAnimator;
import com.branerex.buildcloud.activity.appModule.askReport.detail.voice.VoiceTouchListener;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.AskReportUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AskReportDetailFragment extends SupportBaseFragment
{
    // 对象引用
    public AskReportDetailActivity act;
    /**
     * Rows backing enclosureList; its size sets the list height in changListView.
     */
    public List<AttachmentItem> dataList;

    // UI组件引用
    @ViewInject(R.id.ll_line)
    public LinearLayout ll_line;
    /**
     * Like ll_line above, this and every other ViewInject field is filled by ViewUtils.inject in
     * onCreateView and is null before that.
     */
    @ViewInject(R.id.titleName)
    public TextView titleName;
    @ViewInject(R.id.reportType)
    public TextView reportType;
    @ViewInject(R.id.creater)
    public TextView creater;
    @ViewInject(R.id.tv_from)
    public TextView tv_from;
    @ViewInject(R.id.tv_approvalState)
    public TextView tv_approvalState;
    @ViewInject(R.id.emergencyState)
    public TextView emergencyState;
    @ViewInject(R.id.importantState)
    public TextView importantState;
    @ViewInject(R.id.tv_time)
    public TextView tv_time;
    @ViewInject(R.id.askReportTime)
    public TextView askReportTime; // 报告时间 
    @ViewInject(R.id.workNote)
    public TextView workNote;
    @ViewInject(R.id.view_enclosure)
    public View view_enclosure;
    @ViewInject(R.id.ll_enclosure)
    public LinearLayout ll_enclosure;
    @ViewInject(R.id.ll_enclosureBase)
    public LinearLayout ll_enclosureBase;
    @ViewInject(R.id.tv_ll_enclosure)
    public TextView tv_ll_enclosure;
    @ViewInject(R.id.iv_ll_enclosure)
    public ImageView iv_ll_enclosure;
    @ViewInject(R.id.enclosureList)
    public ListView enclosureList;
    @ViewInject(R.id.order_layoutId)
    public LinearLayout order_layoutId;
    @ViewInject(R.id.ll_mediaBase)
    public LinearLayout ll_mediaBase;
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
    @ViewInject(R.id.relatedPersonnelGridview)
    public ExpandGridView relatedPersonnelGridview;
    @ViewInject(R.id.createrImage)
    public ImageView createrImage;
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;

    // 属性值
    public String enterpriseCode;
    public String userId;
    public List<AskReportUsers> relatedPersonnels;
    /**
     * Starts as an empty list, unlike the other lists here, which start as null.
     */
    public List<User> members = new ArrayList<User>();
    public List<AskReportAttachmentFile> orderFiles;
    public List<AskReportAttachment> orderImgs;
    public List<AskReportAttachment> orderVideos;
    public List<AskReportAttachment> orderVoices;
    public AskReportMemberAdapter relatedPersonnelAdapter;
    public AttachmentAdapter enclosureAdapter;

    // 语音相关
    public ImageView mic_image;
    public boolean useSpeaker;
    public RelativeLayout recording_container;
    public TextView recording_hint;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler();
    /**
     * A new lock object is created in every onResume; onPause and onDestroy release it only if it
     * is held.
     */
    public PowerManager.WakeLock wakeLock;
    public VoiceRecorder voiceRecorder;
    public Anticlockwise chronometer;

    // 菜单窗口设置
    PopupWindow popupWindow;

    // 当前播放列表的播放ID
    public int playObjId = -1;

    // 进度显示窗口
    public LoadingDialog dialog;

    /**
     * Refreshes the adapter, then sets the list height to 50 dp per entry of dataList, converted
     * to pixels by DensityUtil. Example: 3 entries give 150 dp. dataList must be non-null.
     */
    public void changListView()
    {
        this.enclosureAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams params = this.enclosureList.getLayoutParams();
        params.height = DensityUtil.dp2px(getContext(), this.dataList.size() * 50.0F);
        this.enclosureList.setLayoutParams(params);
    }

    /**
     * Encodes str as a 400 by 400 QR code and returns it as an ARGB_8888 bitmap. Set modules
     * become opaque black; the rest keep the array default 0, which is fully transparent, not
     * white. Throws WriterException when ZXing cannot encode the string.
     */
    public Bitmap Create2DCode(String str) throws WriterException
    {
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
        	// 从第一行开始扫描
            for (int x = 0; x < width; x++)
            {
                // Row-major index: with width 400, the module at x 3, y 2 lands at 2*400+3 = 803.
                if (matrix.get(x, y))
                {
                	// 黑色
                	pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap gcode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        gcode.setPixels(pixels, 0, width, 0, 0, width, height);

        return gcode;
    }

    /**
     * Posts the dismissal to the view's message queue instead of running it inline. getView() has
     * to be non-null, so this only works while the view exists.
     */
    public void dismissPopWindow()
    {
        getView().post(new DismissPopupRunnable(this));
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs once the host activity's creation is done. voiceRecorder is only set here; onPause
        // and onDestroy wrap their recorder access in try blocks.
        AskReportDetailUtil.bindEnclosures(this);

        this.voiceRecorder = new VoiceRecorder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code, including 14 from the video picker, goes to AttachmentResultHandler
        // together with the result code and intent.
        AttachmentResultHandler.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Unchecked cast: attaching to any host other than AskReportDetailActivity throws
        // ClassCastException.
        this.act = (AskReportDetailActivity) activity;
    }

    @OnClick({ R.id.ll_enclosure, R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice, R.id.btn_video, R.id.btn_file })
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // The visibility of ll_mediaBase is the only toggle state. GONE shows the row with the
        // close arrow and a red label; any other value hides it with the open arrow and a blue
        // label.
        case R.id.ll_enclosure:// 点击附件
            // 如果是隐藏状态
            if (this.ll_mediaBase.getVisibility() == View.GONE)
            {
                // 设置箭头向上
                this.iv_ll_enclosure.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_enclosure_close));
                this.tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
                this.ll_mediaBase.setVisibility(View.VISIBLE);
            }
            // 显示状态
            else
            {
                // 设置箭头向下
                this.iv_ll_enclosure.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_enclosure_open));
                this.tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
                this.ll_mediaBase.setVisibility(View.GONE);
            }
            break;

        case R.id.btn_take_picture:
            // The camera is started through the activity, without the storage check that the other
            // buttons make.
            AttachmentLauncher.openCamera(this.act);
            break;

        case R.id.btn_picture:// 相册图片
            if (!PinyinUtils.isExternalStorageMounted())
            {
                Toast.makeText(getActivity().getApplicationContext(), "图片需要sdcard支持！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            AttachmentLauncher.openGallery(this.act);
            break;

        // This case starts nothing on click; it only shows a warning when external storage is not
        // mounted.
        case R.id.btn_voice:// 语音
            if (!PinyinUtils.isExternalStorageMounted())
            {
                Toast.makeText(getActivity().getApplicationContext(), "语音需要sdcard支持！",
                        Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.btn_video:// 小视频
            if (!PinyinUtils.isExternalStorageMounted())
            {
                Toast.makeText(getActivity().getApplicationContext(), "视频需要sdcard支持！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Request code 14 identifies this pick when the result returns through
            // onActivityResult.
            startActivityForResult(new Intent(getActivity(), VideoImageGridActivity.class), 14);
            break;

        case R.id.btn_file:// 选择文件
            if (!PinyinUtils.isExternalStorageMounted())
            {
                Toast.makeText(getActivity().getApplicationContext(), "文件需要sdcard支持！",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // This launcher receives the fragment itself, while the camera and gallery launchers
            // receive the activity.
            AttachmentLauncher.openFileExplorer(this);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_askreport_detail_base, null);
        ViewUtils.inject(this, view);
        // Read from preferences on every view creation, under the keys userServerId and
        // enterpriseCode.
        this.userId = AppPreferences.getString(getActivity(), "userServerId");
        this.enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");

        return view;
    }

    @Override
    public void onDestroy()
    {
        if (this.wakeLock != null && this.wakeLock.isHeld())
        {
            this.wakeLock.release();
        }
        // The voice classes hold the fragment in static fields. Each one is cleared only if it
        // still points at this instance, so a newer fragment's reference is left alone.
        if (VoiceTouchListener.fragment == this)
        {
            VoiceTouchListener.fragment = null;
        }
        if (RecordAnimator.fragment == this)
        {
            RecordAnimator.fragment = null;
        }

        // The try block swallows failures here, such as a null recorder or a null recording view.
        try
        {
            if (this.voiceRecorder.isRecording)
            {
                this.voiceRecorder.stopRecording();
                this.recording_container.setVisibility(View.INVISIBLE);
            }

            if (this.mHandler != null)
            {
                // Passing null removes every pending callback and message before the field is
                // nulled.
                this.mHandler.removeCallbacksAndMessages(null);
                this.mHandler = null;
            }
        }
        catch (Exception e)
        {
        }

        if (this.dialog != null && this.dialog.isShowing())
        {
            this.dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        // Leaving the page releases the lock and stops an active recording, hiding its indicator.
        // onResume creates a new lock object next time.
        if (this.wakeLock != null && this.wakeLock.isHeld())
        {
            this.wakeLock.release();
        }

        try
        {
            if (this.voiceRecorder.isRecording)
            {
                this.voiceRecorder.stopRecording();
                this.recording_container.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
        }

        super.onPause();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent)
    {
    }

    @Override
    public void onReceiveHttp(DialogConfig dialogConfig)
    {
        // 处理网络请求结果
        AttachmentUploadHelper.onUploadResult(this, dialogConfig);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // 获取唤醒锁,保持屏幕常亮
        this.wakeLock = ((PowerManager) this.act.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");

        // The report is re-bound from act.askReport on every resume, then the host's loading
        // dialog is dismissed if it is showing.
        AskReportDetailUtil.bindReport(this, this.act.askReport);

        if (this.act.dialog != null && this.act.dialog.isShowing())
        {
            this.act.dialog.dismiss();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The host's compVer runs on every start of this fragment.
        this.act.compVer();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Builds the recording popup on first use and caches it with its recording views, then shows
     * it below parent, shifted to be centred on the display. Example: a display 1080 wide with a
     * popup 400 wide gives xOffset 340. getHeight returns the WRAP_CONTENT constant -2 passed to
     * the constructor, so a 1920-high display gives yOffset -960 - (-1) = -959.
     */
    public void showWindow(View parent)
    {
        if (this.popupWindow == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);

            this.popupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setFocusable(false);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

            this.recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
            this.mic_image = (ImageView) view.findViewById(R.id.mic_image);
            this.chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
            this.recording_hint = (TextView) view.findViewById(R.id.recording_hint);
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int xOffset = (display.getWidth() - this.popupWindow.getWidth()) / 2;
        int yOffset = -display.getHeight() / 2 - this.popupWindow.getHeight() / 2;
        this.popupWindow.showAsDropDown(parent, xOffset, yOffset);
    }
}
