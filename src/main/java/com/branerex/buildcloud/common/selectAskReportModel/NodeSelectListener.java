/*
 * Handles the node dialog's buttons by joining the listed nodes' user ids into the activity's
 * result and closing the screen.
 */
package com.branerex.buildcloud.common.selectAskReportModel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectAskReportModel.dialog.ButtonClickListener;
import com.branerex.buildcloud.entity.SysAttrAskReporModeNode;

import java.util.Iterator;
import java.util.List;

/**
 * Confirm returns RESULT_OK with "string1" holding comma-separated user ids; other buttons do
 * nothing here.
 */
class NodeSelectListener implements ButtonClickListener{

	
	private final List nodes;	
	private final SelectAskReportModelActivity activity;	
	
	NodeSelectListener(List list, SelectAskReportModelActivity activity) {
		this.nodes = list;
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			if (nodes != null && nodes.size() > 0) {
				StringBuffer sb = new StringBuffer("");
				for (Iterator<SysAttrAskReporModeNode> iter = nodes.iterator(); iter
						.hasNext();) {
					SysAttrAskReporModeNode node = iter.next();
					// Only nodes with a user contribute, each id prefixed with a comma. For
					// example, ids 12 and 40 with a userless node between them give ",12,40",
					// which is trimmed to "12,40" below.
					if (node.getUser() != null)
						sb.append(",").append(node.getUserId());
				}
				activity.setResult(
						Activity.RESULT_OK,
						new Intent().putExtra("string1",
								sb.length() > 0 ? sb.substring(1) : ""));
			} else {
				// A null or empty node list still confirms, returning an empty id string.
				activity.setResult(
						Activity.RESULT_OK,
						new Intent().putExtra("string1",
								""));
			}
			activity.finish();
			break;
		}
	}
}
