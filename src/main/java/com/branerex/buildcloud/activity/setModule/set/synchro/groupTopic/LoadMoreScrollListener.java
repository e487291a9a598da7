/*
 * Loads the next page of the group list when the user stops scrolling at the bottom. onScroll only
 * notes whether the last row is visible, and onScrollStateChanged acts on that once scrolling goes
 * idle. The activity's isloading flag keeps a second page request from starting while one is
 * pending. The request is sent with code 97, and SynchroResultHandler clears isloading when that
 * reply is handled.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic;

import android.widget.AbsListView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final SynchroGroupTopicActivity activity;
	
	boolean atBottom;

	public LoadMoreScrollListener(SynchroGroupTopicActivity activity) {
		this.activity = activity;
		this.atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row is on screen: for example, first visible 10 with 5 visible and 15
		// in total. An empty list never counts as the bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			atBottom = true;
		}else{
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {  
        // 当不滚动  
		case SCROLL_STATE_IDLE:  
			if (atBottom && !activity.isloading) {
				activity.isloading = true;
				// Cleared so that another idle state without further scrolling does not send a
				// second request.
				atBottom = false;
				// 显示进度条
				activity.dialog = LoadingDialog.create(activity);
				activity.dialog.setMessage(activity.getString(R.string.load_text));
				activity.dialog.show();
				activity.page++;
				activity.params = new ArrayList<NameValuePair>();
				
				// Each search filter is sent only when data holds exactly four entries and that
				// entry is set. The type filter sends searchTypeId rather than data[1] itself.
				if (activity.data != null && activity.data.length == 4 && activity.data[0] != null) {
					activity.params.add(new BasicNameValuePair("name", activity.data[0]));
				}
				if (activity.data != null && activity.data.length == 4 && activity.data[1] != null) {
					activity.params.add(new BasicNameValuePair("type", activity.searchTypeId));
				}
				if (activity.data != null && activity.data.length == 4 && activity.data[2] != null) {
					activity.params.add(new BasicNameValuePair("startDt", activity.data[2]));
				}
				if (activity.data != null && activity.data.length == 4 && activity.data[3] != null) {
					activity.params.add(new BasicNameValuePair("endDt", activity.data[3]));
				}
				activity.params.add(new BasicNameValuePair("userId", activity.userId));
				activity.params.add(new BasicNameValuePair("page", new StringBuilder(String.valueOf(activity.page)).toString()));
				HttpTask httpTask = new HttpTask();
				httpTask.execute(activity, new StringBuilder(String.valueOf(AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl"))).append(activity.getResources().getString(R.string.bcHttpUrl_group_synchro)).toString(), activity.params, Integer.valueOf(97));
			}
			break;

		}
	}
}
