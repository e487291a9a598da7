/*
 * Shows a small message dialog whose text, title and buttons are set by intent extras. When the
 * user confirms, it returns the list position the caller passed in.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.StatusConstants;

public class AlertDialogActivity extends Activity {
	private TextView mTextView, mButton;
	private int position;

	/**
	 * Closes without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public void cancel(View v) {
		finish();
	}

	public void ok(View v) {
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		// -1 is the default when no position extra was given; only a real position is copied into
		// the shared StatusConstants.pageNo.
		if (position != -1) {
			StatusConstants.pageNo = position;
		}
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chat);
		mTextView = (TextView) findViewById(R.id.title);
		mButton = (TextView) findViewById(R.id.btn_cancel);

		String message = getIntent().getStringExtra("msg");
		String title = getIntent().getStringExtra("title");
		position = getIntent().getIntExtra("position", -1);
		boolean titleIstrue = getIntent().getBooleanExtra("titleIsCancel", false);
		boolean cancel = getIntent().getBooleanExtra("cancel", false);
		String forward = getIntent().getStringExtra("forwardImage");
		if (message != null)
			((TextView) findViewById(R.id.alert_message)).setText(message);
		if (title != null)
			mTextView.setText(title);
		if (titleIstrue) {
			mTextView.setVisibility(View.GONE);
		}
		if (cancel) {
			mButton.setVisibility(View.VISIBLE);
		}
		// Only the presence of forwardImage matters: any non-null value hides the message text.
		if (forward != null) {
			((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
