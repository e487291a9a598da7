/*
 * Removes a document attachment from the activity's crmFiles list when its delete icon is tapped,
 * then calls SafetyCreateHelper.refreshEnclosures with the activity.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.View;

import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 删除文档按钮的事件监听器
 */
class DeleteFileListener implements View.OnClickListener {

	/** 适配器 */
	final EnclosureAdapter adapter;

	/** 数据项 */
	private final AttachmentItem item;

	/** 当前位置 */
	private final int position;

	/**
	 * 构造方法
	 *
	 * @param adapter adapter 适配器
	 * @param item 数据项
	 * @param position 当前位置
	 */
	DeleteFileListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	/**
	 * 响应单击事件
	 *
	 * @param v View
	 */
	@Override
    public void onClick(View v) {
		// Entries are matched by local file path. The break right after remove is required,
		// because advancing a for-each iterator over a changed ArrayList throws
		// ConcurrentModificationException.
		for (SafetyInspectAttachmentFile si : adapter.activity.crmFiles) {
			if (si.getLocalFilePath().equals(item.getLocalFilePath())) {
				adapter.activity.crmFiles.remove(position);
				break;
			}
		}
		
		SafetyCreateHelper.refreshEnclosures(adapter.activity);
	}

}
