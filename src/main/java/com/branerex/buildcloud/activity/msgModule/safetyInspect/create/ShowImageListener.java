/*
 * Opens ShowBigImageActivity for a photo attachment with its local and server paths. It uses plain
 * startActivity, so no result returns to the activity.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 查看大图的事件监听器
 */
class ShowImageListener implements View.OnClickListener {

	/** 适配器 */
	final EnclosureAdapter adapter;

	/** 数据项 */
	private final AttachmentItem item;

	/**
	 * 构造方法
	 *
	 * @param adapter adapter 适配器
	 * @param item 数据项
	 */
	ShowImageListener(EnclosureAdapter adapter, AttachmentItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * 响应单击事件
	 *
	 * @param v View
	 */
	@Override
    public void onClick(View v) {
		// Either path may be null, because the adapter attaches this listener to every photo row.
		adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class)
		.putExtra("localpath", item.getLocalPhotoPath())
		.putExtra("remotepath", item.getPhotoPath()));
	}

}
