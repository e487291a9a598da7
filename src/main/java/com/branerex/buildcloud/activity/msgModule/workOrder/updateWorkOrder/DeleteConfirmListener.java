/*
 * Handles the delete confirmation dialog. On the positive button it shows a progress message and
 * posts a delete request for the activity's current work order, tagged so the result handler can
 * tell the request apart.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 删除确认点击
 *
 */
class DeleteConfirmListener implements ButtonClickListener
{
	final UpdateWorkOrderActivity activity;

	DeleteConfirmListener(UpdateWorkOrderActivity updateWorkOrderActivity)
	{
		activity = updateWorkOrderActivity;
	}

	@Override
	public void onButtonClick(View v)
	{
		switch (v.getId())
		{
		case R.id.positiveButton:
			activity.dialog.setMessage(activity.getString(R.string.load_order_delete));
			activity.dialog.show();
			HttpTask task = new HttpTask();
			// This replaces the activity's shared params list, so parameters left from any earlier
			// request are dropped.
			activity.params = new ArrayList<NameValuePair>();
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.id", activity.workOrder.getId() + ""));

			// The tag {"6", order id} has the shape the result handler's String[] branch reads:
			// type 6, then the id of the order to remove locally.
			String[] paStrings6 = new String[]
			{ "6", activity.workOrder.getId() + "" };
			task.execute(activity, AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_order_delete), activity.params, paStrings6);
			break;
		}
	}

}
