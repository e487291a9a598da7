/*
 * A drop-down popup for entering either the next visit date or the next phone date of a CRM,
 * chosen by type: 0 keeps only the visit-date row, 1 only the phone-date row. Tapping the date
 * field or its icon opens the helper's date picker on that field. The confirm button checks that
 * the field is not blank and hands the text to the host fragment's processDate, with the visit
 * date as first argument or the phone date as second and the other null. toggle shows or hides the
 * popup below an anchor view.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class VisitDatePopup extends PopupWindow implements View.OnClickListener {
    public android.view.View contentView;
    public Button cancelButton;
    public Button searchButton;//确定
    public EditText nextDoorTimeEdit;
    public ImageView nextDoorSelectIcon;
    public EditText nextTelTimeEdit;
    public ImageView nextTelSelectIcon;
    public int type;//0：下次上门时间，1：下次电话时间
    private CrmBaseFragment host;

    @SuppressLint("InflateParams")
    public VisitDatePopup(CrmBaseFragment host, int layoutId, int type) {
        LayoutInflater inflater = (LayoutInflater) host.act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        this.host = host;
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so its EditTexts can take input, while touches outside the popup are not
        // delivered to it.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        // Color 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.type = type;
        this.setAnimationStyle(R.style.AnimationPreview);
        cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
        searchButton = (Button) contentView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (type == 0) {
            LinearLayout ll_nextTelTime = (LinearLayout) contentView.findViewById(R.id.ll_nextTelTime);
            ll_nextTelTime.setVisibility(View.GONE);
            nextDoorTimeEdit = (EditText) contentView.findViewById(R.id.tv_nextDoorTime);
            nextDoorSelectIcon = (ImageView) contentView.findViewById(R.id.iv_nextDoorTimeSelect);
            nextDoorTimeEdit.setOnClickListener(this);
            nextDoorSelectIcon.setOnClickListener(this);
            nextDoorTimeEdit.setText("");
        } else if (type == 1) {
            LinearLayout ll_nextDoorTime = (LinearLayout) contentView.findViewById(R.id.ll_nextDoorTime);
            ll_nextDoorTime.setVisibility(View.GONE);
            nextTelTimeEdit = (EditText) contentView.findViewById(R.id.tv_nextTelTime);
            nextTelSelectIcon = (ImageView) contentView.findViewById(R.id.iv_nextTelTimeSelect);
            nextTelTimeEdit.setOnClickListener(this);
            nextTelSelectIcon.setOnClickListener(this);
            nextTelTimeEdit.setText("");
        }
    }

    // 此方法用来处理菜单打开和关闭的
    public void toggle(android.view.View anchor) {
        if (!isShowing()) {
            // Anchored directly below the anchor view with no x or y offset.
            showAsDropDown(anchor, 0, 0); // 显示位置，二个值 -- x偏移量,y偏移量
        } else {
            dismiss();
        }
    }

    // 菜单关闭时触发此方法
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                this.dismiss();
                break;
            case R.id.searchButton:
                if (type == 0) {
                    // A blank or whitespace-only date shows a toast and breaks out before the
                    // dismiss below, leaving the popup open for another try.
                    if (nextDoorTimeEdit.getText() == null || nextDoorTimeEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(host.act.getApplicationContext(), "拜访日期不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // The untrimmed text goes to processDate.
                        host.processDate(nextDoorTimeEdit.getText().toString(), null);
                    }
                } else if (type == 1) {
                    if (nextTelTimeEdit.getText() == null || nextTelTimeEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(host.act.getApplicationContext(), "电话日期不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        host.processDate(null, nextTelTimeEdit.getText().toString());
                    }
                }
                // Reached after a successful processDate call, or straight away when type is
                // neither 0 nor 1.
                VisitDatePopup.this.dismiss();
                break;
            case R.id.tv_nextDoorTime:
                // The field and its icon both open the same picker, bound to that field.
                CrmDetailHelper.showDatePicker(host, nextDoorTimeEdit);
                break;
            case R.id.iv_nextDoorTimeSelect:
                CrmDetailHelper.showDatePicker(host, nextDoorTimeEdit);
                break;
            case R.id.tv_nextTelTime:
                CrmDetailHelper.showDatePicker(host, nextTelTimeEdit);
                break;
            case R.id.iv_nextTelTimeSelect:
                CrmDetailHelper.showDatePicker(host, nextTelTimeEdit);
                break;

        }
    }

}
