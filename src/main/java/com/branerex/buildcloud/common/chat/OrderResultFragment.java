/*
 * Shows the result messages for one node of a work order, quality inspection or safety inspection,
 * picked by type 6, 7 or 8, as a chat list with an input bar for text, voice, photos, video and
 * files. onCreateView inflates and injects the views and reads the user id and enterprise code;
 * init then wires the list, the input helper, the broadcast registrar, the voice recorder and the
 * image options. onLoadMore pages records in from the local table for the type and, when that
 * yields a short page or no new rows, asks the server through HttpFragmentTask. HTTP and broadcast
 * callbacks are handed to MessageSender and ChatBroadcastHandler. Most input actions first check
 * workState and nodeWorkState and refuse with a toast unless the state is executing.
 */
package com.branerex.buildcloud.common.chat;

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
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.widget.ActivityEventListener;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.PasteEditText;
import com.branerex.buildcloud.activity.widget.XListView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.ImageDownloadTask;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.SelectDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment passes itself to setXListViewListener and to the HTTP task and receiver registrar,
 * so pull-to-load, broadcasts and HTTP results come back to onLoadMore, onReceiveBroadCast and
 * onReceiveHttp.
 */
public class OrderResultFragment extends SupportBaseFragment implements View.OnClickListener, ActivityEventListener {

	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_CONTEXT_MENU = 22;
	/** 显示消息记录的listview */
	@ViewInject(R.id.list)
	public XListView list;
	/**
	 * Replaced with a new instance each time init runs.
	 */
	public WorkOrderAttachment att;
	public static final String COPY_IMAGE = "EASEMOBIMG";

	public BaseActivity2 act;
	/** 发送按钮 */
	@ViewInject(R.id.btn_send)
	public Button btn_send;
	/** 编辑框 */
	@ViewInject(R.id.et_sendmessage)
	public PasteEditText et_sendmessage;

	/** 显示、隐藏发送多媒体消息的按钮 */
	@ViewInject(R.id.btn_more)
	public Button btn_more;

	@ViewInject(R.id.btn_set_mode_keyboard)
	public Button btn_set_mode_keyboard;
	@ViewInject(R.id.edittext_layout)
	public RelativeLayout edittext_layout;
	@ViewInject(R.id.btn_take_picture)
	public ImageView btn_take_picture;
	@ViewInject(R.id.btn_picture)
	public ImageView btn_picture;
	@ViewInject(R.id.btn_video)
	public ImageView btn_video;
	@ViewInject(R.id.btn_file)
	public ImageView btn_file;
	@ViewInject(R.id.btn_set_mode_voice)
	public Button btn_set_mode_voice;
	@ViewInject(R.id.btn_press_to_speak)
	public LinearLayout btn_press_to_speak;

	/** ListView对应的adapter */
	public BaseAdapter adapter;
	@ViewInject(R.id.chronometer)
	public Anticlockwise chronometer;
	@ViewInject(R.id.ll_btn_container)
	public LinearLayout ll_btn_container;
	/** 语音录制容器 */
	@ViewInject(R.id.recording_container)
	public RelativeLayout recording_container;
	/** 录音提示 */
	@ViewInject(R.id.recording_hint)
	public TextView recording_hint;
	/** 语音录制处理 */
	public VoiceRecorder voiceRecorder;

	@ViewInject(R.id.mic_image)
	public ImageView mic_image;
	/**
	 * The input bar; subclasses show it only to users who may post results.
	 */
	@ViewInject(R.id.bar_bottom)
	public LinearLayout bar_bottom;

	/** 多媒体选择 */
	@ViewInject(R.id.more)
	public LinearLayout more;

	/** 用于广播 */
	public LocalBroadcastManager mLocalBroadcastManager;

	public String enterpriseCode;
	public String userId;

	public LoadingDialog dialog;

	public String orderId;
	public String nodeId;

	/**
	 * Created and registered in init, then unregistered and set to null in onDestroy, so it is
	 * non-null only between those two calls.
	 */
	protected ReceiverRegistrar castUtil;

