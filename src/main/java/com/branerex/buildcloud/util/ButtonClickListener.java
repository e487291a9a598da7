/*
 * Callback that ConfirmDialog invokes with the button view that was clicked.
 */
package com.branerex.buildcloud.util;

import android.view.View;

public interface ButtonClickListener {
	public void onButtonClick(View view);
}
