/*
 * Splash screen whose logic lives in WelcomeFlow. onCreate sets the layout and the local broadcast
 * manager, then starts the flow. HTTP results return through onReceiveHttp into
 * WelcomeFlow.handleHttpResult, and the public fields hold the state WelcomeFlow reads and writes
 * between those calls.
 */
package com.branerex.buildcloud;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;

import java.util.List;

import org.apache.http.NameValuePair;

public class WelcomeActivity extends BaseActivity2 {
	public SharedPreferences sh;
	public Integer userId;
	public String serverUserId;
	public String enterpriseCode;
	public String username;
	public String password;
	public int stateId;
	public SysConfig sysConfig;
	public List < NameValuePair > params;
	public User hisUser;
	public LocalBroadcastManager mLocalBroadcastManager;
	public Handler mHandler = new Handler();
	
	@Override
	public Handler getHandler(){
		return mHandler;
	}
	
	@Override
	public void onReceiveHttp(AlertParams result) {
		WelcomeFlow.handleHttpResult(this, result);
	}
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// broadcastLogin in WelcomeFlow sends its broadcasts through this manager.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		WelcomeFlow.startWelcomeFlow(this);
	}
	
	@Override
	protected void onDestroy() {
		mLocalBroadcastManager = null;
		if(mHandler != null){
			// Drops every pending Runnable and message on this handler so nothing queued runs
			// after destroy; getHandler returns null from then on.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}
}
