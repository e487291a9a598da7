/*
 * Builds the drop-down search form for work-order sync. It inflates the given layout, fills its
 * fields from the activity's six-slot criteria array, and sends every click back to
 * SynchroOrderActivity. Date and person pickers are handed to the activity, which writes the
 * chosen values into the TextViews it is given. Search writes the fields back into activity.data
 * and reruns the query with the selection cleared. Cancel nulls the criteria and reruns the query
 * unfiltered.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

/**
 * 工单同步查询弹出框
 */
@android.annotation.SuppressLint("ViewConstructor")
public class SearchPopWindow extends PopupWindow implements OnClickListener {
	public View rootView;
	/**
	 * Owner of the criteria array, the picked user ids and the query; every action in this window
	 * reads or writes its fields.
	 */
	private SynchroOrderActivity activity;
	public EditText titleEdit; // 标题
	public TextView creatorText; // 创建人
	public TextView headText; // 负责人
	public TextView startTimeText; // 开始日期
	public TextView endTimeText; // 结束日期
	public ImageView creatorCancelIcon; // 清除创建人
	public ImageView headCancelIcon; // 清除负责人
	public ImageView startTimeIcon; // 选择开始日期
	public ImageView endTimeIcon; // 选择结束日期
	public Button cancelBtn; // 取消
	public Button searchBtn; // 搜索

	/**
	 * data uses the activity's layout: [0] title, [1] creator and [2] head as "id,name", [3] start
	 * date, [4] end date, [5] participant. Only the first five are shown here, and an array whose
	 * length is not 6 leaves the form blank.
	 */
	@SuppressLint("InflateParams")
	public SearchPopWindow(SynchroOrderActivity activity, int rootViewId, String[] data) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own layout params are dropped and the window's
		// WRAP_CONTENT size sets its extent.
		rootView = inflater.inflate(rootViewId, null);
		this.activity = activity;
		setContentView(rootView);

		// set width and height
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// set can focus and dismiss
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// reset the background color
		setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.setAnimationStyle(R.style.AnimationPreview); // 设置popupwindow的动画效果

		// get View
		titleEdit = (EditText) rootView.findViewById(R.id.searchTitle);
		creatorText = (TextView) rootView.findViewById(R.id.searchCreater);
		headText = (TextView) rootView.findViewById(R.id.searchHead);
		creatorCancelIcon = (ImageView) rootView.findViewById(R.id.searchCreaterCancal);
		headCancelIcon = (ImageView) rootView.findViewById(R.id.searchHeadCancal);
		startTimeText = (TextView) rootView.findViewById(R.id.searchStartTime);
		startTimeIcon = (ImageView) rootView.findViewById(R.id.searchStartTimeSelect);
		endTimeText = (TextView) rootView.findViewById(R.id.searchEndTime);
		endTimeIcon = (ImageView) rootView.findViewById(R.id.searchEndTimeSelect);
		cancelBtn = (Button) rootView.findViewById(R.id.cancelButton);
		searchBtn = (Button) rootView.findViewById(R.id.searchButton);
		if (data != null && data.length == 6) {
			if (data[0] != null) {
				titleEdit.setText(data[0]);
			}
			if (data[1] != null && !data[1].trim().equals("")) {
				// Only the name after the comma is shown, while the id stays in
				// activity.searchCreaterId. For "15,Admin" the text becomes "Admin".
				creatorText.setText(data[1].split(",")[1]);
			}
			if (data[2] != null) {
				headText.setText(data[2].split(",")[1]);
			}
			if (data[3] != null && !data[3].trim().equals("")) {
				startTimeText.setText(data[3]);
			}
			if (data[4] != null) {
				endTimeText.setText(data[4]);
			}
		}

		// add listener
		startTimeText.setOnClickListener(this);
		creatorText.setOnClickListener(this);
		headText.setOnClickListener(this);
		creatorCancelIcon.setOnClickListener(this);
		headCancelIcon.setOnClickListener(this);
		startTimeIcon.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		endTimeIcon.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 显示或隐藏
	 */
	public void toggle(View parent) {
		// The activity builds a new window on each click, so its call always opens the window
		// below parent with no offset; a second toggle on the same instance closes it.
		if (!this.isShowing()) {
			showAsDropDown(parent, 0, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View arg0) {
		// The text and the icon of each date field open the same picker on the same TextView.
		switch (arg0.getId()) {
		case R.id.searchStartTime: // 开始时间 ，点击弹出时间框
			activity.showDate(startTimeText);
			break;
		case R.id.searchStartTimeSelect: // 开始时间 ，点击弹出时间框
			activity.showDate(startTimeText);
			break;
		case R.id.searchEndTime: // 结束时间 ，点击弹出时间框
			activity.showDate(endTimeText);
			break;
		case R.id.searchEndTimeSelect: // 结束时间 ，点击弹出时间框
			activity.showDate(endTimeText);
			break;
		case R.id.searchButton: // 搜索，得到列表数据
			// A new array each time; blank fields become null, which seach treats as no filter for
			// that slot.
			activity.data = new String[6];
			if (titleEdit.getText() != null && !titleEdit.getText().toString().trim().equals("")) { // 标题
				activity.data[0] = titleEdit.getText().toString();
			} else {
				activity.data[0] = null;
			}
			if (creatorText.getText() != null && !creatorText.getText().toString().trim().equals("")) { // 创建人
				// Joins the picked id back onto the shown name in the "id,name" form that seach
				// splits. The id is set by onActivityResult or cleared by the cancel icon.
				activity.data[1] = activity.searchCreaterId + "," + creatorText.getText().toString();
			} else {
				activity.data[1] = null;
			}
			if (headText.getText() != null && !headText.getText().toString().trim().equals("")) { // 负责人
				activity.data[2] = activity.searchHeadId + "," + headText.getText().toString();
			} else {
				activity.data[2] = null;
			}
			if (startTimeText.getText() != null && !startTimeText.getText().toString().trim().equals("")) {// 开始日期
				activity.data[3] = startTimeText.getText().toString();
			} else {
				activity.data[3] = null;
			}
			if (endTimeText.getText() != null && !endTimeText.getText().toString().trim().equals("")) { // 结束日期
				activity.data[4] = endTimeText.getText().toString();
			} else {
				activity.data[4] = null;
			}
			// Index 1 resets the selection count and checked flags before the new query runs.
			activity.seach(1);
			dismiss();
			break;
		case R.id.searchCreater: // 创建人，弹出选择人员框
			// Request code 0 tells onActivityResult to store the chosen uid as creator; the 1
			// below stores it as head.
			activity.showPp(creatorText, 0);
			break;
		case R.id.searchCreaterCancal: // 取消创建人
			// Clears both the text and the id, so a later search treats the creator as unset.
			creatorText.setText("");
			activity.searchCreaterId = null;
			break;
		case R.id.searchHead: // 负责人，弹出选择人员框
			activity.showPp(headText, 1);
			break;
		case R.id.searchHeadCancal: // 取消负责人
			headText.setText("");
			activity.searchHeadId = null;
			break;
		case R.id.cancelButton: // 重置
			// With null criteria, seach sends only the current user id and the page.
			activity.data = null;
			activity.seach(1);
			dismiss();
			break;
		default:
			break;
		}
	}
}
