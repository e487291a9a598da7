/*
 * Click handler for the clear tool on CanvasActivity. It highlights the clear label, resets the
 * drawing view, turns erase and text modes off, and then replays a down, move and up touch at the
 * view's center.
 */
package com.branerex.buildcloud.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.branerex.buildcloud.R;

class TextModeClickListener implements View.OnClickListener {
	final CanvasActivity activity;

	TextModeClickListener(CanvasActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("Recycle")
	@Override
	public void onClick(View v) {
		activity.text_brush.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_write.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_confirm.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_erase.setTextColor(activity.getResources().getColor(R.color.white));
		activity.clear_text.setTextColor(activity.getResources().getColor(R.color.blue));

		activity.imageView.reset();
		activity.imageView.setErase(false);
		activity.imageView.setIsText(false);

		final EditText input = new EditText(activity.getBaseContext());
		input.setBackgroundColor(Color.WHITE);
		input.setTextColor(Color.RED);
		// The EditText is created but never placed in a dialog, so its text is still empty and the
		// view's text field is set to an empty string.
		activity.imageView.text = input.getText().toString();

		// 在视图中心模拟一次按下、移动、抬起
		activity.imageView.dispatchTouchEvent(MotionEvent
				.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN, activity.imageView.getWidth() / 2,
						activity.imageView.getHeight() / 2, 0));
		// Each replayed event uses the integer-divided center; for example, a 1081 by 1601 view
		// gives (540, 800). Erase and text modes are both off when these events arrive.
		activity.imageView.dispatchTouchEvent(MotionEvent
				.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_MOVE, activity.imageView.getWidth() / 2,
						activity.imageView.getHeight() / 2, 0));
		activity.imageView.dispatchTouchEvent(MotionEvent
				.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, activity.imageView.getWidth() / 2,
						activity.imageView.getHeight() / 2, 0));
	}
}
