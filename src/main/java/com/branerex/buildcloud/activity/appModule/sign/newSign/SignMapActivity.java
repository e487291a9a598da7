package com.branerex.buildcloud.activity.appModule.sign.newSign;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 签到地图: shows where the phone is now, with the address a sign-in would send. Fixes reach the
 * map through MapLocationListener; the first one centres it.
 */
public class SignMapActivity extends Activity {
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.address)
	public TextView address;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	boolean isFirstLoc = true;
	LatLng firstData;

	@OnClick(R.id.topBack)
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_location);
		ViewUtils.inject(this);
		topText.setText(R.string.calender_sign);
		topBack.setVisibility(View.VISIBLE);
		// The same address the sign-in button sends as its label.
		address.setText(LocationManager2.address == null ? "" : LocationManager2.address);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MapLocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// The listener drops fixes once mMapView is null.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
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
