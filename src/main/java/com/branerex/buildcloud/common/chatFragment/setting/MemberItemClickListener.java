/*
 * Handles a tap on a member's avatar. Outside delete mode it opens FriendDetailActivity for that
 * member's server id. In delete mode it offers removal through a ConfirmDialog whose positive
 * button, via DeleteMemberConfirmListener, calls deleteMembers. The creator is never offered for
 * removal, and for every type except CRM (10) neither is the responsible user; tapping them in
 * delete mode does nothing.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.ConfirmDialog;

class MemberItemClickListener implements View.OnClickListener {
	final MemberGridAdapter adapter;
    private final String serverUserId;
    private final User member;
    MemberItemClickListener(MemberGridAdapter adapter, User member, String serverUserId) { this.adapter = adapter; this.member = member; this.serverUserId = serverUserId; }
    @Override
    public void onClick(View v) {
        // In delete mode a tap never opens details, even on a protected member.
        if (adapter.editMode) {
        	if (adapter.activity.type == 10) {
        		// For example, with type 10 a tap on the member equal to createUserId is ignored,
        		// while any other member goes on to the network check.
        		if (!adapter.activity.createUserId.equals(member.getServerUserId())) {
        			// The network is checked before the dialog opens, so an offline tap shows only
        			// the network toast.
        			if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
        				Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
        				return;
        			}
        			new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete),
        					adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new DeleteMemberConfirmListener(this, serverUserId)).show();
				}
			} else {
				// Outside CRM both the creator and the responsible user are skipped, so
				// responUserId must be non-null here.
				if (!adapter.activity.createUserId.equals(member.getServerUserId())  
					&& !adapter.activity.responUserId.equals(member.getServerUserId())) {
					if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
        				Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
        				return;
        			}
        			new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete),
        					adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new DeleteMemberConfirmListener(this, serverUserId)).show();
				}
			}
        } else {
	        // The id comes from the member captured when getView bound this listener.
	        adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).putExtra("serverUserId", serverUserId));
        }
    }
    
}
