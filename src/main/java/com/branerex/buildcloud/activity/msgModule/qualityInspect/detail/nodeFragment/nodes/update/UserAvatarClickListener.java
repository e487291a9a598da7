/*
 * Handles a tap on a member's avatar in the node grid. In delete mode it checks the network first.
 * With no network it only shows a toast. With a network it opens a confirm dialog, and the
 * dialog's positive button removes the user through DeleteUserConfirmListener. Outside delete mode
 * it opens FriendDetailActivity for that user, passing the server user id.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

/**
 * 点击了群成员头像
 */
class UserAvatarClickListener implements View.OnClickListener {
	final NodeUserGridAdapter adapter;


	/**
	 * Fixed when the grid cell is bound, so later taps always act on that one user.
	 */
	private final String serverUserId;

	UserAvatarClickListener(NodeUserGridAdapter adapter, String serverUserId) {
		this.adapter = adapter;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onClick(View v) {
		if(adapter.deleteMode){//删除模式下点击头像
			if(!NetworkUtil.isNetworkAvailable(adapter.activity)){
				Toast.makeText(adapter.activity.getApplicationContext(),
						adapter.activity.getString(R.string.the_current_network),
						Toast.LENGTH_SHORT).show();
			}else{
				ConfirmDialog dialog = new ConfirmDialog(
						adapter.activity,
						adapter.activity.getString(R.string.tip),
						adapter.activity.getString(R.string.text_confirmDelete),
						adapter.activity.getString(R.string.btn_back),
						adapter.activity.getString(R.string.btn_confirm),
						new DeleteUserConfirmListener(this,serverUserId));
				dialog.show();				
			}
		}else{//正常模式点击头像
			adapter.activity.startActivity(new Intent(adapter.activity,FriendDetailActivity.class).putExtra("serverUserId", serverUserId));
		}
	}
}
