/*
 * Month-grid arithmetic: days per month, the leap-year test, and the weekday a month starts on.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import java.util.Calendar;

/**
 * 日历的辅助类
 * 
 */
public class CalendarHelper {

	/**
	 * 默认构造器
	 */
	public CalendarHelper() {
	}

	/**
	 * 得到指定月的天数
	 */
	public int getDaysInMonth(boolean isLeapyear, int month) {

		// Months outside 1 to 12 match no case and return the field's previous value.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysInMonth = 29;
			} else {
				daysInMonth = 28;
			}
		}

		return daysInMonth;
	}

	/**
	 * 是否为闰年
	 */
	public boolean isLeapYear(int year) {
		// && binds tighter than ||, so 2000 and 2024 are leap years and 1900 is not.
		if ((year % 100 == 0) && (year % 400 == 0) || (year % 100 != 0)
				&& (year % 4 == 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 返回当月第一天是星期几 星期天为第一天，星期一为第二天...
	 */

	public int getFirstWeekday(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, 1);
		// Month is 1-based here and 0-based in Calendar; Sunday gives 0, Saturday 6.
		firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}

	private int daysInMonth = 0;
	private int firstWeekday = 0;
}
