/*
 * Counts a month's signs per day off the UI thread and passes the result to SignActivity.result on
 * the UI thread.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;

import java.util.Hashtable;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SignLoadTask extends AsyncTask<Object, Integer, SignQueryResult> {
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected SignQueryResult doInBackground(Object... args) {
        Map<String, String> countMap = new Hashtable<String, String>();
        SignQueryResult result = new SignQueryResult();
        // Arguments are read by position: activity, month key, user id and enterprise code.
        result.activity = (SignActivity) args[0];
        result.date = (String) args[1];
        String userId = (String) args[2];
        String enterpriseCode = (String) args[3];
        try {
            for (String[] str : new SignDao(result.activity).countByDate(userId, result.date, enterpriseCode)) {
                // Each row's first field begins with the day, and its first space-separated token
                // is parsed to an int, so 07 becomes key 7; the second field is the count.
                countMap.put(Integer.valueOf(str[0].split(" ")[0]) + "", str[1]);
            }
            // Assigned only after the whole loop, so any exception leaves dayCounts null.
            result.dayCounts = countMap;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(SignQueryResult signLoad) {
        try {
            signLoad.activity.result(signLoad);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCancelled() {

    }
}
