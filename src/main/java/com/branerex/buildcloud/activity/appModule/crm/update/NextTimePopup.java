/*
 * Shows a popup for entering one follow-up date: mode 0 asks for the next visit date and mode 1
 * for the next phone date, and the other row is hidden. Tapping the date field or its icon opens
 * CrmUpdateHelper.showDatePicker on that field. The confirm button rejects a blank date with a
 * toast; otherwise it calls updateNextContactTime with the other date null, then closes. The
 * cancel button just closes the popup.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.branerex.buildcloud.R;

/**
 * 下次拜访及电话时间选择框
 */

@SuppressLint("ViewConstructor")
public class NextTimePopup extends PopupWindow implements View.OnClickListener{
    private UpdateCrmActivity activity;
	public View contentView;
    public Button cancelButton;
    public Button searchButton;
    public EditText doorTimeText;
    public ImageView doorTimeSelect;
    public EditText telTimeText;
    public ImageView telTimeSelect;
    /**
     * Set once at construction; it decides which row is wired and which date the confirm button
     * sends.
     */
    public int mode;//0为拜访时间，1为电话时间

    /**
     * @param mode
     *            0为拜访时间，1为电话时间
     */

	@SuppressLint("InflateParams")
    public NextTimePopup(UpdateCrmActivity activity, int layoutId, int mode) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the popup's size comes from the WRAP_CONTENT settings below.
		contentView = inflater.inflate(layoutId, null);

        this.activity = activity;
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText views inside the popup can take focus.
		setFocusable(true);
		setOutsideTouchable(false);
		this.update();

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
        this.mode=mode;
        setAnimationStyle(R.style.AnimationPreview);
        cancelButton=(Button) contentView.findViewById(R.id.cancelButton);
        searchButton=(Button) contentView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

		// Only the chosen mode's row gets fields and listeners, so the other row's fields stay
		// null. Any other mode leaves both rows visible but unwired.
		if(mode==0){
            //拜访时间
            LinearLayout ll_nextTelTime = (LinearLayout) contentView.findViewById(R.id.ll_nextTelTime);
            ll_nextTelTime.setVisibility(View.GONE);

            doorTimeText = (EditText) contentView.findViewById(R.id.tv_nextDoorTime);
            doorTimeSelect = (ImageView) contentView.findViewById(R.id.iv_nextDoorTimeSelect);
            doorTimeText.setOnClickListener(this);
            doorTimeSelect.setOnClickListener(this);
            //清空时间
			doorTimeText.setText("");
		}else if(mode==1){
            //电话时间
            LinearLayout ll_nextDoorTime = (LinearLayout) contentView.findViewById(R.id.ll_nextDoorTime);
            ll_nextDoorTime.setVisibility(View.GONE);

            telTimeText = (EditText) contentView.findViewById(R.id.tv_nextTelTime);
            telTimeSelect = (ImageView) contentView.findViewById(R.id.iv_nextTelTimeSelect);
            telTimeText.setOnClickListener(this);
            telTimeSelect.setOnClickListener(this);
            //清空时间
            telTimeText.setText("");
        }

	}

	/**
	 * Opens the popup anchored below parent with no offset, or closes it if it is already open.
	 */
	public void toggle(View parent) {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(parent, 0, 0);
		}
	}

    @Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.cancelButton:
                dismiss();
                break;
            case R.id.searchButton:
                // With a mode other than 0 or 1, nothing is sent and the popup only closes.
                if(mode==0){
                    // A blank or whitespace-only date keeps the popup open after the toast, since
                    // return skips the dismiss below.
                    if(doorTimeText.getText()==null || doorTimeText.getText().toString().trim().equals("")) {
                        Toast.makeText(activity.getApplicationContext(), "拜访日期不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //保存下次拜访时间
                    CrmUpdateHelper.updateNextContactTime(activity,doorTimeText.getText().toString(),null);
                }else if(mode==1){
                    if(telTimeText.getText()==null || telTimeText.getText().toString().trim().equals("")) {
                        Toast.makeText(activity.getApplicationContext(), "电话日期不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //保存下次电话时间
                    CrmUpdateHelper.updateNextContactTime(activity,null,telTimeText.getText().toString());
                }
                // Closed right after the request starts, without waiting for the reply.
                dismiss();
                break;
            // The text field and its icon both open the same date picker aimed at that field.
            case R.id.tv_nextDoorTime:
                CrmUpdateHelper.showDatePicker(activity, doorTimeText);
                break;
            case R.id.iv_nextDoorTimeSelect:
                CrmUpdateHelper.showDatePicker(activity, doorTimeText);
                break;
            case R.id.tv_nextTelTime:
                CrmUpdateHelper.showDatePicker(activity, telTimeText);
                break;
            case R.id.iv_nextTelTimeSelect:
                CrmUpdateHelper.showDatePicker(activity, telTimeText);
            break;
        }
	}
}
