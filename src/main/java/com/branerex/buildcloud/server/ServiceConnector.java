/*
 * Shares one ServiceConnector that wraps the ServiceAidl service and MainActivity, and each
 * getInstance call replaces both references. After clearService, which ignores its argument,
 * stopSync's call fails and the exception is only printed.
 */
package com.branerex.buildcloud.server;

import android.content.ComponentName;

import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.remote.ServiceAidl;

public class ServiceConnector {
	private static ServiceConnector instance;
	private ServiceAidl syncService;
	private MainActivity mainActivity;
	
	private ServiceConnector(){		
	}
	
	public static ServiceConnector getInstance(ServiceAidl syncService, MainActivity mainActivity){
		if(instance==null) {
			instance = new ServiceConnector();
		}
		instance.syncService = syncService;
		instance.mainActivity = mainActivity;
		return instance;
	}
	
	public void stopSync(){
		try{
			syncService.stop();
		}catch(Exception e){e.printStackTrace();}
	}
	
	public void clearService(ComponentName name){
		syncService = null;
	}
	
}
