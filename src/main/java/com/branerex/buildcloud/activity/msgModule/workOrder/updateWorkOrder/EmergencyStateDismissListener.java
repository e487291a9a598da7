/*
 * Dismiss callback for the emergency-state dropdown: whenever the popup closes, by a pick or a tap
 * outside, it resets the activity's emergencyStateSelect icon to the down arrow.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class EmergencyStateDismissListener implements PopupWindow.OnDismissListener {
	private final UpdateWorkOrderActivity act;
	
	EmergencyStateDismissListener(UpdateWorkOrderActivity act){
		this.act = act;
	}

	@Override
	public void onDismiss() {
		act.emergencyStateSelect.setImageResource(R.drawable.ic_down);
	}

}
