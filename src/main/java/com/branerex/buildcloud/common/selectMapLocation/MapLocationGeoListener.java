/*
 * Writes the address text from a forward or reverse geocode result into the picker's address view,
 * which is also what the submit button returns under string1.
 */
package com.branerex.buildcloud.common.selectMapLocation;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class MapLocationGeoListener implements OnGetGeoCoderResultListener {
	final MapLocationActivity activity;
	MapLocationGeoListener(MapLocationActivity activity){
		this.activity=activity;
	}

	public void onGetGeoCodeResult(GeoCodeResult result) {
		activity.address.setText(result.getAddress());
	}
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		activity.address.setText(result.getAddress());
	}
}
