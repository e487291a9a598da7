/*
 * Answers the voice delete confirmation. On the positive button it closes open dialogs on the
 * fragment and the activity, shows a deleting dialog and sends orderId and attachmentId to the
 * attDelete URL through HttpFragmentTask. It differs from the image version only in the last tag
 * and in reading the message string from the activity.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 删除语音点击事件_确认按钮监听器
 */

class DeleteVoiceConfirmListener implements ButtonClickListener {

	final DeleteVoiceClickListener listener;
	private final AttachmentItem item;

	DeleteVoiceConfirmListener(DeleteVoiceClickListener l, AttachmentItem i) {
		listener = l;
		item = i;
	}

	@Override
	public void onButtonClick(View view) {
		// Only the positive button starts the deletion. Other button ids are ignored here.
		switch (view.getId()) {
			case R.id.positiveButton:
				// 确定
				if (listener.adapter.owner.dialog != null && listener.adapter.owner.dialog.isShowing())
					listener.adapter.owner.dialog.dismiss();

				// Both dialogs are closed before the fragment's dialog field is reassigned, so
				// none of them is left on screen.
				if (listener.adapter.owner.act.dialog != null && listener.adapter.owner.act.dialog.isShowing())
					listener.adapter.owner.act.dialog.dismiss();

				listener.adapter.owner.dialog = LoadingDialog.create(listener.adapter.owner.getActivity());
				listener.adapter.owner.dialog.setMessage(listener.adapter.owner.act.getString(R.string.load_order_delete));
				listener.adapter.owner.dialog.show();
				HttpFragmentTask task = new HttpFragmentTask();
				// The request parameters replace the activity's shared params list. A null id is
				// sent as the text "null".
				listener.adapter.owner.act.params = new ArrayList<>();
				listener.adapter.owner.act.params.add(new BasicNameValuePair("orderId", item.getRelatedId() + ""));
				listener.adapter.owner.act.params.add(new BasicNameValuePair("attachmentId", item.getAttachmentId() + ""));
				// The task receives "99", the attachment id and "3". The image delete passes "2"
				// in that last position.
				task.execute(listener.adapter.owner, AppPreferences.getString(listener.adapter.owner.act, "bcHttpUrl") + listener.adapter.owner.act.getString(R.string.bcHttpUrl_quality_attDelete),
						listener.adapter.owner.act.params, new String[] { "99", item.getAttachmentId() + "", "3" });
				break;
		}
	}

}
