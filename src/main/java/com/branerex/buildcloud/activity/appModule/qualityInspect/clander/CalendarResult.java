/*
 * Carries one month's year-month key, its day-to-count map and the requesting activity from
 * LoadCalendarTask to CalendarActivity.result.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

import java.util.Map;

public class CalendarResult {
	public String date;
	public Map<String,String> dayCounts;
	public CalendarActivity activity;
}
