/*
 * Loads one month's per-day order counts from WorkOrderDao in the background and hands them to
 * CalendarActivity.result on the UI thread. execute takes, in order, the activity, the year-month
 * key, the user id and the enterprise code.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class CalendarDataTask extends AsyncTask {

	protected MonthResult loadMonthData(Object... params) {
		Map<String, String> dayCounts = new Hashtable<String, String>();
		MonthResult result = new MonthResult();
		result.activity = (CalendarActivity)params[0];
		result.month = (String)params[1];
		String userServerId = (String)params[2];
		String enterpriseCode = (String)params[3];
		
		// If the query throws, dayCounts stays null in the returned result, and result() stores
		// that as an empty map.
		try {
			WorkOrderDao msgdb = new WorkOrderDao(result.activity);
			
			List<String[]> data = msgdb.countOrdersByEndDate(userServerId, result.month, enterpriseCode);
			for(String[] d : data) {
				// 日期去掉前导零，与日历标签一致
				dayCounts.put("" + Integer.valueOf(d[0]), d[1]);
			}
			result.dayCounts = dayCounts;
			return result;
		} catch (Exception e) {
		}
		
		return result;
	}

	protected void updateProgress(Integer... values) {
	}
	/**
	 * Exceptions from the activity's result handling are dropped here.
	 */
	protected void deliverResult(MonthResult result) {
		try {
			result.activity.result(result);
		} catch (Exception e) {
		}
		
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadMonthData(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((MonthResult)result);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[])values);
	}



}
