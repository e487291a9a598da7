/*
 * Shows a drop-down filter panel for the project list. It offers a create-time sort and a
 * finish-time sort, a schedule filter, a date-range filter, a title field and a creator field.
 * Each choice is kept as a coded string in a public field. The constructor can restore these from
 * a five-slot array, and the search button packs them back into the same layout. Search writes the
 * array to activity.data and calls searchParamData; cancel sets activity.data to null first. In
 * both cases the popup then dismisses itself.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class ProjectSearchPopup extends PopupWindow implements View.OnClickListener{
    public View contentView;
    public TextView createTimeText;
    public TextView finishTimeText;
    public ImageView createTimeIcon;
    public ImageView finishTimeIcon;
    public TextView scheduleAllText;
    public TextView scheduleNoOverdueText;
    public TextView scheduleOverdueText;
    /**
     * The codes are "0" for ascending, "1" for descending and "-1" or null for no sort. The
     * tv_createTime and tv_finishTime clicks cycle through them.
     */
    public String createTimeSort;
    public String finishTimeSort;
    /**
     * A null value highlights the "all" tab, "0" the no-overdue tab and "1" the overdue tab.
     */
    public String scheduleFilter;
    public EditText searchTitleEdit;
    public TextView searchCreaterText;
    public ImageView searchCreaterCancelIcon; 
    public Button searchButton;
    public Button cancelButton;
    /**
     * A null or "-1" value highlights "all", "0" today, "1" the tv_dateThree tab, "3" week and "4"
     * month. The value "2" is never set here, and any other value changes no tab.
     */
    public String dateFilter;
    public TextView dateAllText;
    public TextView dateTodayText;
    public TextView dateThreeText;
    public TextView dateWeekText;
    public TextView dateMonthText;
    private Project2OrPlaceActivity activity;

    @SuppressLint("InflateParams")
	public ProjectSearchPopup(Project2OrPlaceActivity activity, String[] data) {
        LayoutInflater infalter = (LayoutInflater)activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        contentView = infalter.inflate(R.layout.popupwindow_project2_search, null);
        this.activity = activity;
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the background drawable set below, this lets a touch outside the popup
        // dismiss it.
        this.setOutsideTouchable(true);

        // 刷新状态
        this.update();

        // 实例化一个Drawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
 
        this.setAnimationStyle(R.style.AnimationPreview);
        createTimeText = (TextView) contentView.findViewById(R.id.tv_createTime);
        finishTimeText = (TextView) contentView.findViewById(R.id.tv_finishTime);
        createTimeIcon = (ImageView) contentView.findViewById(R.id.iv_createTime);
        finishTimeIcon = (ImageView) contentView.findViewById(R.id.iv_finishTime);
        scheduleAllText = (TextView) contentView.findViewById(R.id.tv_scheduleAll);
        scheduleNoOverdueText = (TextView) contentView.findViewById(R.id.tv_scheduleNoOverdue);
        scheduleOverdueText = (TextView) contentView.findViewById(R.id.tv_scheduleOverdue);
        searchTitleEdit = (EditText)contentView.findViewById(R.id.searchTitle);
        searchCreaterText = (TextView)contentView.findViewById(R.id.searchCreater);
        searchCreaterCancelIcon = (ImageView)contentView.findViewById(R.id.searchCreaterCancal);
        dateAllText = (TextView)contentView.findViewById(R.id.tv_dateAll);
        dateTodayText = (TextView)contentView.findViewById(R.id.tv_dateToday);
        dateThreeText = (TextView)contentView.findViewById(R.id.tv_dateThree);
        dateWeekText = (TextView)contentView.findViewById(R.id.tv_dateWeek);
        dateMonthText = (TextView)contentView.findViewById(R.id.tv_dateMonth);
        cancelButton = (Button)contentView.findViewById(R.id.cancelButton);
        searchButton = (Button)contentView.findViewById(R.id.searchButton);
        // The array is used only if it has exactly five slots. Otherwise every filter field stays
        // null and no tab or icon is updated, so the views keep their layout defaults.
        if (data != null && data.length == 5) {
            // 筛选数据根据外部数据进行初始化
            if (data[0] != null) {
                // data[0] must contain a comma with text on both sides. For example, "0,-1" gives
                // createTimeSort "0" and finishTimeSort "-1".
                createTimeSort = data[0].split(",")[0];
                finishTimeSort = data[0].split(",")[1];
            } else {
                createTimeSort = "-1";
                finishTimeSort = "-1";
            }
            // This must run after the sort fields are set, because it only reads them.
            updateSortIcons();
            // A blank schedule value is treated like null, which means "all".
            if (data[1] != null && !data[1].trim().equals("")) {
                scheduleFilter = data[1];
            }
            updateScheduleTabs();
            if (data[2] != null) {
                searchTitleEdit.setText(data[2]);
            }
            // A blank creator leaves the text view with its layout text.
            if (data[3] != null && !data[3].trim().equals("")) {
                searchCreaterText.setText(data[3]);
            }
            if (data[4] != null) {
                dateFilter = data[4];
            }
            updateDateTabs();
        }
        
        createTimeText.setOnClickListener(this);
        finishTimeText.setOnClickListener(this);
        scheduleAllText.setOnClickListener(this);
        scheduleNoOverdueText.setOnClickListener(this);
        scheduleOverdueText.setOnClickListener(this);
        searchCreaterText.setOnClickListener(this);
        searchCreaterCancelIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        dateAllText.setOnClickListener(this);
        dateTodayText.setOnClickListener(this);
        dateThreeText.setOnClickListener(this);
        dateWeekText.setOnClickListener(this);
        dateMonthText.setOnClickListener(this);
    }
    /**
     * A null sort hides its icon, and "0" or "1" shows the ascending or descending icon. "-1"
     * matches no branch, so the icon keeps its current visibility and image.
     */
    private void updateSortIcons() {
        if (createTimeSort == null) {
            createTimeIcon.setVisibility(View.INVISIBLE);
        } else {
            if (createTimeSort.equals("0")) {
                createTimeIcon.setVisibility(View.VISIBLE);
                createTimeIcon.setImageResource(R.drawable.ic_asc);
            } else if (createTimeSort.equals("1")) {
                createTimeIcon.setVisibility(View.VISIBLE);
                createTimeIcon.setImageResource(R.drawable.ic_desc);
            }
        }
        if (finishTimeSort == null) {
            finishTimeIcon.setVisibility(View.INVISIBLE);
        } else {
            if (finishTimeSort.equals("0")) {
                finishTimeIcon.setVisibility(View.VISIBLE);
                finishTimeIcon.setImageResource(R.drawable.ic_asc);
            } else if (finishTimeSort.equals("1")) {
                finishTimeIcon.setVisibility(View.VISIBLE);
                finishTimeIcon.setImageResource(R.drawable.ic_desc);
            }
        }
    }
    /**
     * Exactly one schedule tab is highlighted for null, "0" or "1". For any other value, no
     * background is changed.
     */
    private void updateScheduleTabs() {
        if (scheduleFilter == null) {
            scheduleAllText.setBackgroundResource(R.drawable.bg_order_center_true);
            scheduleNoOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (scheduleFilter.equals("0")) {
            scheduleAllText.setBackgroundResource(
                R.drawable.bg_order_center_false);
            scheduleNoOverdueText.setBackgroundResource(
                R.drawable.bg_order_center_true);
            scheduleOverdueText.setBackgroundResource(
                R.drawable.bg_order_center_false);
        } else if (scheduleFilter.equals("1")) {
            scheduleAllText.setBackgroundResource(
                R.drawable.bg_order_center_false);
            scheduleNoOverdueText.setBackgroundResource(
                R.drawable.bg_order_center_false);
            scheduleOverdueText.setBackgroundResource(
                R.drawable.bg_order_center_true);
        }
        
    }
    /**
     * Restores the date highlight from dateFilter with the same code-to-tab mapping that onClick
     * uses.
     */
    private void updateDateTabs() {
        if (dateFilter == null || dateFilter.equals("-1")) {
            dateAllText.setBackgroundResource(R.drawable.bg_order_center_true);
            dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (dateFilter.equals("0")) {
            dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateTodayText.setBackgroundResource(R.drawable.bg_order_center_true);
            dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (dateFilter.equals("1")) {
            dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateThreeText.setBackgroundResource(R.drawable.bg_order_center_true);
            dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (dateFilter.equals("3")) {
            dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateWeekText.setBackgroundResource(R.drawable.bg_order_center_true);
            dateMonthText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (dateFilter.equals("4")) {
            dateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateTodayText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateThreeText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateWeekText.setBackgroundResource(R.drawable.bg_order_center_false);
            dateMonthText.setBackgroundResource(R.drawable.bg_order_center_true);
        }
    }
    

    

    
    /**
     * Opens the popup directly below the anchor v with no offset, or closes it if it is already
     * showing.
     */
    public void toggle(View v) {
        if (!this.isShowing()) {
            // 指定下拉框的显示位置
             this.showAsDropDown(v, 0, 0); 
        } else {
            this.dismiss();
        }
    }
    /**
     * The date and schedule cases set the highlight and the field together, so they stay in step
     * with updateDateTabs and updateScheduleTabs. Nothing is sent to the activity until the search
     * or cancel button is pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_dateAll:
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
        // Only activity.data is cleared. This popup's fields keep the user's selections.
        case R.id.cancelButton:
            activity.data = null;
            // 清空筛选条件后重新查询数据
            activity.searchParamData();
            this.dismiss();
            break;
        case R.id.searchButton:
            // 获取所有选择的筛选条件
            String[] data = new String[5];
            // If only one sort is set, the other is written as "-1". For example, createTimeSort
            // "1" with finishTimeSort null builds "1,-1,", which is then trimmed to "1,-1". When
            // neither sort is set, the slot is null, and a later constructor call turns that into
            // "-1" for both.
            if ((createTimeSort != null && !createTimeSort.equals("-1")) 
                || (finishTimeSort != null && !finishTimeSort.equals("-1"))) {
                if (createTimeSort != null && !createTimeSort.equals("-1")) {
                    data[0] = createTimeSort + ",";
                } else {
                    data[0] = "-1,";
                }
                if (finishTimeSort != null && !finishTimeSort.equals("-1")) {
                    data[0] = data[0] + finishTimeSort + ",";
                } else {
                    data[0] = data[0] + "-1,";
                }
                // Removes the trailing comma added after the second part.
                data[0] = data[0].substring(0, data[0].length() - 1);
            } else {
                data[0] = null;
            }
            data[1] = scheduleFilter;
            if (searchTitleEdit.getText() != null 
                && !searchTitleEdit.getText().toString().trim().equals("")) {
                // The blank check trims, but the stored title keeps any surrounding spaces.
                data[2] = searchTitleEdit.getText().toString();
            } else {
                data[2] = null;
            }
            if (searchCreaterText.getText() != null 
                && !searchCreaterText.getText().toString().trim().equals("")) {
                data[3] = searchCreaterText.getText().toString();
            } else {
                data[3] = null;
            }
            // This may be null if no date tab was chosen and none was restored. The constructor
            // treats null like "-1".
            data[4] = dateFilter;
            activity.data = data;
            // 重新根据筛选条件查询数据
            activity.searchParamData();
            this.dismiss();
            break;
        // Each click moves the sort one step: none (null or "-1") to "0" ascending, then "1"
        // descending, then back to "-1". The icon is hidden again on that last step.
        case R.id.tv_createTime:
            if (createTimeSort == null || createTimeSort.equals("-1")) {
                createTimeSort = "0";
                createTimeIcon.setImageResource(R.drawable.ic_asc);
                createTimeIcon.setVisibility(View.VISIBLE);
            } else if (createTimeSort.equals("0")) {
                createTimeSort = "1";
                createTimeIcon.setImageResource(R.drawable.ic_desc);
                createTimeIcon.setVisibility(View.VISIBLE);
            } else if (createTimeSort.equals("1")) {
                createTimeSort = "-1";
                createTimeIcon.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.tv_finishTime:
            if (finishTimeSort == null || finishTimeSort.equals("-1")) {
                finishTimeSort = "0";
                finishTimeIcon.setImageResource(R.drawable.ic_asc);
                finishTimeIcon.setVisibility(View.VISIBLE);
            } else if (finishTimeSort.equals("0")) {
                finishTimeSort = "1";
                finishTimeIcon.setImageResource(R.drawable.ic_desc);
                finishTimeIcon.setVisibility(View.VISIBLE);
            } else if (finishTimeSort.equals("1")) {
                finishTimeSort = "-1";
                finishTimeIcon.setVisibility(View.INVISIBLE);
            }
            break;
        // Choosing "all" sets the field to null, not "-1", so a search stores null in slot 1.
        case R.id.tv_scheduleAll:
            scheduleAllText.setBackgroundResource(R.drawable.bg_order_center_true);
            scheduleNoOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleFilter = null;
            break;
        case R.id.tv_scheduleNoOverdue:
            scheduleAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleNoOverdueText.setBackgroundResource(R.drawable.bg_order_center_true);
            scheduleOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleFilter = "0";
            break;
        case R.id.tv_scheduleOverdue:
            scheduleAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleNoOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleOverdueText.setBackgroundResource(R.drawable.bg_order_center_true);
            scheduleFilter = "1";
            break;
        // The activity's showPp receives the creator text view itself. This popup does no creator
        // selection of its own.
        case R.id.searchCreater:
            activity.showPp(searchCreaterText); 
            break;
        case R.id.searchCreaterCancal:
            // An empty creator text is stored as null when the search button is pressed.
            searchCreaterText.setText("");
            break;
        default:
            break;
        }
    }
}
