/*
 * Acts on the confirm dialog opened by MemberClickListener. Pressing the positive button passes
 * the activity and the stored user ID to SafetyCreateHelper.removeMember.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 确认删除成员的事件监听器
 */
class DeleteMemberListener implements ButtonClickListener {

	/** 事件监听器 */
	final MemberClickListener listener;

	/** 用户id */
	private final String userId;

	/**
	 * 构造方法
	 *
	 * @param listener 事件监听器
	 * @param serverUserId id
	 */
	DeleteMemberListener(MemberClickListener listener, String serverUserId) {
		super();
		this.listener = listener;
		this.userId = serverUserId;
	}

	/**
	 * 点击按钮的事件
	 *
	 * @param view View
	 */
	@Override
	public void onButtonClick(View view) {
		// Any button other than positiveButton returns without touching the member list.
		switch (view.getId()) {
			case R.id.positiveButton:
				SafetyCreateHelper.removeMember(listener.adapter.activity, userId);
				break;
			default:
				return;
		}
	}

}
