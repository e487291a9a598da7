/*
 * Callback that receives NodeCreateDialog button clicks along with the dialog.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.view.View;

public interface NodeCreateListener {
	
	void onDialogClick(View view, NodeCreateDialog dialog);
}
