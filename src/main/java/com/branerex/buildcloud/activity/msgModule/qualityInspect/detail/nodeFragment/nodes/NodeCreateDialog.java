/*
 * Modal form for entering a new node's number, name and note, with up to two buttons. The
 * constructor only stores the texts, the listener and a prefilled number. onCreate inflates the
 * layout and initViews wires the views, so the EditText fields stay null until the dialog is first
 * created. Both buttons route to onClick, which hands the clicked view and the dialog to the
 * NodeCreateListener; the dialog never dismisses itself.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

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

public class NodeCreateDialog extends Dialog implements android.view.View.OnClickListener{
	public String title;
	public String positiveText;
	public String negativeText;
	private NodeCreateListener listener;
	public EditText nameEdit;
	public EditText noteEdit;
	public EditText numberEdit;
	public String number;
	
	public NodeCreateDialog(Context context,String title,String negativeText, String positiveText,NodeCreateListener listener,String number) {
		super(context,R.style.fullDialog);
		this.title = title;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.listener = listener;
		this.number = number;
	}

	public void initViews(){
		// The back key and outside taps cannot cancel it, so the form ends only through a button
		// the listener handles.
		setCancelable(false);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		Button positiveButton =(Button) findViewById(R.id.positiveButton);
		Button negativeButton =(Button) findViewById(R.id.negativeButton);
		// A null label hides the button and leaves it without a click handler.
		if (positiveText!=null) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(this);
		}else{
			positiveButton.setVisibility(View.GONE);
		}
		if (negativeText!=null) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(this);
		}else{
			negativeButton.setVisibility(View.GONE);
		}
		
		numberEdit = (EditText) findViewById(R.id.node_number);
		// A null or empty number leaves the field blank; a value such as "4" appears as editable
		// text.
		if(number != null && number.length() > 0){
			numberEdit.setText(number);
		}
		nameEdit = (EditText) findViewById(R.id.node_name);
		noteEdit = (EditText) findViewById(R.id.node_note);
		nameEdit.requestFocus();
		
		
	}
	
	@Override
	public void onClick(View v) {
		// The same handler serves both buttons, so v's id is what tells the positive button from
		// the negative one.
		listener.onDialogClick(v, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v= inflater.inflate(R.layout.dialog_node_create, null);
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// initViews must run after setContentView, because its findViewById calls look up views in
		// this inflated layout.
		initViews();
	}

}
