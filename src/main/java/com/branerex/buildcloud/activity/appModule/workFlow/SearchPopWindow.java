/*
 * Shows a drop-down search form for the workflow screen. The constructor inflates the layout,
 * pre-fills four fields (title, work, searchHead text, time) from the String[4] held by the
 * current tab's fragment, and routes every click to onClick. Search packs the non-blank field
 * values into a new String[4] on the fragment matching activity.currIndex, while cancel sets it to
 * null; both then call activity.searchData and close the window. Date and user picking go through
 * WorkFlowHelper, which writes back into this window's text views.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
public class SearchPopWindow extends PopupWindow implements View.OnClickListener {
    private WorkFlowActivity activity;
    public EditText searchTitleEdit;
    public EditText searchWorkEdit;
    public TextView searchHeadText;
    public ImageView searchHeadCancelIcon;
    public TextView searchTimeText;
    public ImageView searchTimeSelectIcon;
    public Button cancelButton;
    public Button searchButton;
    public View contentView;

    @SuppressLint("InflateParams")
    public SearchPopWindow(WorkFlowActivity activity, int resource, String[] data) {
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
        this.activity = activity;
        setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // the EditTexts take input and lets a tap outside dismiss the window.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 设置透明背景与弹出窗体动画效果
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.AnimationPreview);

        searchTitleEdit = (EditText) contentView.findViewById(R.id.searchTitle);
        searchWorkEdit = (EditText) contentView.findViewById(R.id.searchWork);
        searchHeadText = (TextView) contentView.findViewById(R.id.searchHead);
        searchHeadCancelIcon = (ImageView) contentView.findViewById(R.id.searchHeadCancal);
        searchTimeText = (TextView) contentView.findViewById(R.id.searchTime);
        searchTimeSelectIcon = (ImageView) contentView.findViewById(R.id.searchTimeSelect);
        cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
        searchButton = (Button) contentView.findViewById(R.id.searchButton);
        // Pre-fills only when an array of exactly four entries is given: index 0 is the title, 1
        // work, 2 searchHead text and 3 time. A null array, meaning no earlier search on that tab,
        // leaves the layout defaults.
        if (data != null && data.length == 4) {
            if (data[0] != null) {
                searchTitleEdit.setText(data[0]);
            }
            if (data[1] != null) {
                // A blank work value is not copied, unlike the other three, which are set even
                // when empty.
                if (!data[1].trim().equals("")) {
                    searchWorkEdit.setText(data[1]);
                }
            }
            if (data[2] != null) {
                searchHeadText.setText(data[2]);
            }
            if (data[3] != null) {
                searchTimeText.setText(data[3]);
            }
        }
        searchTimeText.setOnClickListener(this);
        searchTimeSelectIcon.setOnClickListener(this);
        searchHeadText.setOnClickListener(this);
        searchHeadCancelIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 显示或关闭popupWindow
     * @param parent
     */
    public void toggleDropDown(View parent) {
        // Shows below parent with no offset if hidden, otherwise dismisses. WorkFlowActivity
        // builds a new window on each tap, so from there this always shows.
        if (!isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchTime:
                // WorkFlowHelper.showDatePicker writes into
                // activity.searchPopWindow.searchTimeText, so this window must be the one stored
                // in that field.
                WorkFlowHelper.showDatePicker(activity);
                break;
            case R.id.searchTimeSelect:
                WorkFlowHelper.showDatePicker(activity);
                break;
            case R.id.searchHead:
                // The result arrives in WorkFlowActivity.onActivityResult with request 99, which
                // puts the chosen name on this text view and keeps the id in createUserId.
                WorkFlowHelper.startUserSelect(activity, searchHeadText);
                break;
            case R.id.searchHeadCancal:
                searchHeadText.setText("");
                break;
            case R.id.searchButton:
                // Each blank or whitespace-only field becomes null; otherwise its untrimmed text
                // is kept. Example: title "  " and work "pump" give data[0] = null and data[1] =
                // "pump".
                String[] data = new String[4];
                if (searchTitleEdit.getText() == null || searchTitleEdit.getText().toString().trim().equals("")) {
                    data[0] = null;
                } else {
                    data[0] = searchTitleEdit.getText().toString();
                }
                if (searchWorkEdit.getText() == null || searchWorkEdit.getText().toString().trim().equals("")) {
                    data[1] = null;
                } else {
                    data[1] = searchWorkEdit.getText().toString();
                }
                if (searchHeadText.getText() == null || searchHeadText.getText().toString().trim().equals("")) {
                    data[2] = null;
                } else {
                    data[2] = searchHeadText.getText().toString();
                }
                if (searchTimeText.getText() == null || searchTimeText.getText().toString().trim().equals("")) {
                    data[3] = null;
                } else {
                    data[3] = searchTimeText.getText().toString();
                }
                // The array is stored on the fragment of the visible tab, so each tab keeps its
                // own filter, and searchData then reloads only that tab.
                switch (activity.currIndex) {
                    case 0:
                        activity.waitDoFragment.data = data;
                        break;
                    case 1:
                        activity.havaDoFragment.data = data;
                        break;
                    case 2:
                        activity.shareTaskFragment.data = data;
                        break;
                }
                activity.searchData();
                dismiss();
                break;
            case R.id.cancelButton:
                // Cancel clears the visible tab's filter to null and reloads it unfiltered, so the
                // next popup opens with the layout defaults.
                switch (activity.currIndex) {
                    case 0:
                        activity.waitDoFragment.data = null;
                        break;
                    case 1:
                        activity.havaDoFragment.data = null;
                        break;
                    case 2:
                        activity.shareTaskFragment.data = null;
                        break;
                }
                activity.searchData();
                dismiss();
                break;
        }
    }

}
