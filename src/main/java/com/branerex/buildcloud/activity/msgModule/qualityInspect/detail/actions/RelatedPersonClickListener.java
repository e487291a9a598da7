/*
 * Handles a tap on one member cell in the related personnel grid owned by a MemberGridAdapter. In
 * the adapter's delete mode it asks for confirmation and passes removal to ConfirmDeleteListener;
 * otherwise it opens that member's contact detail screen.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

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
    private final User user;
    private final String serverUserId;

    RelatedPersonClickListener(final MemberGridAdapter adapter, final String serverUserId, final User user) {
        this.adapter = adapter;
        this.serverUserId = serverUserId;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteMode) {
        	 // Deletion is refused without feedback for the signed-in user, the inspection's
        	 // creator and its responsible user; only other members reach the network check and
        	 // dialog.
        	 if (!adapter.host.userId.equals(serverUserId)&&!adapter.host.act.qualityInspect.getCreateUserId().equals(user.getServerUserId())&& !adapter.host.act.qualityInspect.getResponUserId().equals(user.getServerUserId())) {
        		 // When offline, a toast is shown and no dialog opens.
        		 if (!NetworkUtil.isNetworkAvailable( adapter.host.getActivity())) {
 					Toast.makeText( adapter.host.getActivity()
 							.getApplicationContext(), adapter.host.getActivity().getString(R.string.the_current_network),
 							Toast.LENGTH_SHORT).show();
 					return;
        		}
        		 new ConfirmDialog(adapter.host.getActivity(), adapter.host.getActivity()
                         .getString(R.string.tip), adapter.host.getActivity().
                         getString(R.string.text_confirmDelete), adapter.host.getActivity()
                         .getString(R.string.btn_back), adapter.host.getActivity().
                         getString(R.string.btn_confirm), new ConfirmDeleteListener(this, serverUserId))
                         .show(); //新建信息提示框
			}
        } else {
            // The member's server id is passed under the extra key serverUserId.
            adapter.host.startActivity(new Intent(adapter.host.getActivity(), FriendDetailActivity.class)
                    .putExtra("serverUserId", serverUserId));
        }

    }
}
