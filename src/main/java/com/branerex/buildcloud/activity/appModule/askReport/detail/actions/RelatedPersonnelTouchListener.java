/*
 * Leaves the related-person grid's delete mode on the next touch.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.MotionEvent;
import android.view.View;

/**
 * 知会人列表事件
 */
class RelatedPersonnelTouchListener implements View.OnTouchListener {
	private final AskReportDetailFragment fragment;

	RelatedPersonnelTouchListener(AskReportDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch-down during delete mode clears it, redraws the grid and consumes the event;
			// otherwise false lets the grid handle the touch.
			if (fragment.relatedPersonnelAdapter.deleteMode) {
				fragment.relatedPersonnelAdapter.deleteMode = false;
				fragment.relatedPersonnelAdapter.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}
}
