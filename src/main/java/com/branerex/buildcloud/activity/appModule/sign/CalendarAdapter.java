/*
 * Builds the 42 cell labels of one month view and draws each cell with its sign count, selection
 * and today marks. The constructor turns the current date plus a month offset into a target year
 * and month. setMonth then asks CalendarUtil for the leap year, the month length and the first
 * weekday, and fillDays writes the labels. getView reads the activity's datas map and
 * currentSelect on every draw, so the grid shows their latest values after notifyDataSetChanged.
 */
package com.branerex.buildcloud.activity.appModule.sign;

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
     * Source of datas and currentSelect, both read again on every getView call.
     */
    private SignActivity activity;

    private boolean loaded = false;
    private int daysInMonth = 0; // 一个月中的一共有多少天数
    /**
     * Also the number of cells before day 1; fillDays puts the previous month's last days into
     * them.
     */
    private int leadingBlanks = 0; // 一个月第一天是星期几
    private int prevMonthDays = 0; // 上一个月有多少天
    /**
     * Cells after the month's last day are never assigned and stay null, which TextView shows as
     * empty text.
     */
    private String[] dayTexts = new String[42]; // 最多显示42天
    private CalendarUtil helper = null;

    private Resources resources = null;
    private String yearStr = ""; // 当前年份
    private String monthStr = ""; // 当前月份
    private String yearMonth = ""; // 当前显示日历的年份月份
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-M-d");

    private int todayIndex = -1; // 哪一个格子要显示"今天"标记
    private String yearText = "";
    private String monthText = "";
    private String yearBuffer = "";
    private String monthBuffer = "";
    private String dayBuffer = "";
    private String today = "";
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";
    /**
     * The month map last read in getView; it is null until an in-month cell finds this month in
     * the activity's data.
     */
    private Map<String, String> dayCounts;

    /**
     * Keeps today's year, month and day as unpadded strings taken from the dash-split formatted
     * date.
     */
    public CalendarAdapter() {
        Date date = new Date();
        today = dayFormat.format(date);
        todayYear = today.split("-")[0];
        todayMonth = today.split("-")[1];
        todayDay = today.split("-")[2];
    }

    public CalendarAdapter(SignActivity activity,
                           Resources rs, int jumpMonth, int jumpYear, int year_c,
                           int month_c, int day_c) {
        this();
        this.activity = activity;
        helper = new CalendarUtil();
        this.resources = rs;

        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        // Normalizes the summed month into the range 1 to 12 and carries the excess into the year.
        if (stepMonth > 0) {
            // 往下一个月滑动

            if (stepMonth % 12 == 0) {
                // A multiple of 12 maps to December: a total of 12 gives year_c and month 12, and
                // 24 gives year_c+1 and month 12.
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                // A total of 13, for example month_c 11 with jumpMonth 2, gives year_c+1 and month
                // 1.
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // 往上一个月滑动
            stepYear = year_c - 1 + stepMonth / 12;
            // Totals of zero or less step back: 0 gives year_c-1 and month 12, -1 gives year_c-1
            // and month 11, and -12 gives year_c-2 and month 12.
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {

            }
        }

        yearStr = String.valueOf(stepYear);
        monthStr = String.valueOf(stepMonth);

        setMonth(Integer.parseInt(yearStr), Integer.parseInt(monthStr));

        // Zero-pads the month to form the yyyy-MM key that getView uses against activity.datas;
        // month 3 gives the suffix -03.
        yearMonth = new StringBuilder(String.valueOf(yearStr)).append("-").append(stepMonth < 10 ? "0" + monthStr : monthStr).toString();
    }

    private void fillDays(int year, int month) {
        // 日期赋值
        int ii = 1;
        // Three ranges: cells before day 1 get the previous month's last days, so 3 leading blanks
        // and a 30-day previous month give 28, 29 and 30. The next daysInMonth cells get 1 upward,
        // and later cells are left untouched.
        for (int i = 0; i < dayTexts.length; i++) {
            if (i < leadingBlanks) {
                dayTexts[i] = (prevMonthDays - leadingBlanks + 1 + i) + "";
            } else if (i < daysInMonth + leadingBlanks) {
                String day = String.valueOf(i - leadingBlanks + 1);
                dayTexts[i] = Integer.toString(i - leadingBlanks + 1);
                // Matches only when the shown month is the current one; otherwise todayIndex keeps
                // its initial -1.
                if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month)) && todayDay.equals(day)) {
                    todayIndex = i;//标记起来，这里要显示“今天”标志
                }
                setYearText(String.valueOf(year));
                setMonthText(String.valueOf(month));
                // ii advances in step with i - leadingBlanks + 1, so this writes the same day
                // number again.
                dayTexts[i] = ii + "";
                ii++;
            }
        }
    }

    public int getGridCount() {
        // The leading blanks plus one week of cells, so 3 blanks give 10.
        return leadingBlanks + 7;
    }

    public String getDayText(int v) {
        return dayTexts[v];
    }

    public void setMonth(int year, int month) {

        // The leap flag feeds both month lengths, and all three values must be set before fillDays
        // reads them.
        loaded = helper.isLeapYear(year);
        daysInMonth = helper.getDaysInMonth(loaded, month);
        leadingBlanks = helper.computeFirstDayOfWeek(year, month);
        prevMonthDays = helper.getDaysInMonth(loaded, month - 1);
        fillDays(year, month);

    }

    public void setYearText(String text) {
        yearText = text;
    }

    public int getLastCellIndex() {
        // The index of the last day cell shifted one week further on: 3 blanks and 31 days give
        // 40.
        return leadingBlanks + daysInMonth + 7 - 1;
    }

    public void setMonthText(String text) {
        monthText = text;
    }

    public String getYearText() {
        return yearText;
    }

    public String getMonthText() {
        return monthText;
    }

    @Override
    public int getCount() {
        // Always 42 cells, six weeks, whatever the month's length.
        return dayTexts.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are just their positions; the labels come from dayTexts.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean flag = false; // 有签到且为当前选中日期
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_order_calendar_item, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tvtext);
        TextView tvcount = (TextView) convertView.findViewById(R.id.tvcounttext);
        tv.setText(dayTexts[position]);
        // Grey by default for filler cells; in-month cells are recoloured below.
        tv.setTextColor(activity.getResources().getColor(R.color.content3));
        if (position < daysInMonth + leadingBlanks && position >= leadingBlanks) {
            String getDay = dayTexts[position];
            // Builds the cell's yyyy-MM-dd date with a zero-padded day to compare with
            // activity.currentSelect, while the count map is keyed by the unpadded day string.
            String time = new StringBuilder(String.valueOf(yearMonth)).append("-")
                    .append(Integer.valueOf(getDay).intValue() < 10 ? "0" + getDay : getDay).toString();
            boolean hasCount = false; // 当天有签到记录
            if (activity.datas != null && activity.datas.get(yearMonth) != null) {
                dayCounts = activity.datas.get(yearMonth);
                if (dayCounts.get(getDay) != null) {
                    tvcount.setVisibility(View.VISIBLE);
                    tvcount.setText(dayCounts.get(getDay));
                    hasCount = true;
                    // A selected day with signs gets mark_1 and other signed days get bg_clander;
                    // flag stops the plain backgrounds below from overwriting mark_1.
                    if (activity.currentSelect != null && activity.currentSelect.equals(time)) {
                        flag = true;
                        tv.setBackgroundResource(R.drawable.mark_1);
                    } else {
                        tv.setBackgroundResource(R.drawable.bg_clander);
                    }
                }
            }
            // Without signs, the selected day gets bg_aaaaaa and other days get bg_white_aaaaaa; a
            // signed but unselected day keeps bg_clander.
            if (!flag) {
                if (activity.currentSelect != null && activity.currentSelect.equals(time)) {
                    tv.setBackgroundResource(R.drawable.bg_aaaaaa);
                } else if (!hasCount) {
                    tv.setBackgroundResource(R.drawable.bg_white_aaaaaa);
                }
            }
            tv.setTextColor(activity.getResources().getColor(R.color.content1));
        }

        // Applied last, so the today mark overrides the backgrounds above. dayCounts here is
        // either null or this month's map, because today's cell is itself in-month.
        if (todayIndex == position) {
            if (dayCounts != null && dayCounts.get(dayTexts[position]) != null) {
                tv.setBackgroundResource(R.drawable.ic_today_1);
            } else {
                tv.setBackgroundResource(R.drawable.ic_today);
            }
            tv.setTextColor(activity.getResources().getColor(R.color.blue));

        }
        return convertView;
    }

}
