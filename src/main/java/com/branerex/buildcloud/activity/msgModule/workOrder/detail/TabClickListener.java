/*
 * Moves the detail pager to a fixed tab when that tab's header is clicked. The chosen header gets
 * selectedColor and the other two get unSelectedColor. Index 0 maps to result, 1 to disscuss and 2
 * to base, the same mapping TabPageChangeListener uses.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final WorkOrderDetailActivity activity;
	private int tabIndex;
	
	public TabClickListener(WorkOrderDetailActivity activity,int tabIndex) {
		this.activity = activity;
		this.tabIndex=1;
		this.tabIndex=tabIndex;
	}
	
	public void onClick(View view) {
		switch (this.tabIndex) {
		case 0:
			this.activity.result.setTextColor(this.activity.selectedColor);
			this.activity.disscuss.setTextColor(this.activity.unSelectedColor);
			this.activity.base.setTextColor(this.activity.unSelectedColor);
			break;
		case 1:
			this.activity.disscuss.setTextColor(this.activity.selectedColor);
			this.activity.base.setTextColor(this.activity.unSelectedColor);
			this.activity.result.setTextColor(this.activity.unSelectedColor);
			break;
		case 2:
			this.activity.base.setTextColor(this.activity.selectedColor);
			this.activity.disscuss.setTextColor(this.activity.unSelectedColor);
			this.activity.result.setTextColor(this.activity.unSelectedColor);
			break;
		}		
		// An index outside 0 to 2 leaves the colors unchanged but is still passed to the pager.
		activity.viewPager.setCurrentItem(this.tabIndex);
	}
}
