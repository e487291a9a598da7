/*
 * Click handler for the confirm tool on CanvasActivity. It highlights the confirm label, captures
 * the drawing view through its drawing cache, saves the capture with saveImg and finishes the
 * activity. On success the saved path goes back to the caller as the filePath extra with
 * RESULT_OK. If no bitmap can be captured, a toast is shown and the activity finishes without
 * setting a result.
 */
package com.branerex.buildcloud.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;

class SaveClickListener implements View.OnClickListener {
	final CanvasActivity activity;

	SaveClickListener(CanvasActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.text_brush.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_write.setTextColor(activity.getResources().getColor(R.color.white));
		activity.text_confirm.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.text_erase.setTextColor(activity.getResources().getColor(R.color.white));
		activity.clear_text.setTextColor(activity.getResources().getColor(R.color.white));

		activity.imageView.setDrawingCacheEnabled(true);
		Bitmap bitmap = activity.imageView.getDrawingCache();

		if (null == bitmap) {
			// 防止 图片bitmap 为null 的情况
			Toast.makeText(activity.getBaseContext(), "\u4fdd\u5b58\u56fe\u7247\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		} else {
			String path = activity.saveImg(bitmap);
			Intent intent = new Intent();
			intent.putExtra("filePath", path);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
