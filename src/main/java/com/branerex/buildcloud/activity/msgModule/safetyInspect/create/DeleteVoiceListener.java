package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.View;

import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 删除语音按钮的事件监听器
 */
class DeleteVoiceListener implements View.OnClickListener {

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
	DeleteVoiceListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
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
		// Stops at the first entry whose local path matches. The break must follow remove, because
		// the for-each iterator fails on a changed list. The matching entry itself is removed.
		for (SafetyInspectAttachment si : adapter.activity.crmVoices) {
			if (si.getLocalPhonPath().equals(item.getLocalPhonPath())) {
				adapter.activity.crmVoices.remove(si);
				break;
			}
		}
		
		// Rebuilds the attachment list once the voice entry is removed.
		SafetyCreateHelper.refreshEnclosures(adapter.activity);
	}

}
