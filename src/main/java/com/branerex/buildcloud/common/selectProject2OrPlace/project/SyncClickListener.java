/*
 * On click, starts a project sync through the all-projects fragment, or shows a wait toast while
 * activity.isSynch says a sync is running.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.view.View;
import android.widget.Toast;

//设置监听
class SyncClickListener implements View.OnClickListener {
	final SelectProject2Activity activity;
	
	SyncClickListener(SelectProject2Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.isSynch){
			Toast.makeText(activity.getApplicationContext(), 
					"请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
		}else{
			activity.allProjectFragment.synchProject2();
		}
	}
}
