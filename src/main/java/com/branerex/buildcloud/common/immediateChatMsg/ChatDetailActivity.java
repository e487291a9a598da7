/*
 * Runs the chat screen for work-board, one-to-one and group conversations, with the variant chosen
 * by type (0, 1, 2). onCreate inflates and injects the views, but it does not call init. init
 * loads the logged-in user, builds the image options and registers a ChatBroadcastRegistrar, so
 * local broadcasts reach onReceiveBroadCast and from there ChatBroadcastHandler. Clicks switch the
 * input bar between voice, keyboard and more-panel modes, open pickers, and copy, save or delete
 * the message chosen in selectDialog. onLoadMore takes older pages from the store for the current
 * type; when that store runs short, it asks the server through HttpTask, whose replies come back
 * through onReceiveHttp to ChatMessageSender.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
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
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.group.groupSetting.GroupSettingActivity;
import com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate.UpdateGroupTopicActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleSetting.SingleSettingActivity;
import com.branerex.buildcloud.activity.widget.ActivityEventListener;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.activity.widget.PasteEditText;
import com.branerex.buildcloud.activity.widget.XListView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.ImageDownloadTask;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NotificationHelper;
import com.branerex.buildcloud.util.PinyinUtils;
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
 * 单聊、群聊、工作板聊天界面
 * 
 */
public class ChatDetailActivity extends BaseActivity2 implements View.OnClickListener, ActivityEventListener {

	public static final String COPY_IMAGE = "EASEMOBIMG";

