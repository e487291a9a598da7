/*
 * Handles a tap on a member's avatar in the grid. Outside edit mode it opens the friend detail
 * screen for the member's server user id. In edit mode it does nothing for the current user, the
 * work order creator or the responsible user. For anyone else it requires a network connection and
 * then shows a confirm dialog, whose confirm button MemberRemoveConfirmListener turns into a
 * removal.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class MemberItemClickListener implements View.OnClickListener {
    final MemberGridAdapter adapter;
    private final String serverUserId;
    private final User member;

    /**
     * MemberGridAdapter passes the member's own getServerUserId() as serverUserId, so the two are
     * the same value here.
     */
    MemberItemClickListener(MemberGridAdapter adapter, String serverUserId, User member) {
        this.adapter = adapter;
        this.serverUserId = serverUserId;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editMode) {
			// the current user, the creator and the responsible user cannot be removed
			if (!adapter.fragment.userId.equals(serverUserId) 
					&& !(adapter.fragment.act.workOrder.getCreateUserId().equals(member.getServerUserId()))
					&& !(adapter.fragment.act.workOrder.getResponUserId().equals(member.getServerUserId()))) {
				// The network check happens before the dialog opens, so an offline tap only shows
				// a short toast and never asks for confirmation.
				if (!NetworkUtil.isNetworkAvailable(adapter.fragment.getActivity())) {
					Toast.makeText(
							adapter.fragment.getActivity()
									.getApplicationContext(),
							adapter.fragment.getActivity().getString(
									R.string.the_current_network),
							Toast.LENGTH_SHORT).show();
				} else {
					new ConfirmDialog(adapter.fragment.getActivity(),
							adapter.fragment.getActivity().getString(R.string.tip),
							adapter.fragment.getActivity().getString(R.string.text_confirmDelete),
							adapter.fragment.getActivity().getString(R.string.btn_back),
							adapter.fragment.getActivity().getString(R.string.btn_confirm),
							new MemberRemoveConfirmListener(
									MemberItemClickListener.this,
									serverUserId)).show();
				}
			}

		} else {
			adapter.fragment.startActivity(new Intent(adapter.fragment.getActivity(),
					FriendDetailActivity.class).putExtra(
					"serverUserId", serverUserId));
		}
    }
}
