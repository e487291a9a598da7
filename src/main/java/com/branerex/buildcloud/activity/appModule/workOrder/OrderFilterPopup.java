/*
 * Shows a drop-down filter panel for the work-order list and turns the user's choices into an
 * eight-slot String array. The constructor inflates the layout and hides one search row based on
 * the activity's current tab. It then restores the previous array into fields and widgets and
 * makes this object the click listener for every control. onClick keeps the sort, schedule, state
 * and date fields and their highlights in step. The search button packs the fields back into the
 * same eight slots on the current tab's fragment before asking the activity to search, while
 * cancel clears that fragment's array.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

/**
 * Widget and filter fields are public and set in the constructor. The four sort states and the
 * schedule, state and date filters are what the search button writes out, so their string codes
 * must stay the ones the constructor reads back.
 */
@SuppressLint("ViewConstructor")
public class OrderFilterPopup extends PopupWindow implements OnClickListener {

    public TextView createTimeText, finishTimeText, urgencyText, importanceText;

    public ImageView createTimeArrow, finishTimeArrow, urgencyArrow, importanceArrow;

    /**
     * Each sort state cycles through null or "-1" (no sort), "0" (ascending arrow) and "1"
     * (descending arrow). Together they form slot 0 of the result array, in the order create,
     * finish, urgency, importance.
     */
    public String   createSortState,
                    finishSortState,
                    urgencySortState,
                    importanceSortState;

    public TextView scheduleAllText, scheduleNoOverdueText, scheduleOverdueText;

    /**
     * null selects the All tab, and "0" or "1" select the other two tabs. Unlike stateFilter and
     * dateFilter, All is kept as null rather than "-1", so slot 1 of the result is null for it.
     */
    public String scheduleFilter;

    public TextView searchProjectText, searchCreaterText, searchHeadText;

    public EditText searchTitleEdit;

    public ImageView searchProjectCancelIcon, searchCreaterCancelIcon, searchHeadCancelIcon;


    public View contentView;


    /**
     * Read for currIndex and for the three fragments whose data field receives the result or is
     * cleared.
     */
    private WorkOrderActivity activity;


    public TextView stateAllText, stateDoText, stateOverText, statePauseText, stateCancelText;

    /**
     * "-1" (or null) means All, then "0", "1", "3" and "4" for the remaining four tabs in layout
     * order; no tab writes "2".
     */
    public String stateFilter;


    public TextView dateAllText, dateTodayText, dateThreeText, dateWeekText, dateMonthText;

    /**
     * Uses the same codes as stateFilter: "-1" or null for All, then "0", "1", "3", "4".
     */
    public String dateFilter;


    public Button cancelBtn, searchBtn;


