/*
 * Shows a month grid of work-order counts per day and, below it, a paged list of orders due on the
 * selected day. Month counts are loaded off the UI thread by CalendarDataTask and cached in datas
 * by year-month key; result() stores them and rebuilds the CalendarAdapter for the month that
 * jumpMonth steps away from today. Swipes, through the shared gestureDetector that
 * GridTouchListener also feeds, and the arrow buttons call lastMonth or nextMonth, which reuse a
 * cached month or start a new load. GridItemClickListener and OrderListScrollListener read and
 * write the public fields here to pick a day and page through its order list.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.clander;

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
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.WorkOrderItem;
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

/***
 * 
 * 日历主页面
 * 
 * 
 */
public class CalendarActivity extends BaseActivity2 implements GestureDetector.OnGestureListener {
	/**
	 * Maps a month key to a map of unpadded day label to order count; it is null until the first
	 * result() call, and CalendarAdapter.getView reads it to draw the counts.
	 */
	public Map<String, Map<String, String>> datas;
	@ViewInject(R.id.btn_next_month)	//下一月
	public LinearLayout btn_next_month;
	@ViewInject(R.id.btn_prev_month)	//上一月
	public LinearLayout btn_prev_month;
	@ViewInject(R.id.gridview)	//日期放格布局
	public GridView gridview;
	@ViewInject(R.id.tv_month)	//显示的具体月份
	public TextView tv_month;
	@ViewInject(R.id.topBack)	//返回
	public ImageView topBack;
	@ViewInject(R.id.orderList)	//点击日期时，显示的列表
	public ListView orderList;
	@ViewInject(R.id.nullLinearLayout)	//当订单数量为空
	public LinearLayout nullLinearLayout;
	public String userId;
	public String enterpriseCode;
	public LoadingDialog dialog;
	public DisplayImageOptions options;	//图片加载
	public CalendarAdapter2 orderAdapter;
	public List<WorkOrderItem> dataList;
	/**
	 * Time of the last accepted month change; lastMonth and nextMonth refuse another change within
	 * 1000 ms of it.
	 */
	public long exitTime;
	/**
	 * Date whose orders the list shows, as year-month-day with zero padding, shared with the click
	 * and scroll listeners.
	 */
	String seachDate;
	/**
	 * Selected day in the same padded form; CalendarAdapter compares each cell against it to
	 * choose the selection background.
	 */
	public String currentSelect;
	/**
	 * Offset of the next page query; OrderListScrollListener sets it to the number of orders
	 * already loaded.
	 */
	public long startsize = 0;
	/**
	 * Orders fetched per query; a shorter page tells the scroll listener there are no more.
	 */
	public final long pagesize = 20;
	/**
	 * haveMoreData is set back to true whenever GridItemClickListener picks a new day.
	 */
	boolean isloading, haveMoreData = true;

	@Override
	public Handler getHandler() {
		return null;
	}

	private String currentDate; // 当前日期
	/**
	 * 每一个月，月增量
	 */
	private int jumpMonth = 0;
	private int jumpYear = 0;
	private int year_c = 0; // 今年
	private int month_c = 0; // 本月
	private int day_c = 0;
	CalendarAdapter calV;
	GestureDetector gestureDetector;

	/**
	 * Called before every grid rebuild; it reattaches the swipe-forwarding touch listener and the
	 * day-click listener to the grid.
	 */
	private void addGridView() {
		gridview.setOnTouchListener(new GridTouchListener(CalendarActivity.this));
		gridview.setOnItemClickListener(new GridItemClickListener(
				CalendarActivity.this));

	}

