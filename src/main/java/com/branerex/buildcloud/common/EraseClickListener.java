/*
 * Click handler for the erase tool on CanvasActivity. It highlights the erase label in blue, sets
 * the other four toolbar labels to white, and switches the drawing view into erase mode with text
 * mode off.
 */
package com.branerex.buildcloud.common;

import android.view.View;

import com.branerex.buildcloud.R;

class EraseClickListener implements View.OnClickListener {
	final CanvasActivity activity;

	EraseClickListener(CanvasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.text_brush.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_write.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_confirm.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_erase.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.clear_text.setTextColor(activity.getResources().getColor(R.color.white));

		activity.imageView.setErase(true);
		activity.imageView.setIsText(false);
	}

}
