/*
 * Confirmation handler for removing one related person. On the positive button it asks DetailViews
 * to remove the stored user id from the parent adapter's detail page; any other button does
 * nothing.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteConfirmListener implements ButtonClickListener {

	final RelatedPersonClickListener parentListener;

	private final String userId;

	DeleteConfirmListener(RelatedPersonClickListener parentListener, String userId) {
		this.parentListener = parentListener;
		this.userId = userId;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
			case R.id.positiveButton: {
				DetailViews.removeRelatedUser(parentListener.adapter.detailPage, userId);
				break;
			}
		}
	}

}
