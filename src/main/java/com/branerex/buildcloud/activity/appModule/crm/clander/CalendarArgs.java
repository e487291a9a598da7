/*
 * Bundles a calendar activity, a selected date string and a string parameter map.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import java.util.Map;

/**
 * 日历 参数
 * 
 */
public class CalendarArgs{

	public CalendarActivity activity;
	public String selectedDate;
	public Map<String,String> params;

}
