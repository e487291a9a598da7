/*
 * Shows the host fragment's historical funnel entries as a drop-down popup window. The constructor
 * inflates the given layout and reads the funnel list from the host. It sets the window up as a
 * focusable wrap-content popup with a transparent background and animation, then binds the list to
 * a HisFunnelAdapter in the rightList view. toggleDropDown opens the popup under an anchor, or
 * closes it if it is already showing, and the cancel button closes it too.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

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
import com.branerex.buildcloud.entity.CrmHisFunnel;

import java.util.List;

@SuppressLint("ViewConstructor")
public class HisFunnelPopup extends PopupWindow implements
		View.OnClickListener {
		
	public List<CrmHisFunnel> funnels;

	public Button cancelButton;
	public View contentView;
	private HisFunnelAdapter adapter;
	private ListView listView;

	@SuppressLint("InflateParams")
	public HisFunnelPopup(CrmBaseFragment host,int layout) {

		LayoutInflater inflator = (LayoutInflater) host.act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflator.inflate(layout,
				null);
		
		// The list is fetched only once, at construction, and the same reference is handed to the
		// adapter below.
		funnels  = host.getHisFunnel();
				

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体外部不可触摸
		this.setOutsideTouchable(false);
		// 刷新状态
		this.update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);

		cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		
		adapter = new HisFunnelAdapter(host.act,funnels);
		listView =(ListView) contentView.findViewById(R.id.rightList);
		
		listView.setAdapter(adapter);

	}

	/**
	 * Each call flips visibility: when hidden it shows under the anchor with zero offset, and when
	 * showing it dismisses.
	 */
	public void toggleDropDown(View anchor) {
		if (!this.isShowing()) {
			this.showAsDropDown(anchor, 0, 0);
		} else {
			this.dismiss();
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
			this.dismiss();
			break;
		default:
			break;
		}

	}

}
