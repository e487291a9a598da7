/*
 * Loads the next page of safety-inspection records when the list comes to rest with its last row
 * visible. onScroll records whether the end is showing, and onScrollStateChanged, on reaching
 * idle, sets the activity's isloading guard, shows a loading dialog, increments page and rebuilds
 * activity.params from the six filter slots in activity.data before starting an HttpTask. This
 * class never clears isloading, so a further load waits until the flag is reset by other code.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.safety;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SafetyScrollListener implements AbsListView.OnScrollListener{
	
	/**
	 * True only while the last item is visible in a non-empty list; reset when a load starts, so
	 * one idle event starts at most one request.
	 */
	boolean atEnd = false;
	
	final SynchroSafetyActivity activity;
	
	public SafetyScrollListener(SynchroSafetyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. first 10, visible 5, total 15 gives 15 == 15, so the end is showing; an empty list,
		// with total 0, never counts.
		if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0){
			atEnd = true;
		} else {
			atEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
			case OnScrollListener.SCROLL_STATE_IDLE:
				if(atEnd && !activity.isloading){
					activity.isloading = true;
					atEnd = false;
					activity.dialog = LoadingDialog.create(activity);
					activity.dialog.setMessage(activity.getString(R.string.load_text));
					activity.dialog.show();
					// The page number is raised before the request is built, so it asks for the
					// page after the one last requested.
					activity.page ++;
					// true once a user filter has been added, so the current user is not sent
					boolean userFlag = false;
					activity.params = new ArrayList<NameValuePair>();
					//标题
					if (null != activity.data && activity.data.length==6 && null != activity.data[0] ) {
						activity.params.add(new BasicNameValuePair("name", activity.data[0]));
					}
					//创建人 + 责任人
					if (null != activity.data && activity.data.length==6 && null != activity.data[1] && null != activity.data[2]) {
						userFlag = false;
						activity.params.add(new BasicNameValuePair("createUserName", activity.data[1].split(",")[1]));
						activity.params.add(new BasicNameValuePair("responUser", activity.data[2].split(",")[1]));
					}else{
						//创建人
						if (null != activity.data && activity.data.length==6 && null != activity.data[1] ) {
							userFlag = true;
							activity.params.add(new BasicNameValuePair("userId", activity.data[1].split(",")[0]));
							activity.params.add(new BasicNameValuePair("type", "2"));
						}
						//责任人
						if (null != activity.data && activity.data.length==6 && null != activity.data[2] ) {
							userFlag = true;
							activity.params.add(new BasicNameValuePair("userId", activity.data[2].split(",")[0]));
							activity.params.add(new BasicNameValuePair("type", "1"));
						}
					}
					//开始时间
					if (null != activity.data && activity.data.length==6 && null != activity.data[3]) {
						activity.params.add(new BasicNameValuePair("startDt", activity.data[3]));
					}
					//结束时间
					if (null != activity.data && activity.data.length==6 && null != activity.data[4]) {
						activity.params.add(new BasicNameValuePair("endDt", activity.data[4]));
					}
					//参与人
					if (null != activity.data && activity.data.length==6 && null != activity.data[5]) {
						userFlag = true;
						activity.params.add(new BasicNameValuePair("userId", activity.data[5].split(",")[0]));
						activity.params.add(new BasicNameValuePair("type", "0"));
					}
					
					// The current user's id is sent only when no filter supplied a userId.
					if(!userFlag){
						activity.params.add(new BasicNameValuePair("userId", activity.userId));
					}
					activity.params.add(new BasicNameValuePair("page", activity.page+""));
					HttpTask task = new HttpTask();                                 
					// The URL joins the stored bcHttpUrl with the safety-synchro path resource;
					// HttpTask then runs the request with tag 97 and this activity as its
					// receiver.
					String url = new StringBuilder().append(AppPreferences.getString(activity.getBaseContext(),"bcHttpUrl")).append(activity.getResources().getString(R.string.bcHttpUrl_safety_synchro)).toString();
					task.execute(activity, url, activity.params, 97);
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
		}
	}
}
