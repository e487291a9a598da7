/*
 * Shows reports as three swipeable tabs (pending, done and stored), each a fragment in a
 * ViewPager, with a colored tab header and a sliding indicator image. TabClickListener and
 * TabPageChangeListener keep currIndex, the header colors and the indicator in step with the
 * pager. currIndex then decides which fragment the filter popup and the search methods act on.
 * Pickers started through AskReportLauncher return on request codes 99 and 98 and write into the
 * popup and the label held in textViewTemp. A report receiver registered in onCreate forwards
 * broadcasts to ReportBroadcastHandler, and onDestroy unregisters it.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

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

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.alreadydo.AlreadyDoFragment;
import com.branerex.buildcloud.activity.appModule.askReport.create.CreateAskReportActivity;
import com.branerex.buildcloud.activity.appModule.askReport.storage.AskReportFragment;
import com.branerex.buildcloud.activity.appModule.askReport.reportList.ReportFragment;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AskReportActivity extends BaseWorkOrderActivity
{
	public List<SupportBaseFragment> fragments;	
	/**
	 * Pixel width of the tab_selected_bg bitmap, measured in InitImageView and combined with
	 * offset to size one tab step.
	 */
	int bmpW;
	/**
	 * Half the space left in one third of the screen after the indicator; for example, a 1080 px
	 * screen and a bmpW of 120 give (360 - 120) / 2 = 120.
	 */
	int offset = 0;// 动画图片偏移量
	/**
	 * Updated by TabPageChangeListener when a page is selected; the more button and the search
	 * methods read it to pick the fragment.
	 */
	public int currIndex = 0;// 当前页卡编号
	int selectedColor,unSelectedColor;
	public ViewPager viewPager;	//页卡内容
	ImageView imageView;// 动画图片
	public TextView orderCreate,orderPartake,storage;
	/**
	 * The label that a picker's result is written into; AskReportLauncher sets it before starting
	 * the picker, and onActivityResult leaves results unapplied while it is null.
	 */
	public TextView textViewTemp;
	public ListView workStateListView;
	public List<String[]> yesOrNo;
	public YesNoAdapter yesOrNoAdapter;
	public ReportFragment waitDoFragment;
	public AlreadyDoFragment alreadyDoFragment;
	public AskReportFragment storageDoFragment;
	public com.nostra13.universalimageloader.core.DisplayImageOptions imgOptions;	
	public FilterPopupWindow searchPopWindow;
	public ReportReceiverRegistrar castUtil;

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topCreat)
	public LinearLayout topCreat;
	@ViewInject(R.id.iv_createOrder)
	public ImageView iv_createOrder;
	public TextView tv_unRead1;
	public TextView tv_unRead2;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	
	/**
	 * Returned by getHandler; onDestroy clears its queue and sets it to null, so getHandler yields
	 * null after destruction.
	 */
	public Handler mHandler = new Handler();
	private static final int pageSize=3;
	
    @Override
    public Handler getHandler() {
    	return mHandler;
    }
	
	@OnClick({ R.id.topCreat, R.id.topBack,
		R.id.iv_more })
	public void onClick(View v){
		Intent intent;
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		// A new popup is built on every tap from the data of the fragment on the current tab, then
		// toggled below the more button's container.
		case R.id.iv_more:
			switch (currIndex) {
			case 0:
				searchPopWindow=new FilterPopupWindow(this,
						R.layout.popupwindow_askreport_search,waitDoFragment.data);				
				searchPopWindow.toggle(iv_app_moreLinearLayout);
				break;
			case 1:
				searchPopWindow=new FilterPopupWindow(this,
						R.layout.popupwindow_askreport_search,alreadyDoFragment.data);				
				searchPopWindow.toggle(iv_app_moreLinearLayout);
				break;
			case 2:
				searchPopWindow=new FilterPopupWindow(this,
						R.layout.popupwindow_askreport_search,storageDoFragment.data);
				searchPopWindow.toggle(iv_app_moreLinearLayout);
				break;
			}
			break;
		case R.id.topCreat:
	    	intent = new Intent(this, CreateAskReportActivity.class);
	    	startActivity(intent);
			break;
		}
	}
    
	/**
	 * 选择各种类型，返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 99 comes from the user picker: the chosen id goes to the popup and the name to the
		// waiting label, so the popup must already exist whenever textViewTemp is set.
		if(requestCode==99&&data!=null){
			String personnelId = data.getStringExtra("string1");
			String personnelName = data.getStringExtra("string2");
			if(textViewTemp!=null){
				searchPopWindow.personnelId=personnelId;
				textViewTemp.setText(personnelName);
			}
		}else if(requestCode==98&&data!=null){
			// Code 98 comes from the report type picker, and its result is applied only when a
			// name came back.
			String searchTypeId = data.getStringExtra("string1");
			String searchTypeName = data.getStringExtra("string2");
			if(textViewTemp!=null&&searchTypeName!=null){
				searchPopWindow.searchTypeId=searchTypeId;
				textViewTemp.setText(searchTypeName);
			}
		}else if(requestCode==97){//刷新数据
			// Request code 97 reloads all three tabs, not just the visible one.
			searchAllData();
		}
	}

	/**
	 * Colors are resolved first because InitTextView applies them. InitImageView must run before
	 * InitViewPager because the page listener reads offset and bmpW in its constructor.
	 */
	private void initView() {

        // 选中字体颜色
        selectedColor = getResources().getColor(R.color.blue);

        unSelectedColor = getResources().getColor(R.color.content2);

		InitImageView();
		InitTextView();
		InitViewPager();
	}
	
	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.slide_1);

		// 获取图片宽度
		Bitmap bmpTabLine = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg);
		bmpW = bmpTabLine.getWidth();

		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		offset = (dm.widthPixels / 3 - bmpW) / 2;

		/** 设置动画初始位置 **/
		if (currIndex == 1) {
			int currentTabWidth = offset * 2 + bmpW;
			int tabX = currIndex * currentTabWidth;
			int clickTabX = 1 * currentTabWidth;
			Animation animation = new TranslateAnimation(tabX, clickTabX, 0,
					0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		orderCreate = (TextView) findViewById(R.id.tab_1);
		orderPartake = (TextView) findViewById(R.id.tab_2);
		storage = (TextView) findViewById(R.id.tab_3);
		tv_unRead1=(TextView)findViewById(R.id.tv_unRead1);
		tv_unRead2=(TextView)findViewById(R.id.tv_unRead2);
		orderCreate.setTextColor(selectedColor);
		orderPartake.setTextColor(unSelectedColor);
		
		orderCreate.setText("我的待办");
		orderPartake.setText("我的已办");
		storage.setText("我的暂存");
		
		// Each header label carries its page index, 0 to 2, in the same order as the fragments are
		// added in InitViewPager.
		orderCreate.setOnClickListener(new TabClickListener(this,0));
		orderPartake.setOnClickListener(new TabClickListener(this,1));
		storage.setOnClickListener(new TabClickListener(this,2));

	}

	/**
	 * 初始化Viewpager页
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments=new ArrayList<SupportBaseFragment>();
		waitDoFragment=new ReportFragment();//我的待办
		fragments.add(waitDoFragment);
		alreadyDoFragment=new AlreadyDoFragment();//我的已办
		fragments.add(alreadyDoFragment);
		storageDoFragment=new AskReportFragment();//我的暂存
		fragments.add(storageDoFragment);
		// With three pages, a limit of 2 keeps every fragment created, so none of the three is
		// torn down when another tab is shown.
		viewPager.setOffscreenPageLimit(2);		
		viewPager.setAdapter(new ReportPagerAdapter(this,this.getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
    /**
     * 搜索参数数据
     */
    public void searchParamData(){
		// Asks only the current tab's fragment to search from page 1; the other tabs are not
		// asked.
		switch(currIndex){
		case 0:
			waitDoFragment.searchData(1);
			break;
		case 1:
			alreadyDoFragment.searchData(1);
			break;
		case 2:
			storageDoFragment.searchData(1);
			break;
		}
    }
	/**
	 * 搜索全部数据
	 */
	public void searchAllData(){
		// Calls onRefresh on all three fragments, whatever currIndex is.
		waitDoFragment.onRefresh();
		alreadyDoFragment.onRefresh();
		storageDoFragment.onRefresh();
	}
	/**
	 * 从第一页搜索不带参数数据
	 */
	public void searchNoParamData(){
		// Same dispatch as searchParamData: page 1 of the current tab only.
		switch(currIndex){
		case 0:
			waitDoFragment.searchData(1);
			break;
		case 1:
			alreadyDoFragment.searchData(1);
			break;
		case 2:
			storageDoFragment.searchData(1);
			break;
		}
	}
	
    /**
     * These base-class hooks return null or do nothing on this screen.
     */
    @Override
    public List<Project> getProjectList() {
        return null;
    }
    
    @Override
    public void onReceiveHttp(AlertParams msg) {
    }

    @Override
    public List<String[]> getYesOrNo() {
        return yesOrNo;
    }

    @Override
    public List<SysAttrWorkType> getWorkType() {
        return null;
    }

    @Override
    public void onReceiveCallBack(Object code) {
    }

    public void itemClick(AdapterView<?> arg0, View arg1, int position, long id) {
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_askreport);

        TextView topText =  (TextView)findViewById(R.id.topText);
        topText.setText(R.string.app_askReport_msg);

        // Injection must come after setContentView, because the annotated fields are looked up in
        // the inflated layout, and before the setVisibility calls that use them.
        ViewUtils.inject(this); //view注入
        
        topBack.setVisibility(View.VISIBLE);
        topCreat.setVisibility(View.VISIBLE);
        iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
        
        initView();

		// The options show default_image while loading, for an empty URI and on failure, stretch
		// images to the target size, and cache on disk and in memory.
		imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.default_image)  
        .showImageForEmptyUri(R.drawable.default_image)  
        .showImageOnFail(R.drawable.default_image)  
        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
        .cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
        // 构建完成  
        .build();
        
		// Registered after initView has created the three fragments; onDestroy unregisters it and
		// drops the reference.
		castUtil = new ReportReceiverRegistrar();
		castUtil.register(this);
    }
    
    @Override
	protected void onDestroy() {
		if(castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if(mHandler != null){
			// Pending callbacks are removed so that nothing posted to the handler runs after the
			// activity is gone.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
        super.onDestroy();
	}
    @Override
    protected void onStop(){
    	super.onStop();
    }
    @Override
    protected void onPause(){
    	super.onPause();
    }
    @Override
    protected void onResume(){
    	super.onResume();
    }
    
    @Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		ReportBroadcastHandler.dispatch(this, intent);
	}
}
