/*
 * Handles taps in the filter popup's right-hand list. For the state and nature groups it toggles
 * the tapped row's flag in the matching activity list; for the area group it opens a province or
 * city dialog.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CrmSearchFilterItemClickListener implements OnItemClickListener{
	final CrmSearchFilterPopup popup;
	private final CrmActivity activity;

	CrmSearchFilterItemClickListener(CrmSearchFilterPopup popup,final CrmActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//通知适配器修改数据
		switch(this.popup.selectedMenu){
		case 0:
			// Flag "0" becomes "1" and any other value becomes "0"; invalidating the adapter
			// redraws the checkbox icons from the changed list.
			if (activity.rightData.get(position)[0].equals("0")){
				activity.rightData.get(position)[0]="1";
			}else{
				activity.rightData.get(position)[0]="0";
			}
			this.popup.stateAdapter.notifyDataSetInvalidated();
			break;
		case 1:
			if(activity.rightNatureData.get(position)[0].equals("0")){
				activity.rightNatureData.get(position)[0]="1";
			}else{
				activity.rightNatureData.get(position)[0]="0";
			}
			this.popup.natureAdapter.notifyDataSetInvalidated();
			break;
		case 2:
			switch(position){
			case 0:
				//省级
				CrmDialogs.showProvinceDialog(activity,0);
				break;
			case 1:
				//市级
				CrmDialogs.showCityDialog(activity,0);
				break;
			}
			break;
		}
	}
}
