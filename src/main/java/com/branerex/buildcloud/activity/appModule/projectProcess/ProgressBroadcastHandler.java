/*
 * Applies a broadcast intent to the progress screen's in-memory list. For dataType 51, carrying a
 * ProjectProgressAgree or ProjectProgressDiscuss, it shows the new-message bar, appends the item
 * to the matching entry, refreshes the adapter, shows the sender's avatar and updates the unread
 * count. For dataType 53 it removes the entry whose id arrives in "string1". Other dataType values
 * are ignored.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushDataDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.util.AppPreferences;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class ProgressBroadcastHandler {
	/**
	 * Static and synchronized, so calls are serialized on the class lock. Any exception, such as
	 * null extras or a non-numeric id, is swallowed and leaves the rest of the update undone.
	 */
	public synchronized static void handleBroadcast(ProjectProgressActivity activity, Intent intent) {
        try {
            Bundle bData=intent.getExtras();
            switch (bData.getInt("dataType")) {
			case 51:
				   Serializable bundleMessage=bData.getSerializable("bundleMessage");
				   if(bundleMessage!=null && (bundleMessage instanceof ProjectProgressAgree ||bundleMessage instanceof ProjectProgressDiscuss )){
					    activity.ll_newMsg.setVisibility(View.VISIBLE);
					   String serUser=null;
					  if(bundleMessage instanceof ProjectProgressAgree){
						  ProjectProgressAgree agree=(ProjectProgressAgree)bundleMessage;
						  serUser=agree.getUserId();
						  if(activity.dataList!=null && activity.dataList.size()>0){
						    for(ProjectProgressDetail pprogress:activity.dataList){
						    	// The string id is parsed with Integer.valueOf and compared by int
						    	// value, and only the first matching entry is updated.
						    	if(pprogress.projectProgress.getId().intValue()==Integer.valueOf(agree.getProjectProgressId()).intValue()){
						    		// The list is created when null so that the first pushed item
						    		// for an entry can be added.
						    		if(pprogress.agrees==null){
						    			pprogress.agrees=new ArrayList<ProjectProgressAgree>();
						    		}
						    		pprogress.agrees.add(agree);
						    		activity.ppAdapter.notifyDataSetChanged();
						    		break;
						    	}
						    }
						  }
					  }else if(bundleMessage instanceof ProjectProgressDiscuss){
						  ProjectProgressDiscuss discuss=(ProjectProgressDiscuss)bundleMessage;
						  serUser=discuss.getFromUserId();
					
					    if(activity.dataList!=null && activity.dataList.size()>0){
						    for(ProjectProgressDetail pprogress:activity.dataList){
						    	if(pprogress.projectProgress.getId().intValue()==Integer.valueOf(discuss.getProjectProgressId()).intValue()){
						    		if(pprogress.discusses==null){
						    			pprogress.discusses=new ArrayList<ProjectProgressDiscuss>();
						    		}
						    		pprogress.discusses.add(discuss);
						    		activity.ppAdapter.notifyDataSetChanged();
						    		break;
						    	}
						    }
						  }
					  }
					  // The avatar lookup runs whether or not an entry matched, using the agree's
					  // userId or the discussion's fromUserId.
					  UserDbManager uDbMgr = new UserDbManager(activity);
					    User u = uDbMgr.findUser(serUser, activity.userId, 1, activity.enterpriseCode);
					    if(u!=null){
					    	if(u.getLocalIconPath()!=null && new File(u.getLocalIconPath().replace("file://","")).exists()) {
								activity.imageLoader.displayImage(u.getLocalIconPath(),activity.iv_newMsgHead, activity.options);
							}else if (u.getServerIconPath() != null) {
								activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl") + u.getServerIconPath(),
										activity.iv_newMsgHead, activity.options);
							}
					    }
					    activity.tv_newMsgCount.setText((new ProjectProgressPushDataDao(activity)).countUnread(activity.userId)+"条消息");

					  }
				break;
			case 53:
				        String projectProgressDelId=bData.getString("string1");
				        if(activity.dataList!=null && activity.dataList.size()>0) {
						    for(ProjectProgressDetail pprogress:activity.dataList){
						    	if(pprogress.projectProgress.getId().intValue()==Integer.valueOf(projectProgressDelId).intValue()){
						    		// The break must follow the removal, because continuing the
						    		// for-each after changing the list would throw
						    		// ConcurrentModificationException.
						    		activity.dataList.remove(pprogress);
						    		activity.ppAdapter.notifyDataSetChanged();
						    		break;
						    	}
						    }
				        }
				break;
			default:
				break;
			}
        } catch (Exception e) {
        }
    
    }
}
