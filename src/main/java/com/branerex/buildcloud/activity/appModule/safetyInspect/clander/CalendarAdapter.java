/*
 * Lays out one month as 42 grid cells: trailing days of the previous month, then days 1 to
 * daysInMonth, then empty cells. The constructor turns the activity's today-plus-offset into a
 * year and month, fills dayLabels through updateMonth and fillDays, and builds the yyyy-MM key
 * used to read counts from CalendarActivity.datas. getView draws each cell from those labels, the
 * cached counts and the activity's current selection.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 月历网格适配器
 */
public class CalendarAdapter extends BaseAdapter {

	private boolean leapYear = false; // 是否为闰年

	private int daysInMonth = 0; // 某月的天数

	private int firstDayOffset = 0; // 某月第一天为星期几

	private int prevMonthDays = 0; // 上一个月的总天数

	/**
	 * Six weeks of seven cells; cells past the month's last day are left null.
	 */
	private String[] dayLabels = new String[42]; // 列表显示

	private Map<String, String> dayCounts; // 日期及记录数量

	private CalendarHelper calendarHelper = null; // CalendarHelper对象，用于计算

	private Resources resources = null; // Resources对象

	private String yearStr = ""; // 用于计算的 ，当前年份字符串

	private String monthStr = ""; // 用于计算的 ， 当前月份字符串

	/**
	 * yyyy-MM key with zero-padded month, matching the keys of CalendarActivity.datas.
	 */
	private String yearMonthKey = ""; // 当前年月

	/**
	 * Unpadded pattern, so today's parts compare equal to String.valueOf of the year, month and
	 * day in fillDays.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d"); // 用于设置当前日期的变量

	/**
	 * Stays -1 unless the shown month contains today.
	 */
	private int todayIndex = -1; // 当前是几号的下标

	private String yearTitle = ""; // 显示的年份

	private String monthTitle = ""; // 显示的月份

	private String selectedDate = "";

	private String lastQuery = "";

	private String pendingText = "";

	private String todayDate = ""; // 当前日期

	private String todayYear = ""; // 当前日期的年份

	private String todayMonth = ""; // 当前日期的月份

	private String todayDay = ""; // 当前天

	private CalendarActivity activity;

	public CalendarAdapter() {
		todayDate = dateFormat.format(new Date());
		todayYear = todayDate.split("-")[0];
		todayMonth = todayDate.split("-")[1];
		todayDay = todayDate.split("-")[2];
	}

	public CalendarAdapter(CalendarActivity activity, Resources resources, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this();

		this.activity = activity;

		calendarHelper = new CalendarHelper();

		this.resources = resources;

		// Normalises month_c + jumpMonth into 1..12, carrying into the year. Example: month_c 11
		// and jumpMonth 3 give stepMonth 14, so month 2 of year_c + 1; stepMonth 12 gives month 12
		// of year_c, hence the - 1 in the exact-multiple branch.
		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth;

		if (stepMonth > 0) {

			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {

				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}

		} else {

			// Zero or negative totals step back a year: month_c 2 and jumpMonth -3 give stepMonth
			// -1, so year_c - 1 and month -1 % 12 + 12 = 11; stepMonth 0 gives month 12 of the
			// previous year.
			stepYear = year_c - 1 + stepMonth / 12;
			stepMonth = stepMonth % 12 + 12;

			if (stepMonth % 12 == 0) {
			}
		}

		yearStr = String.valueOf(stepYear);
		monthStr = String.valueOf(stepMonth);

		updateMonth(Integer.parseInt(yearStr), Integer.parseInt(monthStr));

		// Zero-pads the month for the key, for example month 3 becomes 03.
		String m = stepMonth < 10 ? ("0" + monthStr) : monthStr;
		yearMonthKey = yearStr + "-" + m;
	}

	private void fillDays(int year, int month) {
		int dayofmonth = 1;
		for (int i = 0; i < dayLabels.length; i++) {

			if (i < firstDayOffset) {
				// Leading cells count up to the previous month's last day: with firstDayOffset 3
				// and prevMonthDays 30, prev is 28 and cells 0 to 2 read 28, 29, 30.
				int prev = (prevMonthDays - firstDayOffset) + 1;
				dayLabels[i] = "" + (prev + i);
			}

			// 设置当前月份
			else if (i < daysInMonth + firstDayOffset) {
				// Cells firstDayOffset to firstDayOffset + daysInMonth - 1 hold days 1 to
				// daysInMonth; day feeds the today check below.
				int day = Integer.parseInt((i - firstDayOffset + 1) + "");

				dayLabels[i] = "" + (i - firstDayOffset + 1);

				// 当前天
				if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month)) && todayDay.equals(String.valueOf(day))) {
					todayIndex = i;
				}

