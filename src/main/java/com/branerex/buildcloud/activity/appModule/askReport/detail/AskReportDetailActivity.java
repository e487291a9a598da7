/*
 * Hosts the report detail screen: a three-page ViewPager for the approval flow, the discussion and
 * the report details, under a tab strip with a sliding indicator, opening on the discussion page.
 * onCreate reads the report id from the intent's bundle, clears that report's new-message record,
 * builds the image options and views, and registers broadcast receivers. compVer posts a detail
 * request, and onReceiveHttp passes HTTP replies to AskReportDetailResponseHandler. Public fields
 * such as currIndex, askReportVo, askReport and the fragment references are shared state that the
 * helper, the response handler and the tab listener read and write. Unread badges are redrawn from
 * askReportVo by AskReportDetailHelper on resume and on callbacks.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportNewDao;
import com.branerex.buildcloud.activity.appModule.askReport.detail.actions.AskReportDetailFragment;
import com.branerex.buildcloud.activity.appModule.askReport.detail.approval.ApprovalFragment;
import com.branerex.buildcloud.activity.appModule.askReport.detail.discuss.DiscussFragment;
import com.branerex.buildcloud.activity.appModule.askReport.update.UpdateAskReportActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.chatFragment.setting.ChatFmSettingActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AskReportInfo;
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
 * 汇报详情
 *
 */
public class AskReportDetailActivity extends BaseActivity2 {

	/**
	 * Detail loaded from the local database after a successful detail reply; it stays null until
	 * then, and the badge updates skip all work while it is null.
	 */
	public AskReportInfo askReportVo;
	public boolean is_admin;
	
	/**
	 * Server id of the report, taken from the "int1" entry of the launching intent's bundle.
	 */
	public int askReportId;
	public String userId;
	public String enterpriseCode;
	/**
	 * Entity held inside askReportVo, copied out by the response handler; the chat settings button
	 * does nothing while it is null.
	 */
	public com.branerex.buildcloud.entity.AskReport askReport;
	
	private final static int pageSize = 3;
	/**
	 * Index of the visible page, matching positions in fragments: 0 approval, 1 discussion, 2
	 * details.
	 */
	public int currIndex = 1;			//默认显示第二个界面（工作沟通）
	/**
	 * Left margin that centres the indicator image in one third of the screen width.
	 */
	int offset = 0;						//动画图片偏移量 
	int bmpW;							//动画图片宽度  
	int selectedColor;
	int unSelectedColor;
	
	public File cameraFile;
	/**
	 * Page list in tab order; onActivityResult forwards results to the entry at currIndex, so this
	 * order must stay aligned with the tab indices.
	 */
	public List<SupportBaseFragment> fragments;
	
	public LocalBroadcastManager mLocalBroadcastManager;
	private BroadcastRegistrar castUtil;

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
	public ApprovalFragment doFragment;
	public AskReportDetailFragment baseFragment;
	public Handler mHandler = new Handler();
	
	// tab
	ImageView imageView;
	/**
	 * Places the indicator under the starting tab. Example: a screen 1080 px wide and an image 120
	 * px wide give offset (360 - 120) / 2 = 120 and a step of 120*2 + 120 = 360 px, so the
	 * indicator is moved 360 px to sit under the middle tab.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.slide_1);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 3 - bmpW) / 2;
		// Both ends of the translation equal one step, so the animation does not slide; with
		// setFillAfter it just parks the indicator at the second tab.
		if(currIndex==1){
			int young = offset*2+bmpW;
			int one = young * currIndex ;
			int two = young * 1;
			Animation animation = new TranslateAnimation(one, two, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
	
	/**
	 * The colours must already be set, because the discussion tab starts highlighted to match
	 * currIndex 1.
	 */
	private void InitTextView() {
		result = (TextView) findViewById(R.id.tab_1);
		disscuss = (TextView) findViewById(R.id.tab_2);
		base = (TextView) findViewById(R.id.tab_3);
		
		tv_unReadDiscuss = (TextView) findViewById(R.id.tv_unReadDiscuss);
		tv_unReadResult = (TextView) findViewById(R.id.tv_unReadResult);
		// Badges start hidden; updateUnreadTabs shows them once askReportVo has counts.
		tv_unReadDiscuss.setVisibility(View.GONE);
		tv_unReadResult.setVisibility(View.GONE);
		
		result.setTextColor(unSelectedColor);
		base.setTextColor(unSelectedColor);
		disscuss.setTextColor(selectedColor);
		result.setText("审批流程");
		disscuss.setText("工作沟通");
		base.setText("汇报详情");
		
		// Each listener carries its tab index, which is also the page index it selects.
		result.setOnClickListener(new TabClickListener(this,0));
		disscuss.setOnClickListener(new TabClickListener(this,1));
		base.setOnClickListener(new TabClickListener(this,2));
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<SupportBaseFragment>();
		
		doFragment = new ApprovalFragment();
		fragments.add(doFragment);
		fragments.add(new DiscussFragment());
		baseFragment = new AskReportDetailFragment();
		fragments.add(baseFragment);
		
		// A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
		// created and doFragment and baseFragment keep their views while another page is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new DetailPagerAdapter(this, getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		selectedColor = getResources().getColor(R.color.blue);
		unSelectedColor = getResources().getColor(R.color.content2);
		InitImageView();
		InitTextView();
		InitViewPager();
	}
	
