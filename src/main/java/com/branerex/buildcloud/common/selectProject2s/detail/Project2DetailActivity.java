/*
 * Shows one project's detail screen: a header with the project's fields and an image slider, above
 * a paged list of the project's places. onCreate reads the project id from the intent, loads the
 * project from the local store and closes if either is missing. It then fills the header and
 * starts two background chains, ProjectImgTask and ProjectPlaceTask. These save server pages into
 * local tables and call synchProject2ImgDone and synchProjectPlaceDone when they finish. The list
 * and the slider are always drawn from those local tables.
 */
package com.branerex.buildcloud.common.selectProject2s.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.w.song.widget.scroll.SlidePageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectImgDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlaceDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.entity.Project2Img;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Project2DetailActivity extends BaseActivity2 implements OnClickListener,XxListViewListener {
	
	@ViewInject(R.id.topBack)public ImageView topBack;
	@ViewInject(R.id.list)public XxListView list;
	public ConfirmDialog dialog; //确认对话框
	public LoadingDialog fdialog; //加载数据对话框
	/**
	 * PlaceListAdapter reads this field on each call; the callbacks below replace the reference
	 * instead of refilling the list.
	 */
	public List<ProjectPlace> dataList; //地点列表
	private PlaceListAdapter adapter;
	public String project2Id;
	public String userId;
	public String enterpriseCode;
	public Project2 project2;
	//头部相关的属性变量
	public TextView tv_name; //名称
	public TextView beginDate; //开始时间
	public TextView endDate; //截止时间
	public TextView tv_enterprise; //建设单位
	public TextView tv_address; //项目地址
	public TextView tv_note; //主要描述
	@ViewInject(R.id.slidepageview_guide) public SlidePageView slidepageview_guide; //左右滑动
	@ViewInject(R.id.linerLayoutID) public LinearLayout linerLayoutID; //小圆点容器
	/**
	 * mViewCount, mImageView and mCurSel are set by initSvguide; until then mViewCount is 0, and
	 * setCurPoint ignores every index.
	 */
	private int mViewCount; //页面数量
	private ImageView[] mImageView; //小圆点集合
	private int mCurSel;//保存当前点
	public List<Project2Img> piList; //项目图片
	public DisplayImageOptions options; //图片样式
	
	
	//列表数据，【上拉加载】【下拉刷新】
	public long startsize = 0; //开始下标
	public final long pagesize = 20; //每页条目
	private boolean isloading; //是否在加载
	private boolean haveMoreData = true;  //是否有更多数据，  true-有;  false-没有
	/**
	 * Set before the place download starts and cleared in synchProjectPlaceDone; while it is true,
	 * onLoadMore only shows a notice.
	 */
	public boolean isSynch = false; //是否正在同步地点数据
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_project2_detail);
		ViewUtils.inject(this);
		TextView topTextView=(TextView) findViewById(R.id.topText);
    	topTextView.setText(getString(R.string.text_project_detail));
    	//初始化头
    	View header = this.getLayoutInflater().inflate(R.layout.activity_project2_detail_head, null);
    	tv_name = (TextView)header.findViewById(R.id.tv_name); //项目名称
    	beginDate = (TextView)header.findViewById(R.id.beginDate);
    	endDate = (TextView)header.findViewById(R.id.endDate);
    	tv_enterprise = (TextView)header.findViewById(R.id.tv_enterprise); //建设单位
    	tv_address = (TextView)header.findViewById(R.id.tv_address);//项目地址
    	tv_note = (TextView)header.findViewById(R.id.tv_note); //主要描述
    	// The header is added before setAdapter is called below, which older ListView versions
    	// require.
    	list.addHeaderView(header);
    	
    	topBack = (ImageView) findViewById(R.id.topBack);
    	topBack.setVisibility(View.VISIBLE);
    	topBack.setOnClickListener(new FinishClickListener(this));
    	//参数初始化
    	userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		project2Id = getIntent().getStringExtra("string1");
    	// A missing or blank id closes the screen before any lookup; finish does not end onCreate,
    	// so all remaining setup sits in the else branches.
    	if (project2Id == null || project2Id.trim().equals("")) {
    		this.finish();
		} else {
			//初始化项目
			project2 = new Project2Dao(this).findProject(userId, enterpriseCode, project2Id);
			if (project2 == null) {
				Toast.makeText(getApplicationContext(), "工程项目不存在,请刷新项目信息重试", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				//初始化工程信息
				ProjectDetailBinder.fillViews(this);
				//初始化地点列表数据
				dataList = new ArrayList<ProjectPlace>();
		    	this.list.setPullRefreshEnable(true);
		    	this.list.setPullLoadEnable(true);
		    	this.list.setXListViewListener(this);
		    	this.list.setScrollingCacheEnabled(false);
		    	// The later of the repeated calls decide the state: load-more stays on and
		    	// pull-to-refresh stays off, which matches onRefresh doing nothing.
		    	this.list.setPullLoadEnable(true); // 启动的时候设置是允许了加载
		       	this.list.setPullRefreshEnable(false); // 不允许下拉刷新
		    	this.list.setCacheColorHint(0);
		    	adapter = new PlaceListAdapter(this);
		    	list.setAdapter(adapter);
		    	//同步地点数据
		    	if (dataList == null || dataList.size()==0) {
		    		// dataList was just created empty, so the place download always starts when
		    		// the screen is created.
		    		synchProject2Place();
				}
				//设置UI-options
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true)
				.build();
			}
		}
	}
	
	
	/**
	 * 同步工程地点
	 */
	private void synchProject2Place() {
		// Requests page 1 of the place list; ProjectPlaceTask follows the remaining pages itself
		// and, when it finishes or fails, calls synchProjectPlaceDone, which dismisses this dialog
		// and clears isSynch.
		isSynch = true;
		fdialog = LoadingDialog.create(this);
		fdialog.setMessage(this.getString(R.string.load_text));
		fdialog.setCanceledOnTouchOutside(false);
		fdialog.show();
		ProjectPlaceTask task = new ProjectPlaceTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProJectPostionList"));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		params.add(new BasicNameValuePair("ProJectId", project2Id));
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		// The task reads its arguments by position: the activity, the full URL (the stored root
		// plus a string resource), then the form fields.
		task.execute(this, AppPreferences.getString(this, "erpRootUrl")+getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2), params);
	}
	
	
	
	/**
	 * 打开、初始化 ViewPager的指示点。
	 */
	private void initSvguide() {
		// Pairs the nth slide with the nth child of the dot container, so both must hold the same
		// number of views. It reads mImageView[0], so at least one slide must exist;
		// synchProject2ImgDone only calls it when images are stored.
		slidepageview_guide.setOnPageViewChangedListener(new PageChangeListener(this));
		mViewCount = slidepageview_guide.getChildCount();
		mImageView = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linerLayoutID.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setTag(i);
		}
		mCurSel = 0;
		// A disabled dot marks the current page, and the first page starts selected.
		mImageView[mCurSel].setEnabled(false);
	}
	
	/**
	 * 设置当前页面的位置。
	 */
	final void setCurPoint(int index) {
		// Out-of-range indexes and the current page are ignored. Example: with 3 pages and dot 0
		// current, index 2 re-enables dot 0, disables dot 2 and stores 2.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}
	
	
	/**
	 * 加载图片 - 起
	 */
	//提取出代码,加载图片
	public ImageView processImageView(String v_img) {
		ImageView view = new ImageView(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// imageLoader is inherited and loads the URL into the view asynchronously, using options
		// for the placeholders and caching.
		imageLoader.displayImage(v_img, view, options);
		view.setLayoutParams(lp);
		view.setScaleType(ScaleType.CENTER_CROP);
		return view;
	}
	
	//提取出代码，创建小图标
	public ImageView processRoundView() {
		// 添加圆点
		ImageView view = new ImageView(this);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setImageDrawable(this.getResources().getDrawable(R.drawable.guide_round));
		view.setLayoutParams(lp);
		view.setClickable(true);
		// Each dot gets 2 dp of padding on every side, converted to pixels for the device density.
		view.setPadding(DensityUtil.dpToPx(this, 2), DensityUtil.dpToPx(this, 2), DensityUtil.dpToPx(this, 2), DensityUtil.dpToPx(this, 2));
		return view;
	}
	/**
	 * 加载图片 - 止
	 */
	

	int afterPage = 0;

	
	
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}
	
	@Override
	public void onReceiveHttp(AlertParams params) {
		
	}
	
	@Override
	public Handler getHandler() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
	}
	
	
	@Override
	protected void onDestroy() {
		// Any dialog still showing is cancelled before the activity is destroyed, so no window
		// stays attached to it.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.cancel();
		}
		super.onDestroy();
	}
	
	
	
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// While the initial download is replacing the local table, a load-more request only shows
		// a notice and closes the footer.
		if (isSynch) {
			Toast.makeText(getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		} else {
			if (!isloading && haveMoreData) {
				List<ProjectPlace> places = new ArrayList<ProjectPlace>();
				// Pages come from the local table, not the server. Example: with 20 rows shown and
				// pagesize 20, a query returning 7 rows adds them, selects index 27 - 7 = 20, and
				// sets haveMoreData to false because 7 != 20.
				startsize = dataList.size();
				int totalItem;
				try {
					places = new ProjectPlaceDao(this.getBaseContext()).searchPlaces(project2Id, enterpriseCode, startsize, pagesize, null);
					totalItem = places.size();
					dataList.addAll(places);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					return;
				}
				try {
					Thread.sleep(300);
				} catch (Exception e2) {}
				if (totalItem != 0) {
					//显示数据
					list.setSelection(dataList.size() - totalItem);
					//判断是否还有数据
					if (totalItem != pagesize) { //已经读取的数据不足一页
						haveMoreData = false;
					}
				} else {
					haveMoreData = false; //没有数据了
				}
				isloading = false;
			}
			list.stopLoadMore();
		}
	}
	
	
	
	//查询默认首页数据
	public void searchParamData() {
		//查询默认首页数据
		startsize = 0;
		// Reloads from offset 0 and replaces dataList, which drops rows added by onLoadMore;
		// haveMoreData keeps its value.
		dataList = new ProjectPlaceDao(this.getBaseContext()).searchPlaces(project2Id, enterpriseCode, startsize, pagesize, null);
		adapter.notifyDataSetChanged();
	}
	//同步地点完成
	public void synchProjectPlaceDone() {
		// Runs on the main thread after ProjectPlaceTask's last page or a failure. It shows the
		// first local page whether or not the download worked, then clears isSynch so load-more is
		// allowed.
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.dismiss();
		}
		//查询默认首页数据
		startsize = 0;
		dataList = new ProjectPlaceDao(this.getBaseContext()).searchPlaces(project2Id, enterpriseCode, startsize, pagesize, null);
		adapter.notifyDataSetChanged();
		isSynch = false;
	}
	
	//同步工程地点图片完毕
	public void synchProject2ImgDone() {
		// Reads every stored image for this project. With none stored, the slider and dots keep
		// what they showed. Otherwise both are rebuilt from empty, so each image gets exactly one
		// dot before initSvguide pairs them.
		piList = new ProjectImgDao(this.getBaseContext()).queryImgs(project2Id, enterpriseCode, userId);
		if (piList != null && piList.size() > 0) {
			//删除滑动容器中的图片
			slidepageview_guide.removeAllViews(); 
			linerLayoutID.removeAllViews();
			//加载图片和小圆点
			for (Project2Img pi : piList) {
				//加载图片
				ImageView imgView = processImageView(pi.getImgPath().replace("&width=0&height=0", ""));
				slidepageview_guide.addView(imgView);
				//加载小圆点
				ImageView roundView = processRoundView();
				linerLayoutID.addView(roundView);
			}
			initSvguide();
		}
	}
	
}
