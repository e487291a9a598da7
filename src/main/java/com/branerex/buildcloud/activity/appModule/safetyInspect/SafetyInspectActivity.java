/*
 * Hosts the safety-inspection screen: three tabs (created, participated, responsible) backed by a
 * ViewPager of three list fragments, with a sliding indicator under the headers. The activity
 * serves as shared state for its helper classes, which read and write its public fields directly:
 * currIndex names the visible tab, searchPopWindow and popwindow hold the filter popups, and each
 * fragment's data array holds its filter. Filter changes and local broadcasts end in searchData or
 * searchAllData, which reload lists by calling the fragments' onResume.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.safetyInspect.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.safetyInspect.list.SafetyInspectListFragment;
import com.branerex.buildcloud.activity.appModule.safetyInspect.list2.SafetyListFragment;
import com.branerex.buildcloud.activity.appModule.safetyInspect.order.SafetyInspectFragment;
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.QuicklyCreateSafetyActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.CreateSafetyActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SafetyInspectActivity extends BaseWorkOrderActivity {

	public ViewPager viewPager;// 页卡内容
	public List<SupportBaseFragment> fragments;// TAB页面列表
	public TextView tv_unRead1, tv_unRead2, tv_unRead3;
	public TextView create;// 页卡头标
	public TextView partake;// 页卡头标
	public TextView responsibility;// 页卡头标
	
	/**
	 * Index of the visible page, from 0 to 2; it starts at 1 to match the pager's first item and
	 * the highlighted middle header. Only TabPageChangeListener changes it, and the search popup
	 * reads it to pick which fragment's filter to use.
	 */
	public int currIndex = 1;// 当前页卡编号
	ImageView imageView;// 动画图片
	int bmpW;// 动画图片宽度
	/**
	 * Half the spare width of one tab slot, used to centre the indicator under a header; it is set
	 * in InitImageView and read once when TabPageChangeListener is built.
	 */
	int offset = 0;// 动画图片偏移量
	int selectedColor;// 页卡头标选中颜色
	int unSelectedColor;// 页卡头标未选中颜色


	public SearchPopWindow searchPopWindow;
	public TextView textViewTemp;
	public ListView workStateListView;
	public PopupWindow popwindow;
	public List<String[]> yesOrNo;
	public YesNoAdapter yesOrNoAdapter;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topClander)
	public ImageView topClander;
	@ViewInject(R.id.topCreat)
	public LinearLayout topCreat;
	@ViewInject(R.id.iv_createOrder)
	public ImageView iv_createOrder;
	private final static int pageSize = 3;
	public SafetyInspectListFragment createdFragment;
	public SafetyInspectFragment responsibilityFragment;
	public SafetyListFragment partakeFragment;
	public Handler mHandler = new Handler();

	/**
	 * Sizes the indicator so it sits centred in one third of the screen width, then parks it under
	 * the middle tab.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.slide_1);
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.tab_selected_bg)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// This uses integer math. For example, a 1080 px screen and a 120 px bitmap give offset
		// (360 - 120) / 2 = 120, so one tab step is 120 * 2 + 120 = 360 px.
		offset = (dm.widthPixels / pageSize - bmpW) / 2;
		int doubleOffset = offset * 2;
		int p = doubleOffset + bmpW;
		// With currIndex still 1, this moves from p to p; fill-after keeps the indicator shifted
		// one step right, under the middle header.
		Animation animation = new TranslateAnimation(p * currIndex, p * 1, 0,
				0);
	
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
	}

	private void InitTextView() {
		create = (TextView) findViewById(R.id.tab_1);
		partake = (TextView) findViewById(R.id.tab_2);
		responsibility = (TextView) findViewById(R.id.tab_3);
		tv_unRead1 = (TextView) findViewById(R.id.tv_unRead1);
		tv_unRead2 = (TextView) findViewById(R.id.tv_unRead2);
		tv_unRead3 = (TextView) findViewById(R.id.tv_unRead3);
		create.setTextColor(unSelectedColor);
		partake.setTextColor(selectedColor);
		responsibility.setTextColor(unSelectedColor);
		create.setText("创建的");
		partake.setText("参与的");
		responsibility.setText("主责的");

		create.setOnClickListener(new TabClickListener(this,0));
		partake.setOnClickListener(new TabClickListener(this,1));
		responsibility.setOnClickListener(new TabClickListener(this,2));
	}

	/**
	 * Builds the three fragments in tab order and keeps a field for each, because searchData,
	 * searchAllData and the search popup reach them directly rather than through the adapter.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<SupportBaseFragment>();
		createdFragment = new SafetyInspectListFragment();
		fragments.add(createdFragment);
		partakeFragment = new SafetyListFragment();
		fragments.add(partakeFragment);
		responsibilityFragment = new SafetyInspectFragment();
		fragments.add(responsibilityFragment);

		// A limit of 2 keeps both neighbours of any page attached, so with three pages all stay
		// alive together while the activity calls onResume on them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new SafetyPagerAdapter(this, getSupportFragmentManager(), fragments));
		// Starts on the middle tab to match currIndex and the header colours from InitTextView;
		// because the listener is added afterwards, no page-selected callback runs here.
		viewPager.setCurrentItem(1);
		// TabPageChangeListener copies offset and bmpW when it is constructed, so InitImageView
		// must have run before this line.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void initView() {
		// The colours are loaded first because InitTextView applies them to the headers.
		selectedColor = getResources().getColor(R.color.blue);
		unSelectedColor = getResources().getColor(R.color.content2);

		// 初始化头标
		InitImageView();
		InitTextView();
		// 初始化页卡内容
		InitViewPager();
	}
	
	
	
	/**
	 * Reloads only the visible tab by re-running its fragment's onResume, which picks up that
	 * fragment's current filter array; an index outside 0 to 2 does nothing.
	 */
	public void searchData() {
		switch (currIndex) {
		case 0:
			createdFragment.onResume();
			break;
		case 1:
			partakeFragment.onResume();
			break;
		case 2:
			responsibilityFragment.onResume();
			break;
		}
	}
	

	/**
	 * Reloads all three lists whatever tab is visible; the broadcast dispatcher calls this.
	 */
	public void searchAllData() {
		createdFragment.onResume();
		partakeFragment.onResume();
		responsibilityFragment.onResume();
	}
	
	public com.nostra13.universalimageloader.core.DisplayImageOptions imgOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_order);
		/**
		 * 初始化通用事件
		 */
		TextView topText = (TextView) findViewById(R.id.topText);
		topText.setText(R.string.app_safetyInspect_msg);
		// Fills the @ViewInject fields and binds onClick; every use of topBack, topCreat and the
		// other injected views below depends on this having run.
		ViewUtils.inject(this);

		topBack.setVisibility(View.VISIBLE);
		topCreat.setVisibility(View.VISIBLE);
		topClander.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);

		initView();

		imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		// The receiver is registered last, after the fragments exist, because a received broadcast
		// calls searchAllData on all three.
		castUtil = new SafetyBroadcastRegistrar();
		castUtil.register(this);
	}

	@Override
	public List<Project> getProjectList() {
		return null;
	}

	
	@Override
	public List<SysAttrWorkType> getWorkType() {
		return null;
	}

	/**
	 * Returns the status list built by SearchPopupUtil; it is null until the status popup has been
	 * opened once.
	 */
	@Override
	public List<String[]> getYesOrNo() {
		return yesOrNo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 99 is the one pickUser uses. The picked name in the "string2" extra goes
		// into whichever popup field pickUser stored, and a result with no data changes nothing.
		if (requestCode == 99 && data != null) {
			String createUserName = data.getStringExtra("string2");
			if (textViewTemp != null) {
				textViewTemp.setText(createUserName);
			}
		}
	}

	@OnClick({ R.id.iv_createOrder,R.id.iv_more, R.id.topBack,R.id.topClander,R.id.topCreat })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			// 返回
			finish();
			break;
		// A new popup is built on each press and prefilled from the current tab's filter array, so
		// toggleDropDown on it shows the popup rather than hiding it.
		case R.id.iv_more:
			switch (currIndex) {
			case 0:
				searchPopWindow = new SearchPopWindow(this, R.layout.popupwindow_safety_search, createdFragment.data);
				searchPopWindow.toggleDropDown(iv_app_moreLinearLayout);
				break;
			case 1:
				searchPopWindow = new SearchPopWindow(this, R.layout.popupwindow_safety_search, partakeFragment.data);
				searchPopWindow.toggleDropDown(iv_app_moreLinearLayout);
				break;
			case 2:
				searchPopWindow = new SearchPopWindow(this, R.layout.popupwindow_safety_search, responsibilityFragment.data);
				searchPopWindow.toggleDropDown(iv_app_moreLinearLayout);
				break;
			}
			break;
		case R.id.topCreat:
			// 新建安全检查
			Intent intent = new Intent(this, CreateSafetyActivity.class);
			startActivity(intent);
			break;
		case R.id.topClander:
			// 安全检查日历
			intent = new Intent(this, CalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_createOrder:
			intent=new Intent(this,QuicklyCreateSafetyActivity.class);
			startActivity(intent);
			break;
		}
	}

	public SafetyBroadcastRegistrar castUtil;

	
	@Override
	public void onReceiveCallBack(Object result) {
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		SafetyBroadcastHandler.dispatch(this, intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and drops queued handler work before the base teardown. Both
		// fields are nulled so a repeat call skips them, and getHandler returns null afterwards.
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveHttp(AlertParams entity) {

	}
	
	public void itemClick(AdapterView<?> adapterView, View view, final int i,long l) {
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

}
