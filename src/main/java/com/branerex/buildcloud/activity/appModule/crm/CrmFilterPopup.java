/*
 * Shows a drop-down list of selectable rows taken from the activity's rightData2, where each row
 * is a String[] with a "0"/"1" selection flag at index 0 and display text at index 1. The
 * constructor clears every flag, wires both buttons to onClick and lets FilterItemClickListener
 * toggle flags on tap. Search joins the selected texts with commas into the activity's customer
 * state field and closes the popup. Every close goes through dismiss, which also calls
 * activity.clearStyle().
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

import java.util.List;

@SuppressLint("ViewConstructor")
public class CrmFilterPopup extends PopupWindow implements View.OnClickListener {

	public Button searchButton, cancelButton;
	private CrmActivity activity;
	public View contentView;
	private ListView rightList;
	public List<String[]> rightData;
	CrmSearchStateAdapter adapter;

	@SuppressLint("InflateParams")
	public CrmFilterPopup(CrmActivity con, int resource) {
		contentView = ((LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				resource, null);
		this.activity = con;
		// This is the activity's own list object, not a copy, so the resets below and later
		// toggles also change rightData2.
		rightData = con.rightData2;
		if (rightData != null) {
			for (String[] arr : rightData) {
				// Resetting every flag to "0" means each new popup opens with no row selected.
				arr[0] = "0";
			}
		}
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(false);
		this.update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		adapter = new CrmSearchStateAdapter(con, rightData);
		rightList = (ListView) contentView.findViewById(R.id.rightList);
		rightList.setAdapter(adapter);
		// The listener reads this popup's rightData and adapter fields, so both must be set before
		// any row can be tapped.
		rightList.setOnItemClickListener(new FilterItemClickListener(this));
	}

	/**
	 * Shows the popup directly below the anchor with no offset when hidden, otherwise closes it.
	 */
	public void toggle(View anchor) {
		if (!isShowing()) {
			this.showAsDropDown(anchor, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Cancel, search and toggle all close through this override, so clearStyle runs on each
		// close.
		super.dismiss();
		activity.clearStyle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			dismiss();
			break;
		case R.id.searchButton:
			if (rightData != null) {
				// This stays null until a row is selected. If nothing is selected, the state text is
				// left unchanged.
				StringBuffer states = null;
				for (String[] arr : rightData) {
					if (arr[0].equals("1")) {
						if (states == null) {
							states = new StringBuffer();
						}
						// For rows ["1","A"], ["0","B"], ["1","C"] this builds ",A,C", and
						// substring(1) drops the leading comma to give "A,C".
						states.append(",").append(arr[1]);
					}
				}
				if (states != null) {
					activity.searchPopWindow.customerStateText.setText(states.substring(1));
				}
			}
			// The popup closes after search even when no row was selected.
			dismiss();
			break;
		default:
			break;
		}
	}

}
