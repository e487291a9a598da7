/*
 * Receives each NodeCreateDialog button click with the dialog that raised it.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.view.View;

public interface NodeCreateListener {
	public void onNodeCreateClick(View v, NodeCreateDialog dialog);
}
