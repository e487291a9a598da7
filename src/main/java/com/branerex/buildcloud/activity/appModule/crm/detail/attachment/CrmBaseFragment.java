/*
 * Shows the base detail page of one CRM record inside CrmDetailActivity and lets the record's
 * creator add attachments, change its funnel stage and set the next visit and phone dates. The
 * host activity, kept in act from onAttach, carries the shared record (act.crm), its id and the
 * is_admin flag that the helpers and popups in this package read back. onCreateView sets is_admin
 * and shows the matching controls, onStart reloads the record from CrmDao, and onResume fills the
 * screen, finishing the activity when no record exists. processData and processDate post edits
 * over HTTP; replies and picker results go to CrmAttachmentActions and CrmDetailActivityResults.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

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
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.FunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.HisFunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.activity.appModule.crm.detail.media.voice.VoiceTouchListener;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectMapLocation.MapShowLocationActivity;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpFragmentTask;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CrmBaseFragment extends SupportBaseFragment
{
	/**
	 * Host activity, cast in onAttach; it is null before that, so every method here that reads act
	 * must run after attach.
	 */
	public CrmDetailActivity act;
	public List<User> members = new ArrayList<User>();
	// 附件列表
	@ViewInject(R.id.enclosureList)
	public ListView enclosureList;
	public EnclosureAdapter enclosureAdapter;
	/**
	 * Backing list of enclosureAdapter; changListView sets the list view's height from its length,
	 * 50 dp per item, so an empty list gets height 0.
	 */
	public List<AttachmentItem> dataList;
	private VisitDatePopup updateTimePopWindow;
	private HisFunnelPopup hisFunnelPopWindow; // 漏斗图
	private SearchStatePopupWindow searchStatePopWindow; // 查询状态
	// 相关人员
	@ViewInject(R.id.relatedPersonnelGridview)
	public ExpandGridView relatedPersonnelGridview;
	public MemberGridAdapter relatedPersonnelAdapter;
	// loading
	public LoadingDialog dialog;

	public int playObjId = -1;
	public List<CrmUsers> relatedPersonnels;

	/**
	 * Filled from AppPreferences in onCreateView and used as keys for the local DAO queries and
	 * the record lookup in onStart.
	 */
	public String enterpriseCode;
	public String userId;

	@ViewInject(R.id.iv_ll_enclosure)
	public ImageView iv_ll_enclosure;// 附件框图标
	@ViewInject(R.id.tv_ll_enclosure)
	public TextView tv_ll_enclosure;// 附件框文字
	@ViewInject(R.id.btn_take_picture)
	public ImageView btn_take_picture;// 拍照
	@ViewInject(R.id.btn_picture)
	public ImageView btn_picture;// 图片
	@ViewInject(R.id.btn_voice)
	public ImageView btn_voice;// 录音
	@ViewInject(R.id.btn_video)
	public ImageView btn_video;// 录像
	@ViewInject(R.id.btn_file)
	public ImageView btn_file;// 文件
	@ViewInject(R.id.ll_mediaBase)
	public LinearLayout ll_mediaBase;// 媒体底层
	@ViewInject(R.id.ll_enclosure)
	public LinearLayout ll_enclosure;

	// 地址
	@ViewInject(R.id.address)
	public TextView address;
	@ViewInject(R.id.titleName)
	public TextView titleName;// 公司名称
	// 进入系统时间
	@ViewInject(R.id.entryTime)
	public TextView entryTime;

	// 录音界面
	@ViewInject(R.id.scrollViewId)
	public ScrollView scrollViewId; // 滚动页
	@ViewInject(R.id.crm_layoutId)
	public LinearLayout crm_layoutId;

	/**
	 * Pending callbacks are removed and the field is set to null in onDestroy, so anything posting
	 * to it after that must check for null.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();

	/** 录音振幅图像 */
	public ImageView mic_image;
	/**
	 * recording_container, mic_image, recording_hint and chronometer stay null until showWindow
	 * inflates the recording popup for the first time.
	 */
	public RelativeLayout recording_container;
	public TextView recording_hint;
	// 计时器
	public Anticlockwise chronometer;
	// 录音器
	public VoiceRecorder voiceRecorder;
	public boolean useSpeaker;
	/**
	 * A new wake lock object is made in each onResume; onPause and onDestroy release it only if it
	 * is held.
	 */
	public PowerManager.WakeLock wakeLock;

	// 录音部分
	PopupWindow popupWindow;

	@ViewInject(R.id.tv_doorTime)
	public TextView tv_doorTime;
	@ViewInject(R.id.tv_doorNum)
	public TextView tv_doorNum;
	@ViewInject(R.id.iv_doorImg)
	public ImageView iv_doorImg;
	@ViewInject(R.id.tv_phoneTime)
	public TextView tv_phoneTime;
	@ViewInject(R.id.tv_phoneNum)
	public TextView tv_phoneNum;
	@ViewInject(R.id.iv_phoneImg)
	public ImageView iv_phoneImg;
	@ViewInject(R.id.ll_doorCount)
	public LinearLayout ll_doorCount;
	@ViewInject(R.id.ll_phoneCount)
	public LinearLayout ll_phoneCount;
	@ViewInject(R.id.staff)
	public TextView staff; // 岗位
	@ViewInject(R.id.industry)
	public TextView industry; // 所属行业
	@ViewInject(R.id.entDesc)
	public TextView entDesc; // 公司简介
	@ViewInject(R.id.annualVal)
	public TextView annualVal;// 年营业额
	@ViewInject(R.id.entQual)
	public TextView entQual; // 公司资质
	@ViewInject(R.id.annualPros)
	public TextView annualPros;// 年采购量
	@ViewInject(R.id.entNature)
	public TextView entNature;// 公司性质
	@ViewInject(R.id.regCapital)
	public TextView regCapital; // 公司资本
	@ViewInject(R.id.busiScope)
	public TextView busiScope;// 主营范围
	@ViewInject(R.id.ll_updateState)
	public LinearLayout ll_updateState; // 更新阶段 弹出框
	@ViewInject(R.id.ll_nextTime)
	public LinearLayout ll_nextTime; // 下次联系时间的切换
	@ViewInject(R.id.tv_state)
	public TextView tv_state;

	/**
	 * Each entry is a String[] whose index 0 is a selection flag, "1" or "0", written by
	 * StateItemClickListener, and whose index 1 is the stage value that SearchStatePopupWindow
	 * passes to processData.
	 */
	public List<String[]> stateData; // 漏斗图阶段
	public List<CrmAttachment> crmVoices;
	public List<CrmAttachment> crmImgs;
	public List<CrmAttachment> crmVideos;
	public List<CrmAttachmentFile> crmFiles;

	@ViewInject(R.id.crmFunnelLayout)
	public LinearLayout crmFunnelLayout;

	/**
	 * Encodes str as a 400×400 QR code and returns it as an ARGB_8888 bitmap; WriterException
	 * propagates when ZXing cannot encode the text.
	 */
	public Bitmap Create2DCode(String str) throws WriterException
	{
		// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter()
				.encode(str, BarcodeFormat.QR_CODE, 400, 400);
		// Width and height are read back from the matrix rather than assumed to be 400, so the
		// pixel array always matches the matrix.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Set modules become opaque black and the rest keep the array default 0, which is
				// fully transparent. Indexing is row-major: with width 400, the module at x 3, y 2
				// lands at 2 * 400 + 3 = 803.
				if (matrix.get(x, y))
				{
					pixels[y * width + x] = 0xff000000;
				}

			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// 通过像素数组生成bitmap,具体参考api
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 改变listview的高度
	 * */
	public void changListView()
	{
		// 通知 数据改变
		enclosureAdapter.notifyDataSetChanged();
		// 得到listview的layoutparams
		ViewGroup.LayoutParams layoutParams = enclosureList.getLayoutParams();
		// 修改listview的高度
		layoutParams.height = DensityUtil.dip2px(
				getContext(), dataList.size() * 50.0F);

		// 设置好listview的layoutparams
		enclosureList.setLayoutParams(layoutParams);
	}

	public void dismissPopWindow()
	{
		// getView() is null before onCreateView returns and after onDestroyView, so this must only
		// be called while the view exists; posting runs PopupDismissTask later on the view's
		// message queue, not now.
		this.getView().post(new PopupDismissTask(this));
	}

	// 取得历史漏斗
	public List<CrmHisFunnel> getHisFunnel()
	{
		// Reads local storage only; enterpriseCode is set in onCreateView, so this must not run
		// before that.
		List<CrmHisFunnel> queryCrmHisFunnels = new HisFunnelDao(act).queryHisFunnels(enterpriseCode, act.crmId);
		return queryCrmHisFunnels;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the injected views exist when the attachments are loaded.
		CrmDetailHelper.loadAttachments(CrmBaseFragment.this);
		// 创建录音器
		voiceRecorder = new VoiceRecorder();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, including request 14 from the video button, is handled in
		// CrmDetailActivityResults together with this fragment.
		CrmDetailActivityResults.handleActivityResult(CrmBaseFragment.this, requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than CrmDetailActivity.
		act = (CrmDetailActivity) activity;
	}

	// 所有控件点击事件
	@OnClick(
	{ R.id.ll_enclosure, R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice, R.id.btn_video, R.id.btn_file,
			R.id.address, R.id.ll_updateState, R.id.iv_doorImg, R.id.iv_phoneImg, R.id.crmFunnelLayout
	})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Toggles the media bar: opening shows the close icon and red text, closing restores
			// the open icon and blue text.
			case R.id.ll_enclosure:
				// ll_mediaBase
				if (ll_mediaBase.getVisibility() == View.GONE)
				{
					iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_close));
					tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
					ll_mediaBase.setVisibility(View.VISIBLE);
				}
				else
				{
					iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_open));
					tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
					ll_mediaBase.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_take_picture:/*拍照*/
				AttachmentPicker.openCamera(act);
				break;
			case R.id.btn_picture:/*图片*/
				// The picture, video and file buttons each stop with a toast when external storage
				// is not mounted.
				if (!PinyinUtils.isExternalStorageMounted())
				{
					Toast.makeText(getActivity().getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return;
				}
				AttachmentPicker.openImagePicker(act);
				break;
			case R.id.btn_voice:/*录音*/
				// Recording is driven by the touch listener installed in onCreateView; this click
				// only warns when storage is missing.
				if (!PinyinUtils.isExternalStorageMounted())
				{
					Toast.makeText(getActivity().getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_video:/*录像*/
				if (!PinyinUtils.isExternalStorageMounted())
				{
					Toast.makeText(getActivity().getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(getActivity(), VideoImageGridActivity.class);
				// Request code 14 marks this result when it comes back through onActivityResult.
				startActivityForResult(intent, 14);
				break;
			case R.id.btn_file:/*文件*/
				if (!PinyinUtils.isExternalStorageMounted())
				{
					Toast.makeText(getActivity().getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return;
				}
				AttachmentPicker.openFileExplorer(CrmBaseFragment.this);
				break;
			case R.id.address:/*地址*/
				// The map opens only when both coordinates are present; otherwise the tap does
				// nothing.
				if (act.crm.getLat() != null
						&& act.crm.getLng() != null)
				{
					Intent addressIntent = new Intent(act,
							MapShowLocationActivity.class);
					addressIntent.putExtra("double1", act.crm.getLat())
							.putExtra("double2", act.crm.getLng());
					act.startActivity(addressIntent);
				}
				break;
			case R.id.ll_updateState:/*更新阶段*/
				// A new HisFunnelPopup is built on every tap and replaces the previous reference.
				hisFunnelPopWindow = new HisFunnelPopup(this, R.layout.popupwindow_crm_base_hisfunnel);
				hisFunnelPopWindow.toggleDropDown(ll_updateState);
				break;
			case R.id.iv_doorImg:/*上门提醒*/
				// Only the record's creator can edit dates; the phone case differs only in passing
				// 1 instead of 0 as the last argument, and both popups anchor on ll_updateState.
				if (act.is_admin)
				{
					updateTimePopWindow = new VisitDatePopup(this, R.layout.popupwindow_crm_detail_edittime, 0);
					updateTimePopWindow.toggle(ll_updateState);
				}

				break;
			case R.id.iv_phoneImg:/*电话提醒*/
				if (act.is_admin)
				{
					updateTimePopWindow = new VisitDatePopup(this, R.layout.popupwindow_crm_detail_edittime, 1);

					updateTimePopWindow.toggle(ll_updateState);
				}
				break;
			case R.id.crmFunnelLayout:
				if (act.is_admin)
				{
					// Unlike the other popups, this one is created once and reused, so the
					// selection flags it writes into stateData persist between openings.
					if (searchStatePopWindow == null)
					{
						searchStatePopWindow = new SearchStatePopupWindow(this, R.layout.popupwindow_crm_search_state);
					}
					searchStatePopWindow.toggle(act.result);
				}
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
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		// 查找view
		View view = inflater.inflate(R.layout.fragment_crm_detail_base, null);
		// 注入
		ViewUtils.inject(this, view);
		// userId and enterpriseCode must be set here, before onStart passes them to CrmDao.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		stateData = new FunnelDao(act).queryFunnels(enterpriseCode);
		// act.crm must already be set by the host, because this fragment's own onStart reloads it
		// only later. Only the creator gets is_admin and the editing controls; for everyone else
		// they are hidden.
		if (act.crm.getCreateUserId() != null
				&& act.crm.getCreateUserId().equals(userId))
		{
			ll_enclosure.setVisibility(View.VISIBLE);
			act.is_admin = true;

			// VoiceTouchListener takes its host from a static field, so the most recently created
			// creator view is the one it uses; the touch listener is only installed when storage
			// is mounted.
			VoiceTouchListener.host = CrmBaseFragment.this;
			if (PinyinUtils.isExternalStorageMounted())
			{
				btn_voice.setOnTouchListener(new VoiceTouchListener());
			}

			crmFunnelLayout.setVisibility(View.VISIBLE);
			iv_doorImg.setVisibility(View.VISIBLE);
			iv_phoneImg.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_enclosure.setVisibility(View.GONE);
			crmFunnelLayout.setVisibility(View.GONE);
			iv_doorImg.setVisibility(View.GONE);
			iv_phoneImg.setVisibility(View.GONE);
			act.is_admin = false;
		}

		return view;
	}

	@Override
	public void onDestroy()
	{
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		// Any exception here, for example recording_container still being null, is ignored so that
		// the dialog dismissal and super.onDestroy still run.
		try
		{
			if (voiceRecorder.isRecording)
			{
				voiceRecorder.discardRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
			if (mHandler != null)
			{
				// Passing null removes every pending callback and message.
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}
		}
		catch (Exception e)
		{
		}
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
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
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		try
		{
			// Leaving the screen during a recording discards it rather than keeping it.
			if (voiceRecorder.isRecording)
			{
				voiceRecorder.discardRecording();
				recording_container.setVisibility(View.INVISIBLE);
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
	public void onReceiveHttp(DialogConfig result)
	{
		// HTTP replies delivered here are handed to CrmAttachmentActions along with this fragment.
		CrmAttachmentActions.handleResult(CrmBaseFragment.this, result);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// act.crm is null when onStart's reload found no record; the activity is then finished and
		// nothing is filled.
		if (act.crm == null)
		{
			act.finish();
		}
		else
		{
			wakeLock = ((PowerManager) act.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
			CrmDetailHelper.fillCrmInfo(CrmBaseFragment.this, act.crm);

			// Dismisses the host's loading dialog once the record is on screen.
			if (act.dialog != null && act.dialog.isShowing())
			{
				act.dialog.dismiss();
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Reloads the record on every start using act.crmId, userId and enterpriseCode;
		// findCrmDetail must return a non-null object, since the next line reads crmVo.crm
		// directly.
		act.crmVo = new CrmDao(act).findCrmDetail(act.crmId + "", userId, enterpriseCode);
		act.crm = act.crmVo.crm;
		if (act.crm == null)
		{
			act.finish();
		}
		else
		{
			// 加载CRM基本信息
			act.compVer();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * 更新原来机会阶段
	 * */
	public void processData(String state)
	{
		// The dialog is kept in a field so onDestroy can dismiss it if the fragment is destroyed
		// before the reply arrives.
		dialog = LoadingDialog.create(getActivity());
		dialog.setMessage("正在提交数据...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		HttpFragmentTask mFragmentTask = new HttpFragmentTask();
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The body carries crmId and the new funnel stage; the Object array holding 98, the crmId
		// list and the stage is handed to the task with the request.
		data.add(new BasicNameValuePair("crmId", act.crmId + ""));
		data.add(new BasicNameValuePair("funnel", state));
		List<String> params_value = new ArrayList<String>();
		params_value.add(act.crmId + "");
		// The URL is the server base stored under bcHttpUrl plus the funnel path from string
		// resources.
		mFragmentTask.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getActivity().getString(R.string.bcHttpUrl_crm_crmProcessFunnel), data, new Object[] {
				98, params_value, state });
	}

	/**
	 * 更新下次上门/电话时间
	 * */
	public void processDate(String visitDate, String phoneDate)
	{
		dialog = LoadingDialog.create(getActivity());
		dialog.setMessage("正在提交数据...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		HttpFragmentTask mFragmentTask = new HttpFragmentTask();
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("crmId", act.crmId + ""));
		// Null dates are left out of the body; for example, processDate(d, null) posts only crmId
		// and nextVisitDt.
		if (visitDate != null)
		{
			data.add(new BasicNameValuePair("nextVisitDt", visitDate));
		}
		if (phoneDate != null)
		{
			data.add(new BasicNameValuePair("nextPhoneDt", phoneDate));
		}
		List<String> params_value = new ArrayList<String>();
		params_value.add(act.crmId + "");
		mFragmentTask.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") + getActivity().getString(R.string.bcHttpUrl_crm_crmProcessTime), data, new Object[] {
				96, params_value, visitDate, phoneDate });
	}

	public void showWindow(View parent)
	{
		// The popup and its views are built on the first call and reused afterwards; this first
		// call is also what fills recording_container, mic_image, chronometer and recording_hint.
		if (popupWindow == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
			popupWindow = new PopupWindow(view, 400,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 不获取焦点
			popupWindow.setFocusable(false);
			// 设置弹窗外可点击
			popupWindow.setOutsideTouchable(true);
			// 设置背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
			mic_image = (ImageView) view.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
			recording_hint = (TextView) view.findViewById(R.id.recording_hint);
		}
		// On a display 1080 px wide, xPos = (1080 - 400) / 2 = 340, which centres the 400 px
		// window; yPos lifts the window by about half the display height from below the anchor.
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		int xPos = (display.getWidth() - popupWindow.getWidth()) / 2;
		int yPos = -display.getHeight() / 2 - popupWindow.getHeight() / 2;
		popupWindow.showAsDropDown(parent, xPos,
				yPos);
	}

}
