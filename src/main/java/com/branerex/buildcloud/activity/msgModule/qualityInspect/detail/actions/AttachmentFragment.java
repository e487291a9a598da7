/*
 * Shows one quality inspection inside QualityInspectDetailActivity: the attachment list, the
 * related personnel grid and a QR code, plus controls to add photos, voice, video or files and to
 * change the inspection's state. onAttach stores the host activity in act. onCreateView injects
 * views and picks what the user may do by comparing the saved user id with the creator and
 * responsible user ids. onActivityCreated loads attachments and builds the QR code, and onResume
 * binds the inspection's fields. Picker results and HTTP responses go to helper classes, while
 * VoiceRecordTouchListener and RecordAnimator reach this fragment through static fields and use
 * its public members.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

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
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.User;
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

public class AttachmentFragment extends SupportBaseFragment {
	/**
	 * Set in onAttach; every method below that reads act.qualityInspect assumes the host is
	 * QualityInspectDetailActivity and the inspection is already loaded.
	 */
	public QualityInspectDetailActivity act;

	public LoadingDialog dialog;

	public EnclosureAdapter enclosureAdapter;
	/**
	 * Items shown by enclosureList; changListView sizes the list from this list, so it must be
	 * non-null before that call.
	 */
	public List<AttachmentItem> dataList;
	public MemberGridAdapter relatedPersonnelAdapter;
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
	@ViewInject(R.id.scrollViewId)
	public ScrollView scrollViewId;
	@ViewInject(R.id.relatedPersonnelGridview)
	public ExpandGridView relatedPersonnelGridview;

	// 标题设置
	@ViewInject(R.id.titleName)
	public TextView titleName;
	@ViewInject(R.id.projectName)
	public TextView projectName;
	@ViewInject(R.id.createrImage)
	public ImageView createrImage;
	@ViewInject(R.id.creater)
	public TextView creater;
	@ViewInject(R.id.importantState)
	public TextView importantState;
	@ViewInject(R.id.createDate)
	public TextView createDate; // 下达时间
	@ViewInject(R.id.emergencyState)
	public TextView emergencyState;
	@ViewInject(R.id.quality_qualitytype)
	public TextView quality_qualitytype;//质量检查类别名
	@ViewInject(R.id.responUserImage)
	public ImageView responUserImage;
	@ViewInject(R.id.responUser)
	public TextView responUser;

	@ViewInject(R.id.quality_location)
	public TextView quality_location; //地点
	@ViewInject(R.id.quality_inspectDate)
	public TextView quality_inspectDate; // 检查时间
	@ViewInject(R.id.quality_endDate)
	public TextView quality_endDate; // 检查结束时间
	@ViewInject(R.id.quality_rectificationDate)
	public TextView quality_rectificationDate; // 整改要求时间

	@ViewInject(R.id.order_layoutId)
	public LinearLayout order_layoutId;

	@ViewInject(R.id.orderStateLayout)
	public LinearLayout orderStateLayout;
	@ViewInject(R.id.workState)
	public TextView workState;
	@ViewInject(R.id.orderStateText)
	public TextView orderStateText;
	@ViewInject(R.id.orderStateImg)
	public ImageView orderStateImg;

	@ViewInject(R.id.workNote)
	public TextView workNote; // 检查要点
	@ViewInject(R.id.endDateLL)
	public LinearLayout endDateLL;
	@ViewInject(R.id.endDate)
	public TextView endDate; // 完成时间
	public List<User> members = new ArrayList<User>();

	public List<QualityInspectAttachmentFile> orderFiles;
	public List<QualityInspectAttachment> orderVoices, orderVideos, orderImgs;
	public List<QualityInspectUsers> relatedPersonnels;

	public String userId;
	@ViewInject(R.id.iv_sweep)
	public ImageView iv_sweep;
	/**
	 * Created on the first showWindow call and reused afterwards, together with the recording
	 * views found inside it.
	 */
	PopupWindow popupWindow;

	/**
	 * A new lock is created in each onResume and released in onPause and onDestroy when held.
	 */
	public PowerManager.WakeLock wakeLock;

	/**
	 * 返回二维码图片
	 */
	public Bitmap Create2DCode(String content) throws WriterException {
		// 生成二维矩阵,编码时指定大小
		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE, 400, 400);

		// Encodes the content as a 400 by 400 QR matrix; a WriterException from encode propagates
		// to the caller.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Set modules become opaque black at index y * width + x, e.g. (3, 2) in a
					// 400-wide matrix lands at 803; unset entries keep the int default 0, which is
					// fully transparent in ARGB_8888.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// 通过像素数组生成bitmap
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}


	/**
	 * Refreshes the adapter, then gives the list an explicit height of 50 dp per item, e.g. 3
	 * items give 150 dp converted to pixels for the screen density; an empty list gets height 0,
	 * so call this after every change to dataList.
	 */
	public void changListView() {
		enclosureAdapter.notifyDataSetChanged();
		ViewGroup.LayoutParams para;
		para = enclosureList.getLayoutParams();
		para.height = DensityUtil.dipToPx(getContext(), dataList.size() * 50);
		enclosureList.setLayoutParams(para);
	}

	/**
	 * Posts the dismissal to the view's message queue so it runs on the UI thread after current
	 * work; getView() must be non-null, so call only while the view exists.
	 */
	public void dismissPopWindow() {
		getView().post(new DismissPopupTask(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		QualityInspectDetailBinder.loadAttachments(this);

		// The recorder exists only from here on; onPause and onDestroy touch it inside try blocks.
		voiceRecorder = new VoiceRecorder();
		try {
			// The QR content is a fixed prefix followed by the inspection id; an encoding failure
			// only logs and shows a toast, leaving the image without a code.
			iv_sweep.setImageBitmap(Create2DCode("jyb:2010:" + act.qualityInspect.getId()));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(act, "二维码生成失败", Toast.LENGTH_SHORT).show();
		}
		act.compVer();
	}

	/** 拍摄 获取图片 启动其他界面 **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 14 comes from the video picker started from this fragment in onClick; every
		// code is handed to AttachmentResultHandler along with the fragment.
		AttachmentResultHandler.handleActivityResult(this, requestCode, resultCode, intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other host; act must be set before
		// onCreateView, which reads it at once.
		act = (QualityInspectDetailActivity) activity;
	}
	
	public String enterpriseCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_quality_detail_base, null);
		// Fills every @ViewInject field from the inflated layout; those fields are null before
		// this call.
		ViewUtils.inject(this, view);
		// Both values come from saved preferences; userId decides the role checks below.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");

		// Three roles: the creator gets the attachment tools, the more menu on any tab but 1,
		// voice recording and the state button; the responsible user gets the same without the
		// state button; anyone else gets no attachment tools and the more menu only on tab 0. A
		// null creator id falls through to the next check.
		if (act.qualityInspect.getCreateUserId() != null&& act.qualityInspect.getCreateUserId().equals(userId)) {
			// 创建人
			ll_enclosure.setVisibility(View.VISIBLE);
			if(act.currIndex != 1){
				act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				act.iv_more.setVisibility(View.VISIBLE);
			}else{
				act.iv_moreLinearLayout.setVisibility(View.GONE);
				act.iv_more.setVisibility(View.GONE);
			}
			act.is_admin = true;
			// Registered statically so the touch listener can reach this fragment, and cleared in
			// onDestroy; the listener is attached only when external storage is mounted.
			VoiceRecordTouchListener.host = this;
			if (PinyinUtils.isExternalStorageMounted()) {
				btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
			}
			// 状态
			orderStateLayout.setVisibility(View.VISIBLE);
		} else if (act.qualityInspect.getResponUserId() != null
				&& act.qualityInspect.getResponUserId().equals(userId)) {
			// 执行人
			ll_enclosure.setVisibility(View.VISIBLE);
			if(act.currIndex != 1){
				act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				act.iv_more.setVisibility(View.VISIBLE);
			}else{
				act.iv_moreLinearLayout.setVisibility(View.GONE);
				act.iv_more.setVisibility(View.GONE);
			}
			act.is_admin = true;
			VoiceRecordTouchListener.host = this;
			if (PinyinUtils.isExternalStorageMounted()) {
				btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
			}
			// 取消操作按钮
			orderStateLayout.setVisibility(View.GONE);
		} else {
			// 关 联 人
			ll_enclosure.setVisibility(View.GONE);
			if(act.currIndex == 0){
				act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				act.iv_more.setVisibility(View.VISIBLE);//只有first界面有更多选项
			}else{
				act.iv_moreLinearLayout.setVisibility(View.GONE);
				act.iv_more.setVisibility(View.GONE);
			}
			act.is_admin = false;
			// 取消操作按钮
			orderStateLayout.setVisibility(View.GONE);
		}
		return view;
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();

	public VoiceRecorder voiceRecorder;
	public RelativeLayout recording_container;
	public ImageView mic_image;
	public TextView recording_hint;

	public Anticlockwise chronometer;
	public int playObjId = -1;
	public boolean useSpeaker;

	public void showWindow(View parent) {
		// Builds the popup once, 400 px wide, not focusable and closed by outside touches; the
		// empty BitmapDrawable background is set because older Android versions only handle
		// outside touches for a PopupWindow that has a background.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.popwindow_phon_record, null);
			popupWindow = new PopupWindow(view, 400,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			recording_container = (RelativeLayout) view
					.findViewById(R.id.recording_container);
			mic_image = (ImageView) view.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
			recording_hint = (TextView) view.findViewById(R.id.recording_hint);
		}
		// 获取屏幕的高宽
		Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
		// The horizontal offset centres the 400 px popup, e.g. on a 1080 px wide screen it is
		// (1080 - 400) / 2 = 340; the negative y offset lifts it from the anchor's bottom edge by
		// about half the screen height.
		int xOffset = (defaultDisplay.getWidth() - popupWindow
				.getWidth()) / 2;
		int yPos = -defaultDisplay.getHeight() / 2
				- popupWindow.getHeight() / 2;
		// 显示在窗体的中心
		popupWindow.showAsDropDown(parent, xOffset, yPos);
	}

	/**
	 * 附件展开、添加附件及设置状态的点击事件
	 */
	@OnClick({ R.id.btn_take_picture, R.id.btn_picture,
			R.id.btn_voice, R.id.btn_video, R.id.btn_file,
			R.id.orderStateLayout, R.id.ll_enclosure })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_enclosure:
			// Toggles the panel of attachment buttons; the icon and text colour switch to match
			// the open or closed state.
			if (ll_mediaBase.getVisibility() == View.GONE) {
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_enclosure_close));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
				ll_mediaBase.setVisibility(View.VISIBLE);
			} else {
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_enclosure_open));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
				ll_mediaBase.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_take_picture:
			AttachmentLauncher.openCamera(act);
			break;
		case R.id.btn_picture:
			// Each picker needs mounted external storage; otherwise only a toast is shown.
			if (PinyinUtils.isExternalStorageMounted()) {
				AttachmentLauncher.openImagePicker(act);
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						"图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_voice:
			// Recording is driven by VoiceRecordTouchListener; the click itself only warns when
			// storage is missing.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getActivity().getApplicationContext(),
						"语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_video:
			if (PinyinUtils.isExternalStorageMounted()) {
				Intent intent = new Intent(getActivity(),
						VideoImageGridActivity.class);
				// Started from the fragment, so the result with request code 14 returns to this
				// fragment's onActivityResult.
				this.startActivityForResult(intent, 14);
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						"视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_file:
			if (PinyinUtils.isExternalStorageMounted()) {
				AttachmentLauncher.openFileExplorer(this);
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						"文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.orderStateLayout:
			// 转状态按钮
			List<String[]> states = new ArrayList<String[]>();
			// 执行中状态
			if (act.workState != null&& act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0])) {
				states.add(StatusConstants.finishedStatus);
				states.add(StatusConstants.pausedStatus);
				states.add(StatusConstants.canceledStatus);
				states.add(StatusConstants.passedStatus);
				states.add(StatusConstants.failedStatus);
			} else if (act.workState != null&& act.workState.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0])) {
				// 已完成状态
				states.add(StatusConstants.executingStatus);
			} else if (act.workState != null&& act.workState.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0])) {
				// 已暂停状态
				states.add(StatusConstants.executingStatus);
				states.add(StatusConstants.finishedStatus);
				states.add(StatusConstants.canceledStatus);
				states.add(StatusConstants.passedStatus);
				states.add(StatusConstants.failedStatus);
			} else if (act.workState != null&& act.workState.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0])) {
				// 已取消状态
				states.add(StatusConstants.executingStatus);
				states.add(StatusConstants.finishedStatus);
				states.add(StatusConstants.passedStatus);
				states.add(StatusConstants.failedStatus);
			} else if (act.workState != null&& act.workState.intValue() == Integer.valueOf(StatusConstants.passedStatus[0])) {
				// 检查通过
				states.add(StatusConstants.executingStatus);
				states.add(StatusConstants.finishedStatus);
				states.add(StatusConstants.pausedStatus);
				states.add(StatusConstants.canceledStatus);
				states.add(StatusConstants.failedStatus);
			} else if (act.workState != null&& act.workState.intValue() == Integer.valueOf(StatusConstants.failedStatus[0])) {
				// 检查失败
				states.add(StatusConstants.executingStatus);
				states.add(StatusConstants.finishedStatus);
				states.add(StatusConstants.pausedStatus);
				states.add(StatusConstants.canceledStatus);
				states.add(StatusConstants.passedStatus);
			}
			// OrderStateClickListener gets the same list the dialog shows.
			RadioListDialog conditionDialog = new RadioListDialog(getActivity(),
					"设置状态", states, "取消", "确定", new OrderStateClickListener(
							this, states));
			conditionDialog.show();

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		// Released only when held, since releasing an unheld lock throws.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		try {
			// Stops an ongoing recording and hides its overlay; any exception is swallowed,
			// including when the recorder or popup views were never created.
			if (voiceRecorder.isRecording) {
				voiceRecorder.stopRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		// A dialog still showing when the activity goes away would leak its window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clears the static host only if it still points at this instance, so a newer fragment
		// that registered itself keeps its link.
		if (VoiceRecordTouchListener.host == this) {
			VoiceRecordTouchListener.host = null;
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

	@Override
	public void onPause() {
		// Same release and stop steps as onDestroy, so nothing keeps recording or holds the screen
		// while paused.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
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
	public void onReceiveHttp(final DialogConfig config) {
		// HTTP results are handled by QualityInspectDetailHelper with this fragment as context.
		QualityInspectDetailHelper.handleResponse(this, config);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a loaded inspection nothing can be bound, so the activity closes and no wake
		// lock is created.
		if(act.qualityInspect==null){
			act.finish();
			return;
		}
		// The lock is only created here, not acquired; onPause releases it when held.
		wakeLock = ((PowerManager) act
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");

		// Binds the inspection's fields on every resume, then closes the activity's loading dialog
		// if it is still showing.
		QualityInspectDetailBinder.bindInspect(this, act.qualityInspect);
		if (act.dialog != null && act.dialog.isShowing())
			act.dialog.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
