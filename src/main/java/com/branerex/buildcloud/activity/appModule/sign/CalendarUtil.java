/*
 * Helps lay out a month calendar: it gives the weekday index of a month's first day and the
 * month's length, using isLeapYear to pick February's length.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import java.util.Calendar;

/**
 * 该类提供获得某一月显示多少天，
 * 以及该月的第一天为星期几？
 */
public class CalendarUtil{
	private int maxDays = 0;
	private int firstDayOfWeek = 0;
    
	
	/**
	 * @param year 四位数的年份
	 * @param month 月份
	 * @return firstDayOfWeek 该月第一天为星期几
	 */
    public int computeFirstDayOfWeek(int year,int month){
		Calendar calendar = Calendar.getInstance();  
	    // Calendar months are zero-based, so a 1-12 month is shifted down by one.
	    calendar.set(year, month - 1, 1);  
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the result ranges from 0 for Sunday to
		// 6 for Saturday.
		firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;
		return firstDayOfWeek;
	}
	
    
	/**
	 * @param isLeapyear 该月所对应的年是否为闰年
	 * @param month 月份
	 * @return maxDays 表示该月一共有多少天
	 */
	public int getDaysInMonth(boolean isLeapyear,int month) {
        // A month outside 1-12 matches no case and returns the previous value of maxDays, which is
        // 0 before any call.
        switch (month) {  
        case 1:  
        case 3:  
        case 5:  
        case 7:  
        case 8:  
        case 10:  
        case 12:  
            maxDays=31;  
            break;  
        case 4:  
        case 6:  
        case 9:  
        case 11:  
            maxDays=30;  
            break;  
        case 2:  
            if (isLeapyear) {  
            	maxDays=29;  
            } else {  
            	maxDays=28; 
            }  
        }  
        return maxDays;  
    }
	
	
	
	/**
     * 根据年份判断是否为闰年
     * @param year 四位数的年份
     * @return true表示闰年
     */
    public boolean isLeapYear(int year) {  
       // Century years are leap only when divisible by 400: 1900 gives false, 2000 gives true and
       // 1996 gives true.
       return  (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);  
    }
}
