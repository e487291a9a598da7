/*
 * Shows a non-cancelable dialog for entering a node's number, name and note, and passes every
 * button click, with the dialog itself, to a NodeCreateListener. onCreate inflates
 * dialog_node_create at full width and then calls setupViews, which binds the title, buttons and
 * the three public EditText fields. Those fields are null until that has run, so they are read
 * after show. A button whose text is null is hidden and gets no click handler.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branerex.buildcloud.R;

public class NodeCreateDialog extends Dialog implements android.view.View.OnClickListener {

	public String title;
	public String positiveText;
	public String negativeText;
	/**
	 * Gets the clicks of whichever buttons are visible; the passed View tells which one was
	 * pressed.
	 */
	private NodeCreateListener listener;
	public EditText numberEdit;
	public EditText nameEdit;
	public EditText noteEdit;
	/**
	 * Written into the number field only when it is non-null and non-empty.
	 */
	public String defaultNumber;

	public NodeCreateDialog(Context context, String title, String negativeButtonText, String positiveButtonText,
			NodeCreateListener listener, String defaultNumber) {
		super(context, R.style.fullDialog);
		this.title = title;
		this.positiveText = positiveButtonText;
		this.negativeText = negativeButtonText;
		this.listener = listener;
		this.defaultNumber = defaultNumber;
	}

	public void setupViews() {
		// Back presses and outside touches cannot close the dialog, so closing is left to code
		// that calls dismiss.
		this.setCancelable(false);
		TextView titleTextView;
		titleTextView = (TextView) this.findViewById(R.id.title);
		titleTextView.setText(title);
		Button positiveButton = (Button) findViewById(R.id.positiveButton);
		Button negativeButton = (Button) findViewById(R.id.negativeButton);
		if (positiveText != null) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(this);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
		if (negativeText != null) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(this);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
		numberEdit = (EditText) this.findViewById(R.id.node_number);
		if(defaultNumber != null && defaultNumber.length() > 0){
			numberEdit.setText(defaultNumber);
		}
		nameEdit = (EditText) this.findViewById(R.id.node_name);
		noteEdit = (EditText) this.findViewById(R.id.node_note);
		// Focus starts on the name field even when a number was prefilled.
		nameEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		listener.onNodeCreateClick(v, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View globalView = layoutInflater.inflate(R.layout.dialog_node_create, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(globalView, layoutParams);
		// Must follow setContentView, since every findViewById in setupViews searches the inflated
		// layout.
		setupViews();
	}

}
