/*
 * Opens a confirmation dialog for deleting an attachment, titled and labelled from the activity's
 * string resources, whose buttons report to a ConfirmDeleteItemListener holding the same item
 * array; the adapter attaches it to voice cells in edit mode.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ConfirmDialog;

class DeleteItemClickListener implements View.OnClickListener {

	final AttachmentGridAdapter adapter;
	private final String[] itemInfo;

	DeleteItemClickListener(AttachmentGridAdapter adapter, String[] itemInfo) {
		this.adapter = adapter;
		this.itemInfo = itemInfo;
	}

	@Override
	public void onClick(View v) {
		new ConfirmDialog(adapter.activity, adapter.activity
				.getString(R.string.tip), adapter.activity
				.getString(R.string.text_confirmDelete), adapter.activity
				.getString(R.string.btn_back), adapter.activity
				.getString(R.string.btn_confirm),
				new ConfirmDeleteItemListener(this, itemInfo)).show();
	}
}
