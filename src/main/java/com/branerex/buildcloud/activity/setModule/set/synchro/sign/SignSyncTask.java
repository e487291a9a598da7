/*
 * Runs on the activity's mHandler after save posts it, writing every downloaded sign record
 * through SignDao for the enterprise, then closing the progress dialog, emptying the shown list
 * and toasting the result. mHandler is created with the activity, so this runs on the main thread
 * and may touch views.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.sign;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;
import com.branerex.buildcloud.entity.Sign;

class SignSyncTask implements Runnable {

	private final SignDao syncer;

	final SynchroSignActivity activity;

	SignSyncTask(SynchroSignActivity activity, SignDao syncer) {
		this.activity = activity;
		this.syncer = syncer;
	}

	@Override
	public void run() {
		if (null != activity.dataListView && activity.dataListView.size() > 0) {
			for (Sign signData : activity.dataListView) {
				syncer.saveSign(signData, activity.enterpriseCode);
			}
		}
		// dialog is the one save created just before posting; only dataList is cleared, so
		// dataListView keeps the saved records.
		activity.dialog.dismiss();
		activity.dataList.clear();
		activity.adapter.notifyDataSetChanged();
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
	}
}
