/*
 * Calendar arithmetic for laying out a month: the weekday on which a month starts, how many days
 * the month has, and the Gregorian leap-year test whose result the caller passes into
 * getDaysInMonth; the last computed weekday and day count also stay in the two fields.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

import java.util.Calendar;

public class CalendarHelper {
	private int dayCount = 0;
	private int weekday = 0;

	// 获取当月的第一天是周几
	public int getFirstWeekday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 for Sunday
		// through 6 for Saturday, the column offset of the first day.
		weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekday;
	}

	// 判断当前月有多少天
	public int getDaysInMonth(boolean isLeapYear, int month) {
		// A month outside 1 to 12 matches no case and returns whatever dayCount the previous call
		// left, or 0 on a new instance.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			dayCount = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			dayCount = 30;
			break;
		case 2:
			if (isLeapYear) {
				dayCount = 29;
			} else {
				dayCount = 28;
			}
			break;
		}
		return dayCount;
	}

	// 判断是否是闰年
	public boolean isLeapYear(int year) {
		// Century years need divisibility by 400: 1900 gives false, 2000 gives true, and 2024
		// gives true through the second clause.
		return ((year % 100 == 0) && (year % 400 == 0))
				|| ((year % 100 != 0) && (year % 4 == 0));
	}
}
