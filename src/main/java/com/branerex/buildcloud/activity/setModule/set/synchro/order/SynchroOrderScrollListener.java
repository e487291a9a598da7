/*
 * Loads the next page of orders when scrolling stops at the end of the list. onScroll only records
 * whether the last item is in view. When the list goes idle with that flag set and no load is
 * running, onScrollStateChanged sets the activity's isloading flag and shows a loading dialog. It
 * then rebuilds the activity's params from its six-slot data filter and sends an HTTP request
 * tagged 97. The data, params, page, dialog and isloading fields are all shared with the activity.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.order;

import android.widget.AbsListView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SynchroOrderScrollListener implements AbsListView.OnScrollListener {
	final SynchroOrderActivity activity;
	boolean atBottom;

	public SynchroOrderScrollListener(SynchroOrderActivity activity) {
		this.activity = activity;
		this.atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, a first visible item of 10 with 5 visible out of 15 means the last row is
		// showing. The totalItemCount > 0 test keeps an empty list from counting as the bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// isloading blocks a second request while one is pending. It is set here, and nothing
			// in this file clears it.
			if (atBottom && !activity.isloading) {
				activity.isloading = true;
				// Clearing the flag means a later idle event will not request again until the user
				// reaches the bottom once more.
				atBottom = false;
				activity.dialog = LoadingDialog.create(activity);
				activity.dialog.setMessage(activity.getString(R.string.load_text));
				// 显示对话框
				activity.dialog.show();
				// This request asks for the following page; the page number is raised only once
				// that page arrives (the handler's tag 97).
				activity.params = new ArrayList<NameValuePair>();
				// Records whether any user-based filter was sent; if none was, the current user's
				// id goes out as the fallback userId.
				boolean hasResponUser = false;
				// Slots are used only when data has exactly 6 entries: 0 name, 1 creator
				// "id,name", 2 responsible "id,name", 3 start date, 4 end date, 5 participant
				// "id,name". A null slot adds no parameter.
				if (activity.data == null || activity.data.length != 6 || activity.data[0] == null) {
				} else {
					activity.params.add(new BasicNameValuePair("name", activity.data[0]));// 名称
				}

				// With both creator and responsible set, the names after the comma are sent and
				// hasResponUser stays false, so the current user's id is added too. With only one
				// of them set, its id is sent with type 2 (creator) or type 1 (responsible).
				if (activity.data == null || activity.data.length != 6 || activity.data[1] == null || activity.data[2] == null) {
					if (activity.data == null || activity.data.length != 6 || activity.data[1] == null) {
					} else {
						activity.params.add(new BasicNameValuePair("userId", activity.data[1].split(",")[0]));// 创建人
						activity.params.add(new BasicNameValuePair("type", "2"));
						hasResponUser = true;
					}
					if (activity.data == null || activity.data.length != 6 || activity.data[2] == null) {
					} else {
						activity.params.add(new BasicNameValuePair("userId", activity.data[2].split(",")[0]));// 负责人
						activity.params.add(new BasicNameValuePair("type", "1"));
						hasResponUser = true;
					}
				} else {
					activity.params.add(new BasicNameValuePair("createUserName", activity.data[1].split(",")[1]));// 创建人姓名
					activity.params.add(new BasicNameValuePair("responUser", activity.data[2].split(",")[1]));// 负责人姓名
				}

				if (activity.data == null || activity.data.length != 6 || activity.data[3] == null) {
				} else {
					activity.params.add(new BasicNameValuePair("startDt", activity.data[3]));// 开始时间
				}
				if (activity.data == null || activity.data.length != 6 || activity.data[4] == null) {
				} else {
					activity.params.add(new BasicNameValuePair("endDt", activity.data[4]));// 结束时间
				}
				if (activity.data == null || activity.data.length != 6 || activity.data[5] == null) {
				} else {
					// A participant adds a further userId/type pair, so combining it with a
					// creator or responsible filter sends more than one userId entry.
					activity.params.add(new BasicNameValuePair("userId", activity.data[5].split(",")[0]));// 参加人
					activity.params.add(new BasicNameValuePair("type", "0"));
					hasResponUser = true;
				}
				if (!hasResponUser) {
					activity.params.add(new BasicNameValuePair("userId", activity.userId));// 当前用户
				}
				activity.params.add(new BasicNameValuePair("page", (activity.page + 1) + ""));
				new HttpTask().execute(activity, AppPreferences.getString(activity.getBaseContext(),
						"bcHttpUrl")
						+ activity.getResources().getString(R.string.bcHttpUrl_order_synchro), activity.params, 97);//工单
			}
			break;
		default:
			break;
		}
	}
}
