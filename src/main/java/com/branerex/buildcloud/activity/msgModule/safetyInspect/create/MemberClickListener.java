/*
 * Handles a tap on a member's avatar in the participant grid. Outside edit mode it opens that
 * user's detail screen. In edit mode it first checks the network and then asks for confirmation;
 * DeleteMemberListener performs the removal once the positive button is pressed.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

/**
 * 成员头像的事件监听器
 */
class MemberClickListener implements View.OnClickListener {

	/** 适配器 */
	final MemberGridAdapter adapter;

	/** 用户id */
	private final String serverUserId;


	/**
	 * 构造方法
	 * 
	 * @param adapter adapter 适配器
	 * @param serverUserId 用户id
	 */
	MemberClickListener(MemberGridAdapter adapter, String serverUserId) {
		super();
		this.adapter = adapter;
		this.serverUserId = serverUserId;
	}

	/**
	 * 响应单击事件
	 * 
	 * @param v View
	 */
	@Override
    public void onClick(View v) {
		if (adapter.editMode) {
			// Taps on the current user's own avatar do nothing, in line with the grid hiding the
			// delete badge for that user.
			if (adapter.activity.userId.equals(serverUserId)) {//自己不能踢出自己
				return;
			} else {
				//删除成员
				if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {//无网络连接
					Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 弹出确认对话
				ConfirmDialog confirmDialog  = new ConfirmDialog(adapter.activity,
						adapter.activity.getString(R.string.tip),
						adapter.activity.getString(R.string.text_confirmDelete),
						adapter.activity.getString(R.string.btn_back),
						adapter.activity.getString(R.string.btn_confirm),
						new DeleteMemberListener(this, serverUserId));
				confirmDialog.show();
			}
		} else {
			adapter.activity
			.startActivity(new Intent(adapter.activity, FriendDetailActivity.class)
			.putExtra("serverUserId", serverUserId));
		}
	}

}
