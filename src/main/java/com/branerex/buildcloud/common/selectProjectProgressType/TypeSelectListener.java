package com.branerex.buildcloud.common.selectProjectProgressType;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 列表项点击事件
 * 
 *
 */
class TypeSelectListener implements ButtonClickListener {
	final ProjectProgressTypeActivity activity;
	// 选中index
	private final int position;

	TypeSelectListener(ProjectProgressTypeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	/**
	 * Only the positive button sets RESULT_OK with the type code and name. Other buttons do
	 * nothing here.
	 */
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:

			activity.setResult(Activity.RESULT_OK, activity.getIntent()
					.putExtra("string1", activity.dataList.get(position).getTypeCode()).putExtra("string2", activity.dataList.get(position).getTypeName()));
			activity.finish();
			break;
		}

	}
}
