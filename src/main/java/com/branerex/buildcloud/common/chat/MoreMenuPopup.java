/*
 * Drop-down popup for the chat's more-actions menu, built from a layout resource and an intent
 * array indexed by row: 0 is edit data, 1 is add related personnel, 2 is create sweep. Rows 1 and
 * 2 appear only when their intent is non-null, and each row's listener starts its intent and
 * dismisses the popup. toggle shows the popup under an anchor view, or hides it if it is already
 * open.
 */
package com.branerex.buildcloud.common.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class MoreMenuPopup extends PopupWindow {

	@SuppressLint("InflateParams")
	public MoreMenuPopup(Activity context, int res, Intent[] intents) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(res, null);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Being both focusable and outside-touchable lets a tap outside the window close it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 背景改成透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体显示时的动画
		this.setAnimationStyle(R.style.AnimationPreview);

		RelativeLayout editDataLayout = (RelativeLayout) contentView
				.findViewById(R.id.re_editData);
		RelativeLayout addPersonnelLayout = (RelativeLayout) contentView
				.findViewById(R.id.re_addRelatedPersonnel);

		// The length check lets callers pass a two-entry array, but intents[1] is read without a
		// check, so at least two entries are required.
		if (intents.length > 2 && intents[2] != null) {
			RelativeLayout createSweepLayout = (RelativeLayout) contentView
					.findViewById(R.id.re_createSweep);
			createSweepLayout.setVisibility(View.VISIBLE);
			createSweepLayout.setOnClickListener(new CreateSweepClickListener(
					this, context, intents));
		}

		editDataLayout.setOnClickListener(new EditDataClickListener(this,
				context, intents));

		Intent intent = intents[1];

		if (intent != null) {
			addPersonnelLayout.setVisibility(View.VISIBLE);
			addPersonnelLayout
					.setOnClickListener(new AddPersonnelClickListener(this,
							context, intents));
		} else {
			addPersonnelLayout.setVisibility(View.GONE);
		}
	}

	private View contentView;

	public void toggle(View v) {
		if (!isShowing()) {
			this.showAsDropDown(v, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
