/*
 * Lays out one month as 42 cells (six rows of seven) and draws each cell with its day number, its
 * inspection count, the selected-day marker and today's marker. The constructor turns today's year
 * and month plus a month offset into the target month. computeMonth then gets the month length and
 * first-weekday offset from CalendarHelper, and fillDayLabels fills the labels. getView reads
 * counts from activity.datas and the selection from activity.currentSelect. DateClickListener uses
 * getYear, getMonth, getDayLabel and the first and last cell indices to turn a tapped position
 * into a date.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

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
	 // 判断是否为闰年
	 private boolean isLeapYear = false;
	 // 一个月的天数
	 private int daysInMonth = 0;
	 // 一个月的第一天是周的第几天值
	 private int firstWeekOffset = 0;
	 // 上个月的天数
	 private int daysInPrevMonth = 0; 
	 // 日期资料
	 private String dayLabels[] = new String[42];
	 /**
	  * Month map last read from activity.datas by getView; the today marker reuses it to choose
	  * its icon.
	  */
	 private Map<String,String> dayData;
	 // 日历工具
	 private CalendarHelper calendarUtil = null;
	 // 资源
	 private Resources resources = null;

	 // 当前显示的日期 年 月
	 private String yearText = "";
	 private String monthText = "";
	 // 当前显示的年月（yyyy-MM）
	 private String yearMonthText = "";
	 // 日历格式
	 @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

	 // 今天在日历格中的位置
	 private int todayIndex = -1;

	 /**
	  * Year and month of the displayed month, set while fillDayLabels writes in-month cells; used
	  * by the header and by DateClickListener.
	  */
	 private String year = "";

	 private String month = "";

	 private String headerYear = "";

	 private String headerMonth = "";

	 private String headerDay = "";
	 
	 /**
	  * Formatted with the unpadded pattern, so the parts compare directly with String.valueOf of
	  * the year, month and day in fillDayLabels.
	  */
	 private String todayText = "";
	 
	 private String todayYear = "";
	 
	 private String todayMonth = "";
	 
	 private String todayDay = "";
	 private CalendarActivity activity;

	 public CalendarAdapter() {
		
		 // Today's text is split into year, month and day for the today-cell test.
		 todayText = dateFormat.format(new Date());
		 todayYear = todayText.split("-")[0];
		 todayMonth = todayText.split("-")[1];
		 todayDay = todayText.split("-")[2];
	 }

	 public CalendarAdapter(CalendarActivity activity,Resources resources,int jumpMonth,int jumpYear,int year_c,int month_c,int day_c) {
		 this();
		 this.activity=activity;
		 calendarUtil = new CalendarHelper();
		 this.resources = resources;
		
		 //当前日历的年份
		 int tempYear = year_c + jumpYear;
		 int tempMonth = month_c + jumpMonth;
		 // Java division and remainder truncate toward zero. A month of 11 with an offset of 3
		 // gives 14, so the year goes up by 1 and the month is 2; a total of exactly 12 takes the
		 // first branch and keeps the year with month 12.
		 if (tempMonth > 0) {
			 if (tempMonth % 12 == 0) {
			 	 tempYear = year_c + tempMonth / 12 - 1;
				 tempMonth = 12;
			 } else {
			 	 tempYear = year_c + tempMonth / 12;
			 	 tempMonth = tempMonth % 12;
			  }
		   } else{ 
			   // Zero or negative totals go back a year, e.g. a month of 3 with an offset of -4
			   // gives -1, so the year is year_c-1 and the month is 12+(-1)=11; a total of 0 gives
			   // December of the year before.
			   tempYear = year_c + tempMonth / 12 - 1;
		 	   tempMonth = 12 + tempMonth % 12;
			   if (tempMonth % 12 == 0) {
			        }
		 }
		 yearText = String.valueOf(tempYear);
		 monthText = String.valueOf(tempMonth);
		 computeMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
		 // Month is zero-padded (3 becomes "03") to form the same year-month key used in
		 // activity.datas.
		 yearMonthText = new StringBuilder(String.valueOf(yearText)).append("-").append(tempMonth < 10 ? "0" + monthText : monthText).toString();
		}
	
	//填充日期
	private void fillDayLabels(int year,int month) {
		 int label = 1;
    	 for (int i = 0; i < dayLabels.length; i++) {
    		 // Cells before the first weekday show the previous month's last days, e.g. with an
    		 // offset of 3 and a 30-day previous month they show 28, 29, 30.
    		 if (i < firstWeekOffset) {
    			//上个月的排序
    			int daysInLastMonth=daysInPrevMonth - firstWeekOffset + 1;
    			dayLabels[i] =new StringBuilder(String.valueOf(daysInLastMonth+i)).toString();
    		 } else if (i < (daysInMonth + firstWeekOffset)) {
    			 // Unpadded day text, compared with todayDay to find today's cell.
    			 String clickNum=String.valueOf(i - firstWeekOffset + 1);
    			 dayLabels[i] =new StringBuilder(String.valueOf(i - firstWeekOffset + 1)).toString();
    			 
    			 if(todayYear.equals(String.valueOf(year))&&todayMonth.equals(String.valueOf(month))&&todayDay.equals(clickNum)){
		 			 todayIndex = i;
		 		 }
    			 // Year and month are set only here, so they stay empty if no in-month cell is
    			 // written. Cells from offset plus daysInMonth up to 41 are not written and keep
    			 // null labels.
    			 setYear(String.valueOf(year));
                 setMonth(String.valueOf(month));
    			
                 dayLabels[i] = label+"";
                 label++;
                 
    		 }

    	 }

    }
     /**
      * 当月第一天的位置加7，用于点击位置的判断
      */
  	public int getFirstCellIndex() {
        // The +7 is removed again by DateClickListener's check, so in effect that check compares
        // against firstWeekOffset itself.
        int i = firstWeekOffset+ 7;
        return i;
    }

    public String getDayLabel(int position) {
        String s = dayLabels[position];
        return s;
    }
    /**
     * Length and offset must be set before fillDayLabels, which reads both.
     */
    public void computeMonth(int iYear, int iMonth) {
        isLeapYear = calendarUtil.isLeapYear(iYear);
        daysInMonth = calendarUtil.getDaysInMonth(isLeapYear, iMonth);
        firstWeekOffset = calendarUtil.getFirstDayOffset(iYear, iMonth);
        daysInPrevMonth = calendarUtil.getDaysInMonth(isLeapYear, iMonth - 1);
       
        fillDayLabels(iYear, iMonth);

    }
	public void setYear(String year) {
		 this.year = year;
	 }

	public int getLastCellIndex() {
        // Index of the month's last day plus 7, e.g. an offset of 2 in a 31-day month gives 39,
        // which is cell 32 once 7 is taken off.
        int i = firstWeekOffset + daysInMonth + 7 - 1;
        return i;
    }
	 public void setMonth(String month) {
		this.month = month;
	 }
   	public String getYear() {
		return year;
	}
	public String getMonth() {
		return month;
	}

	@Override
	public int getCount() {
		// Always 42, so the grid keeps six rows whatever the month length.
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
		View view = convertView;
		// Recycled cells keep their earlier background unless one is set below.
		if(convertView==null){
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.activity_order_calendar_item,null);
		}
		TextView tvtext = (TextView) view.findViewById(R.id.tvtext);
		TextView tvcounttext= (TextView) view.findViewById(R.id.tvcounttext);
		// The count is hidden first so a recycled cell does not keep another day's count.
		tvcounttext.setVisibility(View.GONE);
		//跨月不变色
		String dates = dayLabels[position];
		tvtext.setText(dates);
		// Out-of-month cells keep the content3 color; only in-month cells switch to content1
		// below.
		tvtext.setTextColor(activity.getResources().getColor(R.color.content3));
		if (position < daysInMonth + firstWeekOffset&&position>=firstWeekOffset) {
			 tvtext.setTextColor(activity.getResources().getColor(R.color.content1));
			 // Builds the cell's zero-padded date to compare with currentSelect, e.g. a label of
			 // "5" in month text "…-03" gives "…-03-05".
			 String c=new StringBuilder(String.valueOf(yearMonthText)).append("-").append(Integer.valueOf(dates)<10?"0"+dates:dates).toString();
			boolean flag=false;
			// Days with a count get bg_clander, or mark_1 when selected; flag records that a
			// background was set.
			if(activity.datas!=null&&activity.datas.get(yearMonthText)!=null){
				dayData=activity.datas.get(yearMonthText);
			if(dayData.get(dates)!=null){
				tvcounttext.setVisibility(View.VISIBLE);
				tvcounttext.setText(dayData.get(dates));
				flag=true;
				if(activity.currentSelect!=null&&activity.currentSelect.equals(c)){
					tvtext.setBackgroundResource(R.drawable.mark_1);
					flag=true;
				}
			    else{
				    tvtext.setBackgroundResource(R.drawable.bg_clander);
				    flag=true;
			}
			}
		}
        // Days without a count get bg_white_aaaaaa, or bg_aaaaaa when selected.
        if(flag==false){
        	if(activity.currentSelect!=null&&activity.currentSelect.equals(c)){
				tvtext.setBackgroundResource(R.drawable.bg_aaaaaa);
			}
        	else{
        		tvtext.setBackgroundResource(R.drawable.bg_white_aaaaaa);
        	}
        	
		}
        }
		//当前时间标识
		 if(todayIndex == position){
			 // Today's marker replaces whatever background was set above; ic_today_1 is used when
			 // today has a count.
			 if(dayData!=null&&dayData.get(dates)!=null){
				 tvtext.setBackgroundResource(R.drawable.ic_today_1);
			 }
			 else{
				 tvtext.setBackgroundResource(R.drawable.ic_today);
			 }
			 tvtext.setTextColor(activity.getResources().getColor(R.color.blue));
		 }

		return view;
	}

}
