/*
 * Drop-down for choosing a new funnel stage for the CRM record. It lists the fragment's stateData
 * through CrmSearchStateAdapter; taps mark one entry through StateItemClickListener, and the
 * submit button sends each marked stage to the fragment's processData before closing.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.CrmSearchStateAdapter;

import java.util.List;

/**
 * 筛选阶段popwindow类
 * 
 */
@SuppressLint("ViewConstructor")
public class SearchStatePopupWindow extends PopupWindow implements View.OnClickListener
{
	private CrmBaseFragment fragment; // 上边传过来的数据块
	private ListView stateList;
	CrmSearchStateAdapter stateAdapter;
	public List<String[]> stateData; // 阶段数据
	public Button cancelButton, searchButton; // 取消 和 提交
	public View contentView;

	@SuppressLint("InflateParams")
	public SearchStatePopupWindow(CrmBaseFragment fragment, int layoutId)
	{
		super();
		this.contentView = ((LayoutInflater) fragment.act.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
		this.fragment = fragment;
		// This is the same list object as fragment.stateData, so selection flags written by
		// StateItemClickListener are seen by the fragment too.
		this.stateData = fragment.stateData;
		setContentView(contentView); // 设置显示视图
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗体的宽
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗体的高
		// Focusable with outside touches disabled; the ColorDrawable(0) background set below is
		// fully transparent.
		setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.AnimationPreview);
		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// 阶段listivew
		stateAdapter = new CrmSearchStateAdapter(fragment.act, stateData);
		stateList = (ListView) contentView.findViewById(R.id.rightList);
		stateList.setAdapter(stateAdapter);

		stateList.setOnItemClickListener(new StateItemClickListener(this));
	}

	// 下托
	public void toggle(View anchor)
	{
		if (!this.isShowing())
		{
			// Shows below the anchor, shifted 49 px right; calling toggle again while it is
			// showing closes it.
			this.showAsDropDown(anchor, 49, 0);
		}
		else
		{
			this.dismiss();
		}
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.searchButton:/*提交*/
				if (stateData != null)
				{
					// Submits each entry flagged "1". After any tap, StateItemClickListener leaves
					// exactly one flagged; with none flagged, the popup just closes without a
					// request.
					for (String[] s : stateData)
					{
						if (s[0].equals("1"))
						{
							// 提交阶段
							fragment.processData(s[1]);
						}
					}
				}
				dismiss();
				break;

			case R.id.cancelButton:/*取消*/
				dismiss();
				break;
			default:
				break;
		}

	}
}
