/*
 * Shows a map centred on passed-in coordinates, or on the device when none are given, with a fixed
 * centre marker and the address under it. It wires the same flow as the picker: a CenterMarkerView
 * overlay, periodic location updates handled by MapShowLocationListener, and MapShowStatusListener
 * calling pointToLatLng after each pan so the address follows the marker. It has no submit action,
 * and back ends it with RESULT_CANCELED, so lat and lng never leave the activity.
 */
package com.branerex.buildcloud.common.selectMapLocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.branerex.buildcloud.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MapShowLocationActivity extends Activity {
	@ViewInject(R.id.topText)
	public TextView topText;	
	@ViewInject(R.id.address)
	public TextView address;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	MapView mMapView;
	BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	public MapShowLocationListener myListener = new MapShowLocationListener(
			this);
	Double lat, lng, receivedLat, receivedLng;
	LocationClient mLocClient;
	boolean isFirstLoc = true;
	LatLng firstData;
	GeoCoder mSearch;

	/**
	 * Projects the marker's screen point to a map coordinate, records it in lat and lng, and
	 * requests its address. A throwing projection falls back to firstData. A null fallback makes
	 * the second block throw and be caught with nothing updated.
	 */
	final void pointToLatLng() {
		LatLng data = null;
		try {
			data = mBaiduMap.getProjection().fromScreenLocation(
					new Point(CenterMarkerView.left, CenterMarkerView.top));
		} catch (Exception e) {
			e.printStackTrace();
			data = firstData;
		}
		try {
			if (mSearch == null) {
				mSearch = GeoCoder.newInstance();
			}
			ReverseGeoCodeOption option = new ReverseGeoCodeOption();
			lat = data.latitude;
			lng = data.longitude;
			option.location(data);
			mSearch.reverseGeoCode(option);
			// A fresh result listener is attached on each call, after the request is sent.
			mSearch.setOnGetGeoCodeResultListener(new MapShowGeoListener(
					this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.topBack)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_location);
		ViewUtils.inject(this);
		topText.setText(R.string.crm_see_location);
		topBack.setVisibility(View.VISIBLE);
		Intent in = getIntent();
		// A missing extra reads as 0.0, which MapShowLocationListener treats as no location to
		// show.
		receivedLat = in.getDoubleExtra("double1", 0.0);
		receivedLng = in.getDoubleExtra("double2", 0.0);
		CenterMarkerView cv = new CenterMarkerView(this);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// Full-window overlay, so the marker is drawn above the map rather than inside the layout.
		getWindow().addContentView(cv, layoutParams);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap
				.setOnMapStatusChangeListener(new MapShowStatusListener(
						this));
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Clearing mMapView makes location callbacks that arrive after destruction return early.
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
}
