/*
 * Shows a month grid of safety inspection counts and, below it, a paged list of the inspections
 * for one chosen day. On creation it starts a CalendarLoadTask for the current month. result()
 * caches each month's day counts in datas, rebuilds the CalendarAdapter for the current jumpMonth
 * offset and, when the loaded month is today's, lists today's inspections. Arrow taps and
 * horizontal flings move jumpMonth by one, drawing cached counts at once or loading them first.
 * The grid click and scroll listeners read and write this activity's public fields (dataList,
 * seachDate, currentSelect, haveMoreData) to change the shown day and append further pages.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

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
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.SafetyInspectItem;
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

public class CalendarActivity extends BaseActivity2 implements GestureDetector.OnGestureListener {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.orderList)
	public ListView orderList;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;

	@ViewInject(R.id.btn_prev_month)
	public LinearLayout btn_prev_month;
	@ViewInject(R.id.btn_next_month)
	public LinearLayout btn_next_month;

	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	/**
	 * Today's year, month and day, captured once when the activity is constructed; every
	 * CalendarAdapter derives its shown month from these plus the jump offsets.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;

	@ViewInject(R.id.tv_month)
	public TextView tv_month;
	@ViewInject(R.id.gridview)
	public GridView gridview;
	CalendarAdapter calV;
	public CalendarAdapter2 orderAdapter;
	GestureDetector gestureDetector;

	@SuppressLint("SimpleDateFormat")
	public CalendarActivity() {
		// The split below expects a dash-separated year-month-day string; each part must parse as
		// an int or construction throws NumberFormatException.
		currentDate = DateUtils.currentDate();

		// 得到当前的年、月、日
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	/**
	 * The tapped row position indexes dataList directly, so list rows must follow dataList order;
	 * the detail screen receives the inspection id under the key int1.
	 */
	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		Bundle bundle = new Bundle();
		bundle.putInt("int1", dataList.get(position).safetyInspect.getId());
		ActivityNavigator.startActivityWithBundle(this, SafetyInspectDetailActivity.class, bundle);
	}

	/**
	 * Back closes the screen; the two arrow buttons step the shown month by one through the same
	 * throttled methods that swipes use.
	 */
	@OnClick({ R.id.topBack, R.id.btn_prev_month, R.id.btn_next_month })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.btn_prev_month:
			lastMonth();
			break;
		case R.id.btn_next_month:
			nextMonth();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
	}

	/**
	 * Time of the last accepted month change, used to refuse changes less than one second apart.
	 */
	public long exitTime;
	/**
	 * Selected day as yyyy-MM-dd, set by CalendarItemClickListener and compared in
	 * CalendarAdapter.getView to highlight that cell.
	 */
	public String currentSelect;

	@SuppressWarnings("unchecked")
	public void lastMonth() {
		// Throttle: if the last accepted change was under 1000 ms ago, only a toast is shown and
		// jumpMonth stays unchanged; exitTime is updated only on an accepted change, so fast
		// repeated taps are refused until a full second after the last accepted one.
		if (System.currentTimeMillis() - exitTime < 1 * 1000) {
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		} else {
			exitTime = System.currentTimeMillis();

			// Grid listeners are re-installed before the grid adapter is replaced.
			addGridView();
			// 点击上一月 同样的道理
			jumpMonth--;

			// The cache key is today's month shifted by jumpMonth, for example jumpMonth -1 gives
			// the month before today's; it must match the yyyy-MM key CalendarAdapter builds, or
			// cached counts are never found.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, jumpMonth);
			String key = DateUtils.formatYearMonth(c.getTimeInMillis());

			// A cached month is drawn immediately; otherwise a loading dialog is shown and
			// result() draws the grid once counts arrive, using the jumpMonth already decremented
			// here.
			if (datas.get(key) != null) { // 从已经查询的数据中取
				calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
				gridview.setAdapter(calV);
				addTextToTopTextView(tv_month);
			} else {
				dialog = LoadingDialog.create(this);
				dialog.setMessage(getString(R.string.load_text));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// Task parameters are positional: activity, yyyy-MM key, user id, enterprise code,
				// matching the casts in CalendarLoadTask.loadCalendarData.
				new CalendarLoadTask().execute(this, key, userId, enterpriseCode);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void nextMonth() {
		if (System.currentTimeMillis() - exitTime < 1 * 1000) {
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		} else {
			exitTime = System.currentTimeMillis();

			addGridView();
			jumpMonth++;

			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, jumpMonth);
			String key = DateUtils.formatYearMonth(c.getTimeInMillis());

			if (datas.get(key) != null) { // 从已经查询的数据中取
				calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
				gridview.setAdapter(calV);
				addTextToTopTextView(tv_month);
			} else {
				dialog = LoadingDialog.create(this);
				dialog.setMessage(getString(R.string.load_text));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				new CalendarLoadTask().execute(this, key, userId, enterpriseCode);
			}
		}
	}

	private String currentDate;
	public String enterpriseCode;
	public String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_calendar);
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.topText)).setText(R.string.calender_searchSafety);
		// The detector receives touches from onTouchEvent and from the grid's
		// CalendarTouchListener; this activity is its listener, and only onFling changes anything.
		gestureDetector = new GestureDetector(this);
		// These user and enterprise identifiers scope every count and list query made by this
		// screen and its listeners.
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		// The dialog shown here is dismissed at the end of result().
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new CalendarLoadTask().execute(this, DateUtils.currentYearMonth(), userId, enterpriseCode);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		// dataList starts empty and is replaced, not appended, whenever a day is chosen or today's
		// month is loaded; only the scroll listener appends to it.
		dataList = new ArrayList<SafetyInspectItem>();
		orderAdapter = new CalendarAdapter2(this);
		orderList.setAdapter(orderAdapter);

		// Appends further pages of the selected day's inspections when the list comes to rest at
		// its end.
		orderList.setOnScrollListener((new CalendarScrollListener(CalendarActivity.this)));
	}

	public DisplayImageOptions options;
	/**
	 * Per-month cache: key yyyy-MM, value maps an unpadded day label such as 5 to that day's
	 * record count; created on the first result().
	 */
	public Map<String, Map<String, String>> datas;
	public List<SafetyInspectItem> dataList;
	public LoadingDialog dialog;
	/**
	 * Page size for inspection queries; a page shorter than this marks the end of the day's
	 * records.
	 */
	public final long pagesize = 20;
	/**
	 * Offset of the next page, set from dataList.size() before each extra load.
	 */
	public long startsize = 0;
	boolean isloading;
	boolean haveMoreData = true;
	/**
	 * Day whose inspections are listed, as yyyy-MM-dd; later pages are queried for this same day.
	 */
	String seachDate;

	@Override
	protected void onDestroy() {
		// Dismissing a still-showing loading dialog here keeps it from outliving the window it is
		// attached to.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	public void result(CalendarLoadResult loadResult) {
		// Created lazily and kept for the activity's lifetime, so months already loaded are drawn
		// from it by lastMonth and nextMonth.
		if (datas == null) {
			datas = new Hashtable<String, Map<String, String>>();
		}

		datas.put(loadResult.date, loadResult.dayCounts);

		addGridView();
		// The grid is rebuilt from the current jumpMonth, not from loadResult.date, so it shows
		// whichever month the user has moved to.
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridview.setAdapter(calV);
		addTextToTopTextView(tv_month);

		// Only a load of the current calendar month resets the list to today's first page; loads
		// of other months leave the day list as it was.
		if (DateUtils.currentYearMonth().equals(loadResult.date)) {
			seachDate = DateUtils.currentDate();
			SafetyInspectDao dao = new SafetyInspectDao(CalendarActivity.this);
			dataList = dao.listInspectsByDate(userId, 0, pagesize, seachDate, enterpriseCode);
			// A fresh first page re-enables paging in CalendarScrollListener.
			haveMoreData = true;

			if (dataList != null && dataList.size() > 0) {
				nullLinearLayout.setVisibility(View.GONE);
				orderAdapter.notifyDataSetChanged();
				orderList.setSelection(0);
			} else {
				nullLinearLayout.setVisibility(View.VISIBLE);
				orderAdapter.notifyDataSetChanged();
			}
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// Horizontal travel over 120 pixels decides direction: a finger moving left (start x minus
		// end x above 120) goes to the next month, moving right goes back; shorter flings return
		// false.
		if (e1.getX() - e2.getX() > 120) {
			nextMonth();
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			lastMonth();
			return true;
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
		// Each touch the activity receives is fed to the gesture detector, whose result reports
		// whether the event was handled.
		return this.gestureDetector.onTouchEvent(event);
	}

	/**
	 * Called before each grid adapter swap: touches on the grid go to the shared gesture detector,
	 * and cell taps select a day.
	 */
	private void addGridView() {
		gridview.setOnTouchListener(new CalendarTouchListener(this));
		// 将gridview中的触摸事件回传给gestureDetector

		gridview.setOnItemClickListener(new CalendarItemClickListener(this));
	}

	/**
	 * The title comes from the adapter's year and month titles, which fillDays sets only while
	 * filling current-month cells.
	 */
	public void addTextToTopTextView(TextView view) {
		// 显示的年份
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getYearTitle()).append("年").append(calV.getMonthTitle()).append("月").append("\t");
		view.setText(textDate);
	}

	@Override
	public Handler getHandler() {
		return null;
	}

}
