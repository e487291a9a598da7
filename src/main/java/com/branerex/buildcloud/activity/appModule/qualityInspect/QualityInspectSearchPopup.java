/*
 * Drop-down search form for the quality-inspect list that reads and writes the filter of whichever
 * tab `activity.currIndex` selects. The constructor inflates the layout and hides the creator row
 * on tab 0 or the head row on tab 2. It then pre-fills the fields from a five-slot array: title,
 * creator, head, status code and time. Search builds a new array of the same shape and stores it
 * on that tab's fragment, while cancel sets the fragment's array to null. Either button then calls
 * `activity.searchData()` and dismisses the popup. Date, status and user choosers are delegated to
 * `QualityInspectHelper` with the activity.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 搜索菜单
 */
@SuppressLint("ViewConstructor")
public class QualityInspectSearchPopup extends PopupWindow implements android.view.View.OnClickListener {

	/**
	 * Supplies `currIndex` and the three tab fragments whose `data` arrays this popup reads and
	 * replaces.
	 */
	private QualityInspectActivity activity;

	/**
	 * The views are public, so code outside this class can reach them directly.
	 */
	public View contentView;
	public TextView timeText;
	public ImageView timeSelect;
	public TextView stateText;
	public ImageView stateSelect;
	public EditText titleEdit;
	public TextView creatorText;
	public ImageView creatorCancel;
	public TextView headText;
	public ImageView headCancel;
	public Button cancelButton;
	public Button searchButton;

	@SuppressLint("InflateParams")
	public QualityInspectSearchPopup(QualityInspectActivity parent, int resource, String[] data) {
		LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(resource, null);
		activity = parent;
		setContentView(contentView);//设置PopupWindow的View对象  
		setWidth(LayoutParams.WRAP_CONTENT);//设置PopupWindow弹出窗体的宽  
		setHeight(LayoutParams.WRAP_CONTENT);//设置PopupWindow弹出窗体的高  
		// A focusable popup with outside touch enabled and a background drawable set closes when
		// the user taps outside it; the background here is fully transparent.
		setFocusable(true);//设置PopupWindow弹出窗体可点击  
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.AnimationPreview);

		LinearLayout createLinearLayout = (LinearLayout) contentView.findViewById(R.id.createLinearLayout);
		LinearLayout headLinearLayout = (LinearLayout) contentView.findViewById(R.id.headLinearLayout);

