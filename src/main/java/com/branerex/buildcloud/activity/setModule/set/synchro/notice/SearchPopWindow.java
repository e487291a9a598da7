/*
 * A drop-down popup that edits the notice search filter. It is filled from the activity's current
 * data array. Search writes the title and date fields back into activity.data as a new two-element
 * array, and Cancel clears it. Either button then calls seach(1) and dismisses the popup. Tapping
 * the date field or its icon opens the activity's date picker, which writes into startTimeText.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.notice;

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
public class SearchPopWindow extends PopupWindow implements View.OnClickListener {

	
	public View contentView;
	private SynchroNoticeActivity activity;
	public TextView startTimeText;
	public ImageView startTimeSelectIcon;
	public EditText titleEdit;
	public Button  cancelButton;
	public Button  searchButton;

	
	/**
	 * data is expected as [title, date] and is used only when it has exactly two elements. A blank
	 * date is not written, so the field's layout text stays.
	 */
	@SuppressLint("InflateParams")
	public SearchPopWindow(SynchroNoticeActivity activity,int id,String []data) {
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(id, null);
	    this.activity=activity;
	    
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A fully transparent background drawable goes with setOutsideTouchable so taps outside
		// can close the popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPreview);
		
		titleEdit =(EditText) contentView.findViewById(R.id.searchTitle);
		startTimeText=(TextView) contentView.findViewById(R.id.searchStartTime);
		startTimeSelectIcon=(ImageView) contentView.findViewById(R.id.searchStartTimeSelect);
		cancelButton = (Button)contentView.findViewById(R.id.cancelButton);
		searchButton = (Button)contentView.findViewById(R.id.searchButton);
		if(data!=null&&data.length==2){
			if(data[0]!=null){
				titleEdit.setText(data[0]);
			}
			if(data[1]!=null&&!data[1].trim().equals("")){
				 startTimeText.setText(data[1]);
			}
		}
	
		startTimeText.setOnClickListener(this);
		startTimeSelectIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Shows the popup under the given view when hidden and dismisses it when shown.
	 */
	public void toggleShowing(View iconlayout) {
		if (!isShowing()) {
			showAsDropDown(iconlayout, 0, 0);
		} else {
			dismiss();
		}
	}

//=========================================事件处理===================================================   
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchStartTime:
			activity.showDate(startTimeText);
			break;
		case R.id.searchStartTimeSelect:
			activity.showDate(startTimeText);
			break;
		case R.id.searchButton:
			// Blank or whitespace-only fields are stored as null, so seach and ScrollLoadListener
			// leave that filter out of the request. Non-blank values are stored untrimmed.
			activity.data = new String[2];
			if (titleEdit.getText() != null
					&& !titleEdit.getText().toString().trim().equals("")) {
				activity.data[0] = titleEdit.getText().toString();
			}else{
				activity.data[0] =null;
			}
			if (startTimeText.getText() != null
					&& !startTimeText.getText().toString().trim().equals("")) {
				activity.data[1] = startTimeText.getText().toString();
			}else{
				activity.data[1] =null;
			}
		
			// seach(1) also clears the current selection and reloads from page 1.
			activity.seach(1);
			dismiss();
			break;
		case R.id.cancelButton:
			// Clearing data drops both filters for the reload and for later pages.
			activity.data = null;
			activity.seach(1);
			dismiss();
			break;
		default:
			break;
		}
	}
	
   
    
}
