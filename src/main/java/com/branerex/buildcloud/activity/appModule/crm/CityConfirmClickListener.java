/*
 * Confirm handler for the province-and-city wheel dialog. It copies the names the wheels last left
 * on the activity into the filter panel's location rows (tag 0) or the intention-city text (tag
 * 1), then closes the dialog.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;

/***
 * 城市筛选下的确定事件
 *
 */
class CityConfirmClickListener implements View.OnClickListener {
	private final int tag;
	private final CrmActivity activity;

	CityConfirmClickListener(int tag, CrmActivity activity) {
		this.tag = tag;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 更新筛选条件中的省份和城市
		if (tag == 0) {
			activity.rightLocData.get(0)[0] = activity.mCurrentProviceName;
			activity.rightLocData.get(1)[0] = activity.mCurrentCityName;
			activity.searchPartPopWindow.locAdapter.notifyDataSetChanged();
		} else if (tag == 1) {
			activity.searchPopWindow.cityText.setText(activity.mCurrentCityName);
		}
		activity.dialog.dismiss();
	}
}
