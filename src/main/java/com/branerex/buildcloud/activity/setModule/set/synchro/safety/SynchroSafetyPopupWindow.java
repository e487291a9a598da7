/*
 * Drop-down filter form for the safety sheet list that reads and writes the activity's six-slot
 * data array directly. The constructor inflates the given layout, fills the fields from an
 * existing filter and routes every tap to onClick. Date and user fields hand off to showDate and
 * showPp on the activity, and the cancel icons clear a user filter. The search and cancel buttons
 * rewrite data and call seach(1) before dismissing.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.safety;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class SynchroSafetyPopupWindow extends PopupWindow implements OnClickListener {

	private SynchroSafetyActivity activity;
	
	public EditText searchTitleEdit;
	public TextView searchCreaterText;
	public TextView searchHeadText;
	public TextView searchStartTimeText;
	public TextView searchEndTimeText;
	public ImageView searchCreaterCancel;
	public ImageView searchHeadCancel;
	public ImageView searchStartTimeSelect;
	public ImageView searchEndTimeSelect;
	public Button cancelButton;
	public Button searchButton;
	public View popupView;
	

	@SuppressLint("InflateParams")
	public SynchroSafetyPopupWindow(SynchroSafetyActivity mActivity, int resource, String[] data) {
		LayoutInflater innflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = innflater.inflate(resource, null);
		activity = mActivity;
		this.setContentView(popupView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the title field can take typing; with outside touch enabled and the
		// background set below, a tap outside dismisses the window.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// ColorDrawable(0) is fully transparent, so the window gets a background without drawing
		// one.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.AnimationPreview);

		searchTitleEdit = (EditText) popupView.findViewById(R.id.searchTitle);
		searchCreaterText = (TextView) popupView.findViewById(R.id.searchCreater);
		searchHeadText = (TextView) popupView.findViewById(R.id.searchHead);

		searchCreaterCancel = (ImageView) popupView.findViewById(R.id.searchCreaterCancal);
		searchHeadCancel = (ImageView) popupView.findViewById(R.id.searchHeadCancal);

		searchStartTimeText = (TextView) popupView.findViewById(R.id.searchStartTime);
		searchStartTimeSelect = (ImageView) popupView.findViewById(R.id.searchStartTimeSelect);
		searchEndTimeText = (TextView) popupView.findViewById(R.id.searchEndTime);
		searchEndTimeSelect = (ImageView) popupView.findViewById(R.id.searchEndTimeSelect);

		cancelButton = (Button) popupView.findViewById(R.id.cancelButton);
		searchButton = (Button) popupView.findViewById(R.id.searchButton);

		// The form is prefilled only from a complete six-slot array. User slots hold "id,name" and
		// only the name part is shown; a blank creator or start date is skipped.
		if (data != null && data.length == 6) {
			if (data[0] != null) {
				searchTitleEdit.setText(data[0]);
			}
			if (data[1] != null && !data[1].trim().equals("")) {
				searchCreaterText.setText(data[1].split(",")[1]);
			}
			if (data[2] != null) {
				searchHeadText.setText(data[2].split(",")[1]);
			}
			if (data[3] != null && !data[3].trim().equals("")) {
				searchStartTimeText.setText(data[3]);
			}
			if (data[4] != null) {
				searchEndTimeText.setText(data[4]);
			}
		}

		searchStartTimeText.setOnClickListener(this);
		searchCreaterText.setOnClickListener(this);
		searchHeadText.setOnClickListener(this);

		searchCreaterCancel.setOnClickListener(this);
		searchHeadCancel.setOnClickListener(this);

		searchStartTimeSelect.setOnClickListener(this);
		searchEndTimeText.setOnClickListener(this);
		searchEndTimeSelect.setOnClickListener(this);

		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Shows the window below anchor with no offset, or closes it if it is already showing.
	 */
	public void togglePopup(View anchor) {
		if (!isShowing()) {
			showAsDropDown(anchor, 0, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			// Cancel drops every filter, including a preset one, and reloads with the selection
			// reset, so the list falls back to the current user's sheets.
			activity.data = null;
			activity.seach(1);
			this.dismiss();
			break;
		case R.id.searchButton:
			// Search rebuilds all six slots from the form, and blank fields become null. Slot 5 is
			// never filled here, so a participant filter does not survive a search.
			activity.data = new String[6];
			if (searchTitleEdit.getText() != null && !searchTitleEdit.getText().toString().trim().equals("")) {
				activity.data[0] = searchTitleEdit.getText().toString();
			} else {
				activity.data[0] = null;
			}
			if (searchCreaterText.getText() != null && !searchCreaterText.getText().toString().trim().equals("")) {
				// The id comes from the picker result stored on the activity and is joined as
				// "id,name" so seach can split it. If no user was picked, string concatenation
				// puts the text "null" in the id part.
				activity.data[1] = activity.searchCreaterId + "," + searchCreaterText.getText().toString();
			} else {
				activity.data[1] = null;
			}
			if (searchHeadText.getText() != null && !searchHeadText.getText().toString().trim().equals("")) {
				activity.data[2] = activity.searchHeadId + "," + searchHeadText.getText().toString();
			} else {
				activity.data[2] = null;
			}
			if (searchStartTimeText.getText() != null && !searchStartTimeText.getText().toString().trim().equals("")) {
				activity.data[3] = searchStartTimeText.getText().toString();
			} else {
				activity.data[3] = null;
			}
			if (searchEndTimeText.getText() != null && !searchEndTimeText.getText().toString().trim().equals("")) {
				activity.data[4] = searchEndTimeText.getText().toString();
			} else {
				activity.data[4] = null;
			}
			activity.seach(1);
			this.dismiss();
			break;
		// The icon and the text both open the same date picker, which writes the chosen date into
		// the text view.
		case R.id.searchStartTimeSelect:
			activity.showDate(searchStartTimeText);
			break;
		case R.id.searchStartTime:
			activity.showDate(searchStartTimeText);
			break;
		case R.id.searchEndTimeSelect:
			activity.showDate(searchEndTimeText);
			break;
		case R.id.searchEndTime:
			activity.showDate(searchEndTimeText);
			break;
		case R.id.searchCreater:
			// Request code 0 makes onActivityResult store the picked id in searchCreaterId.
			activity.showPp(searchCreaterText, 0);
			break;
		case R.id.searchCreaterCancal:
			// Clearing the text and the id together makes the next search leave this slot null.
			searchCreaterText.setText("");
			activity.searchCreaterId = null;
			break;
		case R.id.searchHead:
			// Request code 1 sends the picked id to searchHeadId.
			activity.showPp(searchHeadText, 1);
			break;
		case R.id.searchHeadCancal:
			searchHeadText.setText("");
			activity.searchHeadId = null;
			break;
		}
	}

}
