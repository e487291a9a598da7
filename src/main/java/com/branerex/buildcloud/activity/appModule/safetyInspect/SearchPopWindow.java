/*
 * A drop-down filter form for the current tab. It is prefilled from that tab's five-slot filter
 * array and lets the user edit title, creator, responsible person, status and date. On search it
 * writes a new array back to the same tab's fragment and asks the activity to reload it. The tab
 * is read from the activity's currIndex both when the form is built and when a button is pressed.
 * Date, user and status choices are handed to SearchPopupUtil, which writes results back into this
 * form's fields through activity.searchPopWindow.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.StatusConstants;

@SuppressLint("ViewConstructor")
public class SearchPopWindow extends PopupWindow implements View.OnClickListener {

	public View contentView;
	public EditText titleEdit;
	public TextView timeText,createrText, stateText, headText;
	public ImageView timeSelect,stateSelect, createrCancel, headCancel;
	public Button searchButton, cancelButton;
	private SafetyInspectActivity activity;

	/**
	 * The date slots are: 0 title, 1 creator, 2 responsible person, 3 status code as a decimal
	 * string, 4 date text. An array that is not exactly five long is ignored and the form starts
	 * empty.
	 */
	public SearchPopWindow(SafetyInspectActivity activity, int layout, String[] date) {
		super();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layout, null);
		this.activity = activity;
		setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体外部可触摸
		this.setOutsideTouchable(true);
		this.update();
		// Colour 0 gives a fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		LinearLayout linearLayout;
		// Tab 0 hides the creator row and tab 2 hides the responsible row; tab 1 keeps both.
		switch (activity.currIndex) {
		case 0:
			// 创建者
			linearLayout = (LinearLayout) contentView.findViewById(R.id.createLinearLayout);
			linearLayout.setVisibility(View.GONE);
			break;
		case 1:
			// 创建者+负责人
			break;
		case 2:
			// 负责人
			linearLayout = (LinearLayout) contentView.findViewById(R.id.headLinearLayout);
			linearLayout.setVisibility(View.GONE);
			break;
		}
		titleEdit = (EditText) contentView.findViewById(R.id.searchTitle);
		stateText = (TextView) contentView.findViewById(R.id.searchState);
		createrText = (TextView) contentView.findViewById(R.id.searchCreater);
		headText = (TextView) contentView.findViewById(R.id.searchHead);
		createrCancel = (ImageView) contentView.findViewById(R.id.searchCreaterCancal);
		headCancel = (ImageView) contentView.findViewById(R.id.searchHeadCancal);
		stateSelect = (ImageView) contentView.findViewById(R.id.searchStateSelect);
		timeText = (TextView) contentView.findViewById(R.id.searchTime);
		timeSelect = (ImageView) contentView.findViewById(R.id.searchTimeSelect);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);
		if (date != null && date.length == 5) {
			if (date[0] != null)
				titleEdit.setText(date[0]);
			// Creator and status are skipped when blank, while title, responsible person and date
			// are copied even if empty.
			if (date[1] != null && !date[1].trim().equals(""))
				createrText.setText(date[1]);
			if (date[2] != null)
				headText.setText(date[2]);
			// Status is stored as a code and shown as text. For example, "3" is parsed to 3 and
			// passed to statusCodeToText, and the search button reverses this with
			// statusTextToCode.
			if (date[3] != null && !date[3].trim().equals(""))
				stateText.setText(StatusConstants.statusCodeToText(Integer.valueOf(date[3])));
			if (date[4] != null)
				timeText.setText(date[4]);
		}
		timeText.setOnClickListener(this);
		timeSelect.setOnClickListener(this);
		stateText.setOnClickListener(this);
		createrText.setOnClickListener(this);
		headText.setOnClickListener(this);
		createrCancel.setOnClickListener(this);
		headCancel.setOnClickListener(this);
		stateSelect.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/***
	 * 在指定视图下方显示，已显示时关闭
	 * 
	 * @param v
	 */
	public void toggleDropDown(View v) {
		if (!this.isShowing()) {
			this.showAsDropDown(v, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.searchTime:
			SearchPopupUtil.showTimeDialog(activity);
			break;
		case R.id.searchTimeSelect:
			SearchPopupUtil.showTimeDialog(activity);
			break;
		// Opens the status list and turns the arrow up; PopupDismissListener turns it back down
		// when that list closes.
		case R.id.searchState:
			SearchPopupUtil.toggleYesOrNoPopup(activity);
			stateSelect.setImageResource(R.drawable.ic_up);
			break;
		case R.id.searchStateSelect:
			SearchPopupUtil.toggleYesOrNoPopup(activity);
			stateSelect.setImageResource(R.drawable.ic_up);
			break;
		case R.id.searchCreater:
			SearchPopupUtil.pickUser(activity, createrText);
			break;
		case R.id.searchCreaterCancal:
			createrText.setText("");
			break;
		case R.id.searchHead:
			SearchPopupUtil.pickUser(activity, headText);
			break;
		case R.id.searchHeadCancal:
			headText.setText("");
			break;
		// Clears only the current tab's filter to null, reloads that tab, then closes the form.
		case R.id.cancelButton:
			switch (activity.currIndex) {
			case 0:
				activity.createdFragment.data = null;
				break;
			case 1:
				activity.partakeFragment.data = null;
				break;
			case 2:
				activity.responsibilityFragment.data = null;
				break;
			}
			activity.searchData();
			this.dismiss();
			break;
		case R.id.searchButton:
			// Each slot is null when its field is blank after trimming, and otherwise holds the
			// untrimmed text; for example, a title of "  pump " is stored with its spaces.
			String[] date = new String[5];
			if (titleEdit.getText() != null && !titleEdit.getText().toString().trim().equals("")) {
				date[0] = titleEdit.getText().toString();
			} else {
				date[0] = null;
			}
			if (createrText.getText() != null && !createrText.getText().toString().trim().equals("")) {
				date[1] = createrText.getText().toString();
			} else {
				date[1] = null;
			}
			if (headText.getText() != null && !headText.getText().toString().trim().equals("")) {
				date[2] = headText.getText().toString();
			} else {
				date[2] = null;
			}
			if (stateText.getText() != null && !stateText.getText().toString().trim().equals("")) {
				date[3] = StatusConstants.statusTextToCode(stateText.getText().toString());
			} else {
				date[3] = null;
			}
			if (timeText.getText() != null && !timeText.getText().toString().trim().equals("")) {
				date[4] = timeText.getText().toString();
			} else {
				date[4] = null;
			}

			// The new array replaces the current tab's filter, and searchData then re-runs only
			// that fragment's onResume.
			switch (activity.currIndex) {
			case 0:
				activity.createdFragment.data = date;
				break;
			case 1:
				activity.partakeFragment.data = date;
				break;
			case 2:
				activity.responsibilityFragment.data = date;
				break;
			}
			activity.searchData();
			this.dismiss();
			break;
		}
	}
}
