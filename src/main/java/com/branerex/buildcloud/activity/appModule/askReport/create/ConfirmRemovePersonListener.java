/*
 * Confirm handler for the remove-person dialog. On the positive button it takes an entry out of
 * the activity's members list and refreshes the related-personnel list. It then resizes that
 * list's view to 50 dp per remaining member. Any other button does nothing.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;
import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.DensityUtil;

class ConfirmRemovePersonListener implements ButtonClickListener {
	private final User  user;
	final RemovePersonListener parent;
	private final int position;

	ConfirmRemovePersonListener(RemovePersonListener parent,
			User  user, int position) {
		this.parent = parent;
		this.user = user;
		this.position = position;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			// Scans for a member with the same server user id. On a match it removes the entry at
			// the captured row position. The break stops the for-each before it advances on the
			// list it just changed, which would otherwise throw ConcurrentModificationException.
			for (User member : parent.adapter.activity.members) {
				if (member.getServerUserId().equals(user.getServerUserId() )) {
					parent.adapter.activity.members.remove(position);
					break;
				}
			}
			parent.adapter.activity.relatedPersonnelAdapter.notifyDataSetChanged();

			ViewGroup.LayoutParams layoutParams = parent.adapter.activity.personList.getLayoutParams();
			// The height is derived from the new member count. For example, three members left
			// gives 150 dp, which dpToPx converts to pixels for the screen density.
			layoutParams.height = DensityUtil.dpToPx(parent.adapter.activity, 50F * parent.adapter.activity.members
					.size());
			parent.adapter.activity.personList.setLayoutParams(layoutParams); 
			break;

		default:
			break;
		}
	}
}
