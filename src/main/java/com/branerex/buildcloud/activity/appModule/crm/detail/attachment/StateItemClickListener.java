/*
 * Makes the stage list in SearchStatePopupWindow single-select by rewriting the flags in its
 * shared stateData.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.view.View;
import android.widget.AdapterView;

class StateItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchStatePopupWindow popup;

	StateItemClickListener(SearchStatePopupWindow popup)
	{
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view,
			int position,
			long id)
	{		
			// 单选：先全部取消，再选中当前项
			for (String[] s : popup.stateData)
			{
				s[0] = "0";
			}
			// After the reset above, the tapped row is always "0", so it ends up as the only "1";
			// tapping row 2 of four gives 0, 0, 1, 0.
			if (popup.stateData.get(position)[0].equals("0"))
			{
				popup.stateData.get(position)[0] = "1";
			}			
		popup.stateAdapter.notifyDataSetInvalidated();
		}
}
