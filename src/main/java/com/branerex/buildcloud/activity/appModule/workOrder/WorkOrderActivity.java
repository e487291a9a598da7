/*
 * Shows three work-order lists ("created", "participated", "responsible") as pages of a ViewPager,
 * with tab labels and a sliding indicator image above them, and opens on the middle page. onCreate
 * sets the layout, binds the annotated views through xUtils, and then builds the indicator, the
 * tabs and the pager, in that order. It ends by registering an AddOrderRegistrar, whose broadcasts
 * reach onReceiveBroadCast and are passed to OrderDataHandler. The field currIndex picks which
 * fragment the filter popup and the search and refresh methods act on. onDestroy unregisters the
 * registrar and clears the Handler.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.workOrder.list.OrderListFragment;
import com.branerex.buildcloud.activity.appModule.workOrder.list2.WorkOrderListFragment;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.QuicklyCreateOrderActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.CreateOrderActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of BaseWorkOrderActivity: it exposes its Handler and yes/no list to the base class, and
 * returns null for the project and work-type lists.
 */
public class WorkOrderActivity extends BaseWorkOrderActivity {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topCreat)
	public LinearLayout topCreat;
	@ViewInject(R.id.topClander)
	public ImageView topClander;
    @ViewInject(R.id.iv_createOrder)
    public ImageView iv_createOrder;
    @ViewInject(R.id.iv_more)
    public ImageView iv_more;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;

	public ViewPager viewPager;
	public List<SupportBaseFragment> fragments;
	public TextView orderCreate;
	public TextView orderPartake;
	public TextView orderResponsibility;
	public TextView tv_unRead1;
	public TextView tv_unRead2;
	public TextView tv_unRead3;

	ImageView imageView;

	/**
	 * Starts at 1 to match setCurrentItem(1), the tab coloured as selected, and the indicator
	 * start position; the three fragment switches treat 0, 1 and 2 as page indices.
	 */
	public int currIndex = 1;
	int bmpW; // 动画图片宽度
	int offset = 0; // 动画图片偏移量
	int selectedColor;// 选中的颜色
	int unSelectedColor;// 未选中的颜色

	public TextView textViewTemp;
	public ListView workStateListView;
	public List<String[]> yesOrNo;
	public YesNoAdapter yesOrNoAdapter;

    /**
     * Number of pages, used both to divide the screen width per tab and to set the offscreen page
     * limit.
     */
    private static final int pageSize = 3;
    public OrderListFragment createdFragment;//创建的
    public WorkOrderListFragment partakeFragment;//参与的
    public com.branerex.buildcloud.activity.appModule.workOrder.receiver.OrderListFragment responsibilityFragment;//主责的

    public AddOrderRegistrar castUtil;
	public DisplayImageOptions imgOptions;// imageLoader的Options
	/**
	 * Created with the activity; onDestroy sets it to null, so getHandler returns null after
	 * destruction.
	 */
	public Handler mHandler =  new  Handler();
    public OrderFilterPopup searchPopWindow;

	private void initView(){
		// The colours must be loaded before InitTextView, which applies them to the tab labels.
		selectedColor = this.getResources().getColor(R.color.blue);
		unSelectedColor = this.getResources().getColor(R.color.content2);
		//ImageView动画
	    InitImageView();
		//TextView标题
		InitTextView();
		//ViewPager列表
		InitViewPager();
	}
	
	private void InitImageView(){
		imageView = (ImageView)findViewById(R.id.slide_1);
		//获取滑动条的图片宽度
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg);
		// The bitmap is decoded only to read the indicator's width.
		bmpW = bmp.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the indicator inside one tab: with a 1080px screen and a 120px bitmap, 1080/3 -
		// 120 = 240, halved to an offset of 120, so one tab step (offset*2 + bmpW) is 360px.
		offset = dm.widthPixels / pageSize - bmpW;// 计算偏移量
		offset = offset / 2;
		
		// 设置滑动条的滑动距离
		Animation animation = new TranslateAnimation(currIndex * (offset * 2 + bmpW), 1
				* (offset * 2 + bmpW), 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);// 开始滑动
	}
	
	private void InitTextView(){
		orderCreate = (TextView) findViewById(R.id.tab_1);
		orderPartake = (TextView) findViewById(R.id.tab_2);
		orderResponsibility = (TextView) findViewById(R.id.tab_3);

		tv_unRead1 = (TextView) findViewById(R.id.tv_unRead1);
		tv_unRead2 = (TextView) findViewById(R.id.tv_unRead2);
		tv_unRead3 = (TextView) findViewById(R.id.tv_unRead3);

		// Only the middle label gets the selected colour, because the pager opens on page 1.
		orderCreate.setTextColor(unSelectedColor);
		orderPartake.setTextColor(selectedColor);
		orderResponsibility.setTextColor(unSelectedColor);

		orderCreate.setText("创建的");
		orderPartake.setText("参与的");
		orderResponsibility.setText("主责的");

		// 设置标题的事件监听
		orderCreate .setOnClickListener(new OrderTabClickListener(this,0));
		orderPartake.setOnClickListener(new OrderTabClickListener(this,1));
		orderResponsibility.setOnClickListener(new OrderTabClickListener(this,2));
	}
	
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
        //创建的，参与的，主责的
		fragments = new ArrayList<>();
		//创建的
        createdFragment = new OrderListFragment();
		fragments.add(createdFragment);
        //参与的
		partakeFragment = new WorkOrderListFragment();
		fragments.add(partakeFragment);
        //主责的
		responsibilityFragment = new com.branerex.buildcloud.activity.appModule.workOrder.receiver.OrderListFragment();
		fragments.add(responsibilityFragment);

        //设置ViewPager
		viewPager.setOffscreenPageLimit(pageSize  - 1);
		viewPager.setAdapter(new WorkOrderPagerAdapter(this, getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(1);
		// The listener receives this activity, so page swipes can update the tabs and the
		// indicator.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_order);
		((TextView) findViewById(R.id.topText)).setText(R.string.app_order_msg);
		// Injection must follow setContentView so the annotated fields resolve; the lines below
		// dereference them directly.
		ViewUtils.inject(this);

		topBack.setVisibility(View.VISIBLE);
		topCreat.setVisibility(View.VISIBLE);
		topClander.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);

		// Runs after injection, because initView looks up its views in the inflated layout.
		initView();

		/* 初始化imageLoader的Options */
		imgOptions =  new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk( true ).cacheInMemory( true ).displayer( new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		
		this.castUtil = new AddOrderRegistrar();
		// Registered last, so broadcasts handled by OrderDataHandler only arrive once the
		// fragments exist.
		castUtil.register(this);
    }
	
	@Override
	protected void onDestroy() {
		// The registrar is unregistered and nulled before super.onDestroy, so it delivers nothing
		// after teardown.
		if(this.castUtil!=null){
			this.castUtil.unregister();
			this.castUtil = null;
		}
		if(this.mHandler!=null){
			// Passing null removes every pending callback and message, so nothing posted runs
			// after destruction.
			this.mHandler.removeCallbacksAndMessages(null);
			this.mHandler = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onReceiveCallBack(Object data) {
	}
	
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 99 and 98 both copy the "string2" extra into textViewTemp. Code 98 skips a
		// null value, while code 99 writes it as it is. If textViewTemp is unset, the result is
		// dropped.
		if (requestCode == 99 && data != null) {
			String startTimePoint = data.getStringExtra("string2");
			if (textViewTemp != null) {
				textViewTemp.setText(startTimePoint);
			}
		} else if (requestCode == 98 && data != null) {
			String endTimePoint = data.getStringExtra("string2");
			if (textViewTemp != null && endTimePoint != null) {
				textViewTemp.setText(endTimePoint);
			}
		}
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public List<Project> getProjectList() {
		return null;
	}

	@Override
	public List<SysAttrWorkType> getWorkType() {
		return null;
	}

	@Override
	public List<String[]> getYesOrNo() {
		return yesOrNo;
	}

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
		// Broadcasts from the registrar are handed to OrderDataHandler together with this
		// activity.
		OrderDataHandler.handleBroadcast(this, intent);
    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {
    }

    /**
     * xUtils binds this method to all five ids. The first four buttons close the screen or open
     * the create, calendar and quick-create screens.
     */
    @OnClick(value={R.id.topBack,R.id.topCreat,R.id.topClander,R.id.iv_createOrder,R.id.iv_more})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.topCreat:
			startActivity(new Intent(this,CreateOrderActivity.class));
			break;
		case R.id.topClander:
			startActivity(new Intent(this,CalendarActivity.class));
			break;
		case R.id.iv_createOrder:
			startActivity(new Intent(this,QuicklyCreateOrderActivity.class));
			break;
		case R.id.iv_more:
            // Each press builds a new popup from the current page's data and toggles it, anchored
            // at iv_app_moreLinearLayout; a currIndex outside 0..2 shows nothing.
            switch(currIndex){
                case 0:
                    searchPopWindow = new OrderFilterPopup(this, R.layout.popupwindow_order_search,createdFragment.data);
                    searchPopWindow.toggle( iv_app_moreLinearLayout);
                    break;
                case 1:
                    searchPopWindow = new OrderFilterPopup(this, R.layout.popupwindow_order_search,partakeFragment.data);
                    searchPopWindow.toggle( iv_app_moreLinearLayout);
                    break;
                case 2:
                    searchPopWindow = new OrderFilterPopup(this, R.layout.popupwindow_order_search,responsibilityFragment.data);
                    searchPopWindow.toggle( iv_app_moreLinearLayout);
                    break;
            }
		default:
			break;
		}
	}

    /**
     * 根据当前页面index来获取对应是数据
     */
    public void searchNoParamData(){
        // Reloads the current page by calling its fragment's onResume directly, without filter
        // parameters.
        switch(currIndex){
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
     * 刷新所有页面的数据
     */
    public void searchAllData(){
        // Refreshes all three pages; this relies on InitViewPager having created every fragment.
        createdFragment.onResume();
        partakeFragment.onResume();
        responsibilityFragment.onResume();
    }

    /**
     * 根据当前页面index来获取对应是数据
     */
    public void searchParamData(){
        // Runs the parameterised search on the current page's fragment only.
        switch(currIndex){
            case 0:
                createdFragment.searchData();
                break;
            case 1:
                partakeFragment.searchData();
                break;
            case 2:
                responsibilityFragment.searchData();
                break;
        }
    }
}
