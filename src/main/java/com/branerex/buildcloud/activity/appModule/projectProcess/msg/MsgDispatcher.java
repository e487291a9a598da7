/*
 * Routes a received broadcast to the progress message activity. Only data type 51 whose serialized
 * payload is an agree or discuss entity makes the activity reload its list from the database.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.msg;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;

import java.io.Serializable;

public class MsgDispatcher {
	/**
	 * 分发消息
	 */
	public synchronized static void dispatchMessage(
			MsgProjectProgressActivity activity, Intent intent) {

		// Any exception, for instance from an intent without extras, is caught and dropped, so a
		// malformed broadcast leaves the screen as it was.
		try {
			Bundle bundle = intent.getExtras();
			int dataType = bundle.getInt("dataType");
			switch (dataType) {
			case 51:
				Serializable view = bundle.getSerializable("bundleMessage");
				if(view !=null ) if (view  instanceof ProjectProgressAgree   ||  view  instanceof ProjectProgressDiscuss ){
					activity.firstViewData();
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
		}
	}

}
