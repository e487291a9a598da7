/*
 * Click handler for the write tool on CanvasActivity. It highlights the write label and shows a
 * dialog holding a new EditText with red text on white. The EditText goes to TextConfirmListener,
 * which reads it when the positive button is pressed, and the negative button goes to
 * TextCancelListener, which only dismisses. The drawing view's modes change only on confirm.
 */
package com.branerex.buildcloud.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.branerex.buildcloud.R;

class TextInputClickListener implements View.OnClickListener {
	final CanvasActivity activity;

	TextInputClickListener(CanvasActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("Recycle")
	@Override
	public void onClick(View v) {

		activity.text_brush.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_write.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.text_confirm.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_erase.setTextColor(activity.getResources().getColor(R.color.white));
		activity.clear_text.setTextColor(activity.getResources().getColor(R.color.white));

		final EditText input = new EditText(activity.getBaseContext());
		input.setBackgroundColor(Color.WHITE);
		input.setTextColor(Color.RED);
		new AlertDialog.Builder(activity).setView(input).setTitle("\u8f93\u5165\u6587\u5b57")
				.setPositiveButton("\u786e\u5b9a", new TextConfirmListener(this, input))
				.setNegativeButton("\u53d6\u6d88", new TextCancelListener(this)).create().show();
	}
}
