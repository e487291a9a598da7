/*
 * Builds a drop-down search form for the quality synchro list, fills it from a six-slot string
 * array, and on Search writes the form back into activity.data before calling activity.seach(1).
 * The date fields and their icons hand off to activity.showDate; the creator and head fields hand
 * off to activity.showPp with mode 0 or 1. Slots 1 and 2 hold "id,name" pairs: the form shows only
 * the name part and rebuilds the pair at submit time from searchCreaterId or searchHeadId, which
 * the activity holds. The cancel icons clear both the text and that id, while the Cancel button
 * drops every filter and reloads page 1.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.quality;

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

/**
 * @Description: 搜索弹出窗口
 *
 */
@SuppressLint("ViewConstructor")
public class SearchPopup extends PopupWindow implements View.OnClickListener {

    public EditText titleEdit;
    public TextView creatorText;
    public TextView headText;
    public ImageView creatorCancelIcon;
    public ImageView headCancelIcon;
    public TextView startTimeText;
    public ImageView startTimeIcon;
    public TextView endTimeText;
    public ImageView endTimeIcon;
    public Button cancelButton;
    public Button searchButton;

    /**
     * Owner whose data array, search ids and showDate, showPp and seach methods this popup reads
     * and writes.
     */
    private SynchroQualityActivity activity;
    public View contentView;

    @SuppressLint("InflateParams")
    public SearchPopup(SynchroQualityActivity activity, int layoutId, String[] data) {
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // size comes from the WRAP_CONTENT calls below.
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        this.activity = activity;
        this.setContentView(this.contentView);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable lets the title EditText take keyboard input, and outside touches dismiss the
        // popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 0x000000 has alpha 0, so the background is fully transparent; a background drawable is
        // still set because PopupWindow uses it for outside-touch dismissal on older platform
        // versions.
        ColorDrawable dw = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);

        this.titleEdit = (EditText) contentView.findViewById(R.id.searchTitle);
        this.creatorText = (TextView) contentView.findViewById(R.id.searchCreater);
        this.headText = (TextView) contentView.findViewById(R.id.searchHead);
        this.creatorCancelIcon = (ImageView) contentView.findViewById(R.id.searchCreaterCancal);
        this.headCancelIcon = (ImageView) contentView.findViewById(R.id.searchHeadCancal);
        this.startTimeText = (TextView) contentView.findViewById(R.id.searchStartTime);
        this.startTimeIcon = (ImageView) contentView.findViewById(R.id.searchStartTimeSelect);
        this.endTimeText = (TextView) contentView.findViewById(R.id.searchEndTime);
        this.endTimeIcon = (ImageView) contentView.findViewById(R.id.searchEndTimeSelect);
        this.cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
        this.searchButton = (Button) contentView.findViewById(R.id.searchButton);

        // Fills the form only when a full six-slot array is passed; slot 5 is never shown in the
        // form.
        if (data != null && data.length == 6) {
            if (data[0] != null) {
                titleEdit.setText(data[0]);
            }
            if (data[1] != null && !data[1].trim().equals("")) {
                // Slot 1 is "id,name"; for example, "7,QA Lead" shows "QA Lead" and the id part is
                // not displayed.
                String[] arr = data[1].split(",");
                creatorText.setText(arr[1]);
            }
            if (data[2] != null) {
                String[] arr1 = data[2].split(",");
                headText.setText(arr1[1]);
            }
            // Unlike the end date, a blank start date is skipped rather than written into the
            // field.
            if (data[3] != null && !data[3].trim().equals("")) {
                startTimeText.setText(data[3]);
            }
            if (data[4] != null) {
                endTimeText.setText(data[4]);
            }
        }

        this.startTimeText.setOnClickListener(this);
        this.creatorText.setOnClickListener(this);
        this.headText.setOnClickListener(this);
        this.creatorCancelIcon.setOnClickListener(this);
        this.headCancelIcon.setOnClickListener(this);
        this.startTimeIcon.setOnClickListener(this);
        this.endTimeText.setOnClickListener(this);
        this.endTimeIcon.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * 显示隐藏窗口
     *
     * @param parent
     */
    public void toggleDropDown(View parent) {
        // Works as a toggle: calling it while the popup is open dismisses it instead of showing it
        // again.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Each date text and its select icon open the same picker on the same TextView, so tapping
        // either one has the same effect.
        switch (view.getId()) {
            case R.id.searchStartTime:
                activity.showDate(startTimeText);
                break;
            case R.id.searchStartTimeSelect:
                activity.showDate(startTimeText);
                break;
            case R.id.searchEndTime:
                activity.showDate(endTimeText);
                break;
            case R.id.searchEndTimeSelect:
                activity.showDate(endTimeText);
                break;
            case R.id.searchCreater:
                activity.showPp(creatorText, 0);
                break;
            // Clearing blanks the name and nulls the id, so the next Search writes null into slot
            // 1 because the text is then blank.
            case R.id.searchCreaterCancal:
                creatorText.setText("");
                activity.searchCreaterId = null;
                break;
            case R.id.searchHead:
                activity.showPp(headText, 1);
                break;
            case R.id.searchHeadCancal:
                headText.setText("");
                activity.searchHeadId = null;
                break;
            case R.id.cancelButton:
                // With data null, the scroll listener sends no filters and uses the current userId
                // when it loads further pages.
                activity.data = null;
                activity.seach(1);
                this.dismiss();
                break;
            case R.id.searchButton:
                // A new array on every Search; blank or whitespace-only fields become null, so
                // later code only needs a null check. Slot 5 stays null.
                activity.data = new String[6];
                if (titleEdit.getText() == null || titleEdit.getText().toString().trim().equals("")) {
                    activity.data[0] = null;
                } else {
                    activity.data[0] = titleEdit.getText().toString();
                }

                if (creatorText.getText() == null || creatorText.getText().toString().trim().equals("")) {
                    activity.data[1] = null;
                } else {
                    // Rebuilds the "id,name" pair that the form fill and the scroll listener split
                    // on the comma; for example, id 7 and the name QA Lead give "7,QA Lead".
                    activity.data[1] = activity.searchCreaterId + "," + creatorText.getText().toString();
                }

                if (headText.getText() == null || headText.getText().toString().trim().equals("")) {
                    activity.data[2] = null;
                } else {
                    activity.data[2] = activity.searchHeadId + "," + headText.getText().toString();
                }

                if (startTimeText.getText() == null || startTimeText.getText().toString().trim().equals("")) {
                    activity.data[3] = null;
                } else {
                    activity.data[3] = startTimeText.getText().toString();
                }

                if (endTimeText.getText() == null || endTimeText.getText().toString().trim().equals("")) {
                    activity.data[4] = null;
                } else {
                    activity.data[4] = endTimeText.getText().toString();
                }

                // Reloads from page 1 with the new filters, then closes the form.
                activity.seach(1);
                this.dismiss();
                break;

            default:
                break;
        }
    }
}
