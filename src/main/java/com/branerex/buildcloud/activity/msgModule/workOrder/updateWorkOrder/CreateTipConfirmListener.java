/*
 * Confirm-button listener handed to the tip dialog that names the first empty required field when
 * creating a work order.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class CreateTipConfirmListener implements ButtonClickListener{

	@Override
	public void onButtonClick(View view) {
		
	}
	
}
