/*
 * Drop-down filter for the sign sync screen holding one year field. Tapping the field or its icon
 * opens the activity's year picker on that field; Search stores the text in activity.data (or
 * null) and Cancel clears it, and both then call seach(1) and close the window, so the filter only
 * takes effect through the activity's next request.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class SearchPopupWindow extends PopupWindow implements View.OnClickListener {

	private SynchroSignActivity activity;
	
	public View contentView;
	public TextView startTimeView;
	public ImageView startTimeSelectView;
	public Button cancelButton;
	public Button searchButton;

	@SuppressLint("InflateParams")
	public SearchPopupWindow(SynchroSignActivity activity, int layoutId, String data) {
		contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutId, null);
		this.activity = activity;
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable plus outside-touchable lets a touch outside the window dismiss it;
		// ColorDrawable(0) gives it a transparent background.
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.AnimationPreview);

		startTimeView = (TextView) contentView.findViewById(R.id.searchStartTime);
		startTimeSelectView = (ImageView) contentView.findViewById(R.id.searchStartTimeSelect);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);

		if (null != data && !data.equals("")) {
			startTimeView.setText(data);
		}

		startTimeView.setOnClickListener(this);
		startTimeSelectView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Opens below the anchor with no offset, or closes the window if it is already showing on this
	 * instance.
	 */
	public void toggle(View view) {
		if (!isShowing()) {
			showAsDropDown(view, 0, 0);
		} else {
			dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchStartTime:
			// The text and its icon open the same picker, each passing startTimeView as its
			// target.
			activity.showDate(startTimeView);
			break;
		case R.id.searchStartTimeSelect:
			activity.showDate(startTimeView);
			break;
		case R.id.cancelButton:
			// A null filter makes the activity fall back to the current year.
			activity.data = null;
			activity.seach(1);
			dismiss();
			break;
		case R.id.searchButton:
			// Whitespace-only text counts as empty and clears the filter; other text is stored as
			// typed, without trimming.
			if (startTimeView.getText() != null
					&& !startTimeView.getText().toString().trim().equals("")) {
				activity.data = startTimeView.getText().toString();
			} else {
				activity.data = null;
			}
			activity.seach(1);
			dismiss();
			break;
		}
	}
}