	/**
	 * 刷新数据
	 */
	public void compVer() {
		final HttpTask task = new HttpTask();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("askReportId", askReportId + ""));

		task.execute(
				this,
				AppPreferences.getString(this, "bcHttpUrl") + this.getString(R.string.bcHttpUrl_askReport_detail),
				params, 0);
	}
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragments.get(currIndex).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Fields are injected by ViewUtils, so these ids must exist in activity_order_detail.
	 */
	@OnClick({R.id.topBack,R.id.topChatDetail,R.id.iv_moreLinearLayout,R.id.iv_more,R.id.iv_group})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.iv_moreLinearLayout:
			// 更新
			startActivity(new Intent(AskReportDetailActivity.this, UpdateAskReportActivity.class).putExtra("int1", askReportId));
			break;
		case R.id.topChatDetail:
			
			if(askReport!=null){
				startActivity(new Intent(AskReportDetailActivity.this, ChatFmSettingActivity.class)
						.putExtra("orderId", String.valueOf(askReportId))
						.putExtra("is_admin", false)
						.putExtra("orderName", askReport.getName())
						.putExtra("createUserId", askReport.getUserId())
						.putExtra("type", 11));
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
		// Injection must come before any use of topBack and the other annotated views below.
		ViewUtils.inject(AskReportDetailActivity.this);

		topBack.setVisibility(View.VISIBLE);
		
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(AskReportDetailActivity.this, "enterpriseCode");

		// The launching intent must carry a Bundle under "intentBundle"; getExtras() or the bundle
		// being null ends onCreate with an exception.
		Bundle bundle = (Bundle) getIntent().getExtras().get("intentBundle");		
		askReportId = bundle.getInt("int1");
		new AskReportNewDao(this).deleteNew(askReportId, userId, enterpriseCode);//清除消息
		
		try {
			AskReportDetailHelper.initOptions(this);
		} catch (Exception e) {
			finish();
		}

		
		// initView calls findViewById, so it must follow setContentView.
		initView();

		// Options for content images: a default picture while loading, for an empty URI and on
		// failure, cached on disk and in memory.
		DisplayImageOptions.Builder builderImg = new DisplayImageOptions.Builder();
		builderImg.showImageOnLoading(R.drawable.default_image)
		.showImageForEmptyUri(R.drawable.default_image)
		.showImageOnFail(R.drawable.default_image)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		imgOptions = builderImg.build();
		
		// 广播
		castUtil = new BroadcastRegistrar();
		castUtil.registerReceivers(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		
		// currIndex starts at 1, so the else branch runs and hides the update icons; onResume then
		// shows the chat icons for the discussion page.
		topChatDetail.setVisibility(View.GONE);
		iv_group.setVisibility(View.GONE);
		if(currIndex==0){
			iv_moreLinearLayout.setVisibility(View.VISIBLE);
			iv_more.setVisibility(View.VISIBLE);
			iv_more.setImageResource(R.drawable.ic_node);
		}else{
			iv_moreLinearLayout.setVisibility(View.GONE);
			iv_more.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Receivers are unregistered and the reference is cleared so a second call does nothing.
		if (castUtil != null) {
			castUtil.unregisterReceivers();
			castUtil = null;
		}
		if (mHandler != null) {
			// Drops pending runnables and messages so none run after the activity is gone.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		// Open dialogs are dismissed before the window goes away.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if (cdialog != null && cdialog.isShowing())
			cdialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canBack = false;
		// On the approval page, Back first steps back through the web view's history; the event is
		// consumed only in that case. Any other Back closes the screen.
		if (currIndex == 0 && doFragment.webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			doFragment.webview.goBack();
			canBack = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		else
			return super.onKeyDown(keyCode, event);
		return canBack;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		UpdateHandler.handleIntent(this, intent);
	}

	@Override
	public void onReceiveCallBack(Object result) {
		if (result instanceof String) {
			String aa=String.valueOf(result);
			
		}else if (result instanceof String[]) {
			// Only on the approval page: element 1 of the array is read as a count and subtracted
			// from updateTime. Example: updateTime 3 and "2" leave 1, so the approval badge stays
			// visible.
			if(currIndex==0){
				//详情界面为当前界面，而且为审批流程
				int time = Integer.valueOf(((String[])result)[1]);
				askReportVo.updateTime = askReportVo.updateTime - time;
				AskReportDetailHelper.updateUnreadTabs(this);
			}
		}

	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		AskReportDetailResponseHandler.handleResponse(this, alertParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the discussion page is showing, its messages are marked read in the local database
		// and the chat buttons replace the update icons.
		if(currIndex==1){
			//讨论界面为当前界面，将讨论消息标记为已读
			new AskReportDiscussDao(getBaseContext()).markRead(askReportId, userId, enterpriseCode);
			topChatDetail.setVisibility(View.VISIBLE);
			iv_group.setVisibility(View.VISIBLE);
			iv_moreLinearLayout.setVisibility(View.GONE);
			iv_more.setVisibility(View.GONE);
		}
		// Runs on every resume so the badges match counts changed while away.
		AskReportDetailHelper.updateUnreadTabs(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
