/*
 * Lets the user pick a place by moving a map under a fixed centre marker, then returns its
 * coordinates and address. onCreate lays a CenterMarkerView over the layout and starts periodic
 * location updates. The first fix centres the map on the passed-in point or on the device. After
 * each finished pan, pointToLatLng stores lat and lng and starts a reverse geocode, whose answer
 * is written into the address view. Submit returns those values.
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

public class MapLocationActivity extends Activity {
	@ViewInject(R.id.topText)
	public TextView topText;	
	@ViewInject(R.id.address)
	public TextView address;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.submitButton)
	public Button submitButton;
	MapView mMapView;
	BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	public MapLocationLocationListener myListener = new MapLocationLocationListener(
			this);
	Double lat, lng, receivedLat, receivedLng;
	LocationClient mLocClient;
	boolean isFirstLoc = true;
	LatLng firstData;
	GeoCoder mSearch;

	/**
	 * Projects the marker's screen point to a map coordinate, saves it in lat and lng, and
	 * requests its address. If the projection throws, firstData is used instead. If that is still
	 * null, reading data.latitude throws into the second catch, leaving lat, lng and the address
	 * unchanged.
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
			// A new result listener is attached on every call, after the request has already been
			// issued.
			mSearch.setOnGetGeoCodeResultListener(new MapLocationGeoListener(
					this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.topBack, R.id.submitButton })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		case R.id.submitButton:
			// Replies on the launching intent itself, so the double1 and double2 keys that carried
			// the start point now carry the chosen one, with the shown address added under
			// string1.
			setResult(RESULT_OK, getIntent().putExtra("double1", lat)
					.putExtra("double2", lng)
					.putExtra("string1", address.getText().toString()));
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		ViewUtils.inject(this);
		topText.setText(R.string.crm_select_location);
		topBack.setVisibility(View.VISIBLE);
		Intent in = getIntent();
		// A missing extra reads as 0.0, which the location listener treats as no start point.
		receivedLat = in.getDoubleExtra("double1", 0.0);
		receivedLng = in.getDoubleExtra("double2", 0.0);
		CenterMarkerView cv = new CenterMarkerView(this);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// Added over the existing content at full window size, so the marker is drawn above the
		// map.
		getWindow().addContentView(cv, layoutParams);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap
				.setOnMapStatusChangeListener(new MapLocationStatusListener(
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
		// Clearing mMapView makes any location callback that arrives after destruction return
		// early.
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
