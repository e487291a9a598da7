/*
 * Handles a tap in the emergency-state list by reading the tapped row's {id, label} pair from the
 * activity's shared yesOrNo list, showing the label, storing the parsed id, then closing the
 * popup.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.view.View;
import android.widget.AdapterView;

class EmergencyStateItemClickListener implements AdapterView.OnItemClickListener {
	private final UpdateWorkOrderActivity act;
	
	EmergencyStateItemClickListener(UpdateWorkOrderActivity act){
		this.act = act;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		String[] yesNo=act.yesOrNo.get(position);
		act.emergencyState.setText(yesNo[1]);
		act.emergencyStateId=Integer.valueOf(yesNo[0]);
	    act.popwindow.dismiss();
	}

}
