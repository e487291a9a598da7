/*
 * Shows a drop-down filter panel for the report lists, prefilled from a six-slot string array and
 * writing a new one back. Slots 0 to 2 hold the title, the type name and the person name. Slot 3
 * holds a date-range code, and slots 4 and 5 hold the ids that go with the type and person names.
 * The search button stores the built array on whichever of the activity's three fragments matches
 * its currIndex, then calls searchParamData; the cancel button nulls that fragment's array and
 * calls searchNoParamData, and both then dismiss the popup. Each date tap sets one highlight
 * together with the matching code in dateRange.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Host activity: onClick reads its currIndex and fragments and calls its search methods, and
     * the type and person pickers are started with it.
     */
    private AskReportActivity activity;

    public EditText titleEdit;
    public TextView searchTypeView;
    public ImageView searchTypeCancel;
    /**
     * Id paired with the type name in searchTypeView; it is copied into the result only when that
     * view shows non-blank text.
     */
    public String searchTypeId;
    public TextView personnelView;
    public ImageView personnelCancel;
    public String personnelId;
    public TextView dateAllView;
    public TextView dateTodayView;
    public TextView dateThreeView;
    public TextView dateWeekView;
    public TextView dateMonthView;
    /**
     * Date-range code: null or "-1" means all dates, "0" today, "1" the tv_dateThree button, "3"
     * week and "4" month.
     */
    public String dateRange;
    public Button searchButton;
    public Button cancelButton;

    public View contentView;

    @SuppressLint("InflateParams")
    public FilterPopupWindow(AskReportActivity activity, int layoutedID, String[] data) {
        super();

        // Inflated with a null parent, so the layout's root layout_ attributes are not applied;
        // the size comes from the WRAP_CONTENT calls below.
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutedID, null);
        this.activity = activity;

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take keyboard input inside the popup; outside-touchable,
        // together with the background set below, lets a touch outside dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // On older platform versions a PopupWindow needs a non-null background before outside
        // touches dismiss it; transparent keeps the layout's own look.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);

        titleEdit = (EditText) contentView.findViewById(R.id.et_titleName);
        searchTypeView = (TextView) contentView.findViewById(R.id.searchType);
        searchTypeCancel = (ImageView) contentView.findViewById(R.id.searchTypeCancal);
        personnelView = (TextView) contentView.findViewById(R.id.searchPersonnel);
        personnelCancel = (ImageView) contentView.findViewById(R.id.searchPersonnelCancal);
        dateAllView = (TextView) contentView.findViewById(R.id.tv_dateAll);
        dateTodayView = (TextView) contentView.findViewById(R.id.tv_dateToday);
        dateThreeView = (TextView) contentView.findViewById(R.id.tv_dateThree);
        dateWeekView = (TextView) contentView.findViewById(R.id.tv_dateWeek);

        dateMonthView = (TextView) contentView.findViewById(R.id.tv_dateMonth);
        cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
        searchButton = (Button) contentView.findViewById(R.id.searchButton);

        // 设置搜索框
        if (data != null && data.length == 6) {

            // Prefill runs only for a six-element array; anything else leaves the fields empty,
            // dateRange null and the date buttons with their layout backgrounds. A blank or
            // whitespace-only name is skipped, and its id is then not taken either.
            if (data[0] != null && !data[0].trim().equals("")) {
                titleEdit.setText(data[0]);
            }
            if (data[1] != null && !data[1].trim().equals("")) {
                searchTypeView.setText(data[1]);
                searchTypeId = data[4];
            }
            if (data[2] != null && !data[2].trim().equals("")) {
                personnelView.setText(data[2]);
                personnelId = data[5];
            }
            // Unlike the name slots, an empty date code is accepted as is; updateDateButtons then
            // matches none of its codes.
            if (data[3] != null) {
                dateRange = data[3];
            }
            // 设置时间范围
            updateDateButtons();

        }
        searchTypeView.setOnClickListener(this);
        searchTypeCancel.setOnClickListener(this);
        personnelView.setOnClickListener(this);
        personnelCancel.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dateAllView.setOnClickListener(this);
        dateTodayView.setOnClickListener(this);
        dateThreeView.setOnClickListener(this);
        dateWeekView.setOnClickListener(this);
        dateMonthView.setOnClickListener(this);

    }

    /**
     * Restores the highlight for a prefilled code, using the same mapping that onClick writes. A
     * code outside that set, such as "2" or "", changes no background and leaves the layout
     * defaults.
     */
    private void updateDateButtons() {
        if (dateRange != null && !dateRange.equals("-1")) {
            if (dateRange.equals("0")) {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (dateRange.equals("1")) {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (dateRange.equals("3")) {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (dateRange.equals("4")) {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_true);
            }
        } else {
            dateAllView.setBackgroundResource(R.drawable.bg_order_center_true);
            dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
            dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
            dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
            dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
        }
    }

    /**
     * Shows the popup anchored directly below v with no offset when it is hidden, and dismisses it
     * otherwise, so one trigger view can open and close it.
     */
    public void toggle(View v) {
        if (!this.isShowing()) {
            this.showAsDropDown(v, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every listener registered in the constructor routes here by view id.
        switch (v.getId()) {
            case R.id.searchType:
                // Only the view is handed to the picker; nothing in this method updates
                // searchTypeId.
                AskReportLauncher.startSelectReportType(activity, searchTypeView);
                break;
            case R.id.searchTypeCancal:
                // Clearing the text is enough to drop the type filter, because the search branch
                // copies searchTypeId only when this view has non-blank text.
                searchTypeView.setText("");
                break;
            case R.id.searchPersonnel:
                AskReportLauncher.startSelectUser(activity, personnelView);
                break;
            case R.id.searchPersonnelCancal:
                // The same holds for the person: personnelId is skipped once this text is blank.
                personnelView.setText("");
                break;
            case R.id.tv_dateAll: {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
                // Each date case repaints all five buttons so that exactly one is highlighted,
                // then records the code that the fragments receive in slot 3.
                dateRange = "-1";
                break;
            }
            case R.id.tv_dateToday: {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateRange = "0";
                break;
            }
            case R.id.tv_dateThree: {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateRange = "1";
                break;
            }
            case R.id.tv_dateWeek: {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateRange = "3";
                break;
            }
            case R.id.tv_dateMonth: {
                dateAllView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateTodayView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateThreeView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateWeekView.setBackgroundResource(R.drawable.bg_order_center_false);
                dateMonthView.setBackgroundResource(R.drawable.bg_order_center_true);
                dateRange = "4";
                break;
            }
            case R.id.cancelButton:
                // Only indexes 0, 1 and 2 map to a fragment; any other value clears nothing but
                // still triggers the unfiltered search.
                switch (activity.currIndex) {
                    case 0: {
                        activity.waitDoFragment.data = null;
                        break;
                    }
                    case 1: {
                        activity.alreadyDoFragment.data = null;
                        break;
                    }
                    case 2: {
                        activity.storageDoFragment.data = null;
                        break;
                    }
                }

                // The array is nulled before searchNoParamData is called, so that call runs after
                // the fragment has no filter array.
                activity.searchNoParamData();
                dismiss();
                break;
            case R.id.searchButton: {
                // Unset slots stay null, so slots 4 and 5 are null unless the matching name is
                // present. Text is tested trimmed but stored untrimmed: " site A " is sent as "
                // site A " in slot 0, while "   " sends null.
                String[] data = new String[6];

                if (titleEdit.getText() != null && !titleEdit.getText().toString().trim().equals("")) {
                    data[0] = titleEdit.getText().toString();
                } else {
                    data[0] = null;
                }
                if (searchTypeView.getText() != null && !searchTypeView.getText().toString().trim().equals("")) {
                    data[1] = searchTypeView.getText().toString();
                    data[4] = searchTypeId;
                } else {
                    data[1] = null;
                }
                if (personnelView.getText() != null && !personnelView.getText().toString().trim().equals("")) {
                    data[2] = personnelView.getText().toString();
                    data[5] = personnelId;
                } else {
                    data[2] = null;
                }
                // Copied without checks: if no date was chosen and nothing was prefilled, this is
                // null, which updateDateButtons later shows as All.
                data[3] = dateRange;

                // Same index mapping as the cancel branch; an index outside 0 to 2 stores the
                // array nowhere, but searchParamData is still called.
                switch (activity.currIndex) {
                    case 0: {
                        activity.waitDoFragment.data = data;
                        break;
                    }
                    case 1: {
                        activity.alreadyDoFragment.data = data;
                        break;
                    }
                    case 2: {
                        activity.storageDoFragment.data = data;
                        break;
                    }
                }

                activity.searchParamData();
                dismiss();

                break;
            }

        }
    }
}
