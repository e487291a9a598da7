/*
 * Handles the confirm tap of a group-name prompt for SweepActivity. The entered name is trimmed.
 * If anything is left, the listener shows a loading dialog, sends a create-group request through
 * HttpTask and hides the soft keyboard. The request's tag array {97, user id, web URL} is the
 * shape that SweepResultHandler.handleResponse unpacks in its case 97.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CreateGroupClickListener implements View.OnClickListener {

	final SweepActivity activity;
	private final EditText nameField;
	/**
	 * Sent as the third element of the request tag, where case 97 of the result handler reads it
	 * as the topic.
	 */
	private final String webUrl;

	CreateGroupClickListener(SweepActivity activity, EditText nameField, String webUrl) {
		this.activity = activity;
		this.nameField = nameField;
		this.webUrl = webUrl;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Trimming makes a blank or whitespace-only name count as empty, so the tap then does
		// nothing.
		String groupName = nameField.getText().toString().trim();
		if (!TextUtils.isEmpty(groupName)) { // 创建组并创建群主题
			// Stored on the activity rather than locally so the result handler can dismiss it when
			// the response or an error arrives.
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setMessage(activity.getString(R.string.load_submit));
			activity.dialog.setCanceledOnTouchOutside(false);
			activity.dialog.show();
			HttpTask task = new HttpTask();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("po.enterpriseCode", activity.enterpriseCode));
			params.add(new BasicNameValuePair("po.userId", activity.userId));
			params.add(new BasicNameValuePair("po.userName", AppPreferences.getDisplayName(activity)));
			params.add(new BasicNameValuePair("po.name", groupName));
			params.add(new BasicNameValuePair("po.type", "1"));
			// The creator is also sent as the only member in po.userIds.
			params.add(new BasicNameValuePair("po.userIds", activity.userId));
			task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") +
                activity.getString(R.string.bcHttpUrl_group_create), params, 
                new Object[]{Integer.valueOf(97), activity.userId, webUrl});
			new KeyboardUtil().hide(activity);
		}
	}
}
