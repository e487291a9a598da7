/*
 * Confirm handler of the rename dialog: it sends the trimmed new name to the group edit service
 * and closes the dialog. The local name and the views change only when GroupSettingResultHandler
 * receives a successful reply with mark 1.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改群名确认监听器
 */
class RenameGroupListener implements View.OnClickListener{
    final GroupSettingActivity activity;
	private final EditText nameInput;
	private final AlertDialog dialog;
	RenameGroupListener(GroupSettingActivity _activity,EditText edittext,AlertDialog _dialog){
		activity=_activity;
		nameInput=edittext;
		dialog=_dialog;
	}
	@SuppressLint("ShowToast") @Override
	public void onClick(View view) {
		String name = nameInput.getText().toString().trim();
		// An empty or blank name does nothing, so the dialog stays open.
		if (!TextUtils.isEmpty(name)) {
				
				HttpTask loadData = new HttpTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				params.add(new BasicNameValuePair("po.id", activity.groupVO.group.getServerGroupId()));
				params.add(new BasicNameValuePair("po.userId", activity.userId));
				params.add(new BasicNameValuePair("po.userName", AppPreferences.getString(activity, "nameZh")));
				params.add(new BasicNameValuePair("po.name", name));
				
				List<String> l = new ArrayList<String>();
				// The list holds the local group id and then the new name, in that order; the
				// rename reply reads list.get(0) as the id and list.get(1) as the name, for
				// example ["7", "Site A"].
				l.add(String.valueOf(activity.groupVO.group.getId()));
				l.add(name);
				
				loadData.execute(activity, AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl")+activity.getString(R.string.bcHttpUrl_group_edit), params, new Object[]{1,l});

				activity.hideKeyboard();
				// The dialog closes right after the request is sent, before any reply arrives.
				dialog.cancel();
		}
	}
}
