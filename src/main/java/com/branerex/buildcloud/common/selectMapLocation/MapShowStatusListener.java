/*
 * Refreshes the viewer's address only when a map movement finishes. The start and in-progress
 * callbacks do nothing, so one gesture leads to one projection and reverse geocode.
 */
package com.branerex.buildcloud.common.selectMapLocation;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;

class MapShowStatusListener implements OnMapStatusChangeListener{
	final MapShowLocationActivity activity;
	
	MapShowStatusListener(MapShowLocationActivity activity){
		this.activity=activity;
	}

	public void onMapStatusChange(MapStatus arg0) {}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		activity.pointToLatLng();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {}
}