    /**
     * data is the array the search button built on an earlier use. Only a non-null array of
     * exactly 8 is restored; otherwise every filter field stays null and the tabs and arrows keep
     * the look the layout gives them.
     */
    @SuppressLint("InflateParams")
    public OrderFilterPopup(WorkOrderActivity activityTemp, int layoutId, String[] data) {

        // Inflated with no parent, so the root's own layout parameters are not applied; the
        // popup's size is set explicitly below.
        contentView = ((LayoutInflater) activityTemp.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);

        this.activity = activityTemp;

        setContentView(contentView);

        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        // Focusable so the title EditText can take keyboard input, and outside-touchable so a tap
        // outside closes the window.
        setFocusable(true);

        setOutsideTouchable(true);

        update();

        // PopupWindow uses its background drawable when handling touches outside the window; a
        // transparent one keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationPreview);

        // On tab 0 the creator row is hidden and on tab 2 the head row; tab 1 shows both. The
        // hidden row's label is still read and written by the search button.
        switch (activityTemp.currIndex) {

        case 0:
            ((LinearLayout) contentView.findViewById(R.id.createLinearLayout))
                    .setVisibility(View.GONE);
            break;

        case 2:
            ((LinearLayout) contentView.findViewById(R.id.headLinearLayout))
                    .setVisibility(View.GONE);
            break;
        }


        createTimeText = (TextView) contentView.findViewById(R.id.tv_createTime);
        finishTimeText = (TextView) contentView.findViewById(R.id.tv_finishTime);
        urgencyText = (TextView) contentView.findViewById(R.id.tv_urgency);
        importanceText = (TextView) contentView.findViewById(R.id.tv_importance);

        createTimeArrow = (ImageView) contentView.findViewById(R.id.iv_createTime);
        finishTimeArrow = (ImageView) contentView.findViewById(R.id.iv_finishTime);
        urgencyArrow = (ImageView) contentView.findViewById(R.id.iv_urgency);
        importanceArrow = (ImageView) contentView.findViewById(R.id.iv_importance);


        scheduleAllText = (TextView) contentView.findViewById(R.id.tv_scheduleAll);
        scheduleNoOverdueText = (TextView) contentView.findViewById(R.id.tv_scheduleNoOverdue);
        scheduleOverdueText = (TextView) contentView.findViewById(R.id.tv_scheduleOverdue);


        searchProjectText = (TextView) contentView.findViewById(R.id.searchProject);
        searchProjectCancelIcon = (ImageView) contentView.findViewById(R.id.searchProjectCancal);

        searchTitleEdit = (EditText) contentView.findViewById(R.id.searchTitle);

        searchCreaterText = (TextView) contentView.findViewById(R.id.searchCreater);
        searchCreaterCancelIcon = (ImageView) contentView.findViewById(R.id.searchCreaterCancal);

        searchHeadText = (TextView) contentView.findViewById(R.id.searchHead);
        searchHeadCancelIcon = (ImageView) contentView.findViewById(R.id.searchHeadCancal);


        stateAllText = (TextView) contentView.findViewById(R.id.tv_stateAll);
        stateDoText = (TextView) contentView.findViewById(R.id.tv_stateDo);
        stateOverText = (TextView) contentView.findViewById(R.id.tv_stateOver);
        statePauseText = (TextView) contentView.findViewById(R.id.tv_statePause);
        stateCancelText = (TextView) contentView.findViewById(R.id.tv_stateCancel);


        dateAllText = (TextView) contentView.findViewById(R.id.tv_dateAll);
        dateTodayText = (TextView) contentView.findViewById(R.id.tv_dateToday);
        dateThreeText = (TextView) contentView.findViewById(R.id.tv_dateThree);
        dateWeekText = (TextView) contentView.findViewById(R.id.tv_dateWeek);
        dateMonthText = (TextView) contentView.findViewById(R.id.tv_dateMonth);


        cancelBtn = (Button) contentView.findViewById(R.id.cancelButton);
        searchBtn = (Button) contentView.findViewById(R.id.searchButton);


        //初始化默认值(上次保存的查询值)
        if (data != null && data.length == 8) {

            // Slot 0 is the comma string built by the search button, e.g. "0,-1,1,-1" splits into
            // create "0", finish "-1", urgency "1", importance "-1". When the slot is null, all
            // four start at "-1".
            if (data[0] != null) {
                createSortState = data[0].split(",")[0];
                finishSortState = data[0].split(",")[1];
                urgencySortState = data[0].split(",")[2];
                importanceSortState = data[0].split(",")[3];
            } else {
                createSortState = "-1";
                finishSortState = "-1";
                urgencySortState = "-1";
                importanceSortState = "-1";
            }

            // updateSortArrows reacts only to null, "0" and "1"; a "-1" state leaves the arrow as
            // the layout drew it.
            updateSortArrows();

            // A blank schedule code is skipped, which leaves scheduleFilter null and highlights
            // All.
            if (data[1] != null && !data[1].trim().equals("")) {
                scheduleFilter = data[1];
            }

            updateScheduleTabs();

            // Title, head and project are restored whenever they are non-null, even if blank,
            // while the creator is restored only when non-blank.
            if (data[2] != null) {
                searchTitleEdit.setText(data[2]);
            }

            if (data[3] != null && !data[3].trim().equals("")) {
                searchCreaterText.setText(data[3]);
            }

            if (data[4] != null) {
                searchHeadText.setText(data[4]);
            }

            if (data[5] != null) {
                searchProjectText.setText(data[5]);
            }

            // stateFilter takes only a non-blank code, but dateFilter takes any non-null value; a
            // code the update methods do not know leaves its tabs unchanged.
            if (data[6] != null && !data[6].trim().equals("")) {
                stateFilter = data[6];
            }

            if (data[7] != null) {
                dateFilter = data[7];
            }

            // Both tab groups are repainted only after both fields are set, so each shows the
            // restored code.
            updateStateTabs();
            updateDateTabs();
        }


        // Every control routes to onClick below, which dispatches on the clicked view's id.
        createTimeText.setOnClickListener(this);
        finishTimeText.setOnClickListener(this);
        urgencyText.setOnClickListener(this);
        importanceText.setOnClickListener(this);

        scheduleAllText.setOnClickListener(this);
        scheduleNoOverdueText.setOnClickListener(this);
        scheduleOverdueText.setOnClickListener(this);

        searchCreaterText.setOnClickListener(this);
        searchCreaterCancelIcon.setOnClickListener(this);
        searchHeadText.setOnClickListener(this);
        searchHeadCancelIcon.setOnClickListener(this);
        searchProjectText.setOnClickListener(this);
        searchProjectCancelIcon.setOnClickListener(this);

        searchBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        stateAllText.setOnClickListener(this);
        stateDoText.setOnClickListener(this);
        stateOverText.setOnClickListener(this);
        statePauseText.setOnClickListener(this);
        stateCancelText.setOnClickListener(this);

        dateAllText.setOnClickListener(this);
        dateTodayText.setOnClickListener(this);
        dateThreeText.setOnClickListener(this);
        dateWeekText.setOnClickListener(this);
        dateMonthText.setOnClickListener(this);
    }