	/**
	 * Reset to false in onResume.
	 */
	public boolean isPlayVoice = false;
	/** 播放时屏幕常亮 */
	public PowerManager.WakeLock wakeLock;

	public InputMethodManager manager;

	/**
	 * Chooses the tables and URLs: 6 work order, 7 quality inspection, 8 safety inspection.
	 * Deleting treats any value other than 7 or 8 as a work order, while onLoadMore and
	 * processNodeUser do nothing type-specific for values outside 6 to 8.
	 */
	public int type;

	/**
	 * A null value skips the state check in onClick; any non-null value other than
	 * executingStatus[0] blocks input.
	 */
	public Integer nodeWorkState;
	public Integer workState;

	public String serverOtherId;
	/**
	 * Built by processNodeUser; null means the node has no executing users.
	 */
	private String nodeNameStr;// 节点执行人
	@ViewInject(R.id.pb_load_more)
	public ProgressBar loadmorePB;

	/**
	 * Offset for the next local page, set to the current dataList size just before each query.
	 */
	public long startsize = 0;
	public final long pagesize = 20;
	/**
	 * Must be non-null before onLoadMore runs. Each local page is placed in front of the records
	 * already held, so index 0 is the first record of the page loaded last.
	 */
	public List<MessageRecord> dataList;

	public SelectDialog selectDialog;

	DisplayImageOptions options;
	DisplayImageOptions imgOptions;
	public String playMsgId;
	/** 上次是否正在加载数据 */
	public boolean isloading;
	public boolean useSpeaker;

	/** 输入字符长度 */
	public int textLength = 1500;

	@ViewInject(R.id.topNodeCreateTimeLL)
	public LinearLayout topNodeCreateTimeLL;
	@ViewInject(R.id.topNodeCreateTime)
	public TextView topNodeCreateTime;
	@ViewInject(R.id.topNodeEndTimeLL)
	public LinearLayout topNodeEndTimeLL;
	@ViewInject(R.id.topNodeEndTime)
	public TextView topNodeEndTime;
	@ViewInject(R.id.topNodeNoteLL)
	public LinearLayout topNodeNoteLL;
	@ViewInject(R.id.topNodeNote)
	public TextView topNodeNote;
	@ViewInject(R.id.topNodeName)
	public TextView topNodeName;
	@ViewInject(R.id.topNodeUserName)
	public TextView topNodeUserName;
	@ViewInject(R.id.topNodeUpDown)
	public ImageView topNodeUpDown;
	@ViewInject(R.id.topNodeState)
	public TextView topNodeState;

	public File cameraFile;

