/*
 * Delete handler for a related-person row. It shows a ConfirmDialog with tip, confirm-delete text
 * and back/confirm buttons. It hands the person and row position to ConfirmRemovePersonListener,
 * so removal happens only from the dialog's button callback.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ConfirmDialog;

class RemovePersonListener implements View.OnClickListener {
	final RelatedPersonAdapter adapter;
	private final User  user;
	private final int position;

	RemovePersonListener(RelatedPersonAdapter adapter, User  user,
			int position) {
		this.adapter = adapter;
		this.user = user;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Passing this listener as the parent gives the confirm handler its route to the adapter
		// and its activity.
		new ConfirmDialog(
				adapter.activity,
				adapter.activity.getString(R.string.tip),
				adapter.activity.getString(R.string.text_confirmDelete),
				adapter.activity.getString(R.string.btn_back),
				adapter.activity.getString(R.string.btn_confirm),new  ConfirmRemovePersonListener(this, user , position)).show();
	}
}
