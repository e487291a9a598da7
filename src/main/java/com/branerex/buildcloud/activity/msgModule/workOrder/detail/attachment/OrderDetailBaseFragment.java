/*
 * Shows one work order's base details inside WorkOrderDetailActivity, with a QR code for it, an
 * attachment area for photos, images, voice, video and files, and a dialog for changing the order
 * state. onAttach stores the host in act, and onCreateView injects the views and compares the
 * logged-in user id with the order's creator and responsible user to decide what is shown and to
 * set act.is_admin. onActivityCreated loads the attachments, creates the voice recorder and draws
 * the QR code. onResume binds the order and creates a wake lock, and onPause and onDestroy release
 * it and stop any recording. Its public fields are shared state read and written by
 * WorkOrderDetailUtil, AttachmentResults, AskReportHttpHandler, VoiceRecordTouchListener and the
 * listeners in this package.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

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
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.voice.VoiceRecordTouchListener;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.RadioListDialog;
import com.branerex.buildcloud.util.StatusConstants;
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

/*
 * 工单模块基本详情内容模块
 *
 */
public class OrderDetailBaseFragment extends SupportBaseFragment {

    @ViewInject(R.id.titleName)
    public TextView titleName;

    @ViewInject(R.id.creater)
    public TextView creater;

    @ViewInject(R.id.createrImage)
    public ImageView createrImage;

    @ViewInject(R.id.createDate)
    public TextView createDate;

    @ViewInject(R.id.projectName)
    public TextView projectName;

    @ViewInject(R.id.workType)
    public TextView workType;

    @ViewInject(R.id.endDate)
    public TextView endDate;

    @ViewInject(R.id.endDateLL)
    public LinearLayout endDateLL;

    @ViewInject(R.id.planEndDate)
    public TextView planEndDate;

    @ViewInject(R.id.workState)
    public TextView workState;

    @ViewInject(R.id.responUser)
    public TextView responUser;

    @ViewInject(R.id.responUserImage)
    public ImageView responUserImage;

    @ViewInject(R.id.emergencyState)
    public TextView emergencyState;

    @ViewInject(R.id.importantState)
    public TextView importantState;

    @ViewInject(R.id.workNote)
    public TextView workNote;

    /**
     * 相关人员相关
     */
    @ViewInject(R.id.relatedPersonnelGridview)
    public ExpandGridView relatedPersonnelGridview;
    public MemberGridAdapter relatedPersonnelAdapter;

    @ViewInject(R.id.orderStateImg)
    public ImageView orderStateImg;

    @ViewInject(R.id.orderStateText)
    public TextView orderStateText;

    @ViewInject(R.id.orderStateLayout)
    public LinearLayout orderStateLayout;

    /**
     * dismissPopWindow gives this view a ScrollTouchListener when the recording popup closes.
     */
    @ViewInject(R.id.scrollViewId)
    public ScrollView scrollViewId;

    /**
     * 附件相关
     */

    @ViewInject(R.id.enclosureList)
    public ListView enclosureList;

    @ViewInject(R.id.ll_enclosure)
    public LinearLayout ll_enclosure;

    @ViewInject(R.id.ll_mediaBase)
    public LinearLayout ll_mediaBase;

    @ViewInject(R.id.tv_ll_enclosure)
    public TextView tv_ll_enclosure;
    @ViewInject(R.id.iv_ll_enclosure)
    public ImageView iv_ll_enclosure;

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
     * changListView notifies this adapter, so it must be assigned before that method runs.
     */
    public AttachmentListAdapter enclosureAdapter;
    /**
     * OrderStateOptionListener creates this dialog before sending the state request, and onDestroy
     * dismisses it if it is still showing.
     */
    public LoadingDialog dialog;
    public List<User> members = new ArrayList<User>();

    public List<WorkOrderUsers> relatedPersonnels;

