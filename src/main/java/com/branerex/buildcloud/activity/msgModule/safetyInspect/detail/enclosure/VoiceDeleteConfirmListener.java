/*
 * Handles the buttons of the voice delete confirm dialog. Only the positive button acts, and it
 * sends a delete request through HttpFragmentTask. First it closes any dialog still showing on the
 * fragment or the activity, so the new loading dialog is the only one shown. The request
 * parameters are kept in the activity's shared params field, which is replaced on each delete.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class VoiceDeleteConfirmListener implements ButtonClickListener {
	final VoiceDeleteListener parent;
	private final AttachmentItem item;

	VoiceDeleteConfirmListener(VoiceDeleteListener parent, AttachmentItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void onButtonClick(View v) {
		// Any button other than the positive one falls out of the switch and does nothing.
		switch (v.getId()) {
		case R.id.positiveButton:
			if (parent.adapter.fragment.dialog != null && parent.adapter.fragment.dialog.isShowing()) {
				parent.adapter.fragment.dialog.dismiss();
			}
			if (parent.adapter.fragment.act.dialog != null && parent.adapter.fragment.act.dialog.isShowing()) {
				parent.adapter.fragment.act.dialog.dismiss();
			}
			parent.adapter.fragment.dialog = LoadingDialog.create(parent.adapter.fragment.getActivity());
			parent.adapter.fragment.dialog.setMessage(parent.adapter.fragment.act.getString(R.string.load_order_delete));
			parent.adapter.fragment.dialog.show();
			HttpFragmentTask httpFragmentTask =  new HttpFragmentTask();
			// A new list replaces the activity's params each time, so pairs from an earlier
			// request are never sent again.
			parent.adapter.fragment.act.params = new ArrayList<BasicNameValuePair>();
			parent.adapter.fragment.act. params.add(new BasicNameValuePair("orderId", item.getRelatedId()
					+ ""));
			parent.adapter.fragment.act. params.add(new BasicNameValuePair("attachmentId", item
					.getAttachmentId() + ""));
			// The trailing array holds "99", the attachment id and "3". The photo confirm listener
			// sends "2" in the third slot, which is the only difference between the two requests.
			httpFragmentTask.execute(parent.adapter.fragment, AppPreferences.getString(parent.adapter.fragment.act,  "bcHttpUrl")
							+ parent.adapter.fragment.act.getString(R.string.bcHttpUrl_safety_attDelete), parent.adapter.fragment.act. params,
					new String[] { "99", item.getAttachmentId() + "","3" });
			break;
		}
	}
}
