/*
 * Popup search form for the work-flow list, with title, work, responsible person and time fields.
 * The constructor inflates the given layout and makes the window focusable and closable from
 * outside through a transparent background. It can prefill the fields from a four-slot array. The
 * search button packs the fields back into a new array in the same slot order, stores it on the
 * activity and calls searchData. The cancel button sends an all-null array instead. The time and
 * person fields open pickers through WorkFlowPickers.
 */
package com.branerex.buildcloud.activity.msgModule.workFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class SearchPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {

	private WorkFlowActivity activity;
	public View contentView;
	public EditText searchTitleEdit;
	public EditText searchWorkEdit;
	public TextView searchHeadText;
	public ImageView searchHeadCancel;
	public TextView searchTimeText;
	public ImageView searchTimeSelect;
	public Button searchButton;
	public Button cancelButton;

	@SuppressLint("InflateParams")
	public SearchPopupWindow(final WorkFlowActivity activity, int contentViewID,
			String[] data) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the window size comes from the wrap-content calls below
		// rather than the layout root.
		contentView = inflater.inflate(contentViewID, null);
		this.activity = activity;
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// 刷新状态
		update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x000000);
		// 点back外部关闭pop window
		setBackgroundDrawable(dw);

		// 设置弹入弹出动画
		setAnimationStyle(R.style.AnimationPreview);

		searchTitleEdit = (EditText) contentView
				.findViewById(R.id.searchTitle);
		searchWorkEdit = (EditText) contentView.findViewById(R.id.searchWork);
		searchHeadText = (TextView) contentView.findViewById(R.id.searchHead);
		searchHeadCancel = (ImageView) contentView
				.findViewById(R.id.searchHeadCancal);
		searchTimeText = (TextView) contentView.findViewById(R.id.searchTime);
		searchTimeSelect = (ImageView) contentView
				.findViewById(R.id.searchTimeSelect);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);

		// Prefill happens only for an array of exactly four slots: 0 title, 1 work, 2 person, 3
		// time. Slot 1 is also skipped when it is blank after trimming, while the other slots are
		// applied even if they are empty.
		if (data != null && data.length == 4) {
			if (data[0] != null) {
				searchTitleEdit.setText(data[0]);
			}
			if (data[1] != null
					&& !data[1].trim().equals("")) {
				searchWorkEdit.setText(data[1]);
			}
			if (data[2] != null) {
				searchHeadText.setText(data[2]);
			}
			if (data[3] != null) {
				searchTimeText.setText(data[3]);
			}
		}
		searchTimeText.setOnClickListener(this);
		searchTimeSelect.setOnClickListener(this);
		searchHeadText.setOnClickListener(this);
		searchHeadCancel.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/** 显示或关闭弹窗 **/
	public void toggle(View view) {
		if (!this.isShowing()) {
			showAsDropDown(view, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchTime:
		// Both the time label and its icon open the date dialog, which writes into searchTimeText.
		case R.id.searchTimeSelect:
			WorkFlowPickers.showTimePicker(activity);
			break;
		case R.id.searchHead:
			// Records this text view on the activity before starting the user picker.
			WorkFlowPickers.selectUser(activity, searchHeadText);
			break;
		case R.id.searchHeadCancal:
			searchHeadText.setText("");
			break;
		case R.id.searchButton:
			// Blank fields become null and non-blank ones keep their untrimmed text: title "  "
			// and work " pump " give {null, " pump ", ...}.
			String[] data = new String[4];
			if (searchTitleEdit.getText() != null
					&& !searchTitleEdit.getText().toString().trim().equals("")) {
				data[0] = searchTitleEdit.getText()
						.toString();
			} else {
				data[0] = null;
			}
			if (searchWorkEdit.getText() != null
					&& !searchWorkEdit.getText().toString().trim().equals("")) {
				data[1] = searchWorkEdit.getText()
						.toString();
			} else {
				data[1] = null;
			}
			if (searchHeadText.getText() != null
					&& !searchHeadText.getText().toString().trim().equals("")) {
				data[2] = searchHeadText.getText()
						.toString();
			} else {
				data[2] = null;
			}
			if (searchTimeText.getText() != null
					&& !searchTimeText.getText().toString().trim().equals("")) {
				data[3] = searchTimeText.getText()
						.toString();
			} else {
				data[3] = null;
			}
			activity.data = data;
			activity.searchData();
			this.dismiss();
			break;
		case R.id.cancelButton:
			// Sends the same all-null array a fully blank search would, but leaves the text in the
			// form fields as it was.
			data = new String[4];
			activity.data = data;
			activity.searchData();
			this.dismiss();
			break;
		}

	}

}