    /**
     * Assigned in onAttach, and nearly every lifecycle method dereferences it, including its
     * workOrder.
     */
    public WorkOrderDetailActivity act;

    public String enterpriseCode;// 登录人单位标识
    /**
     * Filled in onCreateView from the AppPreferences key userServerId, then compared with the
     * order's creator and responsible user ids.
     */
    public String userId;// 登录人id
    public boolean useSpeaker;

    @ViewInject(R.id.order_layoutId)
    public LinearLayout order_layoutId;
    /**
     * Receives the QR bitmap built in onActivityCreated.
     */
    @ViewInject(R.id.iv_sweep)
    public ImageView iv_sweep;

    /**
     * Runs after onCreateView, so the injected views and act are already in place. If building the
     * QR code fails, the exception is caught, a toast is shown and iv_sweep stays empty. Because
     * the try also covers reading act.workOrder, a missing order ends up there too.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //加载附件
        WorkOrderDetailUtil.loadEnclosures(this);
        //实例化语音管理器
        voiceRecorder = new VoiceRecorder();

        //生成二维码
        try {
            // The content is the fixed prefix "jyb:2000:" followed by the order id, so order 57
            // encodes "jyb:2000:57".
            Bitmap bitmap = Create2DCode("jyb:" + "2000:" + act.workOrder.getId());
            iv_sweep.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(act, "二维码生成失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks ZXing for a 400 by 400 QR matrix and reads the real width and height back from it
     * instead of assuming them. A WriterException from encoding propagates to the caller.
     */
    public Bitmap Create2DCode(String str) throws WriterException {

        //生成二维矩阵,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(str,

                BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // The index is row-major, y * width + x, so with width 400 the module at x=3, y=2 lands at
        // 803. Dark modules become opaque black. Light ones keep the array's default 0, which
        // ARGB_8888 treats as fully transparent, so whatever lies behind the ImageView shows
        // through.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,

                Bitmap.Config.ARGB_8888);

