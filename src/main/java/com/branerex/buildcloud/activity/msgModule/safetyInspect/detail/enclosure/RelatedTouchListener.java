/*
 * On the related-personnel grid, a press while the adapter is in delete mode leaves delete mode,
 * redraws the grid and consumes the touch; every other event passes on.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.MotionEvent;
import android.view.View;

class RelatedTouchListener implements View.OnTouchListener {

	private final SafetyDetailBaseFragment fragment;

	RelatedTouchListener(SafetyDetailBaseFragment f) {
		fragment = f;
	}

	@Override
	public boolean onTouch(View view, MotionEvent mv) {
		switch (mv.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (fragment.relatedPersonnelAdapter.deleteMode) {
				fragment.relatedPersonnelAdapter.deleteMode = false;
				fragment.relatedPersonnelAdapter.notifyDataSetChanged();
				return true;
			}
			break;
		}

		return false;
	}
}
