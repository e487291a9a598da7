/*
 * A full-style, non-cancelable dialog for entering a new node's number, name and note. onCreate
 * inflates dialog_node_create and then calls initViews, which needs the inflated views to fill the
 * title, set up the buttons and prefill the number. Each button click goes to the
 * NodeCreateListener together with the dialog, so the listener can read numberEdit, nameEdit and
 * noteEdit.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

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

public class NodeCreateDialog extends Dialog implements View.OnClickListener {
	
	public String title, positiveText, negativeText, defaultNumber;
	
	private NodeCreateListener callback;
	
	public NodeCreateDialog(Context context, String title, String negativeText, String positiveText, NodeCreateListener callback, String defaultNumber) {
		// R.style.fullDialog is used as the dialog theme; the constructor only stores its
		// arguments, and the views are bound later in onCreate.
		super(context, R.style.fullDialog);
		this.title=title;
		this.positiveText=positiveText;
		this.negativeText=negativeText;
		this.callback=callback;
		this.defaultNumber = defaultNumber;
	}

	/**
	 * A null positive or negative text hides that button, so no listener is attached to it.
	 * setCancelable(false) stops the back key from closing the dialog.
	 */
	public void initViews() {
		this.setCancelable(false);
		final TextView title=(TextView)this.findViewById(R.id.title);
		final Button btnpos=(Button)this.findViewById(R.id.positiveButton);
		final Button btnneg=(Button)this.findViewById(R.id.negativeButton);

		title.setText(this.title);
		if(positiveText!=null)
		{
			btnpos.setText(positiveText);
			btnpos.setOnClickListener(this);
		}
		else
			btnpos.setVisibility(View.GONE);
		if(negativeText!=null)
		{
			
			btnneg.setText(negativeText);
			btnneg.setOnClickListener(this);
		}
		else
			btnneg.setVisibility(View.GONE);
		
		// The number field is prefilled only for a non-empty defaultNumber; NodesFragment passes
		// the node count plus one.
		numberEdit = (EditText)findViewById(R.id.node_number);
		if (defaultNumber != null && defaultNumber.length() > 0) {
			numberEdit.setText(defaultNumber);
		}
		
		nameEdit = (EditText)findViewById(R.id.node_name);
		
		noteEdit = (EditText)findViewById(R.id.node_note);
		
		nameEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// The same handler serves both buttons; the listener tells them apart by the view it
		// receives.
		callback.onDialogClick(v,this);
	}
	
	/**
	 * These fields stay null until onCreate has run initViews, so read them only after show().
	 */
	public EditText numberEdit;
	public EditText nameEdit;
	public EditText noteEdit;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setContentView(inflater.inflate(R.layout.dialog_node_create,null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();
	}
}