    /**
     * Sets each arrow from its state: null hides it, "0" shows ic_asc and "1" shows ic_desc. Any
     * other value, including "-1", makes no change.
     */
    private void updateSortArrows() {

        if (createSortState == null) {

            createTimeArrow.setVisibility(View.INVISIBLE);
        } else if (createSortState.equals("0")) {

            createTimeArrow.setVisibility(View.VISIBLE);
            createTimeArrow.setImageResource(R.drawable.ic_asc);
        } else if (createSortState.equals("1")) {

            createTimeArrow.setVisibility(View.VISIBLE);
            createTimeArrow.setImageResource(R.drawable.ic_desc);
        }

        if (finishSortState == null) {
            finishTimeArrow.setVisibility(View.INVISIBLE);
        } else if (finishSortState.equals("0")) {
            finishTimeArrow.setVisibility(View.VISIBLE);
            finishTimeArrow.setImageResource(R.drawable.ic_asc);
        } else if (finishSortState.equals("1")) {
            finishTimeArrow.setVisibility(View.VISIBLE);
            finishTimeArrow.setImageResource(R.drawable.ic_desc);
        }

        if (urgencySortState == null) {
            urgencyArrow.setVisibility(View.INVISIBLE);
        } else if (urgencySortState.equals("0")) {
            urgencyArrow.setVisibility(View.VISIBLE);
            urgencyArrow.setImageResource(R.drawable.ic_asc);
        } else if (urgencySortState.equals("1")) {
            urgencyArrow.setVisibility(View.VISIBLE);
            urgencyArrow.setImageResource(R.drawable.ic_desc);
        }

        if (importanceSortState == null) {
            importanceArrow.setVisibility(View.INVISIBLE);
        } else if (importanceSortState.equals("0")) {
            importanceArrow.setVisibility(View.VISIBLE);
            importanceArrow.setImageResource(R.drawable.ic_asc);
        } else if (importanceSortState.equals("1")) {
            importanceArrow.setVisibility(View.VISIBLE);
            importanceArrow.setImageResource(R.drawable.ic_desc);
        }
    }


    /**
     * Highlights exactly one schedule tab with bg_order_center_true: null gives All, "0" the
     * no-overdue tab and "1" the overdue tab. Any other code changes nothing.
     */
    private void updateScheduleTabs() {

        if (scheduleFilter == null) {
            scheduleAllText.setBackgroundResource(R.drawable.bg_order_center_true);
            scheduleNoOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (scheduleFilter.equals("0")) {
            scheduleAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleNoOverdueText.setBackgroundResource(R.drawable.bg_order_center_true);
            scheduleOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (scheduleFilter.equals("1")) {
            scheduleAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleNoOverdueText.setBackgroundResource(R.drawable.bg_order_center_false);
            scheduleOverdueText.setBackgroundResource(R.drawable.bg_order_center_true);
        }
    }


    /**
     * Follows the same single-highlight rule for the five state tabs, mapping null or "-1", "0",
     * "1", "3" and "4" to All, Do, Over, Pause and Cancel in that order.
     */
    private void updateStateTabs() {

        if (stateFilter == null || stateFilter.equals("-1")) {
            stateAllText.setBackgroundResource(R.drawable.bg_order_center_true);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (stateFilter.equals("0")) {
            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_true);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (stateFilter.equals("1")) {
            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_true);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (stateFilter.equals("3")) {
            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_true);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);
        } else if (stateFilter.equals("4")) {
            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_true);
        }
    }