	/**
	 * Uses the injected list view, so it must run after onCreateView has called ViewUtils.inject,
	 * or list is still null.
	 */
	protected void init() {
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(0);

		att = new WorkOrderAttachment();
		ChatInputHelper.init(this);
		castUtil = new ReceiverRegistrar();
		castUtil.register(this);
		voiceRecorder = new VoiceRecorder();

		// Avatar options: the default avatar stands in while loading, for an empty URI and on
		// failure, and images are cached on disk and in memory and drawn with 5-pixel rounded
		// corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		// Same caching and fallbacks for message images, with the default image placeholder and no
		// rounding.
		imgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		// Closes a loading dialog that is still showing from earlier work.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Obtained here rather than in init, so it stays null until the host activity is created.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code, including 14 from the video picker, is resolved by
		// ActivityResultHelper.
		ActivityResultHelper.handleActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@OnClick({ R.id.btn_take_picture, R.id.btn_picture, R.id.btn_video, R.id.btn_file, R.id.btn_set_mode_voice,
			R.id.btn_set_mode_keyboard, R.id.et_sendmessage, R.id.btn_more, R.id.btn_send, R.id.copy, R.id.save_to_phone,
			R.id.delete, R.id.topNodeUpDown })
	@Override
	public void onClick(View v) {
		// The @OnClick annotation binds all listed ids to this method when ViewUtils.inject runs,
		// so no listener is set by hand.
		switch (v.getId()) {
		// 照相获取图片
		case R.id.btn_take_picture:
			ChatInputHelper.openCamera(this);
			break;
		// 图库获取图片
		case R.id.btn_picture:
			// Picking an image, a video or a file needs mounted external storage; without it only
			// a toast is shown.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getActivity().getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				ChatInputHelper.openGallery(this);
			}
			break;
		// 视频
		case R.id.btn_video:
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getActivity().getApplicationContext(), "发送视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), VideoImageGridActivity.class);
				// Request code 14 marks a video pick when the result comes back through
				// onActivityResult.
				startActivityForResult(intent, 14);
			}
			break;
		// 发送文件
		case R.id.btn_file:
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getActivity(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				ChatInputHelper.openFileExplorer(this);
			}
			break;
		// 语音
		case R.id.btn_set_mode_voice:
			// State gate, repeated for the keyboard, more and send buttons: the empty branch lets
			// an executing state through, and any other non-null state shows "状态已" plus its text
			// and breaks out of the case before the UI changes. Example: with workState null and
			// nodeWorkState not executing, only the node toast appears.
			if (workState != null) {
				if (workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				} else {
					Toast.makeText(act, "状态已" + StatusConstants.statusCodeToText(workState), Toast.LENGTH_LONG).show();
					break;
				}

			}
			if (nodeWorkState != null) {
				if (nodeWorkState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {

				} else {
					Toast.makeText(act, "节点状态已" + StatusConstants.statusCodeToText(nodeWorkState), Toast.LENGTH_LONG).show();
					break;
				}
			}
			// Voice mode hides the keyboard and the text editor and shows the press-to-speak bar
			// and the button to switch back to the keyboard.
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
		// 语音和键盘进行切换
		case R.id.btn_set_mode_keyboard:
			if (workState != null) {
				if (workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				} else {
					Toast.makeText(act, "状态已" + StatusConstants.statusCodeToText(workState), Toast.LENGTH_LONG).show();
					break;
				}

			}
			if (nodeWorkState != null) {
				if (nodeWorkState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {

				} else {
					Toast.makeText(act, "节点状态已" + StatusConstants.statusCodeToText(nodeWorkState), Toast.LENGTH_LONG).show();
					break;
				}
			}

			// Keyboard mode brings back the editor and focuses it; the clicked keyboard button
			// hides itself.
			edittext_layout.setVisibility(View.VISIBLE);
			more.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			btn_set_mode_voice.setVisibility(View.VISIBLE);
			et_sendmessage.requestFocus();
			btn_press_to_speak.setVisibility(View.GONE);
			// The send button appears only when the editor has text, otherwise the more button
			// does. Example: switching back with "ok" still typed shows btn_send and hides
			// btn_more.
			if (TextUtils.isEmpty(et_sendmessage.getText())) {
				btn_more.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.GONE);
			} else {
				btn_more.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
			}

			break;
		// 点击编辑框获取焦点
		case R.id.et_sendmessage:
			// Tapping the editor closes the attachment panel and its button container so they do
			// not cover the keyboard.
			edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
			more.setVisibility(View.GONE);
			ll_btn_container.setVisibility(View.GONE);

			break;
		// 显示或隐藏图标按钮页
		case R.id.btn_more:
			if (workState != null) {
				if (workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				} else {
					Toast.makeText(act, "状态已" + StatusConstants.statusCodeToText(workState), Toast.LENGTH_LONG).show();
					break;
				}

			}
			if (nodeWorkState != null) {
				if (nodeWorkState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				} else {
					Toast.makeText(act, "节点状态已" + StatusConstants.statusCodeToText(nodeWorkState), Toast.LENGTH_LONG).show();
					break;
				}
			}
			// Toggles the attachment panel; opening it hides the soft keyboard first so the two
			// never show together.
			if (more.getVisibility() == View.GONE) {
				hideKeyboard();
				more.setVisibility(View.VISIBLE);
				ll_btn_container.setVisibility(View.VISIBLE);

			} else {
				more.setVisibility(View.GONE);

			}

			break;
		// 点击发送按钮
		case R.id.btn_send:
			if (workState != null) {
				if (workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				} else {
					Toast.makeText(act, "状态已" + StatusConstants.statusCodeToText(workState), Toast.LENGTH_LONG).show();
					break;
				}

			}
			if (nodeWorkState != null) {
				if (nodeWorkState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				} else {
					Toast.makeText(act, "节点状态已" + StatusConstants.statusCodeToText(nodeWorkState), Toast.LENGTH_LONG).show();
					break;
				}
			}
			// The raw editor text goes to MessageSender, which sends it for this fragment.
			MessageSender.sendText(this, et_sendmessage.getText().toString());

			break;
		// 点击复制文字
		case R.id.copy:
			// The menu dialog is closed first; then the first record whose recordId equals the
			// dialog's selected id has its text copied.
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			if (dataList == null) {
				break;
			}
			ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			for (MessageRecord ordermsg : dataList) {
				if (ordermsg.recordId == selectDialog.getSelectId()) {
					cmb.setText(ordermsg.text);
					Toast.makeText(getActivity().getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			break;
		// 点击保存到手机
		case R.id.save_to_phone:
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			if (dataList == null) {
				break;
			}
			for (MessageRecord ordermsg : dataList) {
				if (ordermsg.recordId == selectDialog.getSelectId()) {
					// The download task gets the context, the record's local photo path and its
					// remote photo path.
					new ImageDownloadTask().execute(getActivity().getBaseContext(), ordermsg.localPhotoPath, ordermsg.photoPath);
					break;
				}
			}
			break;
		// 点击删除
		case R.id.delete:
			if (dataList != null) {

				// Only the first matching record is deleted, and the loop breaks right after
				// dataList.remove, so the iterator is never advanced over the changed list.
				Iterator<MessageRecord> iterator = dataList.iterator();
				while (iterator.hasNext()) {
					MessageRecord ordermsg = iterator.next();
					if (ordermsg.recordId == selectDialog.getSelectId()) {
						// The row is deleted from the table of this fragment's type: quality (7),
						// safety (8) or work order (any other).
						if (type == 7) {
							new QualityInspectResultDao(getActivity()).deleteResultById(ordermsg.recordId, userId, enterpriseCode);
						} else if (type == 8) {
							new SafetyInspectResultDao(getActivity()).deleteResultById(ordermsg.recordId, userId, enterpriseCode);
						} else {
							new WorkOrderResultDao(getActivity()).deleteResultById(ordermsg.recordId, userId, enterpriseCode);
						}
						dataList.remove(ordermsg);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}

			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;

		case R.id.topNodeUpDown:
			// isDown true means the node details are expanded. Collapsing hides the create time,
			// note and end time; expanding shows the create time and note, and the end time only
			// when nodeWorkState is 1.
			if (isDown) {
				isDown = false;
				topNodeCreateTimeLL.setVisibility(View.GONE);
				topNodeNoteLL.setVisibility(View.GONE);
				if (nodeWorkState == 1) {
					topNodeEndTimeLL.setVisibility(View.GONE);
				} else {
					topNodeEndTimeLL.setVisibility(View.GONE);
				}

				topNodeUpDown.setImageResource(R.drawable.ic_node_up);
			} else {
				topNodeCreateTimeLL.setVisibility(View.VISIBLE);
				topNodeNoteLL.setVisibility(View.VISIBLE);
				if (nodeWorkState == 1) {
					topNodeEndTimeLL.setVisibility(View.VISIBLE);
				} else {
					topNodeEndTimeLL.setVisibility(View.GONE);
				}

				isDown = true;
				topNodeUpDown.setImageResource(R.drawable.ic_node_down);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, which the InflateParams suppression covers.
		View view = inflater.inflate(R.layout.fragment_order_result, null);

		// These two values filter every DAO query and delete in this fragment.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		// Must come before setFilters, since et_sendmessage is null until injection.
		ViewUtils.inject(this, view);
		// 限制文字输入长度
		et_sendmessage.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textLength) });
		return view;
	}

	@Override
	public void onDestroy() {
		// Teardown order: stop receiving broadcasts, drop queued handler work, then cancel the
		// loading dialog.
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if (mHandler != null) {
			// 移除所有RUNNABLE与MESSAGE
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

	@OnFocusChange({ R.id.et_sendmessage })
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_sendmessage:
			if (hasFocus) {
				edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
			} else {
				edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_normal);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * With an empty list, asks the server for the first records with lateId "0". Otherwise reads
	 * up to 20 older records from the local table at offset dataList.size() and puts them first.
	 * Example: holding 20 records and reading 7 makes the list 27, selects row 6 so the view stays
	 * near the old top, and since 7 is not 20 also asks the server, with the first record's dataId
	 * as lateId. A full page of 20 makes no server call.
	 */
	@Override
	public void onLoadMore() {

		HttpFragmentTask task = new HttpFragmentTask();
		List<BasicNameValuePair> bnps = new ArrayList<BasicNameValuePair>();
		bnps.add(new BasicNameValuePair("orderId", orderId));
		bnps.add(new BasicNameValuePair("nodeId", nodeId));

		// isloading is set but not cleared on this branch, so a second call finds it true and
		// skips both branches until something resets the flag.
		if (isloading == false && dataList.size() == 0) {
			isloading = true;

			// lateId "0" asks for the first records, since none are held yet.
			bnps.add(new BasicNameValuePair("lateId", "0"));
			if (type == 6) {
				task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_node_result), bnps, 99);
			} else if (type == 7) {
				task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_qualityNode_result), bnps, 99);
			} else if (type == 8) {
				task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_safetyNode_result), bnps, 99);
			}

		} else if (!isloading) {

			isloading = true;
			List<MessageRecord> tempList = new ArrayList<MessageRecord>();
			startsize = dataList.size();
			int c = 0;
			try {

				if (type == 6) {
					WorkOrderResultDao bccResultDao = new WorkOrderResultDao(getActivity());
					tempList = bccResultDao.queryResults(nodeId, userId, startsize, pagesize, enterpriseCode);
				} else if (type == 7) {
					QualityInspectResultDao bccResultDao = new QualityInspectResultDao(getActivity());
					tempList = bccResultDao.listResults(nodeId, userId, startsize, pagesize, enterpriseCode);

				} else if (type == 8) {
					SafetyInspectResultDao bccResultDao = new SafetyInspectResultDao(getActivity());
					tempList = bccResultDao.listResults(nodeId, userId, startsize, pagesize, enterpriseCode);
				}
				c = tempList.size();
				tempList.addAll(dataList);
				dataList = tempList;
			} catch (Exception e) {
				loadmorePB.setVisibility(View.GONE);
				isloading = false;
				this.list.stopLoadMore();
				return;
			}
			try {
				// Waits 300 ms on the calling thread before refreshing the list.
				Thread.sleep(300);
			} catch (Exception e) {
			}

			if (c != 0) {
				adapter.notifyDataSetChanged();
				this.list.setSelection(c - 1);
				if (c != pagesize) {
					// A null dataId or the literal string "null" is sent as lateId "0".
					bnps.add(new BasicNameValuePair("lateId", dataList.get(0).dataId == null ? "0" : dataList.get(0).dataId.equals("null") ? "0" : dataList.get(0).dataId));
					if (type == 6) {
						task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_node_result), bnps, 99);
					} else if (type == 7) {
						task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_qualityNode_result), bnps, 99);
					} else if (type == 8) {
						task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_safetyNode_result), bnps, 99);
					}
				}
			} else {
				// No new local rows were found, so the server is asked for records relative to the
				// first one held.
				bnps.add(new BasicNameValuePair("lateId", dataList.get(0).dataId == null ? "0" : dataList.get(0).dataId.equals("null") ? "0" : dataList.get(0).dataId));
				if (type == 6) {
					task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_node_result), bnps, 99);
				} else if (type == 7) {
					task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_qualityNode_result), bnps, 99);
				} else if (type == 8) {
					task.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_safetyNode_result), bnps, 99);
				}
			}
			isloading = false;
		}
		// Ends the pull-to-load footer on every path that does not return early.
		this.list.stopLoadMore();
	}

	@Override
	public void onPause() {
		// Releases the screen wake lock and throws away any recording in progress, hiding its
		// overlay; errors in the recorder step are ignored so super.onPause still runs.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		try {
			if (voiceRecorder.isRecording) {
				voiceRecorder.discardRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}

		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		// Every broadcast delivered through the registrar is handled by ChatBroadcastHandler.
		ChatBroadcastHandler.handleBroadcast(this, intent);

	}

	@Override
	public void onReceiveHttp(DialogConfig config) {
		// Every HTTP result delivered here, including the paging requests tagged 99 in onLoadMore,
		// is handled by MessageSender.handleUploadResult.
		MessageSender.handleUploadResult(this, config);
	}

	@Override
	public void onResume() {

		super.onResume();
		isPlayVoice = false;
		PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		// A new dim-screen wake lock is made on each resume but not acquired here, and onPause
		// releases it only if it is held.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		edittext_layout.requestFocus();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Joins the executing users' names for the current type with "、" and adds two trailing spaces;
	 * users A and B give "A、B  ". An empty or null user list sets nodeNameStr to null, which shows
	 * "( 无执行人 )". A type outside 6 to 8 keeps the previous value.
	 */
	public void processNodeUser() {
		switch (type) {
		case 6:
			List<WorkOrderNodeUsers> list = new WorkOrderNodeUsersDao(getActivity()).queryNodeUsers(nodeId, userId, enterpriseCode);
			if (list != null && list.size() > 0) {
				boolean isFirst = true;
				nodeNameStr = "";
				for (WorkOrderNodeUsers nodeUsers : list) {
					if (isFirst) {
						nodeNameStr = nodeNameStr + nodeUsers.getUserName();
						isFirst = false;
					} else {
						nodeNameStr = nodeNameStr + "、" + nodeUsers.getUserName();
					}
				}

				nodeNameStr = nodeNameStr + "  ";
			} else {
				nodeNameStr = null;
			}
			break;

		case 7:
			List<QualityInspectNodeUsers> quaUser = new QualityInspectNodeUsersDao(getActivity()).listUsers(nodeId, userId, enterpriseCode);
			if (quaUser != null && quaUser.size() > 0) {
				boolean isFirst = true;
				nodeNameStr = "";
				for (QualityInspectNodeUsers nodeUsers : quaUser) {
					if (isFirst) {
						nodeNameStr = nodeNameStr + nodeUsers.getUserName();
						isFirst = false;
					} else {
						nodeNameStr = nodeNameStr + "、" + nodeUsers.getUserName();
					}
				}

				nodeNameStr = nodeNameStr + "  ";
			} else {
				nodeNameStr = null;
			}
			break;
		case 8:
			List<SafetyInspectNodeUsers> safetyUser = new SafetyInspectNodeUsersDao(getActivity()).listNodeUsers(nodeId, userId, enterpriseCode);
			if (safetyUser != null && safetyUser.size() > 0) {
				boolean isFirst = true;
				nodeNameStr = "";
				for (SafetyInspectNodeUsers nodeUsers : safetyUser) {
					if (isFirst) {
						nodeNameStr = nodeNameStr + nodeUsers.getUserName();
						isFirst = false;
					} else {
						nodeNameStr = nodeNameStr + "、" + nodeUsers.getUserName();
					}
				}

				nodeNameStr = nodeNameStr + "  ";
			} else {
				nodeNameStr = null;
			}
			break;
		default:
			break;
		}
		if (nodeNameStr == null) {
			topNodeUserName.setText(" ( 无执行人 )  ");
		} else {
			topNodeUserName.setText(nodeNameStr);
		}
	}

	/**
	 * Created when the fragment is constructed, so it posts to the looper of the creating thread;
	 * onDestroy clears its queue and sets it to null.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();
	/** 正在播放的语音消息id */
	public int playObjId = -1;

	/** 刷新用户信息 */
	public void reloadUser() {

	}

	/**
	 * Starts collapsed and is flipped by the topNodeUpDown click.
	 */
	public boolean isDown = false;
}
