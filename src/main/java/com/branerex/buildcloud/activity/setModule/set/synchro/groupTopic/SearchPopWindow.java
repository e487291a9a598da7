/*
 * Drop-down filter panel for the group list. It inflates the given layout and pre-fills the title,
 * type, start-date and end-date fields from a four-slot criteria array. Clicks are routed back to
 * SynchroGroupTopicActivity: the date fields open its date picker, and the type field opens its
 * type list. Search or reset writes the activity's shared data array, or nulls it, then calls
 * seach(1) and dismisses. The slot order is name, "id,label" type, start date, end date, which is
 * the order the activity reads when it builds request parameters.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic;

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
public class SearchPopWindow extends PopupWindow implements View.OnClickListener  {
	public  View contentView;
	public TextView searchStartTime;
	public TextView searchEndTime; 
	public ImageView searchStartTimeSelect;
	public ImageView searchEndTimeSelect;
    public  EditText searchTitle;
    public  TextView searchType;
    public ImageView searchTypeCancel;
    public Button cancelButton;
    public Button searchButton;
    private SynchroGroupTopicActivity activity;
    
	@SuppressLint("InflateParams")
	public SearchPopWindow(SynchroGroupTopicActivity activity,int layoutID,String[] data) {
		super();
		LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = inflater.inflate(layoutID, null);
		this.activity=activity;
		// 设置SearchPopWindow的View
		this.setContentView(this.contentView);
		// 设置SearchPopWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置SearchPopWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置SearchPopWindow弹出窗体可点击	
		this.setFocusable(true);
		// The outside-touch and focus settings let the panel close on a tap elsewhere. The
		// non-null background set below makes that dismissal work, and colour 0 keeps the
		// background fully transparent.
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置SearchPopWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);			
		
		searchTitle = (EditText)contentView.findViewById(R.id.searchTitle);
		searchType =  (TextView)contentView.findViewById(R.id.searchType);
		searchTypeCancel =(ImageView)contentView.findViewById(R.id.searchTypeCancal);
		searchStartTime = (TextView)contentView.findViewById(R.id.searchStartTime);
		searchStartTimeSelect =(ImageView)contentView.findViewById(R.id.searchStartTimeSelect);
		searchEndTime = (TextView)contentView.findViewById(R.id.searchEndTime);
		searchEndTimeSelect =(ImageView)contentView.findViewById(R.id.searchEndTimeSelect);
		cancelButton = (Button)contentView.findViewById(R.id.cancelButton);
		searchButton = (Button)contentView.findViewById(R.id.searchButton);
		
		if(data!=null&&data.length==4){
			if(data[0]!=null){
				searchTitle.setText(data[0]);
			}
			if(data[1]!=null&&!data[1].trim().equals("")){
				// Slot 1 is stored as "id,label" by the search button. Element 1 is the label:
				// "1,专题讨论群" shows 专题讨论群.
				String[] yesNoArray = data[1].split(",");	
				searchType.setText((yesNoArray)[1]);		
			}
			if(data[2]!=null&&!data[2].trim().equals("")){
				searchStartTime.setText(data[2]);
			}
			if(data[3]!=null&&!data[3].trim().equals("")){
				searchEndTime.setText(data[3]);
			}
		}
		searchStartTime.setOnClickListener(this);
		searchType.setOnClickListener(this);
		searchTypeCancel.setOnClickListener(this);
		searchStartTimeSelect.setOnClickListener(this);
		searchEndTime.setOnClickListener(this);
		searchEndTimeSelect.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * A single call site can both open and close the panel. It is shown directly under the parent
	 * view with no offset.
	 */
	public void toggle(View parent) {		
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
			
		} else {
			this.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The start and end fields and their icons open the same picker, targeting the matching
		// TextView so the chosen date lands in that field.
		switch (v.getId()) {
		case R.id.searchStartTime:
			//搜索起始时间
			activity.showDate(searchStartTime);		
			break;
		case R.id.searchType:
			//搜索专题类型
			activity.showPp(searchType);
			break;
		case R.id.searchTypeCancal:
			//搜索专题类型cancel
			searchType.setText("");
			// The activity's type id is cleared together with the label, so a later search cannot
			// send a stale type.
			activity.searchTypeId=null;
			break;
		case R.id.searchStartTimeSelect:
			activity.showDate(searchStartTime);		
			break;
		case R.id.searchEndTime:
			activity.showDate(searchEndTime);			
			break;
		case R.id.searchEndTimeSelect:
			activity.showDate(searchEndTime);		
			break;
		case R.id.cancelButton:
			//重置	
			activity.data=null;
		    activity.seach(1);
			dismiss();
			break;
		case R.id.searchButton:
			//搜索
			activity.data = new String[4];
			if(searchTitle.getText()!=null&&!searchTitle.getText().toString().trim().equals("")){
				activity.data[0]=searchTitle.getText().toString();
			}else{
				activity.data[0]=null;
			}
			if(searchType.getText()!=null&&!searchType.getText().toString().trim().equals("")){
				// The id and label are combined so that reopening the panel can split the label
				// back out for display.
				activity.data[1]=activity.searchTypeId+","+searchType.getText().toString();
			}else{
				activity.data[1]=null;
			}
			if(searchStartTime.getText()!=null&&!searchStartTime.getText().toString().trim().equals("")){
				activity.data[2]=searchStartTime.getText().toString();
			}else{
				activity.data[2]=null;
			}
			if(searchEndTime.getText()!=null&&!searchEndTime.getText().toString().trim().equals("")){
				activity.data[3]=searchEndTime.getText().toString();
			}else{
				activity.data[3]=null;
			}
		    activity.seach(1);
			dismiss();
			break;
		
		}
		
	}
}
