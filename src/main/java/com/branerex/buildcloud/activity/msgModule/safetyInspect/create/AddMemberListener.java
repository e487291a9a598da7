/*
 * Opens the user picker to add inspection participants when the add cell of the member grid is
 * tapped. It passes the server IDs of the members already in the activity's list.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

/**
 * 添加参与人的事件监听器
 */
class AddMemberListener implements View.OnClickListener {

	/** 适配器 */
	final MemberGridAdapter adapter;

	/**
	 * 构造方法
	 *
	 * @param adapter adapter 适配器
	 */
	AddMemberListener(MemberGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * 响应单击事件
	 *
	 * @param v View
	 */
	@Override
    public void onClick(View v) {
		ArrayList<String> userIds = new ArrayList<>();
		for(User user : adapter.activity.members){
			userIds.add(user.getServerUserId());
		}
		// Request code 53 sends the picker's result back to the activity's onActivityResult. The
		// string1 extra carries the current member IDs, and isSignleChecked is passed as false.
		adapter.activity.startActivityForResult(new Intent(adapter.activity, SelectUserActivity.class)
				.putExtra("isSignleChecked", false)
				.putStringArrayListExtra("string1", userIds),
				53);
	}

}
