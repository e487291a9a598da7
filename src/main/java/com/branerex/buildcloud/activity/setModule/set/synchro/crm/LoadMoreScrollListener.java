/*
 * Loads the next page of sync candidates when the list comes to rest at its end. onScroll only
 * records whether the last item is visible, and onScrollStateChanged acts on that flag once
 * scrolling goes idle and the activity's isloading flag is clear. It then sets isloading, shows a
 * loading dialog, advances page, rebuilds the request parameters and posts them through HttpTask
 * with tag 97. SynchroResultHandler appends that result to dataList and clears isloading again.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.crm;

import android.widget.AbsListView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final SynchroCrmActivity activity;
    boolean atBottom;

    public LoadMoreScrollListener(SynchroCrmActivity activity) {
        this.activity = activity;
        this.atBottom = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The last item is visible when the first index plus the visible count reaches the total;
        // for example, first 10 with 5 visible and 15 in total counts as the bottom. The check
        // that the total is above zero keeps an empty list from counting.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                // isloading blocks a second request while one is pending. Resetting atBottom keeps
                // a later idle event, with no new scrolling, from firing again.
                if (atBottom && !activity.isloading) {
                    activity.isloading = true;
                    atBottom = false;
                    activity.dialog = LoadingDialog.create(activity);
                    activity.dialog.setMessage(activity.getString(R.string.load_text));
                    activity.dialog.show();
                    // page is advanced before the request is built, so page 1 becomes 2 and the
                    // server is asked for the following page.
                    activity.page++;
                    // 执行加载任务
                    String url = null;
                    // A fresh list replaces the previous request's parameters, so an old page
                    // value is not sent a second time.
                    activity.params = new ArrayList<>();

                    // Same filters as seach(): data is {name, start, end}, as CrmSearchPopWindow
                    // builds it.
                    if (activity.data != null && activity.data.length == 3 && activity.data[0] != null) {
                        activity.params.add(new BasicNameValuePair("name", activity.data[0]));
                    }
                    if (activity.data != null && activity.data.length == 3 && activity.data[1] != null) {
                        activity.params.add(new BasicNameValuePair("startDt", activity.data[1]));
                    }
                    if (activity.data != null && activity.data.length == 3 && activity.data[2] != null) {
                        activity.params.add(new BasicNameValuePair("endDt", activity.data[2]));
                    }
                    activity.params.add(new BasicNameValuePair("userId", activity.userId));

                    activity.params.add(new BasicNameValuePair("page", activity.page + ""));
                    url = AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl")
                            + activity.getResources().getString(R.string.bcHttpUrl_crm_synchro);
                    new HttpTask().execute(activity, url, activity.params, Integer.valueOf(97));
                }
                break;

            default:
                break;
        }
    }
}
