/*
 * Dismiss callback for the importance dropdown: whenever the popup closes, by a pick or a tap
 * outside, it resets the activity's importantStateSelect icon to the down arrow.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class ImportantStateDismissListener implements PopupWindow.OnDismissListener {
	private final UpdateWorkOrderActivity act;
	
	ImportantStateDismissListener(UpdateWorkOrderActivity act){
		this.act = act;
	}

	@Override
	public void onDismiss() {
		act.importantStateSelect.setImageResource(R.drawable.ic_down);
	}

}
