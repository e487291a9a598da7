/*
 * Dialog that shows a title, a single-choice list through CheckBoxAdapter and up to two buttons.
 * onCreate inflates the layout and then calls setupViews, which needs those views to exist. Either
 * button reports the adapter's checked position to the listener and then closes the dialog.
 */
package com.branerex.buildcloud.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.adapter.CheckBoxAdapter;

import java.util.List;

public class RadioListDialog extends Dialog implements View.OnClickListener {
	public String title;
	public List<String[]> items;
	public String positiveText;
	public String negativeText;
	public Context context;
	private RadioItemListener listener;
	private CheckBoxAdapter adapter;

	/**
	 * The negative button text comes before the positive one in the arguments, and a null text
	 * hides that button.
	 */
	public RadioListDialog(Context context, String title, List<String[]> items,
			String negToval, String posToval, RadioItemListener listener) {
		super(context,R.style.fullDialog);
		this.context = context;
		this.title = title;
		this.items = items;
		this.positiveText = posToval;
		this.negativeText = negToval;
		this.listener = listener;
	}

	public void setupViews() {

		// The back key does not close the dialog; here only a button click dismisses it.
		setCancelable(false);

		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText(title);

		Button posBtn = ((Button) findViewById(R.id.positiveButton));
		Button negBtn = ((Button) findViewById(R.id.negativeButton));

		if (positiveText != null) {
			posBtn.setText(positiveText);
			posBtn.setOnClickListener(this);
		} else {
			posBtn.setVisibility(View.GONE);
		}

		if (negativeText != null) {
			negBtn.setText(negativeText);
			negBtn.setOnClickListener(this);
		} else {
			negBtn.setVisibility(View.GONE);
		}

		// onClick reads this adapter, so items must be non-null whenever a button is shown.
		if (items != null) {
			ListView listView = (ListView) findViewById(R.id.list);
			adapter = new CheckBoxAdapter(context, items);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View source) {
		// Both buttons share this handler, and listeners tell them apart by source, for example by
		// its id positiveButton or negativeButton.
		listener.onItemSelected(source, adapter.getCheckedPosition());
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater mInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View subView = mInflater.inflate(R.layout.dialog_radio_layout, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// MATCH_PARENT width stretches the content across the dialog window; setupViews must
		// follow this call because findViewById searches the content set here.
		setContentView(subView, layoutParams);

		setupViews();
	}
}
