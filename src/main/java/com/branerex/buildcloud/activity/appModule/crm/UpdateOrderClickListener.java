/*
 * Toggles ordering by update time in the sort popup. Each tap flips isUpdateOrder, restyles the
 * update-time row as checked or unchecked, and reruns the search with orderData set to "desc" or
 * to null. It then styles create time as unchecked and closes the popup. searchType is set to 2
 * first, so later page loads in CrmScrollListener also pass orderData.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;

import com.branerex.buildcloud.R;

class UpdateOrderClickListener implements View.OnClickListener {
	final CrmSortPopup popup;
	private final CrmActivity activity;

	UpdateOrderClickListener(CrmSortPopup popup, CrmActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchType = 2;

		// 更新时间
		if (activity.isUpdateOrder) {
			activity.isUpdateOrder = false;
			popup
				.updateTimeLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.white));
			popup.updateTimeView.setTextColor(activity.getResources().getColor(
					R.color.content2));
			popup
				.updateTimeOrder.setTextColor(activity.getResources().getColor(
							R.color.content2));
			popup.updateTimeCheck
					.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.btn_checkbox_off));
			// Turning the option off still searches, with a one-slot array holding null rather
			// than an empty array.
			activity.orderData = new String[1];
			activity.orderData[0]=null;
			activity.searchTime(activity.orderData);
		} else {
			activity.isUpdateOrder = true;
			popup
				.updateTimeLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.bg));
			popup.updateTimeView.setTextColor(activity.getResources().getColor(
					R.color.blue));
			popup
				.updateTimeOrder.setTextColor(activity.getResources().getColor(
						R.color.blue));
			popup.updateTimeCheck
					.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.icon_check_blue));
			// Turning it on searches with descending order, while create time sends ascending.
			activity.orderData = new String[1];
			activity.orderData[0]="desc";
			activity.searchTime(activity.orderData);
		}
		// Whichever way update-time toggled, create-time is shown and set unchecked, so the two
		// options never both look selected and the next create-time tap turns it on.
		activity.isCreateOrder = false;
		popup
				.createTimeLayout.setBackgroundColor(activity.getResources().getColor(
						R.color.white));
		popup.createTimeView.setTextColor(activity.getResources().getColor(
				R.color.content2));
		popup
				.createTimeOrder.setTextColor(activity.getResources().getColor(
						R.color.content2));
		popup.createTimeCheck
				.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btn_checkbox_off));
		popup.dismiss();
	}
}
