/*
 * Loads the next page of the quality synchro list when the user stops scrolling at the bottom.
 * onScroll records whether the last row is visible, and onScrollStateChanged acts on that only
 * when scrolling settles to idle and no load is running, so each scroll starts at most one
 * request. The load sets isloading, shows a loading dialog, increments page, and rebuilds
 * activity.params from the six-slot activity.data filter array. It then starts an HttpTask tagged
 * 97, the type that the result handler's append branch handles.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.quality;

import android.widget.AbsListView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 列表滚动到底部时加载下一页
 * 
 */
public class SynchroQualityScrollListener implements AbsListView.OnScrollListener {
    final SynchroQualityActivity activity;

    /**
     * Recomputed on every onScroll call; it is true only while the last row is on screen.
     */
    boolean scrolledToEnd;

    public SynchroQualityScrollListener(SynchroQualityActivity activity) {
        this.activity = activity;
        scrolledToEnd = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 30-39 visible out of 40 give 30 + 10 == 40, so the end is reached; an
        // empty list never counts as the end.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrolledToEnd = true;
        } else {
            scrolledToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (scrolledToEnd) {
                    if (!activity.isloading) {
                        // Set before anything else, so a second idle event during the load does
                        // not start another request; the result handler clears it.
                        activity.isloading = true;
                        scrolledToEnd = false;
                        activity.dialog = LoadingDialog.create(activity);
                        activity.dialog.setMessage(activity.getString(R.string.load_text));
                        activity.dialog.show();
                        // Each load asks for the page after the last one requested.
                        activity.page += 1;
                        // Rebuilt from scratch each time, so the filters come only from the
                        // current data array.
                        activity.params = new ArrayList<>();
                        if (activity.data != null && activity.data.length == 6 && activity.data[0] != null) {
                            activity.params.add(new BasicNameValuePair("name", activity.data[0]));
                        }
                        //为1表示已添加userId参数，否则使用当前用户
                        int isCreatorSearch = 0;
                        // With both creator and head set, their names (the part after the comma)
                        // are sent, and the current userId is still added at the end; for example,
                        // "7,QA Lead" sends createUserName "QA Lead".
                        if (activity.data != null && activity.data.length == 6 && activity.data[1] != null && activity.data[2] != null) {
                            activity.params.add(new BasicNameValuePair("createUserName", activity.data[1].split(",")[1]));
                            activity.params.add(new BasicNameValuePair("responUser", activity.data[2].split(",")[1]));
                            isCreatorSearch = 0;
                        } else {
                            // With only one of them set, its id (the part before the comma) is
                            // sent as userId, with type 2 for the creator or 1 for the head, and
                            // the default userId is skipped.
                            if (activity.data != null && activity.data.length == 6 && activity.data[1] != null) {
                                activity.params.add(new BasicNameValuePair("userId", activity.data[1].split(",")[0]));
                                activity.params.add(new BasicNameValuePair("type", "2"));
                                isCreatorSearch = 1;
                            }
                            if (activity.data != null && activity.data.length == 6 && activity.data[2] != null) {
                                activity.params.add(new BasicNameValuePair("userId", activity.data[2].split(",")[0]));
                                activity.params.add(new BasicNameValuePair("type", "1"));
                                isCreatorSearch = 1;
                            }
                        }

                        if (activity.data != null && activity.data.length == 6 && activity.data[3] != null) {
                            activity.params.add(new BasicNameValuePair("startDt", activity.data[3]));
                        }
                        if (activity.data != null && activity.data.length == 6 && activity.data[4] != null) {
                            activity.params.add(new BasicNameValuePair("endDt", activity.data[4]));
                        }
                        // Slot 5, when present, adds its id as userId with type 0 and also
                        // suppresses the default userId.
                        if (activity.data != null && activity.data.length == 6 && activity.data[5] != null) {
                            activity.params.add(new BasicNameValuePair("userId", activity.data[5].split(",")[0]));
                            activity.params.add(new BasicNameValuePair("type", "0"));
                            isCreatorSearch = 1;
                        }
                        // The current user's id is added only when no filter has already supplied
                        // a userId.
                        if (isCreatorSearch == 0) {
                            activity.params.add(new BasicNameValuePair("userId", activity.userId));
                        }
                        activity.params.add(new BasicNameValuePair("page", activity.page + ""));
                        // The URL is the stored base URL plus the quality synchro path; the
                        // trailing 97 is the type under which the result handler appends the page.
                        new HttpTask().execute(activity, AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl")
                                + activity.getResources().getString(R.string.bcHttpUrl_quality_synchro), activity.params, Integer.valueOf(97));
                    }
                }
                break;
            default:
                break;
        }
    }
}
