/*
 * Receives the clicked view from UpgradeDialog's buttons.
 */
package com.branerex.buildcloud.util;

import android.view.View;

public interface ViewClickCallback {
	public void onViewClick(View v);
}
