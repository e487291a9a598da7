/*
 * Processes the HTTP replies for the template screen. It first closes the loading dialog, then
 * treats a cancelable AlertParams as success and parses its title as a JSON array. It branches on
 * the request code carried in data: a template list refreshes the ListView, and a node list opens
 * a selection dialog whose confirm button returns user ids.
 */
package com.branerex.buildcloud.common.selectAskReportModel;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectAskReportModel.dialog.SelectAskReportModelDialog;
import com.branerex.buildcloud.entity.SysAttrAskReporMode;
import com.branerex.buildcloud.entity.SysAttrAskReporModeNode;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;

import java.util.List;

import org.json.JSONArray;

public class ResponseHandler {

	/**
	 * Request codes are passed to HttpTask and read back from AlertParams.data to tell the two
	 * replies apart.
	 */
	public static int listRequestCode = 1;
	public static int nodeRequestCode = 2;
	
	public static void handleResponse(SelectAskReportModelActivity activity, AlertParams alertParams){
		try {
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			if (alertParams != null)
				if (alertParams.cancelable) {
					JSONArray responseobj = new JSONArray(alertParams.title);
					// data is compared through its string form, so an Integer 1 and the string "1"
					// both match.
					if (alertParams.data != null&& Integer.valueOf(String.valueOf(alertParams.data)) == listRequestCode) {
						List<SysAttrAskReporMode> tempList = AttachmentParser
								.parseAskReportModes(responseobj);
						// A null or empty result leaves dataList and the adapter as they were.
						if (tempList != null && tempList.size() > 0) {
							activity.dataList = tempList;
							// The adapter is created on the first non-empty reply; later replies
							// only notify it.
							if (activity.adapter == null) {
								activity.adapter = new FlowModelAdapter(activity);
								activity.workFlowModelList
										.setAdapter(activity.adapter);
							} else {
								activity.adapter.notifyDataSetChanged();
							}
						}
					}else if (alertParams.data != null && Integer.valueOf(String.valueOf(alertParams.data)) == nodeRequestCode) {
						List<SysAttrAskReporModeNode> nodeList = AttachmentParser
								.parseAskReportModeNodes(responseobj,
										activity.enterpriseCode,
										"");
						final SelectAskReportModelDialog modeldialog = new SelectAskReportModelDialog(
								activity,
								activity.getString(R.string.text_askReportNode),
								nodeList,
								activity.getString(R.string.cancel),
								activity.getString(R.string.btn_confirm),
								new NodeSelectListener(
										nodeList,
										activity));
						modeldialog.show();
					}
				}else{
        				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork),Toast.LENGTH_SHORT).show();
        			}
		} catch (Exception e) {
			// Any parse or dispatch error is logged and a notice is shown; the loading dialog is already closed.
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork),Toast.LENGTH_SHORT).show();
		}
	}
}
