/*
 * Touch listener for an EmptyFragment. On any touch, when the fragment's act is a
 * WorkOrderDetailActivity, it calls hideMenu on that activity's nodeFragment. It returns false, so
 * the touch is not consumed and still reaches normal handling.
 */
package com.branerex.buildcloud.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;

class WorkOrderTouchListener implements View.OnTouchListener {

	final EmptyFragment owner;

	WorkOrderTouchListener(EmptyFragment owner) {
		this.owner = owner;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.owner.act != null
				&& this.owner.act instanceof WorkOrderDetailActivity) {
			((WorkOrderDetailActivity) this.owner.act).nodeFragment.hideMenu();
		}
		return false;
	}
}