		// Only tabs 0 and 2 lose a row; tab 1 and any other index show both the creator and the
		// head rows.
		switch (activity.currIndex) {
		case 0:
			createLinearLayout.setVisibility(View.GONE);
			break;
		case 2:
			headLinearLayout.setVisibility(View.GONE);
			break;
		}
		titleEdit = (EditText) contentView.findViewById(R.id.searchTitle);
		stateText = (TextView) contentView.findViewById(R.id.searchState);
		creatorText = (TextView) contentView.findViewById(R.id.searchCreater);
		headText = (TextView) contentView.findViewById(R.id.searchHead);
		creatorCancel = (ImageView) contentView.findViewById(R.id.searchCreaterCancal);
		headCancel = (ImageView) contentView.findViewById(R.id.searchHeadCancal);
		stateSelect = (ImageView) contentView.findViewById(R.id.searchStateSelect);
		timeText = (TextView) contentView.findViewById(R.id.searchTime);
		timeSelect = (ImageView) contentView.findViewById(R.id.searchTimeSelect);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);

		// The array is read only when it has exactly five slots; otherwise every field keeps its
		// layout default.
		if (data != null && data.length == 5) {
			if (data[0] != null) {
				titleEdit.setText(data[0]);// 标题
			}
			// Blank creator or status values are skipped, so the layout's default text stays in
			// place.
			if (data[1] != null && !data[1].trim().equals("")) {
				creatorText.setText(data[1]);// 创建人
			}
			if (data[2] != null) {
				headText.setText(data[2]);// 负责人
			}
			if (data[3] != null && !data[3].trim().equals("")) {
				// The slot holds a numeric code that is turned into display text, for example "2"
				// becomes `statusCodeToText(2)`; non-numeric text throws `NumberFormatException`
				// out of the constructor.
				stateText.setText(StatusConstants.statusCodeToText(Integer.valueOf(data[3])));//状态
			}
			if (data[4] != null) {
				timeText.setText(data[4]);// 时间
			}
		}

		// Every interactive view routes through the single `onClick` below, which dispatches on
		// the view id.
		timeText.setOnClickListener(this);
		timeSelect.setOnClickListener(this);
		stateText.setOnClickListener(this);
		creatorText.setOnClickListener(this);
		headText.setOnClickListener(this);
		creatorCancel.setOnClickListener(this);
		headCancel.setOnClickListener(this);
		stateSelect.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 切换显示模式
	 * @param anchor
	 */
	public void toggle(View anchor) {
		// One call shows the popup under the anchor at zero offset, and the next call closes it.
		if (!this.isShowing()) {
			this.showAsDropDown(anchor, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			// 重置参数
			switch (activity.currIndex) {
			case 0:// 我创建的
				activity.createdFragment.data = null;
				break;
			case 1:// 我参与的
				activity.partakeFragment.data = null;
				break;
			case 2:// 我负责的
				activity.responsibilityFragment.data = null;
				break;
			}
			// 刷新列表
			activity.searchData();
			dismiss();
			break;
		case R.id.searchButton:
			// Each slot gets the field's untrimmed text when it has any non-space character, and
			// null otherwise; for example "  pipe " is kept as "  pipe ", while "   " becomes
			// null.
			String[] data = new String[5];

			if (titleEdit.getText() != null && !titleEdit.getText().toString().trim().equals("")) {
				data[0] = titleEdit.getText().toString();
			} else {
				data[0] = null;
			}

			if (creatorText.getText() != null && !creatorText.getText().toString().trim().equals("")) {
				data[1] = creatorText.getText().toString();
			} else {
				data[1] = null;
			}

			if (headText.getText() != null && !headText.getText().toString().trim().equals("")) {
				data[2] = headText.getText().toString();
			} else {
				data[2] = null;
			}

			if (stateText.getText() != null && !stateText.getText().toString().trim().equals("")) {
				// The displayed status text is converted back to its code, the reverse of the
				// constructor's conversion.
				data[3] = StatusConstants.statusTextToCode(stateText.getText().toString());
			} else {
				data[3] = null;
			}

			if (timeText.getText() != null && !timeText.getText().toString().trim().equals("")) {
				data[4] = timeText.getText().toString();
			} else {
				data[4] = null;
			}

			// The array is stored before the refresh so that `searchData()` can pick it up; an
			// index outside 0–2 stores nothing, but the list is still refreshed.
			switch (activity.currIndex) {
			case 0:// 我创建的
				activity.createdFragment.data = data;
				break;
			case 1:// 我参与的
				activity.partakeFragment.data = data;
				break;
			case 2:// 我负责的
				activity.responsibilityFragment.data = data;
				break;
			}
			// 刷新列表
			activity.searchData();
			dismiss();
			break;
		case R.id.searchTimeSelect:
			// The time text and its arrow open the same date picker.
			QualityInspectHelper.showDatePicker(activity);
			break;
		case R.id.searchTime:
			QualityInspectHelper.showDatePicker(activity);
			break;
		case R.id.searchStateSelect:
			QualityInspectHelper.showStatePopup(activity);
			// The state arrow is switched to the up icon when the state chooser opens; nothing in
			// this class switches it back.
			stateSelect.setImageResource(R.drawable.ic_up);
			break;
		case R.id.searchState:
			QualityInspectHelper.showStatePopup(activity);
			stateSelect.setImageResource(R.drawable.ic_up);
			break;
		case R.id.searchCreater:
			// The chooser is given the `TextView` to fill, so the chosen user shows up in this
			// field and is read at the next search.
			QualityInspectHelper.selectUser(activity, creatorText);
			break;
		case R.id.searchCreaterCancal:
			// Clearing the text makes this slot null on the next search.
			creatorText.setText("");
			break;
		case R.id.searchHead:
			QualityInspectHelper.selectUser(activity, headText);
			break;
		case R.id.searchHeadCancal:
			headText.setText("");
			break;
		default:
			break;
		}
	}
}
