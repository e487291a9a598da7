/*
 * Reacts to the delete icon on a photo row. It checks the network first and the work state second,
 * and only then shows a confirm dialog whose buttons go to ImageDeleteConfirmListener. Nothing is
 * deleted until the user confirms.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

class ImageDeleteListener implements View.OnClickListener {
	/**
	 * Read by ImageDeleteConfirmListener as parent.adapter to reach the fragment and its activity.
	 */
	final EnclosureAdapter adapter;
	private final AttachmentItem item;

	ImageDeleteListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(adapter.fragment.act)) {
			Toast.makeText(
					adapter.fragment.act.getApplicationContext(),
					adapter.fragment.act.getString(R.string.the_current_network),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Deleting goes on only when workState is null or equal to the first executingStatus
			// code. Any other state shows a toast naming the current status, and the method stops.
			if (adapter.fragment.act.workState != null
					&& adapter.fragment.act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				Toast.makeText(adapter.fragment.act,
						"状态已" + StatusConstants.statusCodeToText(adapter.fragment.act.workState),
						Toast.LENGTH_LONG).show();
				return;
			}
			new ConfirmDialog(adapter.fragment.act, adapter.fragment.getString(R.string.tip), adapter.fragment
					.getString(R.string.text_confirmDelete),
					adapter.fragment.getString(R.string.btn_back), adapter.fragment
							.getString(R.string.btn_confirm),
					new ImageDeleteConfirmListener(this, item)).show();
		}
	}
}
