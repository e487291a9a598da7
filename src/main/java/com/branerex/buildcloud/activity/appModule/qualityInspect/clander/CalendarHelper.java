/*
 * Calendar arithmetic covering the weekday offset of a month's first day, the number of days per
 * month, and the Gregorian leap-year test.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

import java.util.Calendar;

/**
 * CalendarHelper 
 * @描述 日历小助手，判断闰年，计算每月天数与当月1号的offset。
 */
public class CalendarHelper {
	private int daysInMonth = 0;
	private int weekOffset = 0;
	
	/**
	 * 计算当月1号的offset
	 */
	public int getFirstDayOffset(int year, int month){
		Calendar c = Calendar.getInstance();
		// Month is 1-based here and is converted to Calendar's 0-based month. DAY_OF_WEEK is 1 for
		// Sunday, so a month starting on Wednesday (4) gives offset 3.
		c.set(year, month-1, 1);
		weekOffset = c.get(Calendar.DAY_OF_WEEK) - 1;
		return weekOffset;
	}
	
	/**
	 * 计算每个月的天数
	 */
	public int getDaysInMonth(boolean leap, int month){
		// Months outside 1 to 12 match no case and return the value left by the previous call, or
		// 0 on a new helper.
		switch(month)
		{
		//大月
		case 1: case 3: case 5: case 7: case 8: case 10: case 12:
			daysInMonth = 31;
			break;
		//二月
		case 2:
			if(leap)
				daysInMonth = 29;
			else
				daysInMonth = 28;
			break;
		//小月
		case 4: case 6: case 9: case 11:
			daysInMonth = 30;
			break;
		}
		return daysInMonth;
	}
	/**
	 * 判断闰年
	 */
	public boolean isLeapYear(int year){
		// A century year is leap only when divisible by 400; any other year is leap when divisible
		// by 4.
		if((year%100 == 0 && year%400 == 0) || (year%100 != 0 && year%4 == 0)){
			return true;
		}
		return false;
	}
	
}
