/*
 * Confirm button of the province dialog. For tag 0 it writes the chosen province into the filter
 * rows, puts the city row back to "全部" and refreshes the panel. Any tag then closes the dialog.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;

/***
 * 省份筛选下的确认事件
 * 
 */
class ProvinceConfirmClickListener implements View.OnClickListener {
	private final int tag;
	private final CrmActivity activity;

	ProvinceConfirmClickListener(int tag, CrmActivity activity) {
		this.tag = tag;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 更新筛选条件中的省份，城市设为全部
		if (tag == 0) {
			activity.rightLocData.get(0)[0] = activity.mCurrentProviceName;
			activity.rightLocData.get(1)[0] = "全部";
			activity.searchPartPopWindow.locAdapter.notifyDataSetChanged();
		}
		activity.dialog.dismiss();

	}
}
