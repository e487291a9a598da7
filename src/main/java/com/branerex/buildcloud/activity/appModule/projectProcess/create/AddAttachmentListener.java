/*
 * Handles a tap on the grid's add cell: it shows a short toast saying at most nine files may be
 * chosen when the activity's attachment list already holds nine or more entries, and otherwise
 * opens the helper's pick dialog.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.View;
import android.widget.Toast;

class AddAttachmentListener implements View.OnClickListener {

	final AttachmentGridAdapter adapter;

	AddAttachmentListener(AttachmentGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.list.size() >= 9) {
			Toast.makeText(adapter.activity, "你最多只能选择9个文件",
					Toast.LENGTH_SHORT).show();
		} else {
			CreateProjectProgressHelper.showPickDialog(adapter.activity);
		}
	}
}
