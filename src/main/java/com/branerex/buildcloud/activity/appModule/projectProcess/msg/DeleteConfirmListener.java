/*
 * Handles the clear-all confirmation dialog of the progress message screen. On the positive button
 * it deletes the user's stored push records, reloads the activity's list and tells the adapter to
 * redraw.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.msg;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushDataDao;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteConfirmListener implements ButtonClickListener {
  	private final  MsgProjectProgressActivity activity;
  	
	DeleteConfirmListener( MsgProjectProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		// Only the positive button acts; any other button id leaves the data unchanged.
		switch (view.getId()) {
		case R.id.positiveButton:
			new ProjectProgressPushDataDao(activity).deleteForUser(activity.userId);
			// Reloading right after the delete keeps dataList in step with the database, because
			// the adapter reads activity.dataList on every redraw.
			activity.dataList = new ProjectProgressPushDataDao(activity).listWithDetails(activity.userId,activity.enterpriseCode);
			activity.ppAdapter.notifyDataSetChanged();
			Toast.makeText(activity.getApplicationContext(), "数据已清空", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
