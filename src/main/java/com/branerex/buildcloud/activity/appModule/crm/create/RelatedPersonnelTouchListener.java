/*
 * Touch listener for the related-personnel grid that ends the adapter's delete mode on the next
 * press.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.MotionEvent;
import android.view.View;

class RelatedPersonnelTouchListener implements View.OnTouchListener {
	
	private final CreateCrmActivity activity;

	RelatedPersonnelTouchListener(CreateCrmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// In delete mode, a press only leaves that mode and is consumed; otherwise
				// returning false lets the grid handle it.
				if (activity.relatedPersonnelAdapter.deleteMode) {
					activity.relatedPersonnelAdapter.deleteMode = false;
					activity.relatedPersonnelAdapter.notifyDataSetChanged();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}
}
