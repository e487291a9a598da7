/*
 * Detail page for one safety inspection, hosted by SafetyInspectDetailActivity, which it keeps in
 * act from onAttach and reads for the inspection record and work state. onCreateView injects the
 * views and chooses controls by the logged-in user's role. onActivityCreated loads attachments and
 * draws a QR code, and onResume binds the inspection fields through DetailViews. Attachment
 * buttons start camera, gallery, video or file pickers, HTTP replies go to ResultHandler, and
 * voice recording shares this fragment's handler, recorder and popup views with
 * VoiceRecordAnimator and VoiceRecordTouchListener through static fields.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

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
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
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

public class SafetyDetailBaseFragment extends SupportBaseFragment {
	/**
	 * Host activity, assigned in onAttach and used by every lifecycle step from onCreateView
	 * onward.
	 */
	public SafetyInspectDetailActivity act;
	@ViewInject(R.id.orderStateImg)
	public ImageView orderStateImg;
	@ViewInject(R.id.orderStateText)
	public TextView orderStateText;
	@ViewInject(R.id.order_layoutId)
	public LinearLayout order_layoutId;
	@ViewInject(R.id.titleName)
	public TextView titleName;
	@ViewInject(R.id.iv_sweep)
	public ImageView iv_sweep;
	@ViewInject(R.id.tv_ll_enclosure)
	public TextView tv_ll_enclosure;
	@ViewInject(R.id.iv_ll_enclosure)
	public ImageView iv_ll_enclosure;
	@ViewInject(R.id.ll_enclosure)
	public LinearLayout ll_enclosure;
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
	@ViewInject(R.id.creater)
	public TextView creater;
	@ViewInject(R.id.createrImage)
	public ImageView createrImage;
	@ViewInject(R.id.createDate)
	public TextView createDate;
	@ViewInject(R.id.emergencyState)
	public TextView emergencyState;
	@ViewInject(R.id.importantState)
	public TextView importantState;
	@ViewInject(R.id.workState)
	public TextView workState;
	@ViewInject(R.id.workNote)
	public TextView workNote;
	@ViewInject(R.id.responUser)
	public TextView responUser;
	@ViewInject(R.id.projectName)
	public TextView projectName;
	@ViewInject(R.id.responUserImage)
	public ImageView responUserImage;
	@ViewInject(R.id.endDate)
	public TextView endDate;
	@ViewInject(R.id.enclosureList)
	public ListView enclosureList;
	@ViewInject(R.id.endDateLL)
	public LinearLayout endDateLL;
	@ViewInject(R.id.orderStateLayout)
	public LinearLayout orderStateLayout;
	/**
	 * Logged-in server user id, read from AppPreferences in onCreateView and compared with the
	 * inspection's creator and responsible ids to choose the role.
	 */
	public String userId;
	public String enterpriseCode;
	
	/** 检查时间 */
	@ViewInject(R.id.safety_inspectDate)
	public TextView safety_inspectDate;
	/** 整改截止时间 */
	@ViewInject(R.id.safety_endDate)
	public TextView safety_endDate;
	/** 整改完成时间 */
	@ViewInject(R.id.safety_rectificationDate)
	public TextView safety_rectificationDate;
	/** 隐患类型 */
	@ViewInject(R.id.safety_safetytype)
	public TextView safety_safetytype;
	/** 隐患位置 */
	@ViewInject(R.id.safety_location)
	public TextView safety_location;


	/**
	 * Attachment rows shown by enclosureAdapter; changListView sizes the list from the length of
	 * this list.
	 */
	public List<AttachmentItem> dataList;
	public EnclosureAdapter enclosureAdapter;

	/**
	 * Attachment and related-person lists stay null until assigned outside this class; only
	 * members starts as an empty list.
	 */
	public List<SafetyInspectAttachmentFile> orderFiles;
	public List<SafetyInspectAttachment> orderImgs;
	public List<SafetyInspectUsers> relatedPersonnels;
	public List<SafetyInspectAttachment> orderVideos;
	public List<SafetyInspectAttachment> orderVoices;
	public List<User> members = new ArrayList<User>();
	@ViewInject(R.id.relatedPersonnelGridview)
	public ExpandGridView relatedPersonnelGridview;
	public MemberGridAdapter relatedPersonnelAdapter;
	/** 滚动布局 **/
	@ViewInject(R.id.scrollViewId)
	public ScrollView scrollViewId;
	/** 多媒体功能区 **/
	@ViewInject(R.id.ll_mediaBase)
	public LinearLayout ll_mediaBase;
	/**
	 * Recording popup views, which stay null until showWindow first inflates the popup.
	 */
	public RelativeLayout recording_container;
	public ImageView mic_image;
	public Anticlockwise chronometer;
	public TextView recording_hint;
	
	/**
	 * Created once in showWindow and reused on later calls.
	 */
	PopupWindow popupWindow;

	public boolean useSpeaker;

	/**
	 * A new lock is built on each onResume; onPause and onDestroy release it when it is held.
	 */
	public PowerManager.WakeLock wakeLock;

	public VoiceRecorder voiceRecorder;

	public LoadingDialog dialog;

	/**
	 * Bound to the looper of the thread that constructs the fragment; VoiceRecordAnimator posts
	 * and removes its tasks on this handler.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();


	public int playObjId = -1;

	/**
	 * Encodes str as a 400 by 400 QR code and copies the matrix into an ARGB bitmap; a
	 * WriterException from encoding reaches the caller.
	 */
	public Bitmap Create2DCode(String str) throws WriterException {
		//生成二维矩阵
		BitMatrix matrix = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE, 400, 400);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		// Row-major copy: module (x, y) lands at index y * width + x, so x 3, y 2 in a 400-wide
		// matrix goes to index 803. Set modules become opaque black, and the rest stay 0, which is
		// fully transparent in ARGB_8888.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Refreshes the adapter, then fixes the list height at 50 dp per row; for example, 4 rows give
	 * 200 dp, converted to pixels. This makes the list height track the row count.
	 */
	public void changListView() {
		enclosureAdapter.notifyDataSetChanged();
		ViewGroup.LayoutParams layoutParams = enclosureList.getLayoutParams();
		layoutParams.height = DensityUtil.dp2px(this.getContext(), dataList.size() * 50.0F);
		enclosureList.setLayoutParams(layoutParams);
	}

	/**
	 * Posts DismissPopupTask to the root view's queue, so getView() must be non-null, which holds
	 * between onCreateView and onDestroyView.
	 */
	public void dismissPopWindow() {
		this.getView().post(new DismissPopupTask(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the injected views and act used here already exist.
		DetailViews.loadAttachments(this);
		voiceRecorder = new VoiceRecorder();
		// The QR content is the fixed prefix followed by the inspection id. On any failure the
		// code logs the error, shows a toast and carries on without a QR image.
		try {
			//初始化二维图标
			iv_sweep.setImageBitmap(Create2DCode("jyb:2020:" + act.safetyInspect.getId()));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(act, "二维码生成失败", Toast.LENGTH_SHORT).show();
		}
		act.compVer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from pickers this fragment starts, such as request code 14 for video, are
		// handled by EnclosureActivityResult.
		EnclosureActivityResult.handleResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is hosted by any other activity type.
		this.act = (SafetyInspectDetailActivity) activity;
	}

	@OnClick({R.id.ll_enclosure,R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice, R.id.btn_video, R.id.btn_file, R.id.orderStateLayout})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_enclosure:{
				// Toggles the media button row. When the row is hidden, it is shown with the close
				// icon and a red label; otherwise it is hidden with the open icon and a blue
				// label.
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
			}

			case R.id.btn_take_picture:
				EnclosureLauncher.openCamera(act);
				break;
			case R.id.btn_picture: {
				// Gallery, video, voice and file all need external storage; without it, a toast is
				// shown instead.
				if (PinyinUtils.isExternalStorageMounted()) {
					EnclosureLauncher.openGallery(act);
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			case R.id.btn_video: {
				if (PinyinUtils.isExternalStorageMounted()) {
					Intent videoIntent = new Intent(getActivity(), VideoImageGridActivity.class);
					startActivityForResult(videoIntent, 14);
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}

			case R.id.btn_voice: {
				// Recording itself starts from the touch listener set in onCreateView; a click
				// here only warns when storage is missing.
				if (!PinyinUtils.isExternalStorageMounted()) {
					Toast.makeText(getActivity().getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}

			case R.id.btn_file: {
				if (PinyinUtils.isExternalStorageMounted()) {
					EnclosureLauncher.openFileExplorer(this);
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			case R.id.orderStateLayout: {
				// Offers every state except the current one, matched by parsing the first entry of
				// each status array as an integer. Executing, paused, passed and failed each list
				// the other five states. Canceled also leaves out paused, and finished offers only
				// executing. With a null or unmatched workState the list is empty, but the dialog
				// still opens.
				List<String[]> stateTitle = new ArrayList<String[]>();
				if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
					stateTitle.add(StatusConstants.finishedStatus);
					stateTitle.add(StatusConstants.pausedStatus);
					stateTitle.add(StatusConstants.canceledStatus);
					stateTitle.add(StatusConstants.passedStatus);
					stateTitle.add(StatusConstants.failedStatus);


				} else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
					stateTitle.add(StatusConstants.executingStatus);
				} else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
					stateTitle.add(StatusConstants.executingStatus);
					stateTitle.add(StatusConstants.finishedStatus);
					stateTitle.add(StatusConstants.canceledStatus);
					stateTitle.add(StatusConstants.passedStatus);
					stateTitle.add(StatusConstants.failedStatus);
				} else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
					stateTitle.add(StatusConstants.executingStatus);
					stateTitle.add(StatusConstants.finishedStatus);
					stateTitle.add(StatusConstants.passedStatus);
					stateTitle.add(StatusConstants.failedStatus);
				} else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
					stateTitle.add(StatusConstants.executingStatus);
					stateTitle.add(StatusConstants.finishedStatus);
					stateTitle.add(StatusConstants.pausedStatus);
					stateTitle.add(StatusConstants.canceledStatus);
					stateTitle.add(StatusConstants.failedStatus);
				} else if (act.workState != null && act.workState.intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
					stateTitle.add(StatusConstants.executingStatus);
					stateTitle.add(StatusConstants.finishedStatus);
					stateTitle.add(StatusConstants.pausedStatus);
					stateTitle.add(StatusConstants.canceledStatus);
					stateTitle.add(StatusConstants.passedStatus);
				}
				// WorkStateListener receives the same list that the dialog displays.
				RadioListDialog radioListDialog = new RadioListDialog(
				getActivity(), "设置状态", stateTitle, "取消", "确定",
				new WorkStateListener(this, stateTitle));
				radioListDialog.show();

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are injected before the role check, because that check sets their visibility.
		View view = inflater.inflate(R.layout.fragment_safety_detail_base, null);
		ViewUtils.inject(this, view);
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		// The creator is tested first, so a user who is both creator and responsible person takes
		// the creator branch. Both roles see the attachment bar, set act.is_admin, and get voice
		// recording when storage is mounted; only the creator sees the state selector. For these
		// roles the activity's more button is hidden on tab index 1, while other users see it only
		// on index 0.
		if (act.safetyInspect.getCreateUserId() != null && act.safetyInspect.getCreateUserId().equals(userId)) {
			ll_enclosure.setVisibility(View.VISIBLE);
			if (act.currIndex != 1) {
				act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				act.iv_more.setVisibility(View.VISIBLE);
			} else {
				act.iv_moreLinearLayout.setVisibility(View.GONE);
				act.iv_more.setVisibility(View.GONE);
			}

			act.is_admin = true;
			// Static field shared with the touch listener, which reaches this fragment through it.
			VoiceRecordTouchListener.page = this;
			boolean sdCardExist = PinyinUtils.isExternalStorageMounted();
			if (sdCardExist) {
				btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
			}
			orderStateLayout.setVisibility(View.VISIBLE);
		} else if (act.safetyInspect.getResponUserId() != null && act.safetyInspect.getResponUserId().equals(userId)) {
			ll_enclosure.setVisibility(View.VISIBLE);
			if (act.currIndex != 1) {
				act.iv_moreLinearLayout.setVisibility(View.VISIBLE);
				act.iv_more.setVisibility(View.VISIBLE);
			} else {
				act.iv_moreLinearLayout.setVisibility(View.GONE);
				act.iv_more.setVisibility(View.GONE);
			}
			act.is_admin = true;
			VoiceRecordTouchListener.page = this;
			boolean sdCardExist = PinyinUtils.isExternalStorageMounted();
			if (sdCardExist) {
				btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
			}
			orderStateLayout.setVisibility(View.GONE);
		} else {
			ll_enclosure.setVisibility(View.GONE);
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

		// Releases the lock and stops any ongoing recording, hiding its container. Exceptions
		// raised while stopping are ignored so teardown continues.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		try {
			if (voiceRecorder.isRecording) {
				voiceRecorder.stopRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		// Dismisses the loading dialog only if it exists and is showing.
		if (null != dialog && dialog.isShowing())
			dialog.dismiss();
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

		// Same cleanup as onDestroy, so leaving the screen ends any recording in progress.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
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
	public void onReceiveHttp(DialogConfig httpConfig) {
		// HTTP replies for this page are handled by ResultHandler, with this fragment passed in.
		ResultHandler.handleResult(this, httpConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without an inspection record, the host activity is closed and nothing is bound.
		if (act.safetyInspect == null) {
			act.finish();
			return;
		} else {
			PowerManager powerManager = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
			// A fresh screen-dim wake lock is created on each resume; this method does not acquire
			// it.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
			// Binding runs on every resume, so the views reflect act.safetyInspect each time the
			// page returns.
			DetailViews.bindInspect(this, act.safetyInspect);
			if (act.dialog != null && act.dialog.isShowing())
				act.dialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void showWindow(View parent) {
		// The popup and its recording views are built only on the first call and then reused.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);

			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(view, 400,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
			mic_image = (ImageView) view.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
			recording_hint = (TextView) view.findViewById(R.id.recording_hint);

		}

		// Centers the 400-pixel popup horizontally: on a 1080-pixel-wide display, x2 is (1080 -
		// 400) / 2 = 340. y1 shifts the popup up by about half the display height; getHeight()
		// returns the WRAP_CONTENT value given at construction, not a measured height.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int x = display.getWidth();
		int y = display.getHeight();
		int x1 = x - popupWindow.getWidth();
		int x2 = x1 / 2;
		int y1 = -y / 2 - popupWindow.getHeight() / 2;

		popupWindow.showAsDropDown(parent, x2, y1);

	}
}
