/*
 * A drop-down search form for the CRM sync list, with a name field and a start and end filing
 * date. The constructor inflates the given layout, prefills the fields from the three-slot filter
 * array the activity passes in, and routes every control's click to onClick. The date fields open
 * the activity's date picker. Search writes the fields back into the activity's data array and
 * cancel clears it. Either one reruns the activity's search with its selection reset, then closes
 * the window.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.crm;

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

/**
 * 查询PopupWidow
 *
 */
@SuppressLint("ViewConstructor")
public class CrmSearchPopWindow extends PopupWindow implements View.OnClickListener{

	/**
	 * The owning list screen; onClick writes its data field and calls its seach and showDate
	 * methods directly.
	 */
	private SynchroCrmActivity activity;

	public View contentView;
	/** 标题 */
	public EditText titleEdit;
	/** 建档时间从 */
	public TextView startTimeView;
	/** 建档时间从选择 */
	public ImageView startTimeSelect;
	/** 建档时间到 */
	public TextView endTimeView;
	/** 建档时间到选择 */
	public ImageView endTimeSelect;
	/** 取消 */
	public Button cancelButton;
	/** 查询 */
	public Button searchButton;
	
	/**
	 * 构造函数，完成初始化工作
	 *
	 * @param context
	 * @param layoutID
	 */
	@SuppressLint("InflateParams")
	public CrmSearchPopWindow(SynchroCrmActivity context, int layoutID, String[] data) {
		// The layout is inflated with no parent, so the window's own WRAP_CONTENT width and height
		// set its size.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layoutID, null);
		activity = context;
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置点击窗口外消失
		this.setOutsideTouchable(true);

		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		// 控件
		titleEdit = (EditText) contentView.findViewById(R.id.searchTitle);
		startTimeView = (TextView) contentView.findViewById(R.id.searchStartTime);
		startTimeSelect = (ImageView)contentView.findViewById(R.id.searchStartTimeSelect);
		endTimeView = (TextView) contentView.findViewById(R.id.searchEndTime);
		endTimeSelect = (ImageView)contentView.findViewById(R.id.searchEndTimeSelect);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);
		
		// Prefilling happens only for an array of exactly three slots. A null slot leaves its
		// field as laid out, and the start date is also skipped when it is blank.
		if (data != null && data.length == 3) {
			// 名称
			if (data[0] != null) {
				titleEdit.setText(data[0]);
			}
			// 创建时间开始
			if (data[1] != null && !data[1].trim().equals("")) {
				startTimeView.setText(data[1]);
			}
			// 创建时间结束
			if (data[2] != null) {
				endTimeView.setText(data[2]);
			}
		}
		
		startTimeView.setOnClickListener(this);
		startTimeSelect.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		endTimeSelect.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 显示Popupwindow图
	 *
	 */
	public void toggleDropDown(View anchor) {
		// Shows the window just below the anchor with no offset, or dismisses it if it is already
		// open.
		if(!this.isShowing()) {
			this.showAsDropDown(anchor, 0, 0);
		}else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			// A null filter makes seach send only the user id and page.
			activity.data = null;
			activity.seach(1);
			dismiss();
			break;

		case R.id.searchButton:
			// A fresh array replaces the activity's filter. Each blank or whitespace-only field is
			// stored as null, so seach leaves that parameter out of the request.
			activity.data = new String[3];
			
			// 名称
			if (titleEdit.getText()!=null && !titleEdit.getText().toString().trim().equals("")) {
				activity.data[0] = titleEdit.getText().toString();
			}else {
				activity.data[0] = null;
			}
			// 创建时间开始
			if (startTimeView.getText()!=null && !startTimeView.getText().toString().trim().equals("")) {
				activity.data[1] = startTimeView.getText().toString();
			}else {
				activity.data[1] = null;
			}
			// 创建时间结束
			if (endTimeView.getText()!=null && !endTimeView.getText().toString().trim().equals("")) {
				activity.data[2] = endTimeView.getText().toString();
			}else {
				activity.data[2] = null;
			}
			
			activity.seach(1);
			dismiss();
			break;

		// The date text and its icon both open the same picker, which is handed that text view.
		case R.id.searchStartTime:
		case R.id.searchStartTimeSelect:// 选择开始时间
			activity.showDate(startTimeView);
			break;
			
		case R.id.searchEndTime:
		case R.id.searchEndTimeSelect:// 选择结束时间
			activity.showDate(endTimeView);
			break;

		default:
			break;
		}
	}
}
