/*
 * Positive-button listener for the text input dialog. It dismisses the dialog and puts the drawing
 * view into text mode. When the typed text is not empty, it stores the text on the view and
 * replays a down, move and up touch at the view's center, so the view's own touch handling
 * receives the gesture.
 */
package com.branerex.buildcloud.common;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

class TextConfirmListener implements DialogInterface.OnClickListener {
	final TextInputClickListener parent;

	private final EditText input;

	TextConfirmListener(TextInputClickListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Text mode is switched on even for empty input; the view then stays in text mode and
		// keeps its previous text.
		parent.activity.imageView.setErase(false);
		parent.activity.imageView.setIsText(true);
		if (input.getText() != null // 不为空
				&& !input.getText().toString().equals("")) {
			parent.activity.imageView.text = input.getText().toString();
			// 在视图中心模拟一次按下、移动、抬起
			parent.activity.imageView
					.dispatchTouchEvent(MotionEvent.obtain(
							SystemClock.uptimeMillis(),
							SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
							parent.activity.imageView.getWidth() / 2,
							parent.activity.imageView.getHeight() / 2, 0));
			parent.activity.imageView
					.dispatchTouchEvent(MotionEvent.obtain(
							SystemClock.uptimeMillis(),
							SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
							parent.activity.imageView.getWidth() / 2,
							parent.activity.imageView.getHeight() / 2, 0));
			parent.activity.imageView.dispatchTouchEvent(MotionEvent.obtain(
					SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_UP,
					parent.activity.imageView.getWidth() / 2,
					parent.activity.imageView.getHeight() / 2, 0));
		}
	}

}
