/*
 * Handles the delete-confirmation dialog's buttons: the positive button asks CrmDetailHelper to
 * remove this related user from the host fragment, reached through the member listener's adapter,
 * and other buttons do nothing.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteConfirmListener implements ButtonClickListener
{
	final MemberClickListener parent;
	private final String serverUserId;

	DeleteConfirmListener(final MemberClickListener parent,
			final String serverUserId)
	{
		this.parent = parent;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onButtonClick(View v)
	{
		switch (v.getId())
		{
			case R.id.positiveButton:
				CrmDetailHelper.removeRelatedUser(
						parent.adapter.host, this.serverUserId);
				break;
			default:
				break;
		}
	}
}
