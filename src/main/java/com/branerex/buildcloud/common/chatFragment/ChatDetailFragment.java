/*
 * Runs a discussion thread inside a host activity, with text, voice, photo, video and file input;
 * the thread kind comes from the integer `type` (3, 4, 5, 9, 10 or 11), which picks the local DAO,
 * the server endpoint and the ID parameter name. `init()` must run after `onCreateView` has
 * injected the views; it wires the list, registers a broadcast registrar and loads user
 * preferences. Clicks toggle the input panels and start sends. When `endDt` is set, sending and
 * most panel actions are blocked once the server-synced clock passes it. `onLoadMore` prepends
 * older items from the local DAO to `dataList` and then asks the server for more with request code
 * 99; server replies reach `onReceiveHttp` and broadcasts reach `onReceiveBroadCast`, and both
 * hand off to helper classes that share this fragment's public fields.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.group.groupSetting.GroupSettingActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleSetting.SingleSettingActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.widget.ActivityEventListener;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.PasteEditText;
import com.branerex.buildcloud.activity.widget.XListView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.ImageDownloadTask;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgActivity;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.SelectDialog;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment state is kept in public fields so the helper classes (`ChatFragmentSetup`,
 * `DiscussSender`, `ChatMessageDispatcher`, `ChatActivityResultHandler`) can read and change it
 * directly.
 */
