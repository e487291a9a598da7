/*
 * Makes the funnel-state list single-choice: a tap resets every row's flag to "0", marks the
 * tapped row "1", and invalidates the adapter so the whole list redraws.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.view.View;
import android.widget.AdapterView;

class StateItemClickListener implements AdapterView.OnItemClickListener {

	final SearchStatePopWindow popWindow;
	
	StateItemClickListener(SearchStatePopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		for (String[] str : popWindow.stateList) {
			str[0] = "0";
		}
		if (popWindow.stateList.get(position)[0].equals("0")) {
			popWindow.stateList.get(position)[0] = "1";
		}
		popWindow.stateAdapter.notifyDataSetInvalidated();
	}

}
