/*
 * Shows a drop-down filter panel for the project list and turns the user's choices into the
 * five-slot criteria array that Project2Dao reads. The constructor inflates the layout and wires
 * the controls to onClick. When given a previous five-slot array, it restores order, schedule,
 * title, creator and date choices so the panel reopens as it was left. Taps on tabs and headers
 * only change fields and highlights; the search or cancel button writes activity.data, calls
 * searchParamData and dismisses the panel.
 */
package com.branerex.buildcloud.common.selectProject2s;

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
public class Project2SearchPopup extends PopupWindow implements View.OnClickListener {
	/**
	 * The owning screen, which receives the built criteria through its data field and is asked to
	 * show the creator picker.
	 */
	private Project2Activity activity;
	public View root;
	public TextView createTimeView;
	public TextView finishTimeView;
	public ImageView createTimeArrow;
	public ImageView finishTimeArrow;
	public TextView scheduleAllView;
	public TextView scheduleNoOverdueView;
	public TextView scheduleOverdueView;
	public EditText searchTitleInput;
	public TextView createUserView;
	public ImageView createUserCancelView;
	public TextView dateAllView;
	public TextView dateTodayView;
	public TextView dateThreeView;
	public TextView dateWeekView;
	public TextView dateMonthView;
	public Button cancelButton;
	public Button searchButton;
	/**
	 * Each is null or "-1" when unset, "0" for ascending and "1" for descending. On search they
	 * are joined into slot 0.
	 */
	public String createTimeOrder, finishTimeOrder;
	/**
	 * scheduleFilter is null for all, or "0"/"1", passed on as the state value. dateFilter is null
	 * or "-1" for all, "0" today, "1" three days, "3" this week and "4" this month, matching the
	 * date branches in Project2Dao.
	 */
	public String scheduleFilter, dateFilter;

