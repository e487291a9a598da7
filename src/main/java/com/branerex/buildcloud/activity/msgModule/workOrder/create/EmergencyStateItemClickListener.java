/*
 * Handles a pick in the emergency-state popup: it shows the option's label, stores its numeric
 * code on the activity, then closes the popup, which runs the dismiss listener.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;
import android.widget.AdapterView;

class EmergencyStateItemClickListener implements AdapterView.OnItemClickListener
{
	private final CreateOrderActivity activity;
	
	EmergencyStateItemClickListener(CreateOrderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String[] item = activity.yesOrNo.get(position);
		activity.emergencyState.setText(item[1]);
		// Entries are {code, label} pairs, so the entry {"1", label} sets emergencyStateId to 1.
		activity.emergencyStateId = Integer.valueOf(item[0]);
		activity.popwindow.dismiss();
	}
}
