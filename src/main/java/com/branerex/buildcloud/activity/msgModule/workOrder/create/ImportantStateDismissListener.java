/*
 * Puts the importance dropdown arrow back to its down icon each time the popup closes, whether
 * after a pick or an outside tap.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class ImportantStateDismissListener implements PopupWindow.OnDismissListener
{
	private final CreateOrderActivity activity;
	
	ImportantStateDismissListener(CreateOrderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss()
	{
		activity.importantStateSelect.setImageResource(R.drawable.ic_down);
	}
}
