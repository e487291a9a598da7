/*
 * Negative-button listener for the text input dialog that only dismisses it; onClick does not use
 * the stored parent.
 */
package com.branerex.buildcloud.common;

import android.content.DialogInterface;

class TextCancelListener implements DialogInterface.OnClickListener {
	final TextInputClickListener parent;

	TextCancelListener(TextInputClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}

}
