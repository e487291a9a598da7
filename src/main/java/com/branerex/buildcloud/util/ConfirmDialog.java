/*
 * A modal dialog with a title, an optional message and up to two buttons, which reports the
 * clicked button to a ButtonClickListener. onCreate inflates the layout and then calls populate,
 * which binds the stored texts to the views. A null button text hides that button. A click on
 * either visible button goes to the listener, and then the dialog dismisses itself.
 */
package com.branerex.buildcloud.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branerex.buildcloud.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	public String title, message, positiveText, negativeText;
	private ButtonClickListener listener;

	public ConfirmDialog(Context context, String title, String message,
			String nText, String pText, ButtonClickListener listener) {
		// The dialog uses the app's fullDialog theme. No views exist yet, since inflation waits
		// until onCreate.
		super(context, R.style.fullDialog);
		this.title = title;
		this.message = message;
		this.positiveText = pText;
		this.negativeText = nText;
		this.listener = listener;
	}

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout.
	 * setCancelable(false) stops back presses and outside touches from closing the dialog.
	 */
	public void populate() {
		setCancelable(false);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(this.title);
		Button bPositive = (Button) findViewById(R.id.positiveButton);
		Button bNegative = (Button) findViewById(R.id.negativeButton);
		if (positiveText != null) {
			bPositive.setText(positiveText);
			bPositive.setOnClickListener(this);
		} else {
			bPositive.setVisibility(View.GONE);
		}
		if (negativeText != null) {
			bNegative.setText(negativeText);
			bNegative.setOnClickListener(this);
		} else {
			bNegative.setVisibility(View.GONE);
		}
		// A null message leaves the layout's message view with whatever text it was inflated with.
		if (message != null) {
			TextView messageView = (TextView) findViewById(R.id.message);
			messageView.setText(message);
		}
	}

	@Override
	public void onClick(View view) {
		// The listener runs before dismiss, and it must be non-null whenever a button text was
		// given.
		listener.onButtonClick(view);
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the XML root's layout params, so an explicit width of
		// MATCH_PARENT and height of WRAP_CONTENT are passed to setContentView.
		View rootView = inflater.inflate(R.layout.dialog_normal_layout, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(rootView, params);
		populate();
	}
}