	// 顶部
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.topChatDetail)
	public LinearLayout topChatDetail;
	@ViewInject(R.id.iv_single)
	public ImageView iv_single;
	@ViewInject(R.id.iv_group)
	public ImageView iv_group;

	// 消息列表
	@ViewInject(R.id.list)
	public XListView list;
	/**
	 * Not assigned in this class; onLoadMore and the delete branch call notifyDataSetChanged on it
	 * after changing dataList.
	 */
	public BaseAdapter adapter;
	// 正在加载更多数据
	public boolean isloading;
	/**
	 * Offset of the next local page, reset to dataList.size() before each query; with 40 messages
	 * shown, the store skips 40 and returns at most pagesize more.
	 */
	public long startsize = 0;
	/**
	 * Page size for local queries; a page shorter than this counts as the local store being
	 * exhausted.
	 */
	final public long pagesize = 20;
	@ViewInject(R.id.pb_load_more)
	public ProgressBar loadmorePB;

	// 顶部布局
	@ViewInject(R.id.topicContlImg)
	public ImageView topicContlImg;
	@ViewInject(R.id.topicText)
	public TextView topicText;
	@ViewInject(R.id.topic_view)
	public LinearLayout topic_view;
	public TopicAdapter topicadapter;
	@ViewInject(R.id.topicAbout)
	public LinearLayout topicAbout;
	@ViewInject(R.id.topicTextAll)
	public TextView topicTextAll;

	@ViewInject(R.id.nullNetWork)
	public LinearLayout nullNetWork;

	public InputMethodManager manager;

	/**
	 * Used as the request code for both GroupSettingActivity and UpdateGroupTopicActivity; their
	 * results go through onActivityResult to ChatActivityResultHandler.
	 */
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_CONTEXT_MENU = 22;
	public String enterpriseCode;

	// 底部的各个按钮
	@ViewInject(R.id.ll_btn_container)
	public LinearLayout ll_btn_container;
	@ViewInject(R.id.btn_set_mode_voice)
	public Button btn_set_mode_voice;
	@ViewInject(R.id.btn_send)
	public Button btn_send;
	@ViewInject(R.id.btn_press_to_speak)
	public LinearLayout btn_press_to_speak;

	@ViewInject(R.id.edittext_layout)
	public RelativeLayout edittext_layout;
	@ViewInject(R.id.btn_set_mode_keyboard)
	public Button btn_set_mode_keyboard;
	@ViewInject(R.id.et_sendmessage)
	public PasteEditText et_sendmessage;
	@ViewInject(R.id.btn_more)
	public Button btn_more;

	@ViewInject(R.id.more)
	public LinearLayout more;
	@ViewInject(R.id.btn_take_picture)
	public ImageView btn_take_picture;
	@ViewInject(R.id.btn_picture)
	public ImageView btn_picture;
	@ViewInject(R.id.btn_video)
	public ImageView btn_video;
	@ViewInject(R.id.btn_file)
	public ImageView btn_file;

	@ViewInject(R.id.recording_container)
	public RelativeLayout recording_container;
	@ViewInject(R.id.mic_image)
	public ImageView mic_image;
	@ViewInject(R.id.recording_hint)
	public TextView recording_hint;
	@ViewInject(R.id.chronometer)
	public Anticlockwise chronometer;
	/**
	 * onPause stops it if it is still recording and hides the recording overlay.
	 */
	public VoiceRecorder voiceRecorder;
	public boolean isPlayVoice = false;

	@ViewInject(R.id.gridView)
	public ExpandGridView gridView;

	public String playMsgId;
	public File cameraFile;

	public com.branerex.buildcloud.util.SelectDialog selectDialog;

	/**
	 * Replaced with a new, unacquired lock on every onResume and released in onPause only if it is
	 * held.
	 */
	public PowerManager.WakeLock wakeLock;
	protected ChatBroadcastRegistrar castUtil; // 本地广播事件
	public LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Each local page from onLoadMore is placed in front of the existing items. The first item's
	 * dataId becomes the lateId sent to the server.
	 */
	public List<Message> dataList;
	public List<GroupTopic> allData;
	public int groupType;
	public User user;
	DisplayImageOptions options;
	public DisplayImageOptions imgOptions;

	/**
	 * Also chooses the store used for paging and deleting and the server URL in onLoadMore; any
	 * other value makes those branches do nothing.
	 */
	public int type;// 0：工作板聊天，1：单聊，2：群聊聊
	/**
	 * Used for local group queries, single-chat paging and the settings screens, while the group
	 * server request sends serverOtherId as groupId.
	 */
	public String otherId;// 与你进行聊天的对方id

	public String serverOtherId;
	public String toChatName;
	public boolean useSpeaker;
	public LoadingDialog dialog;

	/**
	 * Read once in onCreate to build the LengthFilter, so changing it later does not affect the
	 * existing filter.
	 */
	public int textLength = 1500;

	/**
	 * 打断播放声音的编号。
	 */
	public int playObjId = -1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler();

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_chat_detail);
		ViewUtils.inject(this);
		et_sendmessage.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textLength) }); // 限制输入文字的长度
	}

	protected void init() {
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(0);// 消息列表背景透明
		// The last call wins: pull-up loading ends up disabled, and pull-down refresh stays
		// enabled.
		list.setPullLoadEnable(false);

		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");

		UserDbManager userDbManager = new UserDbManager(this);
		// onLoadMore later calls user.getServerUserId() for every local query and for the
		// single-chat server request.
		user = userDbManager.findByServerUser(AppPreferences.getString(this, "userServerId"),
				AppPreferences.getString(this, "userServerId"), enterpriseCode);
		topBack.setVisibility(View.VISIBLE);
		// Runs after user is loaded and before the receivers and image options are set up.
		ChatActivityHelper.initViews(this);

		castUtil = new ChatBroadcastRegistrar();
		// Registered here and unregistered in onDestroy; the receiver forwards the chat actions to
		// onReceiveBroadCast.
		castUtil.registerReceivers(this);
		voiceRecorder = new VoiceRecorder();

		// Avatar settings: default avatar for loading, empty or failed images, corners rounded
		// with radius 5, cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		// Settings for message images: cached on disk only, shown unrounded, with the default
		// image as placeholder.
		imgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ChatActivityResultHandler.handleActivityResult(this, requestCode, resultCode, data);
	}

	@OnClick({ R.id.btn_take_picture, R.id.btn_picture, R.id.btn_video, R.id.btn_file, R.id.btn_set_mode_voice,
			R.id.btn_set_mode_keyboard, R.id.et_sendmessage, R.id.btn_more, R.id.btn_send, R.id.topBack,
			R.id.iv_single, R.id.iv_group })
	@Override
	public void onClick(View v) {
		// copy, save_to_phone and delete are not listed in @OnClick, so they only arrive from
		// views that have this activity set as their click listener. Those branches find the
		// chosen message through selectDialog.getSelectId().
		switch (v.getId()) {

		case R.id.topBack:
			finish();
			break;
		// 摄相机
		case R.id.btn_take_picture:
			ChatActivityHelper.openCamera(this);
			break;
		// 本地图片
		case R.id.btn_picture:
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				ChatActivityHelper.openImagePicker(this);
			}
			break;
		case R.id.btn_video:
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "发送视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				// Request code 14 returns the chosen video through onActivityResult to
				// ChatActivityResultHandler.
				startActivityForResult(new Intent(this, VideoImageGridActivity.class), 14);
			}
			break;
		case R.id.btn_file: // 点击文件图标
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				ChatActivityHelper.openFileExplorer(this);
			}

			break;
		case R.id.btn_set_mode_voice: // 点击声音图标
			// Voice mode hides the keyboard, the text field, the more panel and the send button,
			// and shows the hold-to-speak bar plus the keyboard toggle.
			hideKeyboard();
			edittext_layout.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			btn_set_mode_voice.setVisibility(View.GONE);
			btn_set_mode_keyboard.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
			btn_more.setVisibility(View.VISIBLE);
			btn_press_to_speak.setVisibility(View.VISIBLE);
			ll_btn_container.setVisibility(View.VISIBLE);
			break;

		case R.id.btn_set_mode_keyboard: // 点击键盘图标
			edittext_layout.setVisibility(View.VISIBLE);
			more.setVisibility(View.GONE);
			btn_set_mode_keyboard.setVisibility(View.GONE);
			btn_set_mode_voice.setVisibility(View.VISIBLE);
			et_sendmessage.requestFocus();
			btn_press_to_speak.setVisibility(View.GONE);
			// With an empty field the more button takes the send button's place; once there is
			// text, send is shown instead.
			if (TextUtils.isEmpty(et_sendmessage.getText())) {
				btn_more.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.GONE);
			} else {
				btn_more.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.et_sendmessage:
			edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
			more.setVisibility(View.GONE);
			ll_btn_container.setVisibility(View.GONE);

			break;
		case R.id.btn_more: // 点击更多按钮

			// Toggles the extra-actions panel and hides the keyboard only when the panel opens.
			if (more.getVisibility() == View.GONE) {
				hideKeyboard();
				more.setVisibility(View.VISIBLE);
				ll_btn_container.setVisibility(View.VISIBLE);
			} else {
				more.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_send:
			// The text is passed as typed, with no check in this method.
			String str = et_sendmessage.getText().toString();
			ChatMessageSender.sendTextMessage(ChatDetailActivity.this, str);
			break;

		case R.id.copy: // 点击复制
			if (selectDialog != null && selectDialog.isShowing()) {

				selectDialog.dismiss();
			}
			if (dataList != null) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Linear search comparing the int values of the two Integer ids; the first match
				// is copied and the loop stops.
				for (Message msg : dataList) {
					if (msg.getId().intValue() == selectDialog.getSelectId().intValue()) {
						clipboard.setText(msg.getText());
						Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			break;
		case R.id.save_to_phone: // 点击保存图片到相册
			if (selectDialog != null && selectDialog.isShowing()) {

				selectDialog.dismiss();
			}
			if (dataList != null) {
				for (Message _msg : dataList) {
					if (_msg.getId().intValue() == selectDialog.getSelectId().intValue()) {
						// 参数为1.context,com;2,手机路径，3.服务端路径
						new ImageDownloadTask().execute(getBaseContext(), _msg.getLocalCompImgPath(),
								_msg.getServerCompImgPath());
						break;
					}
				}

			}
			break;
		case R.id.delete: // 点击删除图片或文字消息
			if (dataList != null) {
				for (Message msg : dataList) {
					if (msg.getId().intValue() == selectDialog.getSelectId().intValue()) {
						// Deletes from the store that matches type first, then removes the item
						// from dataList and refreshes the adapter.
						if (type == 0) {
							EnterpriseBoardStore entBoardSt = new EnterpriseBoardStore(this);
							entBoardSt.deleteBoard(msg.getId());
						} else if (type == 2) {
							GroupMessageDao groupMsg = new GroupMessageDao(this);
							groupMsg.deleteMessage(msg.getId());
						} else if (type == 1) {
							MessageStore messageStore = new MessageStore(this);
							messageStore.deleteMessage(msg.getId());
						}
						dataList.remove(msg);
						adapter.notifyDataSetChanged();
						// Leaving the for-each right after remove keeps the loop from stepping on
						// past a list it has just changed, which would throw
						// ConcurrentModificationException.
						break;
					}
				}

			}
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;

		case R.id.iv_single: // 点击单向聊天界面的右上角查看用户信息
			// A null or blank otherId shows a toast and stops before SingleSettingActivity is
			// opened.
			if (otherId == null || otherId.trim().equals("")) {
				Toast.makeText(this, "用户已不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, SingleSettingActivity.class);
			intent.putExtra("serverUserId", otherId);
			startActivity(intent);
			break;
		case R.id.iv_group: // 点击群组聊天界面上方的群组设置
			// groupType 0 opens group settings, 1 opens topic editing, and any other value does
			// nothing.
			if (groupType == 0) {
				startActivityForResult(new Intent(this, GroupSettingActivity.class).putExtra("groupId", otherId),
						REQUEST_CODE_GROUP_DETAIL);
			} else if (groupType == 1) {
				startActivityForResult(
						new Intent(this, UpdateGroupTopicActivity.class).putExtra("groupId", otherId),
						REQUEST_CODE_GROUP_DETAIL);
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no broadcast reaches the activity once it is torn
		// down.
		if (castUtil != null) {
			castUtil.unregisterReceivers();
			castUtil = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@OnFocusChange(R.id.et_sendmessage)
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
		} else {
			edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_normal);
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		HttpTask httpTask = new HttpTask();
		List<NameValuePair> formData = new ArrayList<NameValuePair>();
		// The first form field identifies the conversation: enterprise code for the work board,
		// server group id for groups, the other user's id for single chat.
		if (type == 0) {
			formData.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		} else if (type == 2) {
			formData.add(new BasicNameValuePair("groupId", serverOtherId));
		} else if (type == 1) {
			formData.add(new BasicNameValuePair("receiveUserId", otherId));
		}
		// With nothing shown yet, this skips the local store and asks the server for the newest
		// page with lateId 0; replies use code 99 and arrive in onReceiveHttp.
		if (!isloading && dataList.size() == 0) {
			isloading = true;
			formData.add(new BasicNameValuePair("lateId", "0"));
			if (type == 0) {
				httpTask.execute(
						ChatDetailActivity.this,
						AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_whiteboard_result), formData, 99);
			} else if (type == 2) {
				httpTask.execute(
						ChatDetailActivity.this,
						AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_group_result), formData, 99);
			} else if (type == 1) {
				formData.add(new BasicNameValuePair("userId", user.getServerUserId()));
				httpTask.execute(
						ChatDetailActivity.this,
						AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_single_result), formData, 99);
			}
		} else {
			// A load already in progress adds nothing; the method goes on to list.stopLoading().
			if (isloading)// 正在请求中
				;
			else {
				isloading = true;
				List<Message> temp = new ArrayList<Message>();
				// The offset equals the number of items already shown, so each query continues
				// where the last one stopped.
				this.startsize = dataList.size();
				int intSize;
				try {
					if (type == 0) {
						EnterpriseBoardStore enterpriseBoardStore = new EnterpriseBoardStore(
								getBaseContext());
						temp = enterpriseBoardStore.queryMessages(user.getServerUserId(), startsize, pagesize,
								enterpriseCode);
					} else if (type == 2) {
						GroupMessageDao groupMessageDao = new GroupMessageDao(getBaseContext());
						temp = groupMessageDao.getMessages(user.getServerUserId(), otherId, startsize, pagesize,
								enterpriseCode);
					} else if (type == 1) {
						MessageStore messageStore = new MessageStore(getBaseContext());
						temp = messageStore.listMessages(user.getServerUserId(), otherId, startsize, pagesize,
								enterpriseCode);
					}
					intSize = temp.size();
					// Older page first, then the current items: 20 shown plus 20 loaded gives 40,
					// with the new ones at positions 0 to 19.
					temp.addAll(dataList);
					dataList = temp;
				} catch (Exception e) {
					loadmorePB.setVisibility(View.GONE);
					isloading = false;
					list.stopLoading();
					return;
				}

				try {// 停止0.3秒钟
					Thread.sleep(300);
				} catch (Exception e) {
				}
				if (intSize != 0) {
					adapter.notifyDataSetChanged();
					// Selects the last newly inserted row, so the view stays where the user was
					// reading: with 20 new rows, position 19.
					list.setSelection(intSize - 1);
					// Example: 7 rows returned instead of 20 means the local history is used up,
					// so the server is asked for messages before the oldest one shown.
					if (intSize != pagesize) {// 在本地已经获取到所有的消息了，就需要去服务器上获取最前面的数据了
						// lateId is the oldest item's dataId; both a null and the text "null" are
						// sent as "0".
						formData.add(new BasicNameValuePair("lateId", dataList.get(0).getDataId() == null ? "0"
								: (dataList.get(0).getDataId().equals("null") ? "0" : dataList.get(0).getDataId())));
						if (type == 0) {
							httpTask.execute(
									ChatDetailActivity.this,
									AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
											+ getString(R.string.bcHttpUrl_whiteboard_result), formData, 99);
						} else if (type == 2) {
							httpTask.execute(
									ChatDetailActivity.this,
									AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
											+ getString(R.string.bcHttpUrl_group_result), formData, 99);
						} else if (type == 1) {
							formData.add(new BasicNameValuePair("userId", user.getServerUserId()));

							httpTask.execute(
									ChatDetailActivity.this,
									AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
											+ getString(R.string.bcHttpUrl_single_result), formData, 99);
						}
					}

				} else {
					// The local store returned nothing, so the request goes straight to the
					// server, starting from the oldest message shown.
					formData.add(new BasicNameValuePair("lateId", dataList.get(0).getDataId() == null ? "0"
							: (dataList.get(0).getDataId().equals("null") ? "0" : dataList.get(0).getDataId())));
					if (type == 0) {
						httpTask.execute(
								ChatDetailActivity.this,
								AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
										+ getString(R.string.bcHttpUrl_whiteboard_result), formData, 99);
					} else if (type == 2) {
						httpTask.execute(
								ChatDetailActivity.this,
								AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
										+ getString(R.string.bcHttpUrl_group_result), formData, 99);
					} else if (type == 1) {
						formData.add(new BasicNameValuePair("userId", user.getServerUserId()));
						httpTask.execute(
								ChatDetailActivity.this,
								AppPreferences.getString(ChatDetailActivity.this, "bcHttpUrl")
										+ getString(R.string.bcHttpUrl_single_result), formData, 99);
					}
				}
				// Set false once the local page and any server request have been issued, without
				// waiting for the reply in onReceiveHttp.
				isloading = false;
			}
		}
		list.stopLoading();
	}

	@Override
	protected void onPause() {
		// Release only when the lock is held; releasing an unheld WakeLock throws.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		try {
			// Any exception from the recorder is ignored so that super.onPause still runs.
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
		// Every forwarded chat action is handled by ChatBroadcastHandler with this activity.
		ChatBroadcastHandler.handleBroadcast(this, intent);
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
		// Server replies from HttpTask, including the code 99 history requests in onLoadMore, are
		// handled by ChatMessageSender.
		ChatMessageSender.handleServerResponse(this, params);
	}

	/**
	 * A message for another conversation is announced in the status bar.
	 */
	public void notifyNewMessage(Message message) {
		new NotificationHelper(this).showMessage(message);
	}

	@Override
	protected void onResume() {
		isPlayVoice = false;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK tagged "bcClient". It is created but not acquired here; onPause
		// releases it only if something has acquired it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		edittext_layout.requestFocus();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
