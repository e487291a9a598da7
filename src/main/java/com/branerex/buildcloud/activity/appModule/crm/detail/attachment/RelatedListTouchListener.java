/*
 * On a finger-down in the related-member grid, turns off the adapter's delete mode if it was on,
 * redraws the grid and consumes that touch; any other action, or a down with delete mode already
 * off, passes through.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.view.MotionEvent;
import android.view.View;

class RelatedListTouchListener implements View.OnTouchListener {
	private final CrmBaseFragment host;

	RelatedListTouchListener(CrmBaseFragment host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 删除模式关闭
				if (host.relatedPersonnelAdapter.deleteMode == true) {
					host.relatedPersonnelAdapter.deleteMode = false;
					host.relatedPersonnelAdapter.notifyDataSetChanged();
					consumed = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			default:
				break;
		}
		//返回true是停止滚动view
		return consumed;
	}
}
