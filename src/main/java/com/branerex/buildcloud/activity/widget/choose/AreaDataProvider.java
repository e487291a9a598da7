package com.branerex.buildcloud.activity.widget.choose;

import com.branerex.buildcloud.common.CityPickerActivity;

import java.util.ArrayList;

/**
 * Gives the province names that a CityPickerActivity has parsed, for the province wheel.
 */
public class AreaDataProvider {
	private final CityPickerActivity activity;

	public AreaDataProvider(CityPickerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Province names in file order; parses the data first if the activity has not yet done so.
	 */
	public ArrayList<String> getProvinces() {
		if (activity.mProvinceDatas == null) {
			activity.initProvinceDatas();
		}
		ArrayList<String> provinces = new ArrayList<String>();
		if (activity.mProvinceDatas != null) {
			for (String name : activity.mProvinceDatas) {
				provinces.add(name);
			}
		}
		return provinces;
	}
}
