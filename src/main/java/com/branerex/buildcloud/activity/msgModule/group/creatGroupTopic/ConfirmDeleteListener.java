/*
 * Handles the confirm dialog for deleting one link topic. The positive button removes that topic
 * from the activity's listHttps and refreshes httpAdapter so the list redraws. Any other button
 * does nothing.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteListener implements ButtonClickListener {
	final DeleteClickListener clickListener;
	private final GroupTopic topic;

	ConfirmDeleteListener(DeleteClickListener clickListener, GroupTopic topic) {
		this.clickListener = clickListener;
		this.topic = topic;
	}

	@Override
	public void onButtonClick(View source) {
		switch (source.getId()) {
		case R.id.positiveButton:
			if (this.clickListener.adapter.activity.listHttps != null
					&& this.clickListener.adapter.activity.listHttps != null)
				try {
					// remove matches by equals and drops only the first equal topic. Notifying
					// afterwards makes the adapter redraw from the shortened list.
					this.clickListener.adapter.activity.listHttps
							.remove(this.topic);
					this.clickListener.adapter.activity.httpAdapter
							.notifyDataSetChanged();
				} catch (Exception e) {
				}
			break;
		default:
			break;
		}
	}
}