        // A stride equal to width matches the row-major layout built above.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to AttachmentResults together with this fragment, including the video
        // picker started with request code 14 in onClick.
        AttachmentResults.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        act = (WorkOrderDetailActivity) activity;
    }

    /**
     * ViewUtils.inject in onCreateView binds this handler to the seven listed ids.
     */
    @OnClick({R.id.ll_enclosure, R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice, R.id.btn_video, R.id.btn_file, R.id.orderStateLayout})
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            // Toggles the media button panel. A hidden panel is shown with the close icon and red
            // text, and a visible one is hidden with the open icon and blue text.
            case R.id.ll_enclosure:
                // 附件
                if (ll_mediaBase.getVisibility() == View.GONE) {
                    iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_close));
                    tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
                    ll_mediaBase.setVisibility(View.VISIBLE);
                } else {
                    iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_open));
                    tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
                    ll_mediaBase.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_take_picture:
                //拍照上传
                AttachmentLauncher.launchCamera(act);
                break;
            case R.id.btn_picture:
                //本地上传
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getActivity().getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
                } else {
                    AttachmentLauncher.launchImagePicker(act);
                }
                break;
            // A click only warns when storage is missing. Recording itself is driven by the
            // VoiceRecordTouchListener attached in onCreateView.
            case R.id.btn_voice:
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getActivity().getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_video:
                //  选择视频
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getActivity().getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(getActivity(), VideoImageGridActivity.class), 14);
                }
                break;
            case R.id.btn_file:
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(getActivity().getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
                } else {
                    AttachmentLauncher.launchFileExplorer(this);
                }
                break;
            // Builds the target states from the current act.workState by comparing it with the
            // first element of each StatusConstants array, parsed as an integer. Executing allows
            // finished, paused or canceled; finished allows executing; paused allows executing,
            // finished or canceled; canceled allows executing or finished. A null or unmatched
            // state leaves options empty, but the dialog is still shown. The same list goes to
            // both the dialog and the listener, so a chosen index points at the same array in
            // both.
            case R.id.orderStateLayout:
                List<String[]> options = new ArrayList<String[]>();

                // Integer.valueOf requires the first element of each status array to be a numeric
                // string, otherwise it throws NumberFormatException.
                if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                    //执行中
                    //1、当前状态为执行中，可以改为已完成、已暂停、已取消
                    options.add(StatusConstants.finishedStatus);
                    options.add(StatusConstants.pausedStatus);
                    options.add(StatusConstants.canceledStatus);
                } else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                    //已完成
                    //2、当前状态为已完成，可以改为执行中
                    options.add(StatusConstants.executingStatus);
                } else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                    //已暂停
                    //3、当前状态为已暂停，可以改为执行中、已完成、已取消
                    options.add(StatusConstants.executingStatus);
                    options.add(StatusConstants.finishedStatus);
                    options.add(StatusConstants.canceledStatus);
                } else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
                    //已取消
                    //4、当前状态为已取消，可以改为执行中、已完成
                    options.add(StatusConstants.executingStatus);
                    options.add(StatusConstants.finishedStatus);
                }
                //设置状态选择框
                new RadioListDialog(getActivity(),
                        "设置状态",
                        options,
                        "取消",
                        "确定",
                        new OrderStateOptionListener(this, options)).show();
                break;
            default:
                break;
        }
    }

    /*
 * 修改附件显示个数
 */
    public void changListView() {
        enclosureAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams layout = enclosureList
                .getLayoutParams();
        layout.height = DensityUtil.dip2px(getContext(),
                Float.valueOf(dataList.size() * 50));
        enclosureList.setLayoutParams(layout);
    }

    public void dismissPopWindow() {
        // View.post queues the dismissal to run later on the main thread. getView() is only
        // non-null between onCreateView and onDestroyView.
        getView().post(new DismissPopupRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because no parent is passed, the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_order_detail_base, null);

        // Injection must come before any use of the @ViewInject fields below, and it also binds
        // onClick.
        ViewUtils.inject(this, view);


        userId = AppPreferences.getString(getActivity(), "userServerId");
        enterpriseCode = AppPreferences.getString(getActivity(),
                "enterpriseCode");

        // The creator is checked first, so a user who is both creator and responsible user takes
        // this branch. It is the only branch that shows orderStateLayout.
        if (act.workOrder.getCreateUserId() != null
                && act.workOrder.getCreateUserId().equals(userId)) {
            // 创建人
            ll_enclosure.setVisibility(View.VISIBLE);

            //显示编辑按钮
            if (act.currIndex != 1) {
                act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                act.iv_more.setVisibility(View.VISIBLE);
            } else {
                act.iv_moreLinearLayout.setVisibility(View.GONE);
                act.iv_more.setVisibility(View.GONE);
            }

            act.is_admin = true;


            // page is static, so the most recent fragment to run this line is the one every
            // VoiceRecordTouchListener works with.
            VoiceRecordTouchListener.page = this;
            //判断sdcard 支持
            if (PinyinUtils.isExternalStorageMounted())
                btn_voice.setOnTouchListener(new VoiceRecordTouchListener());

            orderStateLayout.setVisibility(View.VISIBLE);
        } else if (act.workOrder.getResponUserId() != null
                && act.workOrder.getResponUserId().equals(userId)) {
            // 责任人
            ll_enclosure.setVisibility(View.VISIBLE);

            //显示编辑按钮
            if (act.currIndex != 1) {
                act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                act.iv_more.setVisibility(View.VISIBLE);
            } else {
                act.iv_moreLinearLayout.setVisibility(View.GONE);
                act.iv_more.setVisibility(View.GONE);
            }

            act.is_admin = true;

            VoiceRecordTouchListener.page = this;
            //判断sdcard 支持
            if (PinyinUtils.isExternalStorageMounted())
                btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
            // The responsible user can add attachments but cannot change the order state.
            orderStateLayout.setVisibility(View.GONE);
        } else {
            // 相关人员
            ll_enclosure.setVisibility(View.GONE);
            //仅在第一页显示编辑按钮
            if (act.currIndex == 0) {
                act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
                act.iv_more.setVisibility(View.VISIBLE);
            } else {
                act.iv_moreLinearLayout.setVisibility(View.GONE);
                act.iv_more.setVisibility(View.GONE);
            }

            act.is_admin = false;
            orderStateLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        //释放屏幕常亮锁
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        //停止录音
        try {
            // Any exception in this block is swallowed, so a failure here cannot stop the dialog
            // cleanup or super.onDestroy.
            if (voiceRecorder.isRecording) {
                voiceRecorder.stopRecording();
                recording_container.setVisibility(View.INVISIBLE);
            }
            //关闭计时
            if (mHandler != null) {
                // A null token removes every pending callback and message on this handler. Setting
                // the field to null afterwards makes a second pass skip this step.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
        }
        //关闭加载框
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Leaving the screen releases the lock and stops an active recording, so neither continues
     * while the fragment is paused.
     */
    @Override
    public void onPause() {
        //释放屏幕常亮锁
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        //停止录音
        try {
            if (voiceRecorder.isRecording) {
                voiceRecorder.stopRecording();
                recording_container.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public void onReceiveHttp(DialogConfig config) {
        // Passes each HTTP response config to AskReportHttpHandler together with this fragment.
        AskReportHttpHandler.handleResponse(this, config);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without an order the whole activity is finished instead of showing empty details.
        if (act.workOrder == null) {
            act.finish();
        } else {
            //保持屏幕常亮
            PowerManager pm = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
            // newWakeLock creates a new lock object on every resume but does not acquire it.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
            //绑定数据
            WorkOrderDetailUtil.bindOrder(this, act.workOrder);
            if (act.dialog != null) {
                if (act.dialog.isShowing()) {
                    act.dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, before onResume.
        act.compVer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public PowerManager.WakeLock wakeLock;


    /**
     * The popup and its child views are created once and reused on later calls. The offsets are
     * measured from the anchor's bottom-left corner. For example, on a 1080 by 1920 display posX
     * is (1080 - 400) / 2 = 340. getHeight returns the WRAP_CONTENT value -2, so posY is -960 -
     * (-1) = -959.
     */
    public void showWindow(View view) {
        if (popupWindow == null) {
            View contentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_phon_record, null);
            popupWindow = new PopupWindow(contentView, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 点击其他地方消失
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            recording_container = (RelativeLayout) contentView.findViewById(R.id.recording_container);
            mic_image = (ImageView) contentView.findViewById(R.id.mic_image);
            chronometer = (Anticlockwise) contentView.findViewById(R.id.chronometer);
            recording_hint = (TextView) contentView.findViewById(R.id.recording_hint);
        }
        // 根据屏幕和popupWindow的尺寸计算显示位置
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int posX = (display.getWidth() - popupWindow.getWidth()) / 2;
        int posY = -display.getHeight() / 2 - popupWindow.getHeight() / 2;
        popupWindow.showAsDropDown(view, posX, posY);
    }

    public VoiceRecorder voiceRecorder;
    /**
     * changListView reads its size to set the attachment list's height.
     */
    public List<AttachmentItem> dataList;
    public ImageView mic_image;
    public RelativeLayout recording_container;
    public TextView recording_hint;
    /**
     * Stays null until the first showWindow call, and DismissPopupRunnable reads it.
     */
    PopupWindow popupWindow;
    public Anticlockwise chronometer;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler();
    /**
     * 附件相关
     */
    public int playObjId = -1;

    public List<WorkOrderAttachment> orderImgs;
    public List<WorkOrderAttachment> orderVoices;
    public List<WorkOrderAttachment> orderVideos;
    public List<WorkOrderAttachmentFile> orderFiles;
}
