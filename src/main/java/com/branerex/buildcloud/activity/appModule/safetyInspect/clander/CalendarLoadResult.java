/*
 * Carries one month's per-day record counts from the load task back to its activity.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

import java.util.Map;

public class CalendarLoadResult {

    public CalendarActivity activity;

    /**
     * yyyy-MM
     */
    public String date;

    public Map<String, String> dayCounts;

}
