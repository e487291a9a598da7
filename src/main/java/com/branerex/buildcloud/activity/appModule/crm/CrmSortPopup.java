/*
 * Full-width drop-down popup with two sort rows, one for creation time and one for update time.
 * The constructor inflates the layout and finds each row's container, check image, label and order
 * text. It hands a SearchOrderClickListener to the creation-time row and an
 * UpdateOrderClickListener to the update-time row, each given this popup and the activity. toggle
 * shows or hides the popup below an anchor, and dismiss also calls activity.clearStyle().
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class CrmSortPopup extends PopupWindow {

	public View contentView;
	private CrmActivity activity;
	/**
	 * These view fields have no access modifier, so other classes in this package, such as the two
	 * row listeners, can reach them.
	 */
	LinearLayout createTimeLayout,updateTimeLayout;
	ImageView createTimeCheck,updateTimeCheck;
	TextView createTimeView,createTimeOrder,updateTimeView,updateTimeOrder;
	
	@SuppressLint("InflateParams")
	public CrmSortPopup(CrmActivity con, int resource) {
		contentView = ((LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				resource, null);
		this.activity = con;
		setContentView(contentView);
		// Unlike the filter popup, this one spans the full width and wraps only its height.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(false);
		this.update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);
		createTimeLayout = (LinearLayout) contentView.findViewById(R.id.createTimeLinearLay);
		createTimeCheck = (ImageView) contentView.findViewById(R.id.createTimeCheck);
		createTimeView = (TextView) contentView.findViewById(R.id.createTime);
		createTimeOrder = (TextView) contentView.findViewById(R.id.createTimeOrder);
		updateTimeLayout = (LinearLayout) contentView.findViewById(R.id.updateTimeLinearLay);
		updateTimeCheck = (ImageView) contentView.findViewById(R.id.updateTimeCheck);
		updateTimeView = (TextView) contentView.findViewById(R.id.updateTime);
		updateTimeOrder = (TextView) contentView.findViewById(R.id.updateTimeOrder);
		// Clicking anywhere in the creation-time row triggers the listener, not only the text or
		// check image.
		createTimeLayout.setOnClickListener(new SearchOrderClickListener(this, con));
		updateTimeLayout.setOnClickListener(new UpdateOrderClickListener(this, con));
	}

	/**
	 * Shows the popup below the anchor with no offset when hidden, otherwise closes it.
	 */
	public void toggle(View anchor) {
		if (!isShowing()) {
			this.showAsDropDown(anchor, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Every close, including one from toggle, also calls clearStyle on the activity.
		super.dismiss();
		activity.clearStyle();
	}


}
