/*
 * Shows a drop-down search panel for the project place list and turns the user's choices into a
 * six-slot string array for the activity. The constructor inflates the layout, restores earlier
 * choices from an array of the same shape, and routes taps on its controls to onClick. Taps on
 * sort and date controls only change this window's fields and backgrounds. The search button packs
 * the fields into the array, stores it in the activity's data field and calls searchParamData.
 * Cancel clears that field and runs the same search. The creator field is filled by the activity
 * through showPp and onActivityResult.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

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

@SuppressLint("ViewConstructor")
public class SearchPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Owner activity; it receives the built array and opens the user picker for the creator field.
	 */
	private SelectProjectPlaceActivity activity;
	public View popupView;
	public EditText titleEdit;
	public TextView typeText,creatorText,createTimeText;
	public ImageView createTimeArrow,typeCancelIcon,creatorCancelIcon;
	public TextView dateAllText, dateTodayText, dateThreeText, dateWeekText, dateMonthText;
	public Button cancelButton, searchButton;
	/**
	 * Sort states are held as strings: null or "-1" means unsorted, "0" ascending and "1"
	 * descending.
	 */
	public String createTimeSort,finishTimeSort;
	/**
	 * dateFilter holds "-1", "0", "1", "3" or "4" for the all, today, three, week and month
	 * buttons; extraFilter is only carried from the incoming array back out into slot 1.
	 */
	public String dateFilter,extraFilter;

	@SuppressLint("InflateParams")
	public SearchPopupWindow(SelectProjectPlaceActivity activity,String[] data) {
		super();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 加载弹出框的布局
		popupView = inflater.inflate(R.layout.popupwindow_projectplace_search, null);
		this.activity = activity;
		// 设置弹出窗体的View
		this.setContentView(popupView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable lets the title field take keyboard input; together with the background set
		// below, touches outside the panel close it.
		this.setOutsideTouchable(true);

		// 刷新状态
		this.update();

		// 实例化一个ColorDrawable窗口透明
		ColorDrawable dw = new ColorDrawable(0x00000000);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);

		createTimeText = (TextView) popupView.findViewById(R.id.tv_createTime);
		createTimeArrow = (ImageView) popupView.findViewById(R.id.iv_createTime);
		typeText = (TextView) popupView.findViewById(R.id.searchType);
		typeCancelIcon = (ImageView) popupView.findViewById(R.id.searchTypeCancal);
		titleEdit = (EditText) popupView.findViewById(R.id.searchTitle);
		creatorText = (TextView) popupView.findViewById(R.id.searchCreater);
		creatorCancelIcon = (ImageView) popupView.findViewById(R.id.searchCreaterCancal);
		dateAllText = (TextView) popupView.findViewById(R.id.tv_dateAll);
		dateTodayText = (TextView) popupView.findViewById(R.id.tv_dateToday);
		dateThreeText = (TextView) popupView.findViewById(R.id.tv_dateThree);
		dateWeekText = (TextView) popupView.findViewById(R.id.tv_dateWeek);
		dateMonthText = (TextView) popupView.findViewById(R.id.tv_dateMonth);
		cancelButton = (Button) popupView.findViewById(R.id.cancelButton);
		searchButton = (Button) popupView.findViewById(R.id.searchButton);

		// Restores a previous search only when the array has exactly six slots; otherwise every
		// field starts null and the layout defaults show. Slot 0 is read as "create,finish", e.g.
		// "0,-1" gives an ascending creation sort and no finish sort.
		if(data != null && data.length == 6){
			if(data[0] != null){
				createTimeSort = data[0].split(",")[0];
				finishTimeSort = data[0].split(",")[1];
			}else{
				// A null slot 0 means neither sort was active.
				createTimeSort = "-1";
				finishTimeSort = "-1";
			}
			updateCreateTimeIcon();
			// Blank strings are treated like null, so an empty filter is not carried forward.
			if(data[1] != null && !data[1].trim().equals("")){
				extraFilter = data[1];
			}
			if(data[2] != null){
				titleEdit.setText(data[2]);
			}
			if(data[3] != null && !data[3].trim().equals("")){
				creatorText.setText(data[3]);
			}
			if(data[4] != null){
				typeText.setText("");
			}
			if(data[5] != null){
				dateFilter = data[5];
			}
			// Runs even when slot 5 is null, which highlights the all button.
			updateDateBackground();
		}

		createTimeText.setOnClickListener(this);
		creatorText.setOnClickListener(this);
		creatorCancelIcon.setOnClickListener(this);
		typeText.setOnClickListener(this);
		typeCancelIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dateAllText.setOnClickListener(this);
		dateTodayText.setOnClickListener(this);
		dateThreeText.setOnClickListener(this);
		dateWeekText.setOnClickListener(this);
		dateMonthText.setOnClickListener(this);
	}

	/**
	 * Matches the arrow to createTimeSort; "-1" matches no branch, so the arrow keeps whatever
	 * visibility it already had.
	 */
	private void updateCreateTimeIcon() {
		if(createTimeSort==null){
			createTimeArrow.setVisibility(View.INVISIBLE);
		}else
		if(createTimeSort.equals("0")){
			createTimeArrow.setVisibility(View.VISIBLE);
			createTimeArrow.setImageResource(R.drawable.ic_asc);
		}else if(createTimeSort.equals("1")){
			createTimeArrow.setVisibility(View.VISIBLE);
			createTimeArrow.setImageResource(R.drawable.ic_desc);
		}
	}

	/**
	 * Highlights exactly one date button for the current dateFilter, with null counted as "-1"; a
	 * value other than the five handled ones leaves the backgrounds as they are.
	 */
	private void updateDateBackground(){
		if(dateFilter==null || dateFilter.equals("-1")){
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
		}else if(dateFilter.equals("0")){
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
		}else if(dateFilter.equals("1")){
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
		}else if(dateFilter.equals("3")){
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
		}else if(dateFilter.equals("4")){
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_true);
		}
	}

    /**
     * 显示或隐藏popupWindow
     *
     * @param parent view(下拉框会置于此view的下方)
     */
    public void toggle(View parent) {
        // Shown anchored below the parent with no offset; a call while it is showing closes it
        // instead.
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0);
        }else {
        	dismiss();
        }
    }

	@Override
	public void onClick(View v) {
		// Dispatches by view id; most branches only change local state, and only the cancel and
		// search branches reach the activity.
		switch(v.getId()){
		case R.id.tv_createTime://排序文本
			// Cycles unsorted, ascending, descending, unsorted: three taps starting from null end
			// at "-1" with the arrow hidden.
			if(createTimeSort==null || createTimeSort.equals("-1")){
				createTimeSort = "0";
				createTimeArrow.setImageResource(R.drawable.ic_asc);
				createTimeArrow.setVisibility(View.VISIBLE);
			}else if(createTimeSort.equals("0")){
				createTimeSort = "1";
				createTimeArrow.setImageResource(R.drawable.ic_desc);
				createTimeArrow.setVisibility(View.VISIBLE);
			}else if(createTimeSort.equals("1")){
				createTimeSort = "-1";
				createTimeArrow.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.tv_finishTime:
			// The same three-state cycle for the finish-time sort, with no icon to update.
			if(finishTimeSort==null || finishTimeSort.equals("-1")){
				finishTimeSort = "0";
			}else if(finishTimeSort.equals("0")){
				finishTimeSort = "1";
			}else if(finishTimeSort.equals("1")){
				finishTimeSort = "-1";
			}
			break;
		case R.id.searchTypeCancal:
			typeText.setText("");
			break;
		case R.id.searchCreater:
			// Hands the creator view to the activity, which opens the user picker and writes the
			// chosen name into this view when the result returns.
			activity.showPp(creatorText);
			break;
		case R.id.searchCreaterCancal:
			creatorText.setText("");
			break;
		case R.id.tv_dateAll:
			// Each date button sets its own background to the selected drawable, clears the other
			// four, and stores the code that updateDateBackground maps back to the same button.
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "-1";
			break;
		case R.id.tv_dateToday:
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "0";
			break;
		case R.id.tv_dateThree:
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "1";
			break;
		case R.id.tv_dateWeek:
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "3";
			break;
		case R.id.tv_dateMonth:
			dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
			dateMonthText.setBackgroundResource(R.drawable.bg_order_center_true);
			dateFilter = "4";
			break;
		case R.id.cancelButton:
			// Clearing the activity's array before searching reloads the list without any filters.
			activity.data = null;
			activity.searchParamData();
			dismiss();
			break;
		case R.id.searchButton:
			String[] data = new String[6];
			// Slot 0 is built only if at least one sort is active, and the inactive one is written
			// as "-1".
			if ((createTimeSort != null && !createTimeSort.equals("-1"))
				|| (finishTimeSort != null && !finishTimeSort.equals("-1"))){
				if(createTimeSort != null && !createTimeSort.equals("-1")){
					data[0] = createTimeSort+",";
				}else{
					data[0] = "-1,";
				}
				if(finishTimeSort != null && !finishTimeSort.equals("-1")){
					data[0] += finishTimeSort+",";
				}else{
					data[0] += "-1,";
				}
				// Drops the trailing comma: "1," plus "-1," gives "1,-1," and then "1,-1".
				data[0] = data[0].substring(0, data[0].length()-1);
			}else{
				data[0] = null;
			}
			data[1] = extraFilter;
			// A blank title or creator becomes null so the search skips it; non-blank text is
			// passed untrimmed.
			if (titleEdit.getText() != null && !titleEdit.getText().toString().trim().equals("")) {
				data[2] = titleEdit.getText().toString();
			} else {
				data[2] = null;
			}
			if (creatorText.getText() != null && !creatorText.getText().toString().trim().equals("")) {
				data[3] = creatorText.getText().toString();
			} else {
				data[3] = null;
			}
			if (typeText.getText() != null && !typeText.getText().toString().trim().equals("")) {
				data[4] = null;
				activity.typeName = "";
			} else {
				data[4] = null;
			}
			// The date code is passed as it stands, so both null (never chosen) and "-1" reach the
			// activity.
			data[5] = dateFilter;
			// Must be stored before searchParamData runs, because that method reads the filters
			// from this activity field.
			activity.data = data;
			activity.searchParamData();
			dismiss();
			break;
		}
	}
}