	/**
	 * Splits today's date string on dashes into year, month and day; these anchor every month
	 * offset passed to CalendarAdapter.
	 */
	@SuppressLint("SimpleDateFormat")
	public CalendarActivity() {
		currentDate = DateUtils.currentDate();
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_order_calendar);
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.topText))
				.setText(R.string.calender_search);
		initViews();
	
	}

	private void initViews() {
		gestureDetector = new GestureDetector(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		dialog = LoadingDialog.create(CalendarActivity.this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.setCanceledOnTouchOutside(false);
		// The current month's counts load right away; result() later closes this dialog and,
		// because the month is the current one, also fills today's order list.
		dialog.show();
		new CalendarDataTask().execute(CalendarActivity.this,
				DateUtils.currentYearMonth(), userId, enterpriseCode);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();
		// Stays empty until result() or a day click replaces it with a queried page.
		dataList = new ArrayList<WorkOrderItem>();
		orderAdapter = new CalendarAdapter2(this);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new OrderListScrollListener(this));
	}

	/**
	 * Touches the child views leave unhandled reach the activity and feed the same detector.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent event) {
		return false;
	}

	/**
	 * Only horizontal travel counts. A drag more than 120 px to the left (e1.x - e2.x > 120) shows
	 * the next month, more than 120 px to the right shows the previous one, and anything shorter
	 * is ignored. Example: start x 400 and end x 250 give 150, so nextMonth runs.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		if (e1.getX() - e2.getX() <= 120F) {
			if (e1.getX() - e2.getX() >= -120F) {
				return false;
			} else {
				flag = true;
				lastMonth();
			}
		} else {
			flag = true;
			nextMonth();
		}
		return flag;

	}

	/**
	 * The heading comes from the current adapter's topYear and topMonth, each followed by its unit
	 * character, then a tab.
	 */
	public void addTextToTopTextView(TextView textview) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getTopYear()).append("年")
				.append(calV.getTopMonth()).append("月").append("\t");
		textview.setText(textDate);
	}

	/**
	 * Steps jumpMonth back by one and derives the target month key from today's calendar moved by
	 * that offset. A cached month is drawn at once. Otherwise a loading dialog opens and
	 * CalendarDataTask fetches the month, and result() rebuilds the grid with the already updated
	 * jumpMonth. Presses less than one second apart only show a toast and change nothing.
	 */
	public void lastMonth() {
		if (System.currentTimeMillis() - exitTime < 1000) {
			Toast.makeText(getApplicationContext(),
					"您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		} else {
			exitTime = System.currentTimeMillis();
			addGridView();
			jumpMonth--;
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, jumpMonth);
			String yearMonth = DateUtils.formatYearMonth(calendar
					.getTimeInMillis());
			if (datas.get(yearMonth) != null) {
				calV = new CalendarAdapter(CalendarActivity.this,
						getResources(), jumpMonth, jumpYear, year_c, month_c,
						day_c);
				gridview.setAdapter(calV);
				addTextToTopTextView(tv_month);
			} else {
				dialog = LoadingDialog.create(CalendarActivity.this);
				dialog.setMessage(getString(R.string.load_text));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				new CalendarDataTask().execute(CalendarActivity.this,
						yearMonth, userId, enterpriseCode);
			}
		}
	}

	/**
	 * Mirror of lastMonth that steps jumpMonth forward by one; the same one-second throttle and
	 * the same cache-or-load choice apply.
	 */
	public void nextMonth() {
		if (System.currentTimeMillis() - exitTime < 1000) {
			Toast.makeText(getApplicationContext(),
					"您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		} else {
			exitTime = System.currentTimeMillis();
			addGridView();
			jumpMonth++;
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, jumpMonth);
			String yearMonth = DateUtils.formatYearMonth(calendar
					.getTimeInMillis());
			if (datas.get(yearMonth) != null) {
				calV = new CalendarAdapter(CalendarActivity.this,
						getResources(), jumpMonth, jumpYear, year_c, month_c,
						day_c);
				gridview.setAdapter(calV);
				addTextToTopTextView(tv_month);
			} else {
				dialog = LoadingDialog.create(CalendarActivity.this);
				dialog.setMessage(getString(R.string.load_text));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				new CalendarDataTask().execute(CalendarActivity.this,
						yearMonth, userId, enterpriseCode);
			}
		}
	}

	public void onLongPress(MotionEvent event) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent event) {
	}

	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	// 列表加载数据操作
	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> p, View v, int position, long id) {

		// Opens the detail screen for the tapped order, passing its work order id under the key
		// int1; position indexes dataList directly.
		Bundle b = new Bundle();
		b.putInt("int1", dataList.get(position).workOrder.getId());
		ActivityNavigator.startActivityWithBundle(CalendarActivity.this,
				WorkOrderDetailActivity.class, b);
	}

	/**
	 * Any exception raised while handling the press is discarded here.
	 */
	@OnClick({ R.id.topBack,R.id.btn_prev_month,R.id.btn_next_month })
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.topBack:
				finish();
				break;
			case R.id.btn_prev_month:
				lastMonth();
				break;
			case R.id.btn_next_month:
				nextMonth();
			 default:
				 break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

	
	/**
	 * Closes a loading dialog that is still open before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Runs on the UI thread after CalendarDataTask finishes. It caches the month's counts and
	 * redraws the grid from the current jumpMonth, so jumpMonth must already point at the month
	 * being loaded.
	 */
	public void result(MonthResult result) {

		if (datas == null) {
			datas = new Hashtable<String, Map<String, String>>();
		}
		// A null dayCounts from a failed load is stored as an empty map, so that month shows no counts.
		datas.put(result.month, result.dayCounts != null ? result.dayCounts
				: new Hashtable<String, String>());

		addGridView();
		calV = new CalendarAdapter(CalendarActivity.this,
				getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridview.setAdapter(calV);
		addTextToTopTextView(tv_month);
		
		// The list switches to today's orders, first page from offset 0, only when the loaded
		// month is the current one; loading another month leaves the list as it was.
		if (DateUtils.currentYearMonth().equals(
				result.month)) {
			seachDate = DateUtils.currentDate();
			dataList = new com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao(
					CalendarActivity.this).queryOrderItemsByEndDate(userId, 0,
					pagesize, seachDate, enterpriseCode);
			if (dataList != null && dataList.size() > 0) {
				nullLinearLayout.setVisibility(View.GONE);
				orderAdapter.notifyDataSetChanged();
				orderList.setSelection(0);

			} else {
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		// The dialog opens before each load, and this is where it closes.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}
}
