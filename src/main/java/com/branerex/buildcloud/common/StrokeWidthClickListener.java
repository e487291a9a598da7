/*
 * Click handler for the brush tool on CanvasActivity. It highlights the brush label, turns erase
 * and text modes off, and opens a single-choice dialog of three stroke widths. The dialog starts
 * on activity.whichStrokeWidth, and StrokeWidthChoiceListener applies a width as soon as it is
 * tapped. The positive button only dismisses, through DismissListener.
 */
package com.branerex.buildcloud.common;

import android.app.AlertDialog;
import android.view.View;

import com.branerex.buildcloud.R;

class StrokeWidthClickListener implements View.OnClickListener {
	final CanvasActivity activity;

	StrokeWidthClickListener(CanvasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.text_brush.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.text_write.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_confirm.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_erase.setTextColor(activity.getResources().getColor(R.color.white));
		activity.clear_text.setTextColor(activity.getResources().getColor(R.color.white));

		activity.imageView.setErase(false);
		activity.imageView.setIsText(false);

		String[] strokeItems = { "\u7ec6", "\u4e2d", "\u7c97" };

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("\u753b\u7b14\u8bbe\u7f6e")// 设置对话框标题
				.setSingleChoiceItems(strokeItems, activity.whichStrokeWidth,
						new StrokeWidthChoiceListener(this))// 设置对话框列表内容
				.setPositiveButton("\u786e\u5b9a",// 添加“确定”按钮
						new DismissListener(this)).create();

		dialog.show();
	}
}