    /**
     * Follows the same rule for the five date tabs, using the codes of updateStateTabs.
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
     * Shows the popup directly under anchor with no offset, or closes it if it is already showing,
     * so one button both opens and closes it.
     */
    public void toggle(View anchor) {

        if (!isShowing()) {
            showAsDropDown(anchor, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Tab clicks repaint their group and store the code the constructor expects, and sort labels
     * advance their cycle. Picker labels launch a selection screen. The two buttons end the
     * session by writing or clearing the current fragment's data and dismissing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // The date codes set in these cases must match those read by updateDateTabs when a later
        // popup is built from the saved array.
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


        // Discards the filter for the current tab only. Its fragment's data becomes null, so the
        // next popup built from it starts with defaults, and then the activity reloads without
        // parameters.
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

            // The fragment's data is cleared before the reload is requested, and the popup is
            // dismissed last.
            activity.searchNoParamData();

            dismiss();

            break;

        case R.id.searchButton:

            // Slots: 0 sort string, 1 schedule, 2 title, 3 creator, 4 head, 5 project, 6 state, 7
            // date. The constructor reads the same positions.
            String[] data = new String[8];

            // With no sort active the slot stays null, which the constructor turns back into four
            // "-1" states.
            if ((createSortState == null || createSortState.equals("-1")) && (finishSortState == null || finishSortState.equals("-1")) &&
                    (urgencySortState == null || urgencySortState.equals("-1")) && (importanceSortState == null || importanceSortState.equals("-1"))) {

                data[0] = null;

            } else {

                // Otherwise every column adds its value plus a comma, with "-1" for null or unset.
                // For example, create "1" and urgency "0" with the others unset gives
                // "1,-1,0,-1,".
                if (createSortState != null && !createSortState.equals("-1")) {
                    data[0] = createSortState + ",";
                } else {
                    data[0] = "-1,";
                }

                if (finishSortState != null && !finishSortState.equals("-1")) {
                    data[0] += finishSortState + ",";
                } else {
                    data[0] += "-1,";
                }

                if (urgencySortState != null && !urgencySortState.equals("-1")) {
                    data[0] += urgencySortState + ",";
                } else {
                    data[0] += "-1,";
                }

                if (importanceSortState != null && !importanceSortState.equals("-1")) {
                    data[0] += importanceSortState + ",";
                } else {
                    data[0] += "-1,";
                }

                // Drops the trailing comma, e.g. "1,-1,0,-1," becomes "1,-1,0,-1", which has
                // exactly four parts for the constructor's split.
                data[0] = data[0].substring(0, data[0].length() - 1);
            }

            data[1] = scheduleFilter;

            // Blank or whitespace-only text becomes null. Non-blank text is stored untrimmed, so "
            // abc " stays " abc ".
            if (searchTitleEdit.getText() != null && !searchTitleEdit.getText().toString().trim().equals("")) {
                data[2] = searchTitleEdit.getText().toString();
            } else {
                data[2] = null;
            }

            if (searchCreaterText.getText() != null && !searchCreaterText.getText().toString().trim().equals("")) {
                data[3] = searchCreaterText.getText().toString();
            } else {
                data[3] = null;
            }

            if (searchHeadText.getText() != null && !searchHeadText.getText().toString().trim().equals("")) {
                data[4] = searchHeadText.getText().toString();
            } else {
                data[4] = null;
            }

            if (searchProjectText.getText() != null && !searchProjectText.getText().toString().trim().equals("")) {
                data[5] = searchProjectText.getText().toString();
            } else {
                data[5] = null;
            }

            // Copied as they stand, so these slots are null when the tabs were never touched and
            // no array was restored.
            data[6] = stateFilter;

            data[7] = dateFilter;

            // The array goes only to the fragment of the current tab. If currIndex is outside 0 to
            // 2, no fragment receives it, but the search still runs.
            switch (activity.currIndex) {

            case 0:
                activity.createdFragment.data = data;
                break;

            case 1:
                activity.partakeFragment.data = data;
                break;

            case 2:
                activity.responsibilityFragment.data = data;
                break;
            }

            // searchParamData is called only after the fragment holds the new array.
            activity.searchParamData();
            dismiss();
            break;

        // Each click advances the cycle unset, then "0" with the ascending arrow, then "1" with
        // the descending arrow, then "-1" with the arrow hidden. Three clicks return a column to
        // unset.
        case R.id.tv_createTime:

            if (createSortState == null || createSortState.equals("-1")) {

                createSortState = "0";
                createTimeArrow.setImageResource(R.drawable.ic_asc);
                createTimeArrow.setVisibility(View.VISIBLE);
            } else if (createSortState.equals("0")) {

                createSortState = "1";
                createTimeArrow.setImageResource(R.drawable.ic_desc);
                createTimeArrow.setVisibility(View.VISIBLE);
            } else if (createSortState.equals("1")) {
                createSortState = "-1";
                createTimeArrow.setVisibility(View.INVISIBLE);
            }

            break;

        case R.id.tv_finishTime:

            if (finishSortState == null || finishSortState.equals("-1")) {

                finishSortState = "0";
                finishTimeArrow.setImageResource(R.drawable.ic_asc);
                finishTimeArrow.setVisibility(View.VISIBLE);
            } else if (finishSortState.equals("0")) {

                finishSortState = "1";
                finishTimeArrow.setImageResource(R.drawable.ic_desc);
                finishTimeArrow.setVisibility(View.VISIBLE);
            } else if (finishSortState.equals("1")) {

                finishSortState = "-1";
                finishTimeArrow.setVisibility(View.INVISIBLE);
            }

            break;

        case R.id.tv_urgency:

            if (urgencySortState == null || urgencySortState.equals("-1")) {

                urgencySortState = "0";
                urgencyArrow.setImageResource(R.drawable.ic_asc);
                urgencyArrow.setVisibility(View.VISIBLE);
            } else if (urgencySortState.equals("0")) {

                urgencySortState = "1";
                urgencyArrow.setImageResource(R.drawable.ic_desc);
                urgencyArrow.setVisibility(View.VISIBLE);
            } else if (urgencySortState.equals("1")) {

                urgencySortState = "-1";
                urgencyArrow.setVisibility(View.INVISIBLE);
            }

            break;

        case R.id.tv_importance:

            if (importanceSortState == null || importanceSortState.equals("-1")) {

                importanceSortState = "0";
                importanceArrow.setImageResource(R.drawable.ic_asc);
                importanceArrow.setVisibility(View.VISIBLE);
            } else if (importanceSortState.equals("0")) {

                importanceSortState = "1";
                importanceArrow.setImageResource(R.drawable.ic_desc);
                importanceArrow.setVisibility(View.VISIBLE);
            } else if (importanceSortState.equals("1")) {

                importanceSortState = "-1";
                importanceArrow.setVisibility(View.INVISIBLE);
            }

            break;

        // All stores null rather than "-1", which matches updateScheduleTabs and the null then
        // written to slot 1.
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


        // OrderSearchLauncher records this label on the activity before opening the picker, so the
        // chosen value can be placed into it.
        case R.id.searchCreater:

            OrderSearchLauncher.startUserSelect(activity, searchCreaterText);
            break;

        // Clearing to empty text makes the search button write null for that slot.
        case R.id.searchCreaterCancal:

            searchCreaterText.setText("");
            break;

        case R.id.searchHead:

            OrderSearchLauncher.startUserSelect(activity, searchHeadText);
            break;

        case R.id.searchHeadCancal:

            searchHeadText.setText("");
            break;

        case R.id.searchProject:

            OrderSearchLauncher.startProjectSelect(activity, searchProjectText);
            break;

        case R.id.searchProjectCancal:

            searchProjectText.setText("");
            break;


        // State codes skip "2": Do is "0", Over "1", Pause "3" and Cancel "4".
        case R.id.tv_stateAll:

            stateAllText.setBackgroundResource(R.drawable.bg_order_center_true);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);

            stateFilter = "-1";
            break;

        case R.id.tv_stateDo:
            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_true);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);

            stateFilter = "0";
            break;

        case R.id.tv_stateOver:

            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_true);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);

            stateFilter = "1";
            break;

        case R.id.tv_statePause:

            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_true);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_false);

            stateFilter = "3";
            break;

        case R.id.tv_stateCancel:

            stateAllText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateDoText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateOverText.setBackgroundResource(R.drawable.bg_order_center_false);
            statePauseText.setBackgroundResource(R.drawable.bg_order_center_false);
            stateCancelText.setBackgroundResource(R.drawable.bg_order_center_true);

            stateFilter = "4";
            break;
        }
    }
}
