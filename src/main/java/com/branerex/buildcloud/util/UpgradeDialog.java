/*
 * Shows a non-cancelable upgrade prompt with a version label, a close icon and an upgrade button.
 * onCreate inflates the layout and then calls initViews, which needs that content view in place to
 * find the buttons. A click on either button goes to the ViewClickCallback and then dismisses the
 * dialog, so the callback tells the two apart by view id.
 */
package com.branerex.buildcloud.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.branerex.buildcloud.R;

public class UpgradeDialog extends Dialog implements android.view.View.OnClickListener {
	private ViewClickCallback listener;
	public String version ;
	public UpgradeDialog(Context context,String version, ViewClickCallback listener){
		super(context,R.style.fullDialog);
		this.listener = listener;
		this.version = version;
	}

	/** 获取xml布局的view */
	public void initViews() {
		// The back key cannot close it; only the two buttons do.
		setCancelable(false);
		ImageView closeImageView = (ImageView) findViewById(R.id.iv_close);
		Button upBtn = (Button) findViewById(R.id.bt_up);
		closeImageView.setOnClickListener(this);
		upBtn.setOnClickListener(this);
		Button bt = (Button) findViewById(R.id.bt_version); 
		bt.setText(version);
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, so the dialog is still showing while it handles the
		// click.
		listener.onViewClick(v);
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.dialog_upgrade_layout, null);
		// Fills the window width and wraps its height to the content.
		this.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();

	}
}
