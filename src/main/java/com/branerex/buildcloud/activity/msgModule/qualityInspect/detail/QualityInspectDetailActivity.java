/*
 * Shows one quality inspection on three pages in a ViewPager, under a tab strip whose sliding
 * indicator and unread badges follow the current page. onCreate loads the inspection and its
 * unread counts from the local store and finishes at once when none is stored. Otherwise it builds
 * the image options, tabs and pages and registers the broadcast receivers. Broadcasts go to
 * QualityInspectBroadcastHandler, HTTP replies go to QualityInspectResponseHelper, and page
 * callbacks go to onReceiveCallBack; each updates the public fields here that the pages and
 * helpers share. currIndex tracks the page on display and decides where activity results,
 * more-button clicks and read marking go.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions.AttachmentFragment;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.discuss.QualityInspectDiscussFragment;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.NodeFragment;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect.UpdateQualityInspectActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.chatFragment.setting.ChatFmSettingActivity;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.QualityInspectInfo;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 质量检查详情: page 0 holds the nodes and their results, page 1 the discussion and page 2 the
 * base information with the QR code and attachments. Started with the inspection id under "int1"
 * of "intentBundle".
 */
public class QualityInspectDetailActivity extends BaseActivity2 {

	/**
	 * createTime counts the unread discussion messages and updateTime the unread node results.
	 */
	public QualityInspectInfo qualityInspectVo;
	/**
	 * Null only when the inspection is not stored; onCreate then finishes before building any
	 * view.
	 */
	public QualityInspect qualityInspect;
	public Integer workState;
	/**
	 * Gates the edit action on page 2 and is passed on to the chat settings screen.
	 */
	public boolean is_admin;

	/**
	 * The inspection id from the intent. It is also sent as orderId in compVer and passed to the
	 * settings screen.
	 */
	public int orderId;
	/**
	 * Compared in onReceiveCallBack with the node of an arriving result; a match while page 0 is
	 * shown is not counted as unread.
	 */
	public String nodeId;
	public String userId;
	public String enterpriseCode;

	/**
	 * Number of pages, used both for the tab width behind the indicator offset and for the
	 * off-screen page limit.
	 */
	private final static int pageSize = 3;
	public int currIndex = 1;			//默认显示第二个界面（工作沟通）
	int offset = 0;						//动画图片偏移量
	int bmpW;							//动画图片宽度
	/**
	 * Read in initView before InitTextView applies them.
	 */
	int selectedColor;
	int unSelectedColor;

	public File cameraFile;
	public List<SupportBaseFragment> fragments;

	public LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Owns the receivers registered in onCreate and released in onDestroy.
	 */
	private QualityReceiverRegistry castUtil;

	public LoadingDialog dialog;
	public ConfirmDialog cdialog;
	/**
	 * Rebuilt from scratch on each compVer call.
	 */
	public List<NameValuePair> params;

	public DisplayImageOptions options;
	public DisplayImageOptions imgOptions;
	public DisplayImageOptions imgRoundOptions;

