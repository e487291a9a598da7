/*
 * Empty button-click callback given to the empty-field dialog; a click runs no code here.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDialogListener implements ButtonClickListener
{
	
	@Override
	public void onButtonClick(View v)
	{
	}
}
