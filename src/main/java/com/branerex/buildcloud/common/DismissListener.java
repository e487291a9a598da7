/*
 * Dialog button listener that only dismisses the dialog; onClick does not use the stored
 * StrokeWidthClickListener.
 */
package com.branerex.buildcloud.common;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final StrokeWidthClickListener parent;

	DismissListener(StrokeWidthClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
