/*
 * Runs once at app start: looks up the vibrator service, initializes the Baidu map SDK, and
 * publishes the application context through a static getter.
 */
package com.branerex.buildcloud;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;

public class BcApplication extends Application{
	public Vibrator vibrator;
	private static Context appContext;
	public static Context getAppContext(){
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/*****
		 * 初始化百度地图SDK
		 */
		try{
			vibrator = (Vibrator) getApplicationContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
	        SDKInitializer.initialize(getApplicationContext());
		}catch(Exception e){
			Log.e("BcApplication", "Vibrator lookup or map SDK initialization failed", e);
		}
        // This stays outside the try, so getAppContext works even if SDK setup throws; before
        // onCreate runs, it returns null.
        appContext = getApplicationContext();
	}
}
