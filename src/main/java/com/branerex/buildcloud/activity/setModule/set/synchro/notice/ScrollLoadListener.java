/*
 * Loads the next page of notices when the list comes to rest at its end. onScroll records whether
 * the last row is visible. onScrollStateChanged acts only when scrolling stops, and only if no
 * load is running.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.notice;

import android.widget.AbsListView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScrollLoadListener implements AbsListView.OnScrollListener {

	/**
	 * Set on each scroll event and read only when scrolling goes idle.
	 */
	boolean atBottom;
	final SynchroNoticeActivity activity;

	public ScrollLoadListener(SynchroNoticeActivity a) {
		this.activity = a;
		atBottom = false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The last row is visible when first + visible reaches total. With first 10, visible 10
		// and total 20, atBottom is true. An empty list never counts.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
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
			// The isloading check stops a second request before the handler clears the flag.
			if (atBottom&&!activity.isloading) {
				activity.isloading = true;
				// Cleared so a later idle state with no new scroll does not request again.
				atBottom = false;
				activity.dialog = LoadingDialog
						.create(activity);
				activity.dialog.setMessage(activity.getString(R.string.load_text));
				activity.dialog.show();
				// The next page is asked for; page is raised only once it arrives (the handler's
				// case 97). Filters come from activity.data exactly as in seach, and request code 97
				// makes the handler append.
				activity.params = new ArrayList<NameValuePair>();
				if (activity.data != null && activity.data.length == 2 && activity.data[0] != null) {
					activity.params.add(new BasicNameValuePair("title",activity.data[0]));
				}
				if (activity.data != null && activity.data.length == 2 && activity.data[1] != null) {
					activity.params.add(new BasicNameValuePair("dt",activity.data[1]));
				}
				activity.params.add(new BasicNameValuePair("enterpriseCode",activity.enterpriseCode));
				activity.params.add(new BasicNameValuePair("page", (activity.page + 1) + ""));
				new HttpTask().execute(
						activity,
						AppPreferences.getString(activity.getBaseContext(),
								"bcHttpUrl")
								+ activity.getResources().getString(
										R.string.bcHttpUrl_notice_synchro),
						activity.params, 97);
			}
			break;
		default:
			break;
		}
	}
}
