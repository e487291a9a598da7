package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.View;

/**
 * 进入删除成员模式的事件监听器
 */
class EditModeListener implements View.OnClickListener {

	/** 适配器 */
	final MemberGridAdapter adapter;

	/**
	 * 构造方法
	 *
	 * @param adapter adapter 适配器
	 */
	EditModeListener(MemberGridAdapter adapter) {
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
		// Rebinding every cell hides the add and remove buttons and shows the delete badges.
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}

}
