/*
 * Callback that receives each button click from a NodeCreateDialog.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.view.View;

public interface NodeCreateListener {
	// add new node
	public void onDialogClick(View v,NodeCreateDialog dialog);
}
