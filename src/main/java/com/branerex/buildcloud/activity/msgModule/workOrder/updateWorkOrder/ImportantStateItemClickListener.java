/*
 * Handles a tap in the importance list by reading the tapped row's {id, label} pair from the
 * activity's shared yesOrNo list, showing the label, storing the parsed id, then closing the
 * popup.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.view.View;
import android.widget.AdapterView;

class ImportantStateItemClickListener implements AdapterView.OnItemClickListener {
	private final UpdateWorkOrderActivity act;
	
	ImportantStateItemClickListener(UpdateWorkOrderActivity act){
		this.act = act;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		String[] yesNo=act.yesOrNo.get(position);
		act.importantState.setText(yesNo[1]);
		act.importantStateId=Integer.valueOf(yesNo[0]);
	    act.popwindow.dismiss();
	}

}