public class ChatDetailFragment extends SupportBaseFragment implements
		View.OnClickListener, ActivityEventListener {
	/**
	 * Created and registered in `init()` and unregistered in `onDestroy()`; it stays null if
	 * `init()` never ran.
	 */
	private ChatBroadcastRegistrar castUtil;
	
	
	public String enterpriseCode;
	
	@ViewInject(R.id.list)
	public XListView list;
	/**
	 * Guards `onLoadMore`: while true, both paging branches are skipped and only `stopRefresh`
	 * runs.
	 */
	public boolean isloading;
	@ViewInject(R.id.et_sendmessage)
	public PasteEditText et_sendmessage;
	@ViewInject(R.id.btn_more)
	public Button btn_more;
	@ViewInject(R.id.btn_media)
	public Button btn_media;
	@ViewInject(R.id.btn_set_mode_keyboard)
	public Button btn_set_mode_keyboard;
	@ViewInject(R.id.edittext_layout)
	public RelativeLayout edittext_layout;
	@ViewInject(R.id.btn_press_to_speak)
	public LinearLayout btn_press_to_speak;
	@ViewInject(R.id.btn_set_mode_voice)
	public Button btn_set_mode_voice;
	@ViewInject(R.id.btn_send)
	public Button btn_send;
	@ViewInject(R.id.more)
	public LinearLayout more;
	@ViewInject(R.id.btn_take_picture)
	public ImageView btn_take_picture;
	@ViewInject(R.id.btn_picture)
	public ImageView btn_picture;
	@ViewInject(R.id.btn_file)
	public ImageView btn_file;
	@ViewInject(R.id.btn_video)
	public ImageView btn_video;
	@ViewInject(R.id.recording_container)
	public RelativeLayout recording_container;
	@ViewInject(R.id.mic_image)
	public ImageView mic_image;
	@ViewInject(R.id.recording_hint)
	public TextView recording_hint;
	public VoiceRecorder voiceRecorder;

	public boolean useSpeaker;


	@ViewInject(R.id.pb_load_more)
	public ProgressBar loadmorePB;
	
	public boolean isPlayVoice = false;
	public InputMethodManager manager;

	/**
	 * ID of the thread or conversation partner; it is sent as the thread ID parameter in
	 * `onLoadMore`, passed to DAO queries, and used as the user or group ID for the settings
	 * screens.
	 */
	public String otherId;
	public String serverOtherId;
	public String playMsgId;

	
	
	//登录用户ID
	public String userId;
	public File cameraFile;

	/**
	 * Offset for the local DAO page query; `onLoadMore` resets it to the current `dataList` size
	 * before each local read.
	 */
	public long startsize = 0;
	/**
	 * Page length passed to the DAOs; a returned count below it adds a `lateId` parameter to the
	 * server request.
	 */
	public final long pagesize = 20;

	/**
	 * Selects the thread kind everywhere: 3, 4, 5, 9, 10 and 11 each map to their own DAO and
	 * endpoint, and 10 also controls the media button.
	 */
	public int type;

	/**
	 * Host activity; it is checked against `CrmDetailActivity` to decide whether admins see
	 * `btn_media`.
	 */
	public BaseActivity2 act;

	@ViewInject(R.id.chronometer)
	public Anticlockwise chronometer;
	// 加载进度
	public LoadingDialog dialog;

	//交流对象 
	public DisplayImageOptions options;
	public DisplayImageOptions imgOptions;
	/**
	 * Replaced by a fresh screen-dim wake lock on every `onResume`; `onPause` releases it only
	 * when it is held.
	 */
	public PowerManager.WakeLock wakeLock;

	// 相片、视频、文字显示
	@ViewInject(R.id.ll_btn_container)
	public LinearLayout ll_btn_container;
	@ViewInject(R.id.iv_single)
	public ImageView iv_single;
	@ViewInject(R.id.iv_group)
	public ImageView iv_group;
	/**
	 * Sending deadline compared with `ServerClock.getSyncedTime()`; null turns the gate off, so
	 * all actions stay allowed.
	 */
	public Long endDt;
	/**
	 * Items in display order, oldest first; `onLoadMore` builds a new list with the older page in
	 * front and reassigns this field, so the adapter must read it through the fragment.
	 */
	public List<DiscussItem> dataList;
	public BaseAdapter adapter;

	/**
	 * Long-press menu for a message; `getSelectId()` identifies which `dataList` item the copy,
	 * save and delete actions work on.
	 */
	public SelectDialog selectDialog;
	public LocalBroadcastManager mLocalBroadcastManager;
	@ViewInject(R.id.topChatDetail)
	public LinearLayout topChatDetail;
	@ViewInject(R.id.topId)
	public RelativeLayout topId;
	
	/**
	 * Maximum characters in the input box, applied as a `LengthFilter` in `onCreateView`; a change
	 * only takes effect if made before the view is created.
	 */
	public int textLength = 1500;

	public static final int REQUEST_CODE_CONTEXT_MENU = 22;
	/**
	 * Request code for the group settings screen; that screen is started through the activity, so
	 * its result goes to the activity, not this fragment.
	 */
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;

	/**
	 * Expects injected views: it touches `list` and `btn_media` directly, so calling it before
	 * `onCreateView` throws a `NullPointerException`.
	 */
	protected void init() {
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(0);
		// The later call wins, so pull-up loading ends disabled and only pull-down refresh stays
		// on.
		list.setPullLoadEnable(false);
		ChatFragmentSetup.initChatView(this);
		castUtil = new ChatBroadcastRegistrar();
		// Registration happens here, not in `onCreate`, so broadcasts only arrive after `init()`;
		// `onDestroy` undoes it.
		castUtil.register(this);
		voiceRecorder = new VoiceRecorder();
		// 头像显示配置
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		// 图片显示配置
		imgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		// The logged-in user's server ID and enterprise code scope every DAO query and delete in
		// this class.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		// Closes a loading dialog left from an earlier state before the thread is shown.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The media button appears only for type 10 threads hosted by a `CrmDetailActivity` whose
		// `is_admin` flag is set; the same test is repeated when switching input modes.
		if (type == 10 && act instanceof CrmDetailActivity && ((CrmDetailActivity) act).is_admin) {
			btn_media.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Obtained here, so it is still null before the host activity is created.
		mLocalBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result, including codes 14 (video) and 16 (media), goes to one handler that
		// receives this fragment.
		ChatActivityResultHandler.handleChatActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	@OnClick({ R.id.btn_take_picture, R.id.btn_picture, R.id.btn_video, R.id.btn_file, R.id.btn_set_mode_voice,
			R.id.btn_set_mode_keyboard, R.id.et_sendmessage, R.id.btn_more, R.id.btn_media, R.id.btn_send, R.id.copy,
			R.id.save_to_phone, R.id.delete, R.id.iv_single, R.id.iv_group })
	public void onClick(View view) {
		// Every send or panel action except `et_sendmessage`, `btn_media`, copy, save, delete and
		// the two info icons first checks the `endDt` deadline and shows a tip instead of acting
		// once it has passed.
		switch (view.getId()) {
			// 拍照
		case R.id.btn_take_picture:
			//限制发送数量
			if (endDt != null) {
				// Example: with `endDt` at 1000 and a synced time of 1001 the tap only shows the
				// tip; at exactly 1000 it still proceeds, because the test is strictly
				// greater-than.
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			ChatFragmentSetup.openCamera(this);
			break;
			// 图片
		case R.id.btn_picture:
			//限制发送数量
			if (endDt != null) {
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// Picking images requires mounted external storage; otherwise a toast is shown and
			// nothing opens.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getActivity().getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return;
			}
			ChatFragmentSetup.openImagePicker(this);
			break;
			// 视频
		case R.id.btn_video:
			//限制发送数量
			if (endDt != null) {
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getActivity().getApplicationContext(), "发送视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				// Request code 14 brings the chosen video back through `onActivityResult`.
				startActivityForResult(
						new Intent(getActivity(), VideoImageGridActivity.class),
						14);

			}
			break;
			// 文件
		case R.id.btn_file:
			//限制发送数量
			if (endDt != null) {
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getActivity(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return;
			}
			ChatFragmentSetup.openFileChooser(this);
			break;
			// 语音
		case R.id.btn_set_mode_voice:
			//限制发送数量
			if (endDt != null) {
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// Voice mode hides the keyboard, text box, send button and extras panel, and shows the
			// keyboard toggle, the more button and the press-to-speak area.
			hideKeyboard();
			edittext_layout.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			btn_set_mode_voice.setVisibility(View.GONE);
			btn_set_mode_keyboard.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
			btn_more.setVisibility(View.VISIBLE);
			//日常联络才有报告按钮
			if(type==10 &&act instanceof CrmDetailActivity &&((CrmDetailActivity) act).is_admin){
				btn_media.setVisibility(View.VISIBLE);
			}
			btn_press_to_speak.setVisibility(View.VISIBLE);
			ll_btn_container.setVisibility(View.VISIBLE);
			break;
			// 键盘
		case R.id.btn_set_mode_keyboard:
			//限制发送数量
			if (endDt != null) {
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			edittext_layout.setVisibility(View.VISIBLE);
			more.setVisibility(View.GONE);
			btn_set_mode_keyboard.setVisibility(View.GONE);
			btn_set_mode_voice.setVisibility(View.VISIBLE);
			et_sendmessage.requestFocus();
			btn_press_to_speak.setVisibility(View.GONE);

			// In keyboard mode, an empty box shows the more button (and media for CRM admins); any
			// text shows send instead, and for type 10 hides media whatever the admin flag.
			if (TextUtils.isEmpty(et_sendmessage.getText())) {
				btn_more.setVisibility(View.VISIBLE);

				if(type==10 &&act instanceof CrmDetailActivity &&((CrmDetailActivity) act).is_admin){
					btn_media.setVisibility(View.VISIBLE);
				}

				btn_send.setVisibility(View.GONE);

			} else {
				btn_more.setVisibility(View.GONE);
				if(type==10 ){
					btn_media.setVisibility(View.GONE);
				}

				btn_send.setVisibility(View.VISIBLE);
			}
			break;
			// 编辑框获取焦点
		case R.id.et_sendmessage:

			// A tap on the input gives it the active background and collapses both button panels
			// so they do not cover the keyboard.
			edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
			more.setVisibility(View.GONE);
			ll_btn_container.setVisibility(View.GONE);
			break;
			// +号
		case R.id.btn_more: {			
			//限制发送数量
			if (endDt != null) {
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// Toggles the extras panel; the keyboard is hidden first so the panel and the keyboard
			// are never both open.
			if (more.getVisibility() == View.GONE) {
				hideKeyboard();
				more.setVisibility(View.VISIBLE);
				ll_btn_container.setVisibility(View.VISIBLE);
			} else {
				more.setVisibility(View.GONE);
			}
		}

			break;
		case R.id.btn_media:
			// Request code 16; not gated by `endDt`, and the button is only visible in the CRM
			// admin case.
			startActivityForResult(new Intent(act, MediaMsgActivity.class), 16);
			break;
			// 发送文字
		case R.id.btn_send:
			//限制发送数量
			if (endDt != null) {
				if (ServerClock.getSyncedTime() > endDt) {
					Toast.makeText(getActivity().getApplicationContext(),
							getActivity().getString(R.string.text_msg_dailyPolicy_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// The raw box text goes to `DiscussSender`; its server reply returns through
			// `onReceiveHttp`.
			DiscussSender.sendTextDiscuss(this,et_sendmessage.getText().toString());
			break;
			
			// 图片，文字操作 复制到剪贴板
		case R.id.copy:
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			if (dataList != null) {
				ClipboardManager clip = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				for (DiscussItem item : dataList) {
					// Only the first item whose `discussId` matches the selected ID is copied; if
					// none matches, nothing is copied and no toast appears.
					if (item.discussId == selectDialog.getSelectId()) {

						clip.setText(item.text);
						Toast.makeText(getActivity().getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			}

			break;
			// 保存到手机
		case R.id.save_to_phone:
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			if (dataList != null) {
				for (DiscussItem item : dataList) {
					if (item.discussId == selectDialog.getSelectId()) {
						// The task gets the local and the remote photo path of the selected item.
						new ImageDownloadTask().execute(getActivity().getBaseContext(),
								item.localPhotoPath, item.photoPath);
						break;
					}
				}
			}
			break;

			// 图片，文字操作 删除
		case R.id.delete:
			if (dataList != null) {
				for (DiscussItem item : dataList) {
					if (item.discussId == selectDialog.getSelectId()) {
						// The stored copy is deleted only for types 3, 10, 11 and 9; for other
						// types the item is removed from the screen only.
						if (type == 3) {
							new WorkOrderDiscussDao(getActivity()).deleteDiscussById(item.discussId,
									userId,enterpriseCode);

						} else if(type==10){
							new DiscussDao(getActivity()).deleteById(item.discussId,
									userId,enterpriseCode);

						} else if(type==11){
							new AskReportDiscussDao(getActivity()).deleteById(item.discussId,
									userId,enterpriseCode);

						}else if(type==9){
							new DailyPolicyOrderResultDao(getActivity()).deleteResult(item.discussId,
									userId,enterpriseCode);

						}
						// The break right after the removal keeps the for-each from stepping over
						// a list it just changed, which would throw
						// `ConcurrentModificationException`.
						dataList.remove(item);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;
			
			//联系人信息
		case R.id.iv_single:
		    // Opens the contact's settings with `otherId` as the `serverUserId` extra; no result
		    // is expected.
		    getActivity().startActivity(new Intent(getActivity(), SingleSettingActivity.class)
		    .putExtra("serverUserId", otherId));
			break;
			//群组信息
		case R.id.iv_group:
			// Started through the activity, so the `REQUEST_CODE_GROUP_DETAIL` result goes to the
			// activity's `onActivityResult`.
			getActivity().startActivityForResult(new Intent(getActivity(), GroupSettingActivity.class)
			.putExtra("groupId",otherId), REQUEST_CODE_GROUP_DETAIL);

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// `ViewUtils.inject` fills the `@ViewInject` fields and binds the `@OnClick` and
		// `@OnFocusChange` methods; after it, the top bar is hidden and the input is capped at
		// `textLength` characters.
		View view = inflater.inflate(R.layout.activity_chat_detail, null);
		ViewUtils.inject(this, view);
		topId.setVisibility(View.GONE);

		//设置发送文本长度
		et_sendmessage.setFilters(new InputFilter[] { new   
        InputFilter.LengthFilter(textLength) });


		return view;
	}

	@Override
	public void onDestroy() {
		// The null check covers a fragment destroyed before `init()` ran.
		if(castUtil != null){
			castUtil.unregister();
			castUtil = null;
		}

		// Drops pending callbacks so none run against a destroyed fragment; later code must allow
		// for `mHandler` being null.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null) {
			dialog.cancel();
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



	@OnFocusChange(R.id.et_sendmessage)
	public void onFocusChange(View v, boolean hasFocus) {
		// The input bar background follows focus: active while focused, normal otherwise.
		if (hasFocus) {
			edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
		} else {
			edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_normal);
		}
	}

	//切换框上拉
	@Override
	public void onLoadMore() {
		// Has two paths: an empty list asks the server for the newest items, and a non-empty list
		// first prepends a local page, then asks the server for more.
		HttpFragmentTask task = new HttpFragmentTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Types 9, 10 and 11 send their own ID key; every other type, including 3, 4 and 5, sends
		// `orderId`.
		if (type == 9) {//日常联络
			params.add(new BasicNameValuePair("dailyPolicyId", otherId));
		} else if(type==10){//客户关系
			params.add(new BasicNameValuePair("crmId", otherId));
		} else if(type==11){//总工报
			params.add(new BasicNameValuePair("askReportId", otherId));
		} else {//工作联络
			params.add(new BasicNameValuePair("orderId", otherId));
		}

		// First load: `lateId` "0" with request code 99; type 9 uses the daily policy endpoint,
		// types 3, 10, 11, 4 and 5 their own, and any other type sends nothing.
		if (!isloading && dataList.size() == 0) {
			isloading=true;
			params.add(new BasicNameValuePair("lateId", "0"));
			if (type == 3) {
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
						+ getString(R.string.bcHttpUrl_order_discuss),
						params, 99);
			} else if (type == 10) {
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
						+ getString(R.string.bcHttpUrl_crm_discuss),
						params, 99);
			} else if (type == 11) {
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
						+ getString(R.string.bcHttpUrl_askReport_discuss),
						params, 99);
			}else if (type == 4) {
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_quality_discuss),
						params, 99);
			}else if (type == 5) {
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_safety_discuss),
						params, 99);
			}else if (type == 9) {
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_dailypolicy_discuss),
						params, 99);
			}

		} else if (!isloading){
			// Local paging: the page starts at the number of items already shown, so items already
			// in `dataList` are skipped.
			isloading = true;
			List<DiscussItem> list = new ArrayList<DiscussItem>();
			startsize = dataList.size();
			int length=0;
			try {
				if (type == 3) {
					WorkOrderDiscussDao dao = new WorkOrderDiscussDao(getActivity());
					list = dao.queryDiscussions(otherId, userId, startsize, pagesize, enterpriseCode);

				} else if(type==10) {
					DiscussDao dao = new DiscussDao(getActivity());
					list = dao.queryDiscuss(otherId, userId, startsize, pagesize, enterpriseCode);

				} else if(type==11) {
					AskReportDiscussDao dao = new AskReportDiscussDao(getActivity());
					list = dao.listDiscuss(otherId, userId, startsize, pagesize, enterpriseCode);

				} else if(type==9) {
					DailyPolicyOrderResultDao dao = new DailyPolicyOrderResultDao(getActivity());
					list = dao.queryResults(otherId, userId, startsize, pagesize, enterpriseCode);
				} else if(type==4) {
					QualityInspectDiscussDao dao = new QualityInspectDiscussDao(getActivity());
					list = dao.listDiscuss(otherId, userId, startsize, pagesize, enterpriseCode);
				}else if(type==5) {
					SafetyInspectDiscussDao dao = new SafetyInspectDiscussDao(getActivity());
					list = dao.queryDiscuss(otherId, userId, startsize, pagesize, enterpriseCode);
				}
				// Example: 20 items shown and the DAO returns 7 older ones, so `length` is 7 and
				// the new `dataList` holds 27 items, with those 7 first.
				length = list.size();
				list.addAll(dataList);
				dataList = list;
			} catch (Exception e) {
				// A failing DAO query hides the progress bar and returns early, leaving
				// `isloading` true and skipping `stopRefresh`.
				loadmorePB.setVisibility(View.GONE);
				return;
			}

			try {
				// Blocks the calling thread for 300 ms between the local merge and the server
				// request; an interrupt is ignored.
				Thread.sleep(300);
			} catch (Exception e) {
			}

			if (length != 0) {
				adapter.notifyDataSetChanged();
				// Selects the last prepended item, index 6 in the 7-item example, so the view
				// stays near the messages the user was reading.
				this.list.setSelection(length - 1);
				// A short page (7 of 20) adds `lateId` from the oldest item's `dataId`, using "0"
				// when that is null or the text "null"; a full page of 20 sends no `lateId`.
				if (length != pagesize) {
					params.add(new BasicNameValuePair("lateId", dataList.get(0).dataId == null ? "0"
							: (dataList.get(0).dataId.equals("null") ? "0" : dataList
							.get(0).dataId)));
				}
				if (type == 3) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_order_discuss),
							params, 99);
				} else if(type==10) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_crm_discuss),
							params, 99);
				} else if(type==11) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_askReport_discuss),
							params, 99);
				}else if(type==4) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
									+ getString(R.string.bcHttpUrl_quality_discuss),
							params, 99);
				}else if(type==5) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
									+ getString(R.string.bcHttpUrl_safety_discuss),
							params, 99);
				}else if(type==9) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
									+ getString(R.string.bcHttpUrl_dailypolicy_discuss),
							params, 99);
				}

			} else {
				// With nothing found locally, `lateId` always comes from the current oldest item;
				// this needs `dataList` to be non-empty, which this branch guarantees.
				params.add(new BasicNameValuePair("lateId", dataList.get(0).dataId == null ? "0"
						: (dataList.get(0).dataId.equals("null") ? "0" : dataList.get(0).dataId)));
				if (type == 3) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_order_discuss),
							params, 99);
				} else if(type==10) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_crm_discuss),
							params, 99);
				} else if(type==11) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_askReport_discuss),
							params, 99);
				}else if(type==4) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
									+ getString(R.string.bcHttpUrl_quality_discuss),
							params, 99);
				}else if(type==5) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
									+ getString(R.string.bcHttpUrl_safety_discuss),
							params, 99);
				}else if(type==9) {
					task.execute(
							this,
							AppPreferences.getString(getActivity(), "bcHttpUrl")
									+ getString(R.string.bcHttpUrl_dailypolicy_discuss),
							params, 99);
				}
			}
			// Reset only on this local path, after the server request has been dispatched.
			isloading = false;
		}

		// Runs on every path except the DAO-failure return.
		list.stopRefresh();
	}

	@Override
	public void onPause() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// 关闭录音
		try {
			// The catch also covers `voiceRecorder` being null when `init()` never ran; an active
			// recording is stopped and its overlay hidden when the fragment pauses.
			if (voiceRecorder.isRecording) {
				// 停止录音
				voiceRecorder.stopRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}

		super.onPause();
	}


	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		// Incoming chat broadcasts are passed with this fragment to `ChatMessageDispatcher`, which
		// updates the thread.
		ChatMessageDispatcher.dispatch(this,intent);
		
	}
	
	@Override
	public void onReceiveHttp(DialogConfig config) {
		// All server replies, including the code 99 paging requests, go to
		// `DiscussSender.onSendResult`.
		DiscussSender.onSendResult(this, config);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume creates a new, unacquired wake lock and clears the voice-playing flag.
		isPlayVoice = false;
		wakeLock = ((PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		// Focus goes to the layout, not the text box, so the keyboard is not raised on resume.
		edittext_layout.requestFocus();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public static final String COPY_IMAGE = "EASEMOBIMG";

	public int playObjId=-1;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the fragment; `onDestroy` clears it and sets it to null.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();
}
