/*
 * Turns the HttpTask reply for a sign search into screen state. It always dismisses the loading
 * dialog first, then shows a network toast when response.cancelable is false, or the server's
 * message when result is false; otherwise it reads the request tag and, for 99, parses the reply
 * into dataListView, updates the header count and shows the first slice in dataList. Exceptions
 * are printed and otherwise swallowed.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.sign;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.DateUtils;

import org.json.JSONObject;

public class SignSyncResponseHandler {
	/**
	 * Synchronized on the class, so two replies are handled one after the other.
	 */
	public static synchronized void handleResponse(SynchroSignActivity activity, AlertParams response) {
		if (activity.dialog != null && activity.dialog.isShowing())
			activity.dialog.dismiss();
		if (response == null)
			return;
		try {
			if (!response.cancelable)
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			else {
				// 解析数据
				JSONObject data = new JSONObject(response.title);
				if (!data.getBoolean("result"))
					Toast.makeText(activity.getApplicationContext(), data.getString("message"), Toast.LENGTH_SHORT).show();
				else {
					int tag = 0;
					// The tag comes either as the first element of an Object[] or as the data
					// value itself and is parsed from its string form; e.g. data 99 or {99, ...}
					// both select case 99.
					if (response.data instanceof Object[])
						tag = Integer.valueOf(String.valueOf(((Object[]) response.data)[0]));
					else
						tag = Integer.valueOf(String.valueOf(response.data));
					switch (tag) {
					case 99:
						activity.dataListView = AttachmentParser.parseSignList(data, activity.userId, activity.enterpriseCode);
						// 设置头信息
						if (activity.data != null && !activity.data.equals("")) {
							// The header shows the chosen year, or the current year with no
							// filter, followed by the total record count.
							activity.text_name.setText(activity.data + "年      签到次数(" + activity.dataListView.size() + ")");
						} else {
							activity.text_name.setText(DateUtils.currentYear()+ "年      签到次数(" + activity.dataListView.size() + ")");
						}
						activity.dataList.clear();
						// More than 20 records shows the first 19, since subList's end is
						// exclusive; 20 or fewer shows them all. SignScrollListener appends the
						// rest on scroll.
						if (null != activity.dataListView && activity.dataListView.size() > 20) {
							activity.dataList.addAll(activity.dataListView.subList(0, 19));
						} else {
							activity.dataList.addAll(activity.dataListView);
						}
						activity.adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
