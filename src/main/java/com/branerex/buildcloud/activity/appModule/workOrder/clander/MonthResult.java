/*
 * Carries one month's day-to-count map, its year-month key and the requesting activity from
 * CalendarDataTask.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import java.util.Map;

public class MonthResult {
	public Map<String, String> dayCounts;
	public String month;
	public CalendarActivity activity;
}
