/*
 * Click handler for one member cell in the related-person grid, which behaves according to the
 * adapter's delete mode. In delete mode it offers removal through a ConfirmDialog whose positive
 * button leads to DeleteConfirmListener. Otherwise it opens FriendDetailActivity for the stored
 * user id.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class RelatedPersonClickListener implements View.OnClickListener {

	final MemberGridAdapter adapter;
	private final String userId;
	private final User user;

	RelatedPersonClickListener(MemberGridAdapter adapter, String userId, User user) {
		this.adapter = adapter;
		this.userId = userId;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		if (adapter.deleteMode) {
			String createUserId = adapter.detailPage.userId;
			// Removal is offered only if the cell is not the logged-in user and its user is
			// neither the inspection's creator nor its responsible user; for example, tapping the
			// creator in delete mode does nothing. Without a network connection, a toast is shown
			// instead of the dialog.
			if (!createUserId.equals(this.userId)
				&& !adapter.detailPage.act.safetyInspect.getCreateUserId().equals(user.getServerUserId())
				&& !adapter.detailPage.act.safetyInspect.getResponUserId().equals(user.getServerUserId())) {
				if (!NetworkUtil.isNetworkAvailable(adapter.detailPage.getActivity())) {
					Toast.makeText(
						adapter.detailPage.getActivity().getApplicationContext(),
						adapter.detailPage.getActivity().getString(R.string.the_current_network), Toast.LENGTH_SHORT)
						.show();
				} else {
					new ConfirmDialog(adapter.detailPage.getActivity(),
						adapter.detailPage.getActivity().getString(R.string.tip),
						adapter.detailPage.getActivity().getString(R.string.text_confirmDelete),
						adapter.detailPage.getActivity().getString(R.string.btn_back),
						adapter.detailPage.getActivity().getString(R.string.btn_confirm),
						new DeleteConfirmListener(this, userId)).show();
				}
			}
		} else {
			// The fragment, not the activity, starts the detail screen, passing the id under the
			// serverUserId extra.
			Intent friendDetailIntent = new Intent(adapter.detailPage.getActivity(), FriendDetailActivity.class);
			friendDetailIntent.putExtra("serverUserId", userId);
			adapter.detailPage.startActivity(friendDetailIntent);
		}
	}

}
