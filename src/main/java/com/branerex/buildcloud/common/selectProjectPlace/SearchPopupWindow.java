/*
 * Builds the search popup and restores its controls from the activity's six-slot filter array; the
 * search button packs the controls into a new array, stores it in the activity and reloads the
 * list. Slot 0 holds the create and finish sort orders as "create,finish", slot 1 a user filter, 2
 * the title text, 3 the creator text, 4 the type code and 5 the date range code. Picking a creator
 * or a type goes through the activity, which starts a picker and writes the result back into this
 * popup's view. The cancel button clears the filter and reloads without it.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

/**
 * 项目搜索信息窗口
 */
@SuppressLint("ViewConstructor")
public class SearchPopupWindow extends PopupWindow implements View.OnClickListener {

	public View contentView;
	// 主题输入框
	public EditText titleInput;
	
	/**
	 * Activity whose data, typeCode and typeName this popup reads and writes, and whose pickers
	 * fill creatorView and typeView.
	 */
	private ProjectPlaceActivity activity;

	// 创建时间
	public TextView createTimeView;
	public ImageView createTimeIcon;

	// 创建人
	public TextView creatorView;
	public ImageView creatorClearIcon;

	public TextView typeView;
	public ImageView typeClearIcon;

	// 时间范围
	public TextView dateAllView;
	public TextView dateTodayView;
	public TextView dateThreeView;
	public TextView dateWeekView;
	public TextView dateMonthView;

	public Button cancelButton;
	public Button searchButton;

	// 创建时间排序
	public String createTimeOrder;

	// 完成时间排序
	public String finishTimeOrder;
	// 按创建人过滤
	public String userFilter;

	/**
	 * Date tab code: "-1" or null for all, "0" for tv_dateToday, "1" for tv_dateThree, "3" for
	 * tv_dateWeek, "4" for tv_dateMonth.
	 */
	public String dateRange;


