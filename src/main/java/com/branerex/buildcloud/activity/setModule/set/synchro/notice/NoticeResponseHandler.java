/*
 * Handles the HTTP replies for the notice sync screen and updates the activity's list, page
 * counter and empty view. The request code carried in alert.data picks the branch: 99 replaces the
 * list with the first page, and 97 appends a later page. Each received notice is checked against
 * the local NoticeDao so rows can show that it is already stored. The loading dialog and isloading
 * flag are cleared first, before any branch.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.notice;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoticeResponseHandler {

	public static synchronized void handleResponse(SynchroNoticeActivity activity, AlertParams alert) {
		// Dismissing the dialog and clearing isloading come before the null check and the try.
		// Both therefore happen even when the reply is null or fails to parse, so scrolling can
		// ask for a page again.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		activity.isloading = false;
		if (alert == null) {
			return;
		}
		try {
			// When alert.cancelable is false, only a no-network toast is shown. When it is true,
			// alert.title is parsed as the JSON reply and its "result" flag is checked.
			if (alert.cancelable) {
				JSONObject jsonObject = new JSONObject(alert.title);
				boolean result = jsonObject.getBoolean("result");
				if (!result) {
					Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				} else {
					int httpType = -1;
					// The request code is the first array element or the value itself, parsed from
					// its string form: "97" gives 97. A non-numeric value throws and ends in the
					// catch below.
					if (alert.data instanceof Object[]) {
						Object[] param = (Object[]) alert.data;
						String str = String.valueOf(param[0]);
						httpType = Integer.valueOf(str).intValue();
					} else {
						String str = String.valueOf(alert.data);
						httpType = Integer.valueOf(str).intValue();
					}
					switch (httpType) {
					case 97:
						if (activity.dataList == null) {
							activity.dataList = new ArrayList<Notice>();
						}
						// The list is scrolled to one past the old size. With 20 rows before, 21
						// is selected.
						int topIndex = activity.dataList.size() + 1;
						List<Notice> re = AttachmentParser.parseNoticeList(jsonObject,activity.userId,activity.enterpriseCode);
						if (re != null) {
							NoticeDao dao = new NoticeDao(activity);
							for (Notice n : re) {
								n.setIsLocal(dao.hasNotice(n.getNoticeId(),activity.userId,activity.enterpriseCode));
							}
						}
						activity.dataList.addAll(re);
						// Only a page that arrived counts, so a failed one is asked for again.
						activity.page++;
						if (activity.dataList == null
								|| activity.dataList.size() == 0) {
							activity.nullLinearLayout.setVisibility(View.VISIBLE);
						} else {
							activity.orderAdapter.notifyDataSetChanged();
							activity.orderList.setSelection(topIndex);
							activity.nullLinearLayout.setVisibility(View.GONE);
						}
						activity.isloading = false;
						break;
					case 99:
						// Replaces the whole list, so the rows from earlier pages are dropped.
						// Local flags are set only when the list is non-empty.
						activity.dataList = AttachmentParser.parseNoticeList(jsonObject,activity.userId,activity.enterpriseCode);
						if (activity.dataList == null
								|| activity.dataList.size() == 0) {
							activity.nullLinearLayout.setVisibility(View.VISIBLE);
						} else {
							NoticeDao dao = new NoticeDao(activity);
							for (Notice n : activity.dataList) {
								n.setIsLocal(dao.hasNotice(n.getNoticeId(),activity.userId,activity.enterpriseCode));
							}
							activity.orderAdapter.notifyDataSetChanged();
							activity.nullLinearLayout.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
				}
			} else {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
