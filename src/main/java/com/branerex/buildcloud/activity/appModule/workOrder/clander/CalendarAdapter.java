/*
 * Builds the 42 cells (six weeks of seven days) of one month's calendar grid and draws each cell
 * from the activity's cached counts and selection. The constructor turns today's year and month
 * plus a month offset into a target year and month. setMonth then gets the month's length, its
 * first weekday and the previous month's length from CalendarMath, and fillDays writes the day
 * labels. getView reads activity.datas under yearMonthText and activity.currentSelect, so after
 * those change a new adapter must be built or notifyDataSetChanged called. getGridStart,
 * getGridEnd and getDayLabel let GridItemClickListener map a tapped position to a day.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.clander;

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

public class CalendarAdapter extends BaseAdapter {
	private boolean isLeapYear = false; // 是否为闰年
	private int daysInMonth = 0; // 某月的天数
	private int leadingBlanks = 0; // 第一周的空格数（mod第一周的天数）
	private int prevMonthDays = 0; // 上个月的天数
	private String[] dayLabels = new String[42]; // 显示日历的天数（6周*7天）
	private CalendarMath calendarMath = null;
	private Resources resources = null;
	private CalendarActivity activity;
	private String yearText = "";
	private String monthText = "";
	private String yearMonthText = "";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
	/**
	 * Cell index of today when today falls in the shown month, else -1.
	 */
	private int todayIndex = -1;

	/**
	 * 获取某周（1号开始）的天数开始位置
	 * 
	 * @return gridView开始位置
	 */
	public int getGridStart() {
		// Offset by 7 so that GridItemClickListener's test start <= position + 7 reduces to
		// leadingBlanks <= position.
		return leadingBlanks + 7;
	}

	/**
	 * 获取当月最后一天的结束位置
	 * 
	 * @return gridView结束位置
	 */
	public int getGridEnd() {
		// Index of the month's last cell plus 7. For example, leadingBlanks 3 and 30 days give 39,
		// and the click test position <= 39 - 7 accepts cells 3 through 32.
		return leadingBlanks + daysInMonth + 7 - 1;
	}

	/**
	 * 获取天数标签（1-N号）
	 * 
	 * @return gridView天数标签
	 */
	public String getDayLabel(int position) {
		// Labels are plain day numbers as strings; fillDays does not write the cells after the
		// month's last day.
		return dayLabels[position];
	}

	// 设置月日历布局内容（上一个月最后一周有几天，当月有几天，显示的行数时几）
	public void setMonth(int year, int month) {
		isLeapYear = calendarMath.isLeapYear(year); // 是否为闰年
		daysInMonth = calendarMath.getDaysInMonth(isLeapYear, month); // 某月的天数
		leadingBlanks = calendarMath.getFirstWeekday(year, month); // 第一周的空格数（mod第一周的天数）
		// For January, month - 1 is 0, which matches no case in getDaysInMonth, so it returns the
		// 31 left there by the call above.
		prevMonthDays = calendarMath.getDaysInMonth(isLeapYear, month - 1);// 上个月的天数

		// 获取某个月的天数标签
		fillDays(year, month);
	}

	/**
	 * Cells before leadingBlanks get the previous month's closing days: with leadingBlanks 3 and a
	 * 31-day previous month, firstDay is 29, giving 29, 30, 31. The next daysInMonth cells count
	 * up from 1, and the cell matching today's year, month and day strings becomes todayIndex.
	 */
	private void fillDays(int year, int month) {
		int day = 1;
		for (int i = 0; i < dayLabels.length; ++i) {
			if (i < leadingBlanks) {
				int firstDay = prevMonthDays - leadingBlanks + 1;
				dayLabels[i] = new StringBuilder(String.valueOf(firstDay + i)).toString();
			} else if (i < daysInMonth + leadingBlanks) {
				String day1 = String.valueOf(i - leadingBlanks + 1);
				dayLabels[i] = new StringBuilder(String.valueOf(i - leadingBlanks + 1)).toString();
				// The today parts come from a yyyy-M-d format with no zero padding, so they
				// compare equal to String.valueOf of the numbers.
				if (todayYear.equals(String.valueOf(year))
						&& todayMonth.equals(String.valueOf(month))
						&& todayDay.equals(day1)) {
					todayIndex = i;
				}
				setTopYear(String.valueOf(year));
				setTopMonth(String.valueOf(month));
				dayLabels[i] = new StringBuilder(String.valueOf(day)).toString();
				day++;
			}
		}
	}

	private String topYear = "";
	private String topMonth = "";
	private String dayOfWeek = "";
	private String selectedYear = "";
	private String selectedMonth = "";
	private String selectedDay = "";
	private String today = "";
	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";

	public void setTopYear(String topYear) {
		this.topYear = topYear;
	}

	public void setTopMonth(String topMonth) {
		this.topMonth = topMonth;
	}

	public String getTopYear() {
		return topYear;
	}

	public String getTopMonth() {
		return topMonth;
	}

	/**
	 * Splits today's date in yyyy-M-d form; every adapter runs this first through this().
	 */
	public CalendarAdapter() {
		today = dateFormat.format(new Date());
		todayYear = today.split("-")[0];
		todayMonth = today.split("-")[1];
		todayDay = today.split("-")[2];
	}

	/**
	 * Counts of the shown month, kept after getView reads them and used again for the today cell.
	 */
	private Map<String, String> dayRecords;

	public CalendarAdapter(CalendarActivity activity, Resources resources,
			int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this();
		this.activity = activity;
		calendarMath = new CalendarMath();
		this.resources = resources;

		// Folds today's month plus the offset into a year and a month from 1 to 12. Positive case:
		// month 11 plus 1 is 12, a multiple of 12, so the year stays and the month is 12; month 11
		// plus 2 is 13, giving month 1 of the next year.
		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth;
		if (stepMonth > 0) {
			// 往下一个月滑动
			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// 往上一个月滑动
			stepYear = year_c - 1 + stepMonth / 12;
			// With the line above, a sum of zero or less moves back, since Java's / and % truncate
			// toward zero. Month 1 with offset -1 gives 0, so year - 1 and month 12; offset -13
			// gives -12, so year - 2 and month 12.
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) {

			}
		}

		yearText = String.valueOf(stepYear);
		monthText = String.valueOf(stepMonth);

		setMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));

		// Key into activity.datas, with the month zero-padded to two digits, so month 3 becomes
		// 03.
		yearMonthText = new StringBuilder(yearText).append("-")
				.append(stepMonth < 10 ? "0" + monthText : monthText)
				.toString();
	}

	@Override
	public int getCount() {
		// Always 42 cells, whatever the month's length.
		return dayLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_order_calendar_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		TextView tvcounttext = (TextView) convertView
				.findViewById(R.id.tvcounttext);
		// The count view is cleared first because a recycled cell may still hold an earlier day's
		// count.
		tvcounttext.setText("");
		tvcounttext.setVisibility(View.GONE);

		String day = dayLabels[position];
		textView.setText(day);

		// Cells outside the shown month keep content3; cells of the month switch to content1
		// below.
		textView.setTextColor(activity.getResources().getColor(R.color.content3));

		// 如果显示跟所给的天数组数内
		if (position < daysInMonth + leadingBlanks && position >= leadingBlanks) {
			boolean isSelect = false;
			int flag = 0;
			if (activity.datas != null
					&& activity.datas.get(yearMonthText) != null) {
				dayRecords = activity.datas.get(yearMonthText);
				// day is the unpadded label, matching the keys CalendarDataTask stores after
				// dropping leading zeros.
				if (dayRecords.get(day) != null) {
					flag = 1;
					tvcounttext.setVisibility(View.VISIBLE);
					tvcounttext.setText(dayRecords.get(day));
					String scheduleDay = String.valueOf(day);
					if (Integer.valueOf(scheduleDay).intValue() < 10) {
						scheduleDay = "0" + scheduleDay;
					}
					// Selection keys are year-month-day with a padded day, the form
					// GridItemClickListener writes to currentSelect.
					String currentTxtSearch = new StringBuilder(
							String.valueOf(yearMonthText)).append("-")
							.append(scheduleDay).toString();
					if (activity.currentSelect != null
							&& activity.currentSelect.equals(currentTxtSearch)) {
						isSelect = true;
						textView.setBackgroundResource(R.drawable.mark_1);
					} else {
						textView.setBackgroundResource(R.drawable.bg_clander);
					}
				} else {
					flag = 0;
				}
			}

			// Background order: a day with records shows mark_1 when selected and bg_clander
			// otherwise; a day without records shows bg_aaaaaa when selected and bg_white_aaaaaa
			// otherwise.
			if (!isSelect) {
				if (activity.currentSelect != null
						&& activity.currentSelect
								.equals(new StringBuilder(
										String.valueOf(yearMonthText))
										.append("-")
										.append(Integer
												.valueOf(day)
												.intValue() < 10 ? "0" + day
												: day).toString())) {
					textView.setBackgroundResource(R.drawable.bg_aaaaaa);
				} else if(flag==0){
					textView.setBackgroundResource(R.drawable.bg_white_aaaaaa);

				}
			}
			textView.setTextColor(activity.getResources().getColor(R.color.content1));
		}

		// 设置当前日期背景,优先级，先判断该天有没有记录
		if (todayIndex == position) {
			if (dayRecords != null && dayRecords.get(day) != null) {
				textView.setBackgroundResource(R.drawable.ic_today_1);
			} else {
				textView.setBackgroundResource(R.drawable.ic_today);
			}
			textView.setTextColor(activity.getResources().getColor(R.color.blue));
		}
		return convertView;
	}
}
