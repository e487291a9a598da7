/*
 * Fetches the per-day inspection counts for one month in the background and hands them to the
 * activity on the UI thread. params must be, in this order: the CalendarActivity, the year-month
 * text, the user id and the enterprise code. doInBackground builds a CalendarResult, and
 * onPostExecute passes it to CalendarActivity.result through deliverResult.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class LoadCalendarTask extends AsyncTask<Object, Integer, CalendarResult> {
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected CalendarResult doInBackground(Object... params) {
		return loadData(params);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(CalendarResult result) {
		deliverResult(result);
	}

	protected CalendarResult loadData(Object... params) {
		Map<String,String>  orderTemp = new Hashtable<String,String>();
		CalendarResult calendarResult = new CalendarResult();
		calendarResult.activity=(CalendarActivity)params[0];
		calendarResult.date=(String)params[1];
		String userId=(String)params[2];
		String enterpriseCode=(String)params[3];
		try {
			// Each row is read as {day, count}.
			List<String[]> list=new QualityInspectDao(calendarResult.activity).countByCreateDate(userId,calendarResult.date,enterpriseCode);
			for (String[] temp : list) {
				// Integer.valueOf strips leading zeros ("07" becomes "7"), so the keys match the
				// adapter's unpadded day labels.
				orderTemp.put(""+Integer.valueOf(temp[0]), temp[1]);
			}
			calendarResult.dayCounts=orderTemp;
		} catch (Exception e) {
			// If the query or a day parse fails, dayCounts is left null and the result is still
			// delivered.
			return calendarResult;
		}
		return calendarResult;
	}

	protected void updateProgress(Integer... params) { 
	}

	/**
	 * Runs on the UI thread. Any exception thrown by result() is caught and logged.
	 */
	protected void deliverResult(CalendarResult result) {
		try {
			result.activity.result(result);
		} catch (Exception e) {
			Log.e("LoadCalendarTask", "Failed to deliver calendar result", e);
		}
	}
}
