package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.View;

import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 删除图片按钮的事件监听器
 */
class DeleteImageListener implements View.OnClickListener {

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
	DeleteImageListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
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
		// Stops at the first entry whose local path matches. The break must come right after
		// remove, because the for-each iterator fails on a list changed during iteration. The
		// matching entry itself is removed.
		for (SafetyInspectAttachment si : adapter.activity.crmImgs) {
			if (item.getLocalPhotoPath().equals(si.getLocalPhotoPath())) {
				adapter.activity.crmImgs.remove(si);
				break;
			}
		}
		
		// Rebuilds the attachment list once the image is removed.
		SafetyCreateHelper.refreshEnclosures(adapter.activity);
	}

}
