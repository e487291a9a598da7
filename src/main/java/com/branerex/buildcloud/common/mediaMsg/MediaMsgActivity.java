/*
 * Screen where the user composes a message from text, one image, one voice clip, one video, a
 * send-type choice and a location switch, all gathered into one MediaMsgVO. onCreate inflates and
 * injects the views, then MediaMsgHelper.setupListeners wires the voice-record and keyboard-hiding
 * touches. Clicks here and results routed to MediaResultHandler update the VO and the preview rows
 * together. Confirm rejects an empty VO, adds location if the switch is on, and returns the VO as
 * the "mediamsgvo" extra with RESULT_OK. showWindow and dismissPopWindow open and close a popup
 * whose views other classes reach through public fields.
 */
package com.branerex.buildcloud.common.mediaMsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.detail.voice.VoicePlayer;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.PasteEditText;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import java.io.File;

public class MediaMsgActivity extends BaseActivity2 {
	/**
	 * Created in onCreate with sendType 0; clicks, helper methods and result handling all write
	 * into this same object, and confirm hands it back.
	 */
	public MediaMsgVO mediaMsgVO;

	@ViewInject(R.id.ll_videoContent)
	public LinearLayout ll_videoContent;
	@ViewInject(R.id.ll_imgContent)
	public LinearLayout ll_imgContent;
	@ViewInject(R.id.ll_voiceContent)
	public LinearLayout ll_voiceContent;
	@ViewInject(R.id.et_sendmessage)
	public PasteEditText et_sendmessage;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.iv_imgContent)
	public ImageView iv_imgContent;
	@ViewInject(R.id.iv_videoContent)
	public ImageView iv_videoContent;
	@ViewInject(R.id.iv_voiceContent)
	public ImageView iv_voiceContent;
	@ViewInject(R.id.iv_ll_enclosure)
	public ImageView iv_ll_enclosure;
	@ViewInject(R.id.tv_ll_enclosure)
	public TextView tv_ll_enclosure;
	@ViewInject(R.id.ll_enclosure)
	public LinearLayout ll_enclosure;
	@ViewInject(R.id.scrollViewId)
	public LinearLayout scrollViewId;
	@ViewInject(R.id.ll_mediaBase)
	public LinearLayout ll_mediaBase;

	@ViewInject(R.id.tv_door)
	public TextView tv_door;
	@ViewInject(R.id.tv_telephoning)
	public TextView tv_telephoning;

	@ViewInject(R.id.tv_imgContent_name)
	public TextView tv_imgContent_name;
	@ViewInject(R.id.tv_videoContent_name)
	public TextView tv_videoContent_name;
	@ViewInject(R.id.tv_voiceContent_name)
	public TextView tv_voiceContent_name;

	@ViewInject(R.id.iv_deleteImg)
	public ImageView iv_deleteImg;
	@ViewInject(R.id.iv_deleteVideo)
	public ImageView iv_deleteVideo;
	@ViewInject(R.id.iv_deleteVoice)
	public ImageView iv_deleteVoice;
	@ViewInject(R.id.iv_createImg)
	public ImageView iv_createImg;
	@ViewInject(R.id.iv_createVideo)
	public ImageView iv_createVideo;
	@ViewInject(R.id.iv_createVoice)
	public ImageView iv_createVoice;

	@ViewInject(R.id.iv_switch_close_sign)
	public ImageView iv_switch_close_sign;
	@ViewInject(R.id.iv_switch_open_sign)
	public ImageView iv_switch_open_sign;
	
	@ViewInject(R.id.edittext_layout)
	public RelativeLayout edittext_layout;
	@ViewInject(R.id.btn_confirm)
	public Button btn_confirm;

	/**
	 * Returned by getHandler; onDestroy clears its pending work and sets it to null, so getHandler
	 * returns null after destruction.
	 */
	public Handler mHandler = new Handler();
	public int playObjId = -1;
	public PowerManager.WakeLock wakeLock;
	public boolean useSpeaker;
	/**
	 * The inflated root, set in onCreate; dismissPopWindow posts its task on it.
	 */
	public View view;
	/**
	 * These four popup views stay null until the first showWindow call fills them from the popup
	 * layout.
	 */
	public RelativeLayout recording_container;
	public ImageView mic_image;
	public TextView recording_hint;
	public Anticlockwise chronometer;
	/**
	 * Built once in onCreate and passed to every image-loader call that draws a preview here.
	 */
	public DisplayImageOptions options;
	public VoiceRecorder voiceRecorder;
	/**
	 * Set by MediaMsgHelper.openCamera and read by MediaResultHandler when request 11 returns.
	 */
	public File cameraFile;

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand rather than by layout id so the root can be kept in the view field.
		view = LayoutInflater.from(this).inflate(R.layout.activity_mediamsg,
				null);
		setContentView(view);
		((TextView) findViewById(R.id.topText))
				.setText(R.string.text_mediaMsg);
		// Injection looks up the annotated ids in the content view, so it must come after
		// setContentView; the click and focus annotations are bound here too.
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);

		// 加载图片配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		mediaMsgVO = new MediaMsgVO();
		// 0 means no send type chosen; the telephoning and door options set 1 and 2.
		mediaMsgVO.setSendType(0);
		voiceRecorder = new VoiceRecorder();
		
		// Must run after injection, since it attaches listeners to the injected iv_createVoice and
		// scrollViewId.
		MediaMsgHelper.setupListeners(this);
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {

	}

	
	@Override
	public void onReceiveCallBack(Object obj) {

	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onDestroy() {
		// removeCallbacksAndMessages(null) drops every pending Runnable and message, so nothing
		// posted through getHandler runs after the activity is gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * focusChanged is true when the field gains focus, so the active background shows while
	 * editing and the normal one otherwise.
	 */
	@OnFocusChange(R.id.et_sendmessage)
	public void onFocusChange(View view, boolean focusChanged) {
		if (focusChanged) {
			et_sendmessage.setBackgroundResource(R.drawable.bg_input_bar_active);
		} else {
			et_sendmessage
					.setBackgroundResource(R.drawable.bg_input_bar_normal);
		}
	}

	/**
	 * Every listed id is routed here by the injection library and the switch picks the action by
	 * view id; ids not listed never arrive.
	 */
	@OnClick({ R.id.ll_enclosure, R.id.et_sendmessage,
			R.id.iv_switch_open_sign, R.id.iv_switch_close_sign,
			R.id.tv_telephoning, R.id.tv_door, R.id.iv_imgContent,
			R.id.iv_deleteImg, R.id.iv_voiceContent, R.id.iv_deleteVoice,
			R.id.iv_videoContent, R.id.iv_deleteVideo, R.id.iv_createImg,
			R.id.iv_createVideo, R.id.btn_confirm, R.id.topBack})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;

		// The two switch icons act as one toggle: tapping the visible open icon turns the location
		// switch off and shows the close icon, and the next case reverses it.
		case R.id.iv_switch_open_sign:
			iv_switch_open_sign.setVisibility(View.GONE);
			iv_switch_close_sign.setVisibility(View.VISIBLE);
			mediaMsgVO.setSwitchOn(false);
			break;

		case R.id.iv_switch_close_sign:
			iv_switch_open_sign.setVisibility(View.VISIBLE);
			iv_switch_close_sign.setVisibility(View.GONE);
			mediaMsgVO.setSwitchOn(true);
			break;

		case R.id.ll_enclosure:
			// The attachment panel toggles: opening it shows the close icon with red text, closing
			// it shows the open icon with blue text.
			if (ll_mediaBase.getVisibility() == View.GONE) {
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_enclosure_close));
				tv_ll_enclosure.setTextColor(getResources()
						.getColor(R.color.red));
				ll_mediaBase.setVisibility(View.VISIBLE);
			} else {
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_enclosure_open));
				tv_ll_enclosure.setTextColor(getResources().getColor(
						R.color.blue));
				ll_mediaBase.setVisibility(View.GONE);
			}
			break;

		case R.id.et_sendmessage:
			et_sendmessage.setBackgroundResource(R.drawable.bg_input_bar_active);
			break;

		case R.id.tv_telephoning:
			// Telephoning and door are exclusive: each sets sendType to 1 or 2 and swaps the
			// colours and backgrounds of both buttons, so the chosen one is blue on btn_sale_bg2.
			mediaMsgVO.setSendType(1);
			tv_telephoning.setTextColor(getResources().getColor(R.color.blue));
			tv_door.setTextColor(getResources().getColor(R.color.content2));
			tv_telephoning.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_sale_bg2));
			tv_door.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_sale_bg1));
			break;

		case R.id.tv_door:
			mediaMsgVO.setSendType(2);
			tv_door.setTextColor(getResources().getColor(R.color.blue));
			tv_telephoning.setTextColor(getResources().getColor(R.color.content2));
			tv_telephoning.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_sale_bg1));
			tv_door.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_sale_bg2));
			break;

		case R.id.iv_imgContent:
			if (mediaMsgVO.getImagePath() != null) {
				startActivity(new Intent(this, ShowBigImageActivity.class)
						.putExtra("localpath",
								"file://"
										+ mediaMsgVO.getImagePath())
						.putExtra("remotepath", ""));
			}
			break;

		case R.id.iv_deleteImg:
			// The path is cleared first, so the confirm check and the preview click both see no
			// image; the preview is reset and the row hidden.
			mediaMsgVO.setImagePath(null);
			imageLoader.displayImage("drawable://2130837757", iv_imgContent,
					options);
			ll_imgContent.setVisibility(View.GONE);
			break;

		case R.id.iv_voiceContent:
			if (mediaMsgVO.getVoicePath() != null) {
				// This installs the player as the view's click listener and plays now.
				// From then on, taps on this view go to the player, not to this method.
				VoicePlayer voicePlayer = new VoicePlayer(
						new String[] {mediaMsgVO.getVoicePath(), null, "1" },
						iv_voiceContent, this);
				iv_voiceContent.setOnClickListener(voicePlayer);
				voicePlayer.onClick(iv_voiceContent);
			}
			break;

		case R.id.iv_deleteVoice:
			// Removing the click listener detaches any VoicePlayer that a play tap installed on
			// the preview.
			mediaMsgVO.setVoicePath(null);
			imageLoader.displayImage("drawable://2130837757",
					iv_voiceContent, options);
			iv_voiceContent.setOnClickListener(null);
			ll_voiceContent.setVisibility(View.GONE);
			break;

		case R.id.iv_videoContent:
			if (mediaMsgVO.getVideoPath() != null) {
				// A negative request code starts the player without expecting a result, so
				// onActivityResult is not called for it.
				startActivityForResult(new Intent(this, ShowVideoActivity.class)
						.putExtra("localpath", mediaMsgVO.getVideoPath())
						.putExtra("remotepath", ""), -1);
			}
			break;

		case R.id.iv_deleteVideo:
			mediaMsgVO.setVideoPath(null);
			imageLoader.displayImage("drawable://2130837757", iv_videoContent,
					options);
			ll_videoContent.setVisibility(View.GONE);
			break;

		case R.id.iv_createImg:
			// Starts the capture under request 11 and stores the target file in cameraFile for
			// MediaResultHandler.
			MediaMsgHelper.openCamera(this);
			break;

		case R.id.iv_createVideo:
			// Without mounted external storage only a toast is shown; otherwise the picker starts
			// under request 14, whose result carries the path and duration.
			if (PinyinUtils.isExternalStorageMounted()) {
				startActivityForResult(new Intent(this,
						VideoImageGridActivity.class), 14);
			} else {
				Toast.makeText(getApplicationContext(), "发送视频需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_confirm:
			if (mediaMsgVO != null) {
				// Text typed in the field reaches the VO only here, at confirm time.
				mediaMsgVO.setContent(et_sendmessage.getText().toString());
				// Rejects only a fully empty message: switch off, sendType 0, null or
				// whitespace-only text and no attachment. For example text of two spaces and
				// nothing else shows the toast and keeps the screen open, while any one
				// attachment, a send type or the switch alone is enough to send.
				if (!mediaMsgVO.getSwitchOn() && mediaMsgVO.getSendType() == 0
						&& (mediaMsgVO.getContent() == null || mediaMsgVO.getContent().trim().equals(""))
						&& mediaMsgVO.getImagePath() == null
						&& mediaMsgVO.getVoicePath() == null
						&& mediaMsgVO.getVideoPath() == null) {
					Toast.makeText(getApplicationContext(), "请至少输入一项值！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Location is read from LocationManager2's static fields at the moment of confirm;
				// a null stored value leaves that VO field null.
				if (mediaMsgVO.getSwitchOn()) {
					mediaMsgVO.setLongitude(LocationManager2.latitude == null ? null : Double.valueOf(LocationManager2.latitude));
					mediaMsgVO.setLatitude(LocationManager2.longitude == null ? null : Double.valueOf(LocationManager2.longitude));
					mediaMsgVO.setAddress(LocationManager2.address);
				}
				Intent intent = new Intent();
				// The VO is Serializable, so it travels whole as one extra.
				intent.putExtra("mediamsgvo", mediaMsgVO);
				setResult(RESULT_OK, intent);
			}

			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Created lazily on the first showWindow call and reused afterwards; DismissPopupTask reads it
	 * directly.
	 */
	PopupWindow popupWindow;

	@SuppressLint("InflateParams")
	public void showWindow(View parent) {
		// Built only once; later calls skip straight to positioning and showing it.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.popwindow_phon_record, null);

			// Fixed width of 400 pixels with wrapped height; not focusable, so the activity keeps
			// key input, and outside taps can dismiss it once a background drawable is set.
			popupWindow = new PopupWindow(view, 400, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			// 设置允许在外点击消失
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			recording_container = (RelativeLayout) view
					.findViewById(R.id.recording_container);
			mic_image = (ImageView) view.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
			recording_hint = (TextView) view.findViewById(R.id.recording_hint);
		}

		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// Example: on a 1080x1920 display the 400-pixel width gives x = (1080 - 400) / 2 = 340,
		// and the y offset starts from -1920 / 2 = -960 relative to the anchor's bottom edge.
		int xwh = (display.getWidth() - popupWindow.getWidth()) / 2;
		int ywh = -display.getHeight() / 2 - popupWindow.getHeight() / 2;

		// 水平居中，并向上偏移半个屏幕高度与半个PopupWindow高度
		popupWindow.showAsDropDown(parent, xwh, ywh);
	}

	public void dismissPopWindow() {
		// Dismissal is posted to the root view's queue instead of run inline, so it runs on the UI
		// thread after the current work.
		this.view.post(new DismissPopupTask(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, cancelled or not, goes to MediaResultHandler, which decides by request
		// code.
		MediaResultHandler.handleResult(this, requestCode, resultCode, data);
	}
}
