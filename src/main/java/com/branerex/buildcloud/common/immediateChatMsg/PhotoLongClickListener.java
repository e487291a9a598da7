/*
 * On a long press over the big image, sets isShowDialog, which stops ImageZoomTouchListener from
 * finishing the screen on release. It then shows a dialog whose first option saves the photo
 * through SavePhotoClickListener and whose second option is hidden.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branerex.buildcloud.R;

class PhotoLongClickListener implements View.OnLongClickListener {
	final ShowBigImageActivity activity;
	private final String localPath;
	private final String remotePath;

	PhotoLongClickListener(ShowBigImageActivity activity,
						   String localPath, String remotePath) {
		this.activity = activity;
		this.localPath = localPath;
		this.remotePath = remotePath;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.isShowDialog = true;
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.dialog_select_photo);
		TextView text1 = (TextView) window.findViewById(R.id.tv_content1);
		text1.setText("保存到手机");
		text1.setOnClickListener(new SavePhotoClickListener(this, localPath, remotePath, dialog));
		TextView text2 = (TextView) window.findViewById(R.id.tv_content2);
		text2.setVisibility(View.GONE);
		// Returning false reports the long click as not consumed.
		return false;
	}
}
