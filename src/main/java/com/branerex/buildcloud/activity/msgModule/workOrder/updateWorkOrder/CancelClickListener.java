/*
 * Closes the update work order screen when the dialog's positive button is clicked; any other
 * button id is ignored.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 确认按钮点击后关闭页面
 *
 */
class CancelClickListener implements ButtonClickListener
{
	final UpdateWorkOrderActivity activity;

	CancelClickListener(UpdateWorkOrderActivity updateWorkOrderActivity)
	{
		activity = updateWorkOrderActivity;
	}

	@Override
	public void onButtonClick(View v)
	{
		switch (v.getId())
		{
		case R.id.positiveButton:
			// This only finishes the activity and saves nothing.
			activity.finish();
			break;
		}
	}
}