	@SuppressLint("InflateParams")
	public Project2SearchPopup(Project2Activity activity, String[] projectStyle) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.popupwindow_project2_search, null);
		this.activity = activity;
		// The content view is set before initViews, which looks up every control inside root.
		setContentView(root);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);// 获取焦点
		setOutsideTouchable(true);//点击外部popueWindow消失
		update();

		// 点击外部消失
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// The transparent background is set alongside outside-touchable, because PopupWindow needs
		// a background drawable for outside taps to dismiss it on older Android releases.
		setBackgroundDrawable(dw);
		// 设置动画效果
		setAnimationStyle(R.style.AnimationPreview);
		// Views must exist before the update methods below run, since each dereferences them.
		initViews();
		// Without a five-slot array, no field is restored, and tabs and arrows keep their layout
		// defaults.
		if (projectStyle != null && projectStyle.length == 5) {
			if (projectStyle[0] != null) {
				// Slot 0 is expected in the "create,finish" form that the search button writes.
				// For example, "1,-1" restores descending create order and no finish order.
				createTimeOrder = projectStyle[0].split(",")[0];
				finishTimeOrder = projectStyle[0].split(",")[1];
			} else {
				createTimeOrder = "-1";
				finishTimeOrder = "-1";
			}
			updateOrderArrows();
			// A blank state is treated as unset, which leaves the All tab highlighted.
			if (projectStyle[1] != null && !projectStyle[1].trim().equals("")) {
				scheduleFilter = projectStyle[1];
			}
			updateScheduleTabs();
			if (projectStyle[2] != null) {
				// The title is restored as given, even when empty.
				searchTitleInput.setText(projectStyle[2]);
			}
			// A blank creator leaves the label as the layout set it.
			if (projectStyle[3] != null && !projectStyle[3].trim().equals("")) {
				createUserView.setText(projectStyle[3]);
			}
			if (projectStyle[4] != null) {
				dateFilter = projectStyle[4];
			}
			updateDateTabs();
		}

	}

	/**
	 * Binds each control in the inflated layout and routes taps on the two order headers, schedule
	 * and date tabs, creator label, clear icon and buttons to onClick. The arrow images get no
	 * listener.
	 */
	private void initViews() {
		// 初始化控件
		createTimeView = (TextView) root.findViewById(R.id.tv_createTime);
		finishTimeView = (TextView) root.findViewById(R.id.tv_finishTime);
		createTimeArrow = (ImageView) root.findViewById(R.id.iv_createTime);
		finishTimeArrow = (ImageView) root.findViewById(R.id.iv_finishTime);
		scheduleAllView = (TextView) root.findViewById(R.id.tv_scheduleAll);
		scheduleNoOverdueView = (TextView) root
				.findViewById(R.id.tv_scheduleNoOverdue);
		scheduleOverdueView = (TextView) root.findViewById(R.id.tv_scheduleOverdue);
		searchTitleInput = (EditText) root.findViewById(R.id.searchTitle);
		createUserView = (TextView) root.findViewById(R.id.searchCreater);
		createUserCancelView = (ImageView) root
				.findViewById(R.id.searchCreaterCancal);
		dateAllView = (TextView) root.findViewById(R.id.tv_dateAll);
		dateTodayView = (TextView) root.findViewById(R.id.tv_dateToday);
		dateThreeView = (TextView) root.findViewById(R.id.tv_dateThree);
		dateWeekView = (TextView) root.findViewById(R.id.tv_dateWeek);
		dateMonthView = (TextView) root.findViewById(R.id.tv_dateMonth);
		cancelButton = (Button) root.findViewById(R.id.cancelButton);
		searchButton = (Button) root.findViewById(R.id.searchButton);
		// 设置监听
		createTimeView.setOnClickListener(this);
		finishTimeView.setOnClickListener(this);
		scheduleAllView.setOnClickListener(this);
		scheduleNoOverdueView.setOnClickListener(this);
		scheduleOverdueView.setOnClickListener(this);
		createUserView.setOnClickListener(this);
		createUserCancelView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dateAllView.setOnClickListener(this);
		dateTodayView.setOnClickListener(this);
		dateThreeView.setOnClickListener(this);
		dateWeekView.setOnClickListener(this);
		dateMonthView.setOnClickListener(this);
	}

	/**
	 * Arrows reflect the order strings: null hides the arrow, "0" shows ascending and "1" shows
	 * descending. "-1" or any other value leaves the arrow as it already is.
	 */
	private void updateOrderArrows() {
		if (createTimeOrder == null) {
			createTimeArrow.setVisibility(View.INVISIBLE);
		} else {
			if (createTimeOrder.equals("0")) {// 升序
				createTimeArrow.setVisibility(View.VISIBLE);
				createTimeArrow.setImageResource(R.drawable.ic_asc);
			} else if (createTimeOrder.equals("1")) {// 降序
				createTimeArrow.setVisibility(View.VISIBLE);
				createTimeArrow.setImageResource(R.drawable.ic_desc);
			}
		}
		if (finishTimeOrder == null) {
			finishTimeArrow.setVisibility(View.INVISIBLE);
		} else {
			if (finishTimeOrder.equals("0")) {// 升序
				finishTimeArrow.setVisibility(View.VISIBLE);
				finishTimeArrow.setImageResource(R.drawable.ic_asc);
			} else if (finishTimeOrder.equals("1")) {// 降序
				finishTimeArrow.setVisibility(View.VISIBLE);
				finishTimeArrow.setImageResource(R.drawable.ic_desc);
			}
		}
	}

	/**
	 * One schedule tab is highlighted for null, "0" or "1". Any other value changes nothing.
	 */
	private void updateScheduleTabs() {
		if (scheduleFilter == null) {// 全部
			scheduleAllView.setBackgroundResource(R.drawable.bg_order_center_true);
			scheduleNoOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (scheduleFilter.equals("0")) {
			scheduleAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleNoOverdueView.setBackgroundResource(R.drawable.bg_order_center_true);
			scheduleOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (scheduleFilter.equals("1")) {
			scheduleAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleNoOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleOverdueView.setBackgroundResource(R.drawable.bg_order_center_true);
		}

	}

	/**
	 * Highlights the five date tabs the same way, with null and "-1" both meaning All. An unknown
	 * code such as "2" leaves the backgrounds unchanged.
	 */
	private void updateDateTabs() {
		if (dateFilter == null || dateFilter.equals("-1")) {// 全部
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("0")) {
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("1")) {
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("3")) {
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("4")) {
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_true);
		}
	}

	// 切换popupWindow显示状态
	public void togglePopup(View view) {
		// Shows the panel anchored under the given view with no offset, or hides it if it is
		// already showing.
		if (!this.isShowing()) {
			this.showAsDropDown(view, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		String[] data = null;
		// Besides the creator picker, only search and cancel touch the activity. Every other case
		// updates a field and its highlight.
		switch (v.getId()) {
		// Date tabs repeat the highlighting of updateDateTabs and store the matching code in
		// dateFilter.
		case R.id.tv_dateAll:
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "-1";
			break;
		case R.id.tv_dateToday:
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "0";
			break;
		case R.id.tv_dateThree:
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "1";
			break;
		case R.id.tv_dateWeek:
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "3";
			break;
		case R.id.tv_dateMonth:
			dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthView.setBackgroundResource(R.drawable.bg_order_center_true);
			dateFilter = "4";
			break;
		case R.id.cancelButton:
			// Cancel sets the criteria to null before calling searchParamData, so edits made in
			// the panel are discarded.
			activity.data = null;
			activity.searchParamData();
			dismiss();
			break;
		case R.id.searchButton:
			data = new String[5];
			// With neither order set, slot 0 stays null, so the DAO falls back to newest created
			// first.
			if ((createTimeOrder == null || createTimeOrder.equals("-1"))
					&& (finishTimeOrder == null || finishTimeOrder.equals("-1"))) {
				data[0] = null;
			} else {
				if (createTimeOrder == null || createTimeOrder.equals("-1")) {
					data[0] = "-1" + ",";
				} else {
					data[0] = createTimeOrder + ",";
				}
				if (finishTimeOrder == null || finishTimeOrder.equals("-1")) {
					data[0] = data[0] + "-1" + ",";
				} else {
					data[0] = data[0] + finishTimeOrder + ",";
				}
				// Drops the trailing comma. For example, create "1" with finish unset builds
				// "1,-1," and becomes "1,-1", which the DAO reads as createTimeLong descending
				// only.
				data[0] = data[0].substring(0, data[0].length() - 1);
			}

			/*
			 * 进度选择
			 */
			data[1] = scheduleFilter;
			/*
			 * 项目标题输入
			 */
			if (searchTitleInput.getText() != null
					&& !searchTitleInput.getText().toString().trim().equals("")) {
				// A blank title becomes null so the DAO adds no name filter. A non-blank title is
				// stored untrimmed.
				data[2] = searchTitleInput.getText().toString();
			} else {
				data[2] = null;
			}
			/*
			 * 创建人选择
			 */
			if (createUserView.getText() != null
					&& !createUserView.getText().toString().trim().equals("")) {
				// An empty creator label becomes null, so no creator filter is applied.
				data[3] = createUserView.getText().toString();
			} else {
				data[3] = null;
			}

			/*
			 * 时间选择
			 */
			data[4] = dateFilter;

			// A fresh array replaces activity.data as a whole. Slots 1 and 4 carry the tab fields
			// as they are, so a null schedule means no state condition.
			activity.data = data;
			activity.searchParamData();
			dismiss();
			break;

		case R.id.tv_createTime:
			// Each tap cycles the create-time order from unset to "0" ascending, then "1"
			// descending, then back to "-1" with the arrow hidden.
			if (createTimeOrder == null || createTimeOrder.equals("-1")) {
				createTimeOrder = "0";
				createTimeArrow.setImageResource(R.drawable.ic_asc);
				createTimeArrow.setVisibility(View.VISIBLE);
			} else {
				if (createTimeOrder.equals("0")) {
					createTimeOrder = "1";
					createTimeArrow.setImageResource(R.drawable.ic_desc);
					createTimeArrow.setVisibility(View.VISIBLE);
				} else if (createTimeOrder.equals("1")) {
					createTimeOrder = "-1";
					createTimeArrow.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.tv_finishTime:
			// Finish-time order cycles through the same three states, independently of create-time
			// order.
			if (finishTimeOrder == null || finishTimeOrder.equals("-1")) {
				finishTimeOrder = "0";
				finishTimeArrow.setImageResource(R.drawable.ic_asc);
				finishTimeArrow.setVisibility(View.VISIBLE);
			} else {
				if (finishTimeOrder.equals("0")) {
					finishTimeOrder = "1";
					finishTimeArrow.setImageResource(R.drawable.ic_desc);
					finishTimeArrow.setVisibility(View.VISIBLE);
				} else if (finishTimeOrder.equals("1")) {
					finishTimeOrder = "-1";
					finishTimeArrow.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.tv_scheduleAll:
			scheduleAllView.setBackgroundResource(R.drawable.bg_order_center_true);
			scheduleNoOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
			// Stores null rather than a code, so the search adds no state condition.
			scheduleFilter = null;
			break;
		case R.id.tv_scheduleNoOverdue:
			scheduleAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleNoOverdueView.setBackgroundResource(R.drawable.bg_order_center_true);
			scheduleOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleFilter = "0";
			break;
		case R.id.tv_scheduleOverdue:
			scheduleAllView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleNoOverdueView.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleOverdueView.setBackgroundResource(R.drawable.bg_order_center_true);
			scheduleFilter = "1";
			break;
		case R.id.searchCreater:
			// Choosing a creator is handed to the activity, together with the label that the
			// search button later reads.
			activity.showPp(createUserView);
			break;
		case R.id.searchCreaterCancal:
			// Clearing the label makes the next search send null in slot 3.
			createUserView.setText("");
			break;
		}
	}
}