	/**
	 * Inflates the popup layout, makes the window focusable and closable by outside touches, then
	 * restores any earlier search from data and wires the controls to onClick.
	 */
	@SuppressLint("InflateParams")
	public SearchPopupWindow(ProjectPlaceActivity activity,String[] data) {
		super();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.popupwindow_projectplace_search, null);
		this.activity = activity;
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A fully transparent background (color 0), so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));

		setAnimationStyle(R.style.AnimationPreview);

		createTimeView = (TextView) contentView.findViewById(R.id.tv_createTime);
		createTimeIcon = (ImageView) contentView.findViewById(R.id.iv_createTime);
		typeView = (TextView) contentView.findViewById(R.id.searchType);
		typeClearIcon = (ImageView) contentView.findViewById(R.id.searchTypeCancal);
		titleInput = (EditText) contentView.findViewById(R.id.searchTitle);
		creatorView = (TextView) contentView.findViewById(R.id.searchCreater);
		creatorClearIcon = (ImageView) contentView.findViewById(R.id.searchCreaterCancal);
		dateAllView = (TextView) contentView.findViewById(R.id.tv_dateAll);
		dateTodayView = (TextView) contentView.findViewById(R.id.tv_dateToday);
		dateThreeView = (TextView) contentView.findViewById(R.id.tv_dateThree);
		dateWeekView = (TextView) contentView.findViewById(R.id.tv_dateWeek);
		dateMonthView = (TextView) contentView.findViewById(R.id.tv_dateMonth);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);
		// 显示回填数据
		if (data != null&& data.length == 6) {
			if (data[0] != null) {
				// Slot 0 is split on the comma, e.g. "0,-1" gives create order "0" and finish
				// order "-1"; a null slot sets both to "-1".
				createTimeOrder = data[0].split(",")[0];
				finishTimeOrder = data[0].split(",")[1];
			} else {
				createTimeOrder = "-1";
				finishTimeOrder = "-1";
			}
			updateCreateTimeIcon();

			// A blank user filter is not restored, so userFilter stays null.
			if (data[1] != null && !data[1].trim().equals("")) {
				userFilter = data[1];
			}
			if (data[2] != null) {
				titleInput.setText(data[2]);
			}
			if (data[3] != null && !data[3].trim().equals("")) {
				creatorView.setText(data[3]);

			}
			// Slot 4 holds the type code, but the view shows the activity's typeName, which the
			// search button stored alongside it.
			if (data[4] != null) {
				typeView.setText(activity.typeName);
			}
			if (data[5] != null) {
				dateRange=data[5];
			}
			// Highlights the tab matching the restored dateRange; null counts as all.
			updateDateTabs();

		}
		createTimeView.setOnClickListener(this);
		creatorView.setOnClickListener(this);
		creatorClearIcon.setOnClickListener(this);
		typeView.setOnClickListener(this);
		typeClearIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		dateAllView.setOnClickListener(this);
		dateTodayView.setOnClickListener(this);
		dateThreeView.setOnClickListener(this);
		dateWeekView.setOnClickListener(this);
		dateMonthView.setOnClickListener(this);

	}

	/**
	 * Shows the ascending icon for "0" and the descending icon for "1", and hides it for null;
	 * "-1" leaves the icon as the layout has it.
	 */
	private void updateCreateTimeIcon() {
		if (createTimeOrder == null) {
			createTimeIcon.setVisibility(View.INVISIBLE);
		} else if (createTimeOrder.equals("0")) {
			createTimeIcon.setVisibility(View.VISIBLE);
			createTimeIcon.setImageResource(R.drawable.ic_asc);
		} else if (createTimeOrder.equals("1")) {
			createTimeIcon.setVisibility(View.VISIBLE);
			createTimeIcon.setImageResource(R.drawable.ic_desc);
		}
	}

	/**
	 * 更新时间范围显示标签
	 */

	private void updateDateTabs() {
		// Exactly one of the five tabs gets the selected background; a code that matches no
		// branch, such as "2", leaves the tabs unchanged.
		if (dateRange==null||dateRange.equals("-1")) {
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if(dateRange.equals("0")){
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
		}else if(dateRange.equals("1")){
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_true);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
		}else if(dateRange.equals("3")){
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
		}else if(dateRange.equals("4")){
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_true);
		}
	}

	/**
	 * Shows the popup anchored below the view with no offset, or closes it when it is already
	 * showing.
	 */
	public void toggleDropDown(View view) {

		if (!isShowing()) {
			showAsDropDown(view, 0, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {

		case R.id.searchType:
			// The activity remembers typeView and starts the type picker; its result sets
			// typeCode, typeName and this view's text.
			activity.showPpTypes(typeView);
			break;
		case R.id.searchTypeCancal:
			// Clearing the text is enough to drop the type filter, because the search button
			// checks this view, not typeCode.
			typeView.setText("");
			break;
			
			// 时间范围'全部'事件
		case R.id.tv_dateAll:
			// Each date tab repeats the highlighting of updateDateTabs for its own code and stores
			// that code in dateRange.
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateRange="-1";
			break;
		// 时间范围'今天'事件
		case R.id.tv_dateToday:
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateRange="0";
			break;
		case R.id.tv_dateThree:
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_true);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateRange="1";
			break;
		// 时间范围'周'事件
		case R.id.tv_dateWeek:
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateMonthView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateRange="3";
			break;
			// 时间范围'月'事件
		case R.id.tv_dateMonth:
			dateAllView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView
					.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateRange="4";
			break;
		case R.id.cancelButton:
			// Cancel drops the whole filter and reloads from the first page.
			activity.data=null;
			activity.searchParamData();
			dismiss();
			break;
		case R.id.searchButton:
			String[] param = new String[6];
			// Slot 0 is null when neither order is set; otherwise both orders are joined with "-1"
			// for an unset one, e.g. create "1" and finish null give "1,-1," and the substring
			// drops the trailing comma to leave "1,-1".
			if ((this.createTimeOrder == null || this.createTimeOrder
					.equals("-1"))
					&& (this.finishTimeOrder == null || this.finishTimeOrder
							.equals("-1"))) {
				param[0] = null;
			} else {
				if (this.createTimeOrder != null
						&& !this.createTimeOrder.equals("-1")) {
					param[0] = this.createTimeOrder + ",";
				} else {
					param[0] = "-1" + ",";
				}
				if (this.finishTimeOrder != null
						&& !this.finishTimeOrder.equals("-1")) {
					param[0] = param[0] + this.finishTimeOrder + ",";
				} else {
					param[0] = param[0] + "-1" + ",";
				}
				param[0] = param[0].substring(0, param[0].length() - 1);

			}
			// The user filter is passed on as restored; nothing in this popup changes it.
			param[1] = this.userFilter;

			// Blank title and creator texts become null slots.
			if (this.titleInput.getText() == null
					|| this.titleInput.getText().toString().trim().equals("")) {
				param[2] = null;
			} else {
				param[2] = this.titleInput.getText().toString();

			}

			if (this.creatorView.getText() == null
					|| this.creatorView.getText().toString().trim().equals("")) {
				param[3] = null;
			} else {
				param[3] = this.creatorView.getText().toString();

			}
			
			if (this.typeView.getText() == null
					|| this.typeView.getText().toString().trim().equals("")) {
				param[4] = null;
			} else {
				// The slot takes the code from the activity, while the shown name is copied back
				// to typeName so a reopened popup can display it.
				param[4] = activity.typeCode;
				activity.typeName = this.typeView.getText().toString();
			}
			param[5] = dateRange;

			// The new array replaces the activity's filter before the reload, so later page loads
			// use it too.
			activity.data = param;
			activity.searchParamData();
			dismiss();
			break;

		// 创建时间排序事件
		case R.id.tv_createTime:
			// Each tap cycles the order from null or "-1" to "0" (ascending icon), then "1"
			// (descending icon), then "-1" (icon hidden).
			if (this.createTimeOrder == null
					|| this.createTimeOrder.equals("-1")) {
				this.createTimeOrder = "0";
				createTimeIcon.setImageResource(R.drawable.ic_asc);
				createTimeIcon.setVisibility(View.VISIBLE);
			} else if (this.createTimeOrder.equals("0")) {
				this.createTimeOrder = "1";
				createTimeIcon.setImageResource(R.drawable.ic_desc);
				createTimeIcon.setVisibility(View.VISIBLE);
			} else if (this.createTimeOrder.equals("1")) {
				this.createTimeOrder = "-1";
				createTimeIcon.setVisibility(View.INVISIBLE);
			}
			break;
		// 完成时间排序事件
		case R.id.tv_finishTime:

			// Cycles the finish order the same way, with no icon.
			if (this.finishTimeOrder == null
					|| this.finishTimeOrder.equals("-1")) {
				this.finishTimeOrder = "0";
			} else if (this.finishTimeOrder.equals("0")) {
				this.finishTimeOrder = "1";
			} else if (this.finishTimeOrder.equals("1")) {
				this.finishTimeOrder = "-1";
			}
			break;
		case R.id.searchCreater:
			// The creator picker writes its result into creatorView through the activity's
			// textViewTemp.
			activity.showPp(creatorView);
			break;
		case R.id.searchCreaterCancal:
			// An empty creator text becomes a null slot at the next search.
			creatorView.setText("");
			break;

		default:
			break;
		}
	}

}
