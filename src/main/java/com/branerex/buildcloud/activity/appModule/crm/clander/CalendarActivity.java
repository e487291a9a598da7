/*
 * Shows a month grid of CRM record counts above a list of one day's records, in two modes chosen
 * by isHistory: reminders (follow-up) and discussions (visits). LoadCalendarTask loads a month's
 * counts off the main thread and hands them back through result(). result() caches them in datas
 * by month key and rebuilds the CalendarAdapter for the month jumpMonth away from today. Month
 * changes come from the arrow buttons or a horizontal fling, and they reuse cached counts when
 * present. CalendarItemClickListener and CalendarScrollListener read and write this activity's
 * public fields directly to load the chosen day's list and its further pages.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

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
import com.branerex.buildcloud.activity.appModule.crm.clander.stat.CrmStatActivity;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.CrmInfo;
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

	@ViewInject(R.id.btn_prev_month)
	public LinearLayout btn_prev_month;
	@ViewInject(R.id.btn_next_month)
	public LinearLayout btn_next_month;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;

	@ViewInject(R.id.tv_month)
	public TextView tv_month;
	@ViewInject(R.id.orderList)
	public ListView orderList;
	@ViewInject(R.id.visitDate)
	public TextView visitDate;

	@ViewInject(R.id.gridview)
	public GridView gridview;

	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.topText1)
	public TextView topText1;
	@ViewInject(R.id.topText2)
	public TextView topText2;

	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private int jumpYear = 0;
	/**
	 * Today's year, month and day, parsed once in the constructor and passed unchanged to every
	 * CalendarAdapter, which adds jumpMonth and jumpYear to them; jumpYear is never changed in
	 * this class, so all navigation goes through jumpMonth.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Time of the last accepted month change; lastMonth and nextMonth ignore a request that comes
	 * less than 1000 ms after it.
	 */
	public long exitTime;
	GestureDetector gestureDetector;

	CalendarAdapter calV;

	public LoadingDialog dialog;
	public String enterpriseCode;
	public String userId;

	public DisplayImageOptions options;// 项目展示图片

	public List<CrmInfo> dataList;
	/**
	 * Per-month day counts, keyed by the month string the load was made for; each inner map goes
	 * from an unpadded day number such as "5" to its count. Created lazily by result() and cleared
	 * on a mode switch so the other mode's counts are not reused.
	 */
	public Map<String, Map<String, String>> datas;

	/**
	 * Discussions for the selected day in history mode; dataList holds the reminders otherwise.
	 */
	public List<CrmInfo> hisDataList;
	/**
	 * Paging state for reminders: startsize is the offset of the next page, set from dataList's
	 * size by the scroll listener, and pagesize is the number of rows asked for per page.
	 */
	public long startsize = 0;
	public final long pagesize = 20;
	/**
	 * Selected day as year-MM-dd with zero padding, the date the list queries use.
	 */
	public String seachDate;

	/**
	 * Both are checked by the scroll listener before it loads another page; haveMoreData goes
	 * false once a page comes back short.
	 */
	boolean isloading;
	boolean haveMoreData = true;

	public CalendarCrmAdapter crmAdapter;
	public CalendarHisAdapter hisCrmAdapter;
	boolean isHistory = false;
	/**
	 * Same form as seachDate; CalendarAdapter compares it with each cell's date to mark the
	 * selection.
	 */
	public String currentSelect;
	
	private String currentDate = DateUtils.currentDate();

	@SuppressLint("SimpleDateFormat")
	public CalendarActivity() {
		// currentDate must split on hyphens into at least three numbers, year first, or parseInt
		// throws while the activity is being constructed.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	};

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View v, int position, long id) {

		Bundle bundle = new Bundle();

		if(!isHistory){
			// The detail screen gets the record id in reminder mode but the item's position field
			// in history mode, both under the same key; the tapped position indexes whichever list
			// matches isHistory.
			bundle.putInt("int1", dataList.get(position).crm.getId());
		}else{
			bundle.putInt("int1", hisDataList.get(position).position);
		}
		ActivityNavigator.startActivityWithBundle(this, CrmDetailActivity.class,
				bundle);
	}

	private void addGridView() {
		// Called before each month change; attaching again is harmless because each setter
		// replaces the previous listener.
		gridview.setOnTouchListener(new CalendarTouchListener(this));
		gridview.setOnItemClickListener(new CalendarItemClickListener(this));
	}

	public void addTextToTopTextView(TextView view) {
		// The header reads the adapter's year and month, so calV must already be the adapter for
		// the displayed month.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getYear()).append("年").append(calV.getMonth()).append("月")
				.append("\t");
		view.setText(textDate);
	}

	/**
	 * 上月
	 */
	public void lastMonth() {
		// A second change within one second only shows a toast and leaves jumpMonth untouched.
		if (System.currentTimeMillis() - exitTime < 1000) {
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。",
					Toast.LENGTH_SHORT).show();
		} else {
			exitTime = System.currentTimeMillis();

			addGridView();
			jumpMonth--; // 上一个月

			// The cache key comes from the real calendar plus jumpMonth, apart from the adapter's
			// own month arithmetic; both must land on the same month for the lookup and the grid
			// to agree.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, jumpMonth);
			String month = DateUtils.formatYearMonth(c.getTimeInMillis());

			// Counts already cached for this month: rebuild the grid at once without a load.
			if (datas.get(month) != null) {
				calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
						jumpYear, year_c, month_c, day_c);

				gridview.setAdapter(calV);

				addTextToTopTextView(tv_month);

				return;
			}

			// Otherwise show a blocking dialog and load the month's counts; result() rebuilds the
			// grid and dismisses the dialog when they arrive.
			dialog = LoadingDialog.create(CalendarActivity.this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			// LoadCalendarTask reads these back by position: activity, month key, user,
			// enterprise, current month, mode.
			new LoadCalendarTask().execute(this, month, userId, enterpriseCode,
					DateUtils.currentYearMonth(), isHistory);
		}
	}

	/**
	 * 下月
	 */
	public void nextMonth() {
		// Mirror of lastMonth with jumpMonth incremented; the same throttle, cache check and load
		// apply.
		if (System.currentTimeMillis() - exitTime < 1000) {
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。",
					Toast.LENGTH_SHORT).show();
		} else {
			exitTime = System.currentTimeMillis();

			addGridView();
			jumpMonth++; // 下一个月

			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, jumpMonth);
			String month = DateUtils.formatYearMonth(c.getTimeInMillis());

			if (datas.get(month) != null) {

				calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
						jumpYear, year_c, month_c, day_c);

				gridview.setAdapter(calV);

				addTextToTopTextView(tv_month);

				return;
			}

			dialog = LoadingDialog.create(CalendarActivity.this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			new LoadCalendarTask().execute(this, month, userId, enterpriseCode,
					DateUtils.currentYearMonth(), isHistory);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		// A fling counts only when the horizontal travel exceeds 120 pixels; e.g. a finger moving
		// from x=400 to x=200 gives 200 and shows the next month. Vertical movement is ignored.
		if (e1.getX() - e2.getX() > 120) {
			// 向右滑去 即onFling事件向左--显示下个月
			nextMonth();
			ret = true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向左滑去 即onFling事件向右--显示上个月
			lastMonth();
			ret = true;
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@OnClick({ R.id.topBack, R.id.btn_next_month, R.id.btn_prev_month,
			R.id.topText1, R.id.topText2, R.id.topClander })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;

		case R.id.topText1:// 跟进
			// Acts only when switching from the other mode, so tapping the active tab does
			// nothing. Clearing datas drops the other mode's cached counts before the current
			// month is reloaded.
			if(isHistory){
				isHistory = false;
				if (datas != null) {
					datas.clear();
				}
				topText1.setBackgroundResource(R.drawable.bg_aralm_res_true);
				topText2.setBackgroundResource(R.drawable.bg_aralm_relevant_false);

				topText1.setTextColor(getResources().getColorStateList(
						R.color.blue));
				topText2.setTextColor(getResources().getColorStateList(
						R.color.white));
				
				new LoadCalendarTask().execute(this, DateUtils
						.currentYearMonth(), userId, enterpriseCode, DateUtils
						.currentYearMonth(), isHistory);
				
				visitDate.setText("下次沟通时间");
			}

			break;

		case R.id.topClander:
			startActivity(new Intent(this, CrmStatActivity.class));
			break;

		case R.id.topText2:// 拜访
			// Same switch into history mode; the list header label changes to the visit date.
			if(!isHistory){
				isHistory = true;
				if (datas != null) {
					datas.clear();
				}
				topText2.setBackgroundResource(R.drawable.bg_aralm_relevant_true);
				topText1.setBackgroundResource(R.drawable.bg_aralm_res_false);

				topText2.setTextColor(getResources().getColorStateList(
						R.color.blue));
				topText1.setTextColor(getResources().getColorStateList(
						R.color.white));
				
				new LoadCalendarTask().execute(this, DateUtils
						.currentYearMonth(), userId, enterpriseCode, DateUtils
						.currentYearMonth(), isHistory);
				
				visitDate.setText("拜访时间");
			}
			break;

		case R.id.btn_prev_month:
			lastMonth();
			break;
		case R.id.btn_next_month:
			nextMonth();
			break;
		}
	}

	// 创建手势监听
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_calendar);
		ViewUtils.inject(this);

		topBack.setVisibility(View.VISIBLE);

		// The activity is its own gesture listener; the detector gets events from onTouchEvent and
		// from the grid's touch listener.
		gestureDetector = new GestureDetector(this);

		// Both values come from preferences and go into every CRM query made from this screen.
		userId = AppPreferences.getString(this, "userServerId");

		enterpriseCode = AppPreferences.getString(this,
				"enterpriseCode");

		dialog = LoadingDialog.create(CalendarActivity.this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The first load starts before the lists and adapters below exist; this relies on result()
		// running later on the main thread, after onCreate has returned.
		new LoadCalendarTask().execute(this, DateUtils.currentYearMonth(),
				userId, enterpriseCode, DateUtils.currentYearMonth(), isHistory);

		// Shows the default avatar while loading, for an empty URI and on failure, caches in
		// memory and on disk, and rounds corners by 5 px.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5))

				.build();

		dataList = new ArrayList<CrmInfo>();
		hisDataList = new ArrayList<CrmInfo>();
		crmAdapter = new CalendarCrmAdapter(this);
		hisCrmAdapter = new CalendarHisAdapter(this);
		orderList.setAdapter(crmAdapter);
		// Scrolling to the end of the reminder list loads its next page.
		orderList.setOnScrollListener(new CalendarScrollListener(this));

	}

	@Override
	protected void onDestroy() {
		// Dismiss a still-open loading dialog so it does not outlive the activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach the gesture detector too, so a fling there
		// also changes the month.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Called on the main thread by LoadCalendarTask with one month's counts. The map is cached
	 * under arg.selectedDate, and the grid is always rebuilt for jumpMonth, whichever month was
	 * loaded.
	 */
	public void result(CalendarArgs arg) {
		if (datas == null) {
			datas = new Hashtable<String, Map<String, String>>();
		}

		datas.put(arg.selectedDate, arg.params);

		addGridView();
		calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);

		gridview.setAdapter(calV);

		addTextToTopTextView(tv_month);
		

		// Only a load of the current month also refills the list, with today's records; loads of
		// other months leave the list as it is. haveMoreData is reset so paging starts fresh.
		if (DateUtils.currentYearMonth().equals(arg.selectedDate)) {
			seachDate = DateUtils.currentDate();
			haveMoreData = true;

			if(!isHistory){
				// First page only: offset 0 and pagesize rows; later pages come from
				// CalendarScrollListener.
				dataList = new CrmDao(this).listReminders(userId, 0, pagesize,
						this.seachDate, enterpriseCode);

				if (dataList != null && dataList.size() > 0) {
					nullLinearLayout.setVisibility(View.GONE);
					crmAdapter.notifyDataSetChanged();
					// Coming back from the discussion mode, the list still holds its adapter.
					orderList.setAdapter(crmAdapter);
					orderList.setSelection(0);
				} else {
					nullLinearLayout.setVisibility(View.VISIBLE);
					orderList.setAdapter(crmAdapter);
				}
			}else{
				// Discussions for the day come in one query, without paging.
				hisDataList = new CrmDao(this.getBaseContext()).listDiscussionsByDate(userId, this.seachDate, enterpriseCode);
				
				if (hisDataList != null && hisDataList.size() > 0) {
					nullLinearLayout.setVisibility(View.GONE);
					hisCrmAdapter.notifyDataSetChanged();
					orderList.setAdapter(hisCrmAdapter);
					orderList.setSelection(0);
				} else {
					nullLinearLayout.setVisibility(View.VISIBLE);
					orderList.setAdapter(hisCrmAdapter);
				}
			}
		}

		// Dismissed last so the dialog stays up until the grid and list are both refreshed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}
}
