/*
 * Carries one month's per-day sign counts back to the activity.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import java.util.Map;

public class SignQueryResult {
    public SignActivity activity;
    public String date;
    public Map<String, String> dayCounts;
}