	// UI Variable
	public ViewPager viewPager;
	/**
	 * The three tab labels and two unread badges, bound with findViewById in InitTextView rather
	 * than by injection.
	 */
	public TextView result, disscuss, base, tv_unReadDiscuss, tv_unReadResult;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.iv_moreLinearLayout)
	public LinearLayout iv_moreLinearLayout;
	@ViewInject(R.id.topChatDetail)
	public LinearLayout topChatDetail;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	@ViewInject(R.id.iv_group)
	public ImageView iv_group;

	// fragment variable
	public NodeFragment nodeFragment;
	public AttachmentFragment baseFragment;
	public Handler mHandler = new Handler();

	// tab
	ImageView imageView;
	/**
	 * Example: on a 1080-pixel screen with a 120-pixel indicator image each tab is 360 wide. The
	 * offset is then (360 - 120) / 2 = 120, and for currIndex 1 the indicator moves by 1 * (2 *
	 * 120 + 120) = 360, which centres it under the second tab.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.slide_1);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / pageSize - bmpW) / 2;
		Animation animation = new TranslateAnimation(0, currIndex * (offset * 2 + bmpW), 0, 0);
		// Fill-after keeps the indicator at its end position instead of snapping back to the first
		// tab when the animation ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
	}

	/**
	 * The second tab starts highlighted to match currIndex 1. Both badges start hidden until
	 * refreshUnreadCount sets them from the counts.
	 */
	private void InitTextView() {
		result = (TextView) findViewById(R.id.tab_1);
		disscuss = (TextView) findViewById(R.id.tab_2);
		base = (TextView) findViewById(R.id.tab_3);

		tv_unReadDiscuss = (TextView) findViewById(R.id.tv_unReadDiscuss);
		tv_unReadResult = (TextView) findViewById(R.id.tv_unReadResult);
		tv_unReadDiscuss.setVisibility(View.GONE);
		tv_unReadResult.setVisibility(View.GONE);

		result.setTextColor(unSelectedColor);
		base.setTextColor(unSelectedColor);
		disscuss.setTextColor(selectedColor);
		result.setText("检查节点");
		disscuss.setText("工作沟通");
		base.setText("检查详情");

		result.setOnClickListener(new TabClickListener(this, 0));
		disscuss.setOnClickListener(new TabClickListener(this, 1));
		base.setOnClickListener(new TabClickListener(this, 2));
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<SupportBaseFragment>();

		nodeFragment = new NodeFragment();
		fragments.add(nodeFragment);
		// QualityInspectBroadcastHandler reads the discussion back from index 1.
		fragments.add(new QualityInspectDiscussFragment());
		baseFragment = new AttachmentFragment();
		fragments.add(baseFragment);

		// A limit of pageSize - 1 = 2 keeps all three pages alive, so every fragment in fragments
		// stays created while another page is shown.
		viewPager.setOffscreenPageLimit(pageSize - 1);
		viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), fragments));
		// The current item is set before the listener is attached, so the initial selection does
		// not go through PageChangeListener.
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * 初始化photo配置: avatars with rounded corners, round avatars and plain images.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		imgRoundOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		imgOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Colours are read first because InitTextView uses them to mark the selected tab.
	 */
	private void initView() {
		selectedColor = getResources().getColor(R.color.blue);
		unSelectedColor = getResources().getColor(R.color.content2);
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	/**
	 * Sends the local versions of the inspection, its attachments and its nodes; the reply comes
	 * back to onReceiveHttp with data 0 and is applied by QualityInspectResponseHelper.
	 */
	public void compVer() {
		HttpTask task = new HttpTask();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("orderId", orderId + ""));
		// A null version is sent as "0".
		params.add(new BasicNameValuePair("version", qualityInspect.getVersion() == null ? "0" : qualityInspect.getVersion() + ""));
		params.add(new BasicNameValuePair("attachmentVersion", qualityInspect.getAttachmentVersion() == null ? "0" : qualityInspect.getAttachmentVersion() + ""));
		params.add(new BasicNameValuePair("nodeVersion", qualityInspect.getNodeVersion() == null ? "0" : qualityInspect.getNodeVersion() + ""));
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));

		// The last argument 0 is the request code that onReceiveHttp receives as data 0.
		task.execute(this,
				AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_quality_checkUpdate),
				params, 0);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// fragments exists only once initView has run, which needs onCreate to have found the
		// stored inspection.
		super.onActivityResult(requestCode, resultCode, data);
		// The camera and image picker are started from the activity; their results go to the page
		// on display.
		fragments.get(currIndex).onActivityResult(requestCode, resultCode, data);
	}

	@OnClick({R.id.topBack, R.id.topChatDetail, R.id.iv_moreLinearLayout, R.id.iv_more})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.iv_moreLinearLayout:
		case R.id.iv_more:
			// On page 0 the button toggles the node list. On page 2 only an admin with a loaded
			// inspection opens the editor, and on page 1 the click does nothing.
			if (currIndex == 0) {
				// 显示/隐藏节点列表
				nodeFragment.toggleMenu();
			} else if (currIndex == 2 && is_admin && qualityInspect != null) {
				// 更新
				Bundle bundle = new Bundle();
				bundle.putSerializable("parcelable", qualityInspect);
				bundle.putBoolean("boolean1", false);
				startActivity(new Intent(this, UpdateQualityInspectActivity.class).putExtra("bundel", bundle));
			}
			break;
		case R.id.topChatDetail:
			if (qualityInspect != null) {
				// Type 4 is the same chat type the inspection's discussion page uses.
				startActivity(new Intent(this, ChatFmSettingActivity.class)
						.putExtra("orderId", String.valueOf(orderId))
						.putExtra("is_admin", is_admin)
						.putExtra("orderName", qualityInspect.getTitleName())
						.putExtra("createUserId", qualityInspect.getCreateUserId())
						.putExtra("responUserId", qualityInspect.getResponUserId())
						.putExtra("type", 4));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		ViewUtils.inject(this);

		topBack.setVisibility(View.VISIBLE);

		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");

		// The extras and this bundle must be present; a missing one throws here.
		Bundle bundle = (Bundle) getIntent().getExtras().get("intentBundle");
		orderId = bundle.getInt("int1");
		qualityInspectVo = new QualityInspectDao(this).findInspectInfo(orderId + "", userId, enterpriseCode);
		qualityInspect = qualityInspectVo.qualityInspect;
		// An inspection that is not stored locally cannot be shown.
		if (qualityInspect == null) {
			finish();
			return;
		}
		workState = qualityInspect.getWorkState();
		topText.setText(qualityInspect.getTitleName());

		initOptions();
		initView();

		// 广播
		castUtil = new QualityReceiverRegistry();
		castUtil.register(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		topChatDetail.setVisibility(View.VISIBLE);
		iv_group.setVisibility(View.VISIBLE);
		iv_moreLinearLayout.setVisibility(View.GONE);
		iv_more.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Each teardown step is guarded so that it is skipped when its object was never created or
		// has already been cleared.
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if (cdialog != null && cdialog.isShowing())
			cdialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		QualityInspectBroadcastHandler.handleBroadcast(this, intent);
	}

	/**
	 * The node list hands back either {nodeId, unread count} when a node is opened, or the node id
	 * of a result that has just arrived.
	 */
	public void onReceiveCallBack(Object data) {
		// Example: if updateTime is 5 and the opened node had 3 unread, it becomes 2; with 7
		// unread it is clamped to 0 rather than going negative.
		if (data instanceof String[]) {
			if (currIndex == 0) {
				// The opened node's results are read now, so they leave the result badge.
				long count = Long.valueOf(((String[]) data)[1]);
				qualityInspectVo.updateTime = Math.max(0, qualityInspectVo.updateTime - count);
				NodeFragment.refreshUnreadCount(this);
			}
		} else if (data instanceof String) {
			// A result for a node other than the one on display counts as unread.
			if (currIndex != 0 || !String.valueOf(data).equals(nodeId)) {
				// Example: a result for node n2 arriving while page 0 shows n1, or while page 1 or
				// 2 is up, raises the count by one. A result for n1 while page 0 shows it is
				// already in view and is not counted.
				qualityInspectVo.updateTime = qualityInspectVo.updateTime + 1;
				NodeFragment.refreshUnreadCount(this);
			}
		}
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		QualityInspectResponseHelper.handleResponse(this, alertParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the loaded counts there is nothing to mark or show.
		if (qualityInspectVo == null) {
			return;
		}
		if (currIndex == 1) {
			//讨论界面为当前界面，将讨论消息标记为已读
			new QualityInspectDiscussDao(getBaseContext()).markRead(orderId, userId, enterpriseCode);
		}
		// Runs on every resume, so the badges reflect counts that changed while another screen was
		// in front. While page 1 is shown it also zeroes the discussion count.
		NodeFragment.refreshUnreadCount(this);
	}
}