				// Titles come from the requested year and month and are set only while a day cell
				// of that month is filled.
				setYearTitle(String.valueOf(year));
				setMonthTitle(String.valueOf(month));

				dayLabels[i] = dayofmonth + "";
				dayofmonth++;
			}
			// 剩余的空白天
			else {
			}
		}
	}

	/**
	 * Grid bounds shifted by 7: with firstDayOffset 3 and 30 days, start is 10 and end is 39;
	 * CalendarItemClickListener cancels the 7 when it compares positions.
	 */
	public int getGridStart() {
		return 7 + firstDayOffset;
	}

	public int getGridEnd() {
		return 7 + firstDayOffset + daysInMonth - 1;
	}

	public String getDayText(int position) {
		return dayLabels[position];
	}

	/**
	 * leapYear is computed first because both day counts take it, and the offset and counts must
	 * be set before fillDays reads them; the previous month's length uses this year's leap flag
	 * and month - 1.
	 */
	public void updateMonth(int year, int month) {
		leapYear = calendarHelper.isLeapYear(year);
		daysInMonth = calendarHelper.getDaysInMonth(leapYear, month);
		firstDayOffset = calendarHelper.getFirstWeekday(year, month);
		prevMonthDays = calendarHelper.getDaysInMonth(leapYear, month - 1);

		fillDays(year, month);
	}

	public void setYearTitle(String year) {
		yearTitle = year;
	}

	public void setMonthTitle(String month) {
		monthTitle = month;
	}

	public String getYearTitle() {
		return yearTitle;
	}

	public String getMonthTitle() {
		return monthTitle;
	}

	@Override
	public int getCount() {
		// Always 42 cells, whatever the month's length.
		return dayLabels.length;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Every cell is first reset to default text colour and a hidden count; only current-month
	 * cells then get a count badge and a background.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView)
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.activity_order_calendar_item, null);

		TextView dateTxt = (TextView) convertView.findViewById(R.id.tvtext);
		TextView dateTxtCount = (TextView) convertView.findViewById(R.id.tvcounttext);

		boolean haveCount = false, checked = false;

		String date = dayLabels[position];

		dateTxt.setText(date);
		dateTxt.setTextColor(activity.getResources().getColor(R.color.content3));
		dateTxtCount.setText("");
		dateTxtCount.setVisibility(View.GONE);

		// Backgrounds for a day of the shown month: selected with records uses mark_1, records
		// only bg_clander, selected without records bg_aaaaaa, neither bg_white_aaaaaa.
		if ((position < daysInMonth + firstDayOffset) && (position >= firstDayOffset)) {
			// Builds yyyy-MM-dd, for example label 7 becomes 07, to compare with
			// activity.currentSelect; counts are still looked up by the unpadded label.
			String d = Integer.valueOf(date) < 10 ? ("0" + date) : date;
			String ymd = yearMonthKey + "-" + d;
			if (activity.datas != null && activity.datas.get(yearMonthKey) != null) {
				this.dayCounts = activity.datas.get(yearMonthKey);

				if (dayCounts.get(date) != null) {
					dateTxtCount.setVisibility(View.VISIBLE);
					dateTxtCount.setText(dayCounts.get(date));
					haveCount = true;

					if (activity.currentSelect != null && activity.currentSelect.equals(ymd)) {
						checked = true;

						dateTxt.setBackgroundResource(R.drawable.mark_1);
					} else {
						dateTxt.setBackgroundResource(R.drawable.bg_clander);
					}
				}
			}

			if (!checked) {
				if (activity.currentSelect != null && activity.currentSelect.equals(ymd)) {
					dateTxt.setBackgroundResource(R.drawable.bg_aaaaaa);
				} else if (!haveCount) {
					dateTxt.setBackgroundResource(R.drawable.bg_white_aaaaaa);
				}
			}

			dateTxt.setTextColor(activity.getResources().getColor(R.color.content1));
		}

		// Today's cell overrides the above with the today marker, using ic_today_1 when the cached
		// counts hold an entry for it.
		if (todayIndex == position) {
			if (dayCounts != null && dayCounts.get(date) != null) {
				dateTxt.setBackgroundResource(R.drawable.ic_today_1);
			} else {
				dateTxt.setBackgroundResource(R.drawable.ic_today);
			}
			dateTxt.setTextColor(activity.getResources().getColor(R.color.blue));
		}

		return convertView;
	}
}
