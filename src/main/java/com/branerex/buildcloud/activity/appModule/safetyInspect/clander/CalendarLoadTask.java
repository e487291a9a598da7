/*
 * Counts one month's inspections per day off the main thread, then hands the result to the
 * activity on the main thread through onPostExecute. Parameters arrive as activity, yyyy-MM key,
 * user id and enterprise code, in that order.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;

import java.util.Hashtable;
import java.util.Map;

/**
 * 异步加载某月每天的记录数
 */
@SuppressLint("ValidFragment")
public class CalendarLoadTask extends AsyncTask {

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadCalendarData(params);
    }

    protected CalendarLoadResult loadCalendarData(Object... params) {
        Map<String, String> map = new Hashtable<String, String>();
        CalendarLoadResult result = new CalendarLoadResult();
        result.activity = (CalendarActivity) params[0];
        result.date = (String) params[1];
        String userId = (String) params[2];
        String enterpriseCode = (String) params[3];

        try {
            SafetyInspectDao dao = new SafetyInspectDao(result.activity);

            // Each row holds a day and its count; Integer.valueOf drops leading zeros, so day 05
            // is stored as 5, matching the adapter's unpadded day labels.
            for (String[] str : dao.countInspectsByDate(userId, result.date, enterpriseCode)) {
                map.put(Integer.valueOf(str[0]) + "", str[1]);
            }

            // Assigned only when the query loop completes; if it throws, dayCounts stays null and
            // the result is still returned.
            result.dayCounts = map;
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        onLoadProgress((Integer[]) values);
    }

    protected void onLoadProgress(Integer... values) {

    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((CalendarLoadResult) result);
    }

    /**
     * Any exception thrown by the activity's result() is caught and logged here.
     */
    protected void deliverResult(CalendarLoadResult result) {
        try {
            result.activity.result(result);
        } catch (Exception e) {
            Log.e("CalendarLoadTask", "Failed to deliver calendar result", e);
        }
    }

    @Override
    protected void onCancelled() {
    }

}
