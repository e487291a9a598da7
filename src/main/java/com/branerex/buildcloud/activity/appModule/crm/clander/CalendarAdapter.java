/*
 * Builds the 42-cell month grid (six rows of seven) for the month jumpMonth and jumpYear away from
 * a given date. Each cell gets its day number, a count badge and a background chosen from the
 * activity's cached counts and current selection. The seven-argument constructor does the month
 * arithmetic, fills day[] through setCalDate and setProperty, and fixes monthKey; getView then
 * reads activity.datas and activity.currentSelect on every draw. CalendarItemClickListener uses
 * the index and label getters and getYear/getMonth to turn a tapped cell into a date.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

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
    /**
     * Captures today unpadded (yyyy-M-d), so todayMonth and todayDay compare equal to
     * String.valueOf of plain month and day numbers. Field initializers, dateFormat included, run
     * before this body.
     */
    public CalendarAdapter() {
        Date date = new Date();
        today = dateFormat.format(date);

        todayYear = today.split("-")[0];
        todayMonth = today.split("-")[1];
        todayDay = today.split("-")[2];
    }

    CalendarActivity activity;
    Map<String, String> dayCounts;
    private boolean isLeapyear = false; // 是否为闰年
    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 某月的第一天是星期几
    private int lastDaysOfMonth = 0; // 上一个月的总天数
    private Resources res = null;
    /**
     * One label per cell; cells after the month's last day are never assigned and stay null.
     */
    private String[] day = new String[42];
    private CalendarHelper calculator = null;
    private String curYear = "";
    private String curMonth = "";

    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    private String today = "";
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";

    public void setCalDate(int year, int month) {
        // Gets the month's length, its first weekday (the number of leading cells from the
        // previous month) and the previous month's length from CalendarHelper, then fills the
        // cells.
        this.isLeapyear = calculator.isLeapYear(year);

        daysOfMonth = calculator.getDaysInMonth(isLeapyear, month); // 得到某月的天数
        dayOfWeek = calculator.getFirstWeekday(year, month); // 某月的第一天为星期几
        lastDaysOfMonth = calculator.getDaysInMonth(isLeapyear, month - 1);
        setProperty(year, month);
    }

	// 将属性应用到GridView
    private void setProperty(int year, int month) {
        int j = 1;
        for (int i = 0; i < day.length; i++) {
            if (i < dayOfWeek) { // 前一个月
                // Leading cells count up to the previous month's end: with lastDaysOfMonth 30 and
                // dayOfWeek 3, cells 0 to 2 read 28, 29 and 30.
                int temp = lastDaysOfMonth - dayOfWeek + 1;
                day[i] = (temp + i) + "";
            } else if (i < daysOfMonth + dayOfWeek) { // 本月
                // In-month cells hold 1 to daysOfMonth starting at cell dayOfWeek, and today's
                // cell index is kept in todayIndex.
                String numbertxt = String.valueOf(i - dayOfWeek + 1);
                day[i] = (i - dayOfWeek + 1) + "";

                // Comparisons are on unpadded strings, e.g. month 3 against todayMonth "3".
                if (todayYear.equals(String.valueOf(year))) {
                    if (todayMonth.equals(String.valueOf(month))) {
                        if (todayDay.equals(numbertxt)) {
                            todayIndex = i;
                        }
                    }
                }
                setYear(String.valueOf(year));
                setMonth(String.valueOf(month));
                day[i] = j + "";
                j++;

            }
        }

    }

    public void setYear(String year) {
        curYear = year;
    }

    public void setMonth(String month) {
        curMonth = month;
    }

    public String getYear() {
        return curYear;
    }

    public String getMonth() {
        return curMonth;
    }

    @Override
    public int getCount() {
        return day.length;
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stays -1 when the shown month does not contain today, so no cell gets the today style.
     */
    private int todayIndex = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every branch below resets text, colour, badge visibility and
        // background.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.activity_order_calendar_item, null);
        }
        boolean isselected = false;

        TextView textView = (TextView) convertView
                .findViewById(R.id.tvtext);

        TextView view = (TextView) convertView
                .findViewById(R.id.tvcounttext);
        view.setVisibility(View.INVISIBLE);
        // 日期数字
        String d = day[position];
        textView.setText(d);
        textView.setTextColor(activity.getResources().getColor(
                R.color.content3));

        // 该项显示的是当前月时，则加深字体颜色
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            // date is monthKey plus a zero-padded day, e.g. day "7" adds "-07", the same
            // year-MM-dd form the click listener writes to currentSelect.
            String strDay = d;
            if (Integer.valueOf(strDay) < 10) {
                strDay = "0" + strDay;
            }
            String date = monthKey + "-" + strDay;

            boolean hasDate = false;
            if (activity.datas != null
                    && activity.datas.get(monthKey) != null) {
                dayCounts = activity.datas.get(monthKey);
                // Counts are keyed by the unpadded day, matching how LoadCalendarTask stores them.
                if (dayCounts.get(d) != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(dayCounts.get(d));

                    hasDate = true;

                    // Counted day: mark_1 when selected, bg_clander otherwise.
                    if (activity.currentSelect != null &&
                            activity.currentSelect
                                    .equals(date)) {
                        textView.setBackgroundResource(R.drawable.mark_1);
                        isselected = true;
                    } else {
                        textView
                                .setBackgroundResource(R.drawable.bg_clander);
                    }
                }
            }

            // Day without a count: bg_aaaaaa when selected, bg_white_aaaaaa otherwise.
            if (!isselected) {
                if (activity.currentSelect != null &&
                        activity.currentSelect.equals(date)) {
                    textView.setBackgroundResource(R.drawable.bg_aaaaaa);
                } else if (!hasDate) {
                    textView.setBackgroundResource(R.drawable.bg_white_aaaaaa);
                }
            }

            textView.setTextColor(activity.getResources().getColor(
                    R.color.content1));
        } else {
            // Clears any background a recycled view kept from an in-month cell.
            textView.setBackgroundResource(0);
        }

        // Today's style overrides the others, with ic_today_1 when today has a count. Today's cell
        // always passes the in-month branch first, so dayCounts here is the month's map whenever
        // datas holds it.
        if (todayIndex == position) {
            if (dayCounts != null && dayCounts.get(d) != null) {
                textView.setBackgroundResource(R.drawable.ic_today_1);
            } else {
                textView.setBackgroundResource(R.drawable.ic_today);
            }
            textView.setTextColor(activity.getResources().getColor(
                    R.color.blue));
        }
        return convertView;
    }

    private String yearStr = "";
    private String monthStr = "";
    private String monthKey = "";

    // 本月第一天所在位置（加7）
    public int getFirstDayIndex() {
        // Both indexes carry a +7 offset that the click listener takes off again; e.g. dayOfWeek 3
        // and daysOfMonth 30 give 10 and 39, which accept cells 3 to 32.
        return dayOfWeek + 7;
    }

    // 本月最后一天所在位置（加7）
    public int getLastDayIndex() {
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    public String getDayLabel(int position) {
        return day[position];
    }

    public CalendarAdapter(CalendarActivity activity, Resources rs,
                           int jumpMonthParam, int jumpYearParam, int year_cParam,
                           int month_cParam, int day_cParam) {
        this();
        this.activity = activity;
        calculator = new CalendarHelper();
        this.res = rs;
        // The year builds up in stempDays, and months outside 1 to 12 are folded back using Java's
        // integer division, which truncates toward zero.
        int stempDays = year_cParam + jumpYearParam;
        int stempMonth = month_cParam + jumpMonthParam;

        if (stempMonth > 0) {
            // Positive months: 12 gives December of the same year, 14 February of the next, 24
            // December of the next.
            if (stempMonth % 12 == 0) {
                stempDays = stempMonth / 12 + stempDays - 1;
                stempMonth = 12;
            } else {
                stempDays = stempMonth / 12 + stempDays;
                stempMonth = stempMonth % 12;
            }
        } else {
            // Zero or below: 0 gives December of the previous year, -1 November of it, and -12
            // December two years back.
            stempDays = stempDays - 1 + (stempMonth / 12);
            stempMonth = 12 + (stempMonth % 12);
            int wrappedMonth = stempMonth % 12;
        }
        yearStr = String.valueOf(stempDays); // 获取年份
        monthStr = String.valueOf(stempMonth); // 获取月份
        int y = Integer.parseInt(yearStr);
        int m = Integer.parseInt(monthStr);
        // 将日期给gridview赋值
        setCalDate(y, m);

        String strStempMonth = stempMonth < 10 ? "0" + monthStr : monthStr;

        // The month is zero-padded, e.g. month 3 gives yearStr + "-03"; the key must match the one
        // the activity stores counts under, or getView finds no counts.
        monthKey = yearStr + "-" + strStempMonth;
    }
}
