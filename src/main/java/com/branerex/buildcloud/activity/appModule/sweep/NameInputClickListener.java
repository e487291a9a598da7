/*
 * Parses the scanned content held on SweepActivity as JSON and copies its record fields onto the
 * activity. It then opens a prompt for a discussion group name, passing a web URL built from those
 * fields. If parsing fails or a key is missing, an error toast is shown instead. Either way, the
 * dialog this listener belongs to is cancelled afterwards.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;

import org.json.JSONObject;

class NameInputClickListener implements View.OnClickListener {

	final SweepActivity activity;
	private final AlertDialog dialog;

	NameInputClickListener(SweepActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		try {
			// activity.content must be a JSON object that has all six keys, because getString
			// throws on any missing key and jumps to the catch.
			JSONObject obj = new JSONObject(activity.content);
			activity.entCode = obj.getString("enterpriseCode");
			activity.tblname = obj.getString("Tblname");
			activity.mainid = obj.getString("mainid");
			activity.fileName = obj.getString("FileName");
			activity.employeeId = obj.getString("employeeId");
			activity.folderID = obj.getString("FolderID");
			// Parameters after TblName are joined with '|' rather than '&'; e.g. tblname T and
			// mainid 5 give "...TblName=T|mainid=5|hidsql=autoid=5".
			activity.showNameAlert("请输入专题讨论组名称",
					AppPreferences.getString(activity, "erpRootUrl")
							+ activity.getString(R.string.http_url_sweep) + "?loginName=" + activity.user.getName() +  
							"&urlStr=SCSEXEC/PhoneTaskContent.aspx?htmlindex=100&TblName="
							+ activity.tblname + "|mainid=" + activity.mainid + "|hidsql=autoid="
							+ activity.mainid);
		} catch (Exception e) {
			Toast.makeText(activity.getBaseContext(), "识别信息出错",
					Toast.LENGTH_LONG).show();
		}
		
		dialog.cancel();
	}
}
