/*
 * Flips the selection flag at index 0 of the tapped row in the popup's rightData between "0" and
 * "1", then redraws the list.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

	final CrmFilterPopup popup;

	FilterItemClickListener(CrmFilterPopup popup) {
		this.popup = popup;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any value other than "0" counts as selected and is set back to "0".
		if (popup.rightData.get(position)[0].equals("0")) {
			popup.rightData.get(position)[0] = "1";
		} else {
			popup.rightData.get(position)[0] = "0";
		}
		// Invalidating the adapter redraws the rows with their new flags.
		popup.adapter.notifyDataSetInvalidated();
	}
	
}
