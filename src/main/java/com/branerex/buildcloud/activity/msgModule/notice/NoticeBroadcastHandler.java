package com.branerex.buildcloud.activity.msgModule.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 
 *	广播到的后处理
 */
public class NoticeBroadcastHandler {
	 /**
	  * Synchronized on the class, so broadcasts are applied to the list one at a time.
	  */
	 public synchronized static void  handleBroadcast(NoticeActivity activity,Intent intent){
	      // Any failure, such as missing extras or an unexpected payload type, is swallowed and
	      // the broadcast is ignored.
	      try{
		  Bundle b = intent.getExtras();
		  switch (b.getInt("dataType")) {
			case 2:
				NoticeDiscuss noticeDiscuss = (NoticeDiscuss) b.getSerializable("bundleMessage");
				// For a discussion, the matching notice gets one more unread and one more message,
				// with a null message count starting at 1. Ids with no match change nothing.
				if(activity.dataList!=null&&activity.dataList.size()>0){
					for(Notice no:activity.dataList){
						if(no.getId().intValue()==noticeDiscuss.getNoticeId().intValue()){
							no.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
							no.setUnReadcount(no.getUnReadcount()+1);
							no.setMsgCount(no.getMsgCount()==null?1:no.getMsgCount()+1);
							break;
						}
					}
					//通知数据源发生变化
					activity.nullLinearLayout.setVisibility(View.GONE);
					activity.noticeAdapter.notifyDataSetChanged();
				}else{
					activity.nullLinearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 19:
				 Notice notice = (Notice) b.getSerializable("bundleMessage");
				 // A notice is added at the top only if no entry has the same id. A null id never
				 // matches, so such notices are always added.
				 boolean flag  = false;
				 if(activity.dataList!=null&&activity.dataList.size()>0){
					for(Notice no:activity.dataList){
						if(no.getId()!=null&&notice.getId()!=null&& no.getId().intValue()==notice.getId().intValue()){
							flag = true;
							break;
						}
					}
				 }
				 if(flag==false){
					 activity.dataList.add(0, notice);
				 }
				 //通知数据源发生变化
				 if(activity.dataList!=null&&activity.dataList.size()>0){
					 activity.nullLinearLayout.setVisibility(View.GONE);
				 }else{
					 activity.nullLinearLayout.setVisibility(View.VISIBLE);
				 }
				 activity.noticeAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
	      }catch (Exception ex){
		  }
     }
}
