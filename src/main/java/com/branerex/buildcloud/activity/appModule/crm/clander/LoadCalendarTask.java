/*
 * Loads one month's per-day counts of reminders or discussions off the main thread and hands them
 * to CalendarActivity.result on the main thread. Parameters arrive as an untyped array in the
 * order activity, month key, user id, enterprise code, current year-month, history flag.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class LoadCalendarTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        return loadMonthData(params);
    }

    /**
     * Each DAO row is a day then a count; the day passes through Integer.valueOf, so a row {"05",
     * "3"} is stored as "5" to "3", the unpadded key CalendarAdapter looks up. Rows with a null
     * count are skipped.
     */
    protected CalendarArgs loadMonthData(Object... params) {
        Map<String, String> output = new Hashtable<String, String>();
        CalendarArgs ret = new CalendarArgs();

        ret.activity = (CalendarActivity) params[0];
        ret.selectedDate = (String) params[1];
        String userId = (String) params[2];
        String enterpriseCode = (String) params[3];
        String currentYearMonth =  (String) params[4];
        boolean isHistory = (Boolean) params[5];

        try {
            if(!isHistory){
                CrmDao incomeDao = new CrmDao(ret.activity);
                List<String[]> incomes = incomeDao.countRemindersByDay(userId,
                        ret.selectedDate, enterpriseCode, currentYearMonth);
                for (String[] income : incomes) {
                    if (income[1] != null) {
                        output.put(Integer.valueOf(income[0]) + "", income[1]);
                    }
                }
            }else{
                CrmDao incomeDao = new CrmDao(ret.activity);
                
                List<String[]> incomes = incomeDao.countDiscussionsByDay(userId,
                        ret.selectedDate, enterpriseCode, currentYearMonth);
                for (String[] income : incomes) {
                    if (income[1] != null) {
                        output.put(Integer.valueOf(income[0]) + "", income[1]);
                    }
                }
            }

            ret.params = output;

        }catch(Exception e){
            Log.e("LoadCalendarTask", "Failed to load monthly counts", e);
        }
        return ret;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread, where result() may touch views.
        deliverResult((CalendarArgs) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        reportProgress((Integer[]) values);
    }

    /**
     * Any exception thrown by result() is discarded here.
     */
    protected void deliverResult(CalendarArgs result) {
        try {
            result.activity.result(result);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCancelled() {
    }

    protected void reportProgress(Integer... progress) {

    }
}
