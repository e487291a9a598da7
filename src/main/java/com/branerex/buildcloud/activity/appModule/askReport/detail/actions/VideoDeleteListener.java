/*
 * Handles the video row's delete icon. With no network it only shows a toast. Otherwise it opens a
 * confirm dialog whose buttons go to VideoDeleteConfirmListener, which carries out the deletion.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

/**
 * 视频删除点击监听
 */
class VideoDeleteListener implements View.OnClickListener {
	/**
	 * Package-visible so that the confirm listener can reach the fragment through it.
	 */
	final AttachmentAdapter adapter;
	private final AttachmentItem item;

	VideoDeleteListener(AttachmentAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(
			View view) {
		if (!NetworkUtil.isNetworkAvailable(adapter.fragment.act)) {
			Toast.makeText(adapter.fragment.act.getApplicationContext(),
					adapter.fragment.act
							.getString(R.string.the_current_network),
					Toast.LENGTH_SHORT).show();
		} else {
			// Passes this listener, not the adapter, so the confirm step reaches the fragment
			// through deleteListener.adapter. The title, message and back and confirm labels come
			// from string resources.
			ConfirmDialog dialog =
					new ConfirmDialog(
							adapter.fragment.act,
							adapter.fragment.getString(R.string.tip),
							adapter.fragment
									.getString(R.string.text_confirmDelete),
							adapter.fragment
									.getString(R.string.btn_back),
							adapter.fragment
									.getString(R.string.btn_confirm),
							new VideoDeleteConfirmListener(
									this, item));
			dialog.show();
		}
	}
}
