/*
 * Callback that receives the clicked dialog button, told apart by its view id.
 */
package com.branerex.buildcloud.common.selectAskReportModel.dialog;

import android.view.View;

public interface ButtonClickListener {
	public void onButtonClick(View view);
}
