/*
 * Handles a tap on a voice row's delete icon. A toast is shown when the network is unavailable or
 * when the order's workState is set and is not the first executing status. Otherwise it asks for
 * confirmation, and the answer goes to DeleteVoiceConfirmListener.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 删除语音点击事件监听器
 */
class DeleteVoiceClickListener implements View.OnClickListener {

	/**
	 * Package-private so that DeleteVoiceConfirmListener can reach the fragment through
	 * adapter.owner.
	 */
	final EnclosureAdapter adapter;
	private final AttachmentItem item;

	DeleteVoiceClickListener(EnclosureAdapter a, AttachmentItem i) {
		adapter = a;
		item = i;
	}

	@Override
	public void onClick(View view) {
		// 先判断网络是否可用!!!!
		if (!NetworkUtil.isNetworkAvailable(adapter.owner.act)) {
			Toast.makeText(adapter.owner.act.getApplicationContext(), adapter.owner.act.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
		} else if (adapter.owner.act.workState != null && adapter.owner.act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
			// A null workState skips this check. A non-null one must equal executingStatus[0] as
			// an integer for deletion to go on.
			Toast.makeText(adapter.owner.act, "状态已" + StatusConstants.statusCodeToText(adapter.owner.act.workState), Toast.LENGTH_LONG).show();
		} else {
			// This listener and the item are passed on so the confirm step can read adapter.owner
			// and the attachment ids.
			ConfirmDialog confirmDialog = new ConfirmDialog(adapter.owner.act, adapter.owner.getString(R.string.tip), adapter.owner.getString(R.string.text_confirmDelete),
					adapter.owner.getString(R.string.btn_back), adapter.owner.getString(R.string.btn_confirm), new DeleteVoiceConfirmListener(this, item));
			confirmDialog.show();
		}
	}
}
