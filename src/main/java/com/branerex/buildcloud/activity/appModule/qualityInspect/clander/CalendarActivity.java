/*
 * Shows a month grid with a per-day count of quality inspections and, below it, the inspection
 * list for one chosen day. onCreate starts a LoadCalendarTask for the current month, and result()
 * stores that month's day-to-count map in datas, rebuilds the CalendarAdapter from jumpMonth and,
 * for the current month, loads today's list. The prev/next buttons and horizontal flings change
 * jumpMonth, then either reuse cached counts or fetch them again through the same task.
 * DateClickListener and OrderListScrollListener read and write this activity's fields directly:
 * datas, currentSelect, seachDate, dataList, haveMoreData and calendarAdapter.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.QualityInspectInfo;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：质检日历Activity<br>
 * </p>
 */
public class CalendarActivity extends BaseActivity2 implements GestureDetector.OnGestureListener {
	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	/**
	 * Stays 0 in this class; year rollover is derived from jumpMonth inside CalendarAdapter.
	 */
	private int jumpYear = 0;
	/**
	 * Today's year, month and day, parsed once in the constructor and passed to every
	 * CalendarAdapter as the base for jumpMonth.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	public DisplayImageOptions options;

	@ViewInject(R.id.gridview)
	public GridView gridview;

	public String enterpriseCode;
	/**
	 * Time of the last accepted month switch; lastMonth and nextMonth reject a new switch that
	 * comes within 1000 ms of it.
	 */
	public long exitTime;
	CalendarAdapter calendarAdapter;
	public String userId;
	public LoadingDialog dialog;
	
	/**
	 * Selected day as zero-padded year-month-day text, set by DateClickListener; CalendarAdapter
	 * compares each cell's date text against it to draw the selection.
	 */
	public String currentSelect;
	/**
	 * Outer key is the year-month text passed to LoadCalendarTask; inner map goes from an unpadded
	 * day number (e.g. "7") to its count. Created lazily in result().
	 */
	public Map<String, Map<String, String>> datas;
	GestureDetector gestureDetector;
	@ViewInject(R.id.orderList)
	public ListView orderList;
	public CalendarAdapter2 orderAdapter;
	/**
	 * Inspections for seachDate; OrderListScrollListener takes the next page offset from its size,
	 * so replacing this list restarts paging.
	 */
	public List<QualityInspectInfo> dataList;
	@ViewInject(R.id.btn_next_month)
	public LinearLayout btn_next_month;
	@ViewInject(R.id.btn_prev_month)
	public LinearLayout btn_prev_month;
	@ViewInject(R.id.tv_month)
	public TextView tv_month;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	/**
	 * Day whose list is shown, in zero-padded year-month-day form; the scroll listener reuses it
	 * to load further pages.
	 */
	String seachDate;
	public long startsize = 0; // 分页从0页码开始
	public final long pagesize = 20; // 默认单页Item数量为20
	boolean isloading;
	/**
	 * Set back to true whenever a new day's first page is loaded; the scroll listener clears it
	 * once a page comes back short or empty.
	 */
	boolean haveMoreData = true;

	/**
	 * 当前日期
	 */
	@SuppressLint("SimpleDateFormat")
	private String currentDate = DateUtils.currentDate();

	public CalendarActivity() {
		// Field initializers run before the constructor body, so currentDate is already set here;
		// it is split on "-" into year, month and day.
		this.year_c = Integer.parseInt(currentDate.split("-")[0]);
		this.month_c = Integer.parseInt(currentDate.split("-")[1]);
		this.day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	/**
	 * Each call creates new listeners that replace the GridView's previous ones; it is called
	 * before every adapter rebuild.
	 */
	private void addGridView() {
		gridview.setOnTouchListener(new GestureTouchListener(this));// 这里的手势监听到的是CalendarGridView这个GridView
		gridview.setOnItemClickListener(new DateClickListener(this));
	}

	/**
	 * 查看质检详情
	 */
	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle b=new Bundle();
		// position indexes dataList directly, and the inspection id is passed under the key
		// "int1".
		b.putInt("int1", dataList.get(position).qualityInspect.getId());
		ActivityNavigator.startActivityWithBundle(CalendarActivity.this, QualityInspectDetailActivity.class, b);
	}

