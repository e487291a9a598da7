package com.branerex.buildcloud.activity.widget.choose;

import com.branerex.buildcloud.common.CityPickerActivity;

/**
 * Tells a province wheel where the activity's current province stands in its province list.
 */
public class WheelDataProvider {
	private final CityPickerActivity activity;

	public WheelDataProvider(CityPickerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Index of mCurrentProviceName in mProvinceDatas, or 0 when it is unset or not listed.
	 */
	public int getSelectedIndex() {
		if (activity.mProvinceDatas == null || activity.mCurrentProviceName == null) {
			return 0;
		}
		for (int i = 0; i < activity.mProvinceDatas.length; i++) {
			if (activity.mCurrentProviceName.equals(activity.mProvinceDatas[i])) {
				return i;
			}
		}
		return 0;
	}
}
