/*
 * Confirms a text-input dialog that either renames the group or adds a web link, depending on
 * mode. Trimmed empty input does nothing and leaves the dialog open. Otherwise a loading dialog
 * that ignores outside touches is shown and the request is started. Then the input dialog is
 * cancelled, the keyboard hidden and the web-link tab shown.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 输入弹窗确定按钮点击监听器（修改群名称或添加网页链接）
 */
class TopicInputConfirmListener implements View.OnClickListener {

	final UpdateGroupTopicActivity activity;
	private final EditText input;
	/**
	 * A mode of 0 renames the group, and any other value treats the input as a web link.
	 */
	private final int mode;
	private final AlertDialog dialog;

	TopicInputConfirmListener(UpdateGroupTopicActivity activity, EditText input, int mode, AlertDialog dialog) {
		this.activity = activity;
		this.input = input;
		this.mode = mode;
		this.dialog = dialog;
	}

	@SuppressLint({ "ShowToast", "DefaultLocale" })
	@Override
	public void onClick(View v) {
		String httpDesc;
		String str = input.getText().toString().trim();
		if (!TextUtils.isEmpty(str)) {
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setMessage(activity.getString(R.string.load_submit));
			activity.dialog.setCanceledOnTouchOutside(false);
			activity.dialog.show();

			if (mode == 0) {
				// 更改群名称
				httpDesc = str;
				HttpTask httpTask = new HttpTask();
				List params = new ArrayList();
				params.add(new BasicNameValuePair("po.id", activity.groupVO.group.getServerGroupId()));
				params.add(new BasicNameValuePair("po.userId", activity.userId));
				params.add(new BasicNameValuePair("po.userName", AppPreferences.getDisplayName(activity)));
				params.add(new BasicNameValuePair("po.name", httpDesc));
				// The rename is sent through HttpTask with the server group id, user id, display
				// name and new name. The value 7 and the new name go as the last argument of
				// execute.
				httpTask.execute(activity, (AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_group_edit)), params,
						new Object[] { Integer.valueOf(7), httpDesc });
			} else {
				if (!str.toLowerCase().startsWith("http://")) {
					Toast.makeText(activity.getBaseContext(), "网页链接必须以http://开头", Toast.LENGTH_SHORT).show();
					activity.dialog.dismiss();
					return;
				}

				// 插入外部链接
				httpDesc = str;
				GroupTopic newHttp = new GroupTopic(null, null, activity.group.getServerGroupId(), null, httpDesc,
						null, null, ServerClock.getSyncedTime(), activity.userId, null, null,
						activity.enterpriseCode, null, null, null, null);
				UpdateGroupTopicHelper.createHttp(activity, newHttp, activity.group.getId());
			}

			// This runs as soon as either request call returns, and it switches to the web-link
			// tab even after a rename.
			dialog.cancel();
			activity.hideKeyboard();
			GroupTopicUiHelper.showHttpTab(activity);

		}
	}
}
