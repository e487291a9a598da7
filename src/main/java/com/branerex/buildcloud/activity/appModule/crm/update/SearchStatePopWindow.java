/*
 * Shows the funnel-state choices as a drop-down popup and applies the chosen one when the user
 * confirms. The rows are the activity's own stateData list, shared by reference, so the flags that
 * StateItemClickListener sets are the same ones the search button reads. Each row is a String[]
 * whose element 0 is a "1"/"0" selection flag and whose element 1 is the value handed to
 * CrmUpdateHelper.updateFunnel. Cancel only closes the popup. Search applies the flagged rows and
 * then closes it.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.CrmSearchStateAdapter;

import java.util.List;

@SuppressLint("ViewConstructor")
public class SearchStatePopWindow extends PopupWindow implements
		View.OnClickListener {
	// 创建视图
	public View contentView;

	public Button searchButton;
	public Button cancelButton;

	private UpdateCrmActivity activity;

	/**
	 * This is the same list object as activity.stateData, not a copy. Flag changes made through
	 * the popup therefore persist in the activity while it lives.
	 */
	public List<String[]> stateList;

	/**
	 * Package-private so that StateItemClickListener can tell the adapter to redraw after it
	 * changes the flags.
	 */
	CrmSearchStateAdapter stateAdapter;
	private ListView stateListView;

	@SuppressLint("InflateParams")
	public SearchStatePopWindow(UpdateCrmActivity activity, int layoutId) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layoutId, null);
		this.activity = activity;

		stateList = activity.stateData;

		setContentView(contentView);

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setOutsideTouchable(false);
		// 刷新状态
		update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.AnimationPreview);

		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);

		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// The adapter shares stateList as well, so it draws whatever flags the click listener last
		// wrote.
		stateAdapter = new CrmSearchStateAdapter(activity, stateList);
		stateListView = (ListView) contentView.findViewById(R.id.rightList);
		stateListView.setAdapter(stateAdapter);
		// The listener keeps a reference back to this window to reach stateList and stateAdapter.
		stateListView.setOnItemClickListener(new StateItemClickListener(this));
	}

	/**
	 * 显示或关闭popupWindow
	 * 
	 * @param parent
	 */
	public void toggle(View parent) {
		// Each call flips the state: it shows the popup anchored below parent, shifted 49 pixels
		// right, or dismisses it if it is already showing.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 49, 0);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Only delegates to PopupWindow.dismiss, adding no behaviour of its own.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			this.dismiss();
			break;
		case R.id.searchButton:
			// Every row flagged "1" is applied, and item clicks leave at most one such row. If
			// nothing was picked, the popup just closes. Flags are not reset on close, so
			// reopening shows the last pick, and a later search applies it again.
			if (stateList != null) {
				for (String[] str : stateList) {
					if (str[0].equals("1")) {
						CrmUpdateHelper.updateFunnel(activity, str[1]);
					}
				}
			}
			this.dismiss();
			break;
		}
	}
}