	@OnClick({R.id.btn_prev_month, R.id.btn_next_month, R.id.topBack})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev_month:
			lastMonth();
			break;
		case R.id.btn_next_month:
			nextMonth();
			break;
		case R.id.topBack:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 将当前月的信息显示到头部
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calendarAdapter.getYear()).append("年")
				.append(calendarAdapter.getMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 上个月
	 */

	public void lastMonth() {
		// Throttle: a second switch within 1000 ms only shows a toast and leaves jumpMonth
		// unchanged.
		if(System.currentTimeMillis()-exitTime<1000){
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		}
		else{
		exitTime=System.currentTimeMillis();
		addGridView();
		// jumpMonth changes before the cache check, so both the immediate rebuild and a later
		// result() build the adapter for the new month.
		jumpMonth--;
		Calendar c = Calendar.getInstance();
		// c is today shifted by jumpMonth; its year-month text is the datas key checked for cached
		// counts.
		c.add(Calendar.MONTH, jumpMonth);
		if(datas.get(DateUtils.formatYearMonth(c.getTimeInMillis()))!=null){
		calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		gridview.setAdapter(calendarAdapter);
		addTextToTopTextView(tv_month);
		}
		else{
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// On a cache miss the grid is not redrawn here; result() redraws it once the counts
			// arrive.
			new LoadCalendarTask().execute(this,DateUtils.formatYearMonth(c.getTimeInMillis()),userId,enterpriseCode);
		}
		}

	}

	/**
	 * 下个月
	 */
	public void nextMonth() {
		if(System.currentTimeMillis()-exitTime<1000){
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		}
		else{
		exitTime=System.currentTimeMillis();
		addGridView();
		// Same flow as lastMonth, moving one month forward.
		jumpMonth++;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, jumpMonth);
		if(datas.get(DateUtils.formatYearMonth(c.getTimeInMillis()))!=null){
		calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth,jumpYear, year_c, month_c, day_c);
		gridview.setAdapter(calendarAdapter);
		addTextToTopTextView(tv_month);
		}
		else{
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new LoadCalendarTask().execute(this,DateUtils.formatYearMonth(c.getTimeInMillis()),userId,enterpriseCode);
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_calendar);
		// Injection must come before topBack and the other injected views are used below.
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		( (TextView)findViewById(R.id.topText)).setText(R.string.calender_searchQuality);
		// 屏幕的手势监听
		gestureDetector = new GestureDetector(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// First load of the current month; the grid stays empty until result() runs.
		new LoadCalendarTask().execute(this,DateUtils.currentYearMonth(),userId,enterpriseCode);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
		.showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheOnDisk(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(5)).build();
		dataList = new ArrayList<QualityInspectInfo>();
		orderAdapter = new CalendarAdapter2(CalendarActivity.this);
		// The list adapter is attached once here and only notified later, when dataList changes.
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(
				 new OrderListScrollListener(this));
	}

	@Override
	protected void onDestroy() {
		// 销毁异常依旧显示窗口
		if (dialog != null && dialog.isShowing()) {
			// Dismisses a loading dialog still showing, so it is not left on a finishing activity.
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public Handler getHandler() {
		return null;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		// A horizontal drag of more than 120 px counts as a swipe, e.g. down at x=400 and up at
		// x=250 gives 150, so it moves to the next month. Returning true marks the fling as
		// consumed.
		if (e1.getX() - e2.getX() > 120) {
			// 向左滑动
			nextMonth();
			flag = true;

		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			lastMonth();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the grid reach the detector here; touches on the grid come through
		// GestureTouchListener.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
	}

	public void result(CalendarResult cr) {
		if(datas==null){
			datas=new Hashtable<String, Map<String,String>>();
		}
		// A reload of the same month replaces its earlier map.
		datas.put(cr.date, cr.dayCounts);
		addGridView();
		// The adapter is built from jumpMonth, not cr.date, so it shows whichever month the user
		// has navigated to.
		calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth,jumpYear, year_c, month_c, day_c);
		gridview.setAdapter(calendarAdapter);
		addTextToTopTextView(tv_month);
		// Only a load of the current month selects today and fetches its first 20 inspections;
		// other months leave the list as it is.
		if(DateUtils.currentYearMonth().equals(cr.date)){
			seachDate = DateUtils.currentDate();
			dataList = new QualityInspectDao(this).listInspectsByDate(userId, 0,20,seachDate,enterpriseCode);
			haveMoreData = true;
			if(null!=dataList&&dataList.size()>0){
				nullLinearLayout.setVisibility(View.GONE);
				orderAdapter.notifyDataSetChanged(); 
				orderList.setSelection(0);
			}else{
				nullLinearLayout.setVisibility(View.VISIBLE);
				orderAdapter.notifyDataSetChanged();
			}
		}
		// Runs last so the dialog closes after the grid and list have been updated.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
