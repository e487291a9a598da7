/*
 * Handles the confirm dialog for deleting a photo attachment. On the positive button it closes any
 * dialogs that are showing, shows a deleting message and posts the report id and attachment id to
 * the attachment-delete endpoint through HttpFragmentTask. Any other button does nothing. The
 * steps are the same as for voice and video except for the last element of the array passed to the
 * task.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 照片删除确认监听
 */
class PhotoDeleteConfirmListener implements ButtonClickListener {
	/**
	 * Lets this listener reach the adapter and, through it, the fragment and the activity.
	 */
	final PhotoDeleteListener deleteListener;
	private final AttachmentItem item;

	PhotoDeleteConfirmListener(
			PhotoDeleteListener deleteListener, AttachmentItem item) {
		this.deleteListener = deleteListener;
		this.item = item;
	}

	@Override
	public void onButtonClick(
			View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			// Both the fragment's and the activity's dialogs are dismissed before fragment.dialog
			// is replaced, so only the new loading dialog is showing.
			if (deleteListener.adapter.fragment.dialog != null
					&& deleteListener.adapter.fragment.dialog.isShowing()) {
				deleteListener.adapter.fragment.dialog.dismiss();
			}
			if (deleteListener.adapter.fragment.act.dialog != null
					&& deleteListener.adapter.fragment.act.dialog
							.isShowing()) {
				deleteListener.adapter.fragment.act.dialog.dismiss();
			}
			deleteListener.adapter.fragment.dialog =
					LoadingDialog
							.create(deleteListener.adapter.fragment
									.getActivity());
			// The message is read through the fragment here, while the voice listener reads it
			// through the activity; both use the same string resource.
			deleteListener.adapter.fragment.dialog
					.setMessage(deleteListener.adapter.fragment
							.getString(R.string.load_order_delete));
			deleteListener.adapter.fragment.dialog
					.show();

			HttpFragmentTask task =
					new HttpFragmentTask();
			// A new list replaces the activity's shared params field, and that same list is handed
			// to the task.
			deleteListener.adapter.fragment.act.params =
					new ArrayList<NameValuePair>();
			// Each id is joined onto an empty string, so a null id is sent as the text "null".
			deleteListener.adapter.fragment.act.params
					.add(
							new BasicNameValuePair(
									"askReportId",
									""
											+ item.getRelatedId()));
			deleteListener.adapter.fragment.act.params
					.add(
							new BasicNameValuePair(
									"attachmentId",
									""
											+ item.getAttachmentId()));
			// The final array is "99", the attachment id and "2". The voice and video versions use
			// 3 and 4 in the last slot.
			task.execute(
					deleteListener.adapter.fragment,
					AppPreferences
							.getString(
									deleteListener.adapter.fragment.act,
									"bcHttpUrl")
							+ deleteListener.adapter.fragment.act
									.getString(R.string.bcHttpUrl_askReport_attDelete),
					deleteListener.adapter.fragment.act.params,
					new String[] { "99",
							"" + item.getAttachmentId(), "2" });
			break;
		}
	}
}
