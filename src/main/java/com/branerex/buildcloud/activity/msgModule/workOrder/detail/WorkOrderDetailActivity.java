package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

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
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment.OrderDetailBaseFragment;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.discuss.DiscussFragment;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.NodeFragmentHost;
import com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder.UpdateWorkOrderActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.chatFragment.setting.ChatFmSettingActivity;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.WorkOrderItem;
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
 * 工单详情: page 0 holds the nodes and their results, page 1 the discussion and page 2 the base
 * information with the attachments. Started with the order id under "int1" of "intentBundle".
 */
public class WorkOrderDetailActivity extends BaseActivity2 {

	public WorkOrderItem workOrderVo;
	public WorkOrder workOrder;
	public Integer workState;
	public boolean is_admin;

	public int orderId;
	public String nodeId;
	public String userId;
	public String enterpriseCode;

	private final static int pageSize = 3;
	public int currIndex = 1;			//默认显示第二个界面（工作沟通）
	int offset = 0;						//动画图片偏移量
	int bmpW;							//动画图片宽度
	int selectedColor;
	int unSelectedColor;

	public File cameraFile;
	public List<SupportBaseFragment> fragments;

	public LocalBroadcastManager mLocalBroadcastManager;
	private ReceiverRegistry castUtil;

	public LoadingDialog dialog;
	public ConfirmDialog cdialog;
	public List<NameValuePair> params;

	public DisplayImageOptions options;
	public DisplayImageOptions imgOptions;
	public DisplayImageOptions imgRoundOptions;

	// UI Variable
	public ViewPager viewPager;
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
	public NodeFragmentHost nodeFragment;
	public OrderDetailBaseFragment baseFragment;
	public Handler mHandler = new Handler();

	// tab
	ImageView imageView;
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.slide_1);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / pageSize - bmpW) / 2;
		Animation animation = new TranslateAnimation(0, currIndex * (offset * 2 + bmpW), 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
	}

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
		result.setText("工作节点");
		disscuss.setText("工作沟通");
		base.setText("工单详情");

		result.setOnClickListener(new TabClickListener(this, 0));
		disscuss.setOnClickListener(new TabClickListener(this, 1));
		base.setOnClickListener(new TabClickListener(this, 2));
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<SupportBaseFragment>();

		nodeFragment = new NodeFragmentHost();
		fragments.add(nodeFragment);
		// WorkOrderBroadcastHandler reads the discussion back from index 1.
		fragments.add(new DiscussFragment());
		baseFragment = new OrderDetailBaseFragment();
		fragments.add(baseFragment);

		viewPager.setOffscreenPageLimit(pageSize - 1);
		viewPager.setAdapter(new WorkOrderPagerAdapter(this, getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void initView() {
		selectedColor = getResources().getColor(R.color.blue);
		unSelectedColor = getResources().getColor(R.color.content2);
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	/**
	 * Sends the local versions of the order, its attachments and its nodes; the reply comes back
	 * to onReceiveHttp with data 0.
	 */
	public void compVer() {
		HttpTask task = new HttpTask();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("orderId", orderId + ""));
		// A null version is sent as "0".
		params.add(new BasicNameValuePair("version", workOrder.getVersion() == null ? "0" : workOrder.getVersion() + ""));
		params.add(new BasicNameValuePair("attachmentVersion", workOrder.getAttachmentVersion() == null ? "0" : workOrder.getAttachmentVersion() + ""));
		params.add(new BasicNameValuePair("nodeVersion", workOrder.getNodeVersion() == null ? "0" : workOrder.getNodeVersion() + ""));
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));

		task.execute(this,
				AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_order_checkUpdate),
				params, 0);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
			if (currIndex == 0) {
				// 显示/隐藏节点列表
				nodeFragment.toggleMenu();
			} else if (currIndex == 2 && is_admin && workOrder != null) {
				// 更新
				Bundle bundle = new Bundle();
				bundle.putSerializable("parcelable", workOrder);
				bundle.putBoolean("boolean1", false);
				startActivity(new Intent(this, UpdateWorkOrderActivity.class).putExtra("bundel", bundle));
			}
			break;
		case R.id.topChatDetail:
			if (workOrder != null) {
				startActivity(new Intent(this, ChatFmSettingActivity.class)
						.putExtra("orderId", String.valueOf(orderId))
						.putExtra("is_admin", is_admin)
						.putExtra("orderName", workOrder.getTitleName())
						.putExtra("createUserId", workOrder.getCreateUserId())
						.putExtra("responUserId", workOrder.getResponUserId())
						.putExtra("type", 3));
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

		Bundle bundle = (Bundle) getIntent().getExtras().get("intentBundle");
		orderId = bundle.getInt("int1");
		workOrderVo = new WorkOrderDao(this).getOrderItem(orderId + "", userId, enterpriseCode);
		workOrder = workOrderVo.workOrder;
		// An order that is not stored locally cannot be shown.
		if (workOrder == null) {
			finish();
			return;
		}
		workState = workOrder.getWorkState();
		topText.setText(workOrder.getTitleName());

		WorkOrderDetailHelper.initOptions(this);
		initView();

		// 广播
		castUtil = new ReceiverRegistry();
		castUtil.register(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		topChatDetail.setVisibility(View.VISIBLE);
		iv_group.setVisibility(View.VISIBLE);
		iv_moreLinearLayout.setVisibility(View.GONE);
		iv_more.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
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
		WorkOrderBroadcastHandler.handleBroadcast(this, intent);
	}

	/**
	 * The node list hands back either {nodeId, unread count} when a node is opened, or the node id
	 * of a result that has just arrived.
	 */
	public void onReceiveCallBack(Object data) {
		if (data instanceof String[]) {
			if (currIndex == 0) {
				// The opened node's results are read now, so they leave the result badge.
				long count = Long.valueOf(((String[]) data)[1]);
				workOrderVo.unreadResultCount = Math.max(0, workOrderVo.unreadResultCount - count);
				WorkOrderDetailHelper.refreshUnReadBadges(this);
			}
		} else if (data instanceof String) {
			// A result for a node other than the one on display counts as unread.
			if (currIndex != 0 || !String.valueOf(data).equals(nodeId)) {
				workOrderVo.unreadResultCount = workOrderVo.unreadResultCount + 1;
				WorkOrderDetailHelper.refreshUnReadBadges(this);
			}
		}
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		WorkOrderDetailResponseHandler.handleResponse(this, alertParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currIndex == 1) {
			//讨论界面为当前界面，将讨论消息标记为已读
			new WorkOrderDiscussDao(getBaseContext()).markDiscussRead(orderId, userId, enterpriseCode);
		}
		WorkOrderDetailHelper.refreshUnReadBadges(this);
	}
}
