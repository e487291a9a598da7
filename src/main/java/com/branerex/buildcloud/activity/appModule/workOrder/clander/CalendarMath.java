package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import java.util.Calendar;

public class CalendarMath {
	/**
	 * 指示月的天数
	 * for return a daysInMonth
	 */
	private int daysInMonth = 0;
	/**
	 * 返回月开始天的索引（星期日 = 0，星期一 = 1，依此类推）
	 * for return a thisMonthStartNum
	 */
	private int firstWeekday = 0;

	/**
	 * 根据输入时间返回对应排序
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public int getFirstWeekday(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives Sunday = 0 through Saturday = 6.
		// Only the date set here matters, not the time of day.
		firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}

	/**
	 * 返回月的天数
	 * 
	 * @param isleap
	 * @param month
	 * @return
	 */
	public int getDaysInMonth(boolean isleap, int month) {
		// A month outside 1 to 12 matches no case and returns the value stored by the previous
		// call.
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
		case 2:
			daysInMonth = isleap ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		}
		return daysInMonth;
	}

	/**
	 * 判断是否是闰年返回的真假
	 * 
	 * @param year
	 * @return
	 */
	public boolean isLeapYear(int year) {
		// Gregorian rule: 2000 and 2024 are leap years; 1900 is not.
		return (year % 100 == 0) && (year % 400 == 0)
				|| (year % 100 != 0) && (year % 4 == 0);
	}
}
