/*
 * Reacts to broadcasts forwarded to the CRM detail screen. It reads the CRM id and event type from
 * the extras and acts only when the id matches the open record: it increments crmVo.createTime and
 * refreshes the badge, shows a deletion dialog, or sets the new state text.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ConfirmDialog;

/**
 * 处理 CrmDetailActivity 收到的广播
 */
public class CrmBroadcastHandler {
    public static void handleBroadcast(CrmDetailActivity activity, Intent intent){
		try {
			android.os.Bundle bundle = intent.getExtras();
			String crmId = bundle.getString("string1");
			int dataType = bundle.getInt("dataType");
            switch (dataType) {
            case 8:	//消息提醒
            	if(bundle.getInt("dataType2") == 42){
	            	// A null string1 is read as -1, so it matches only a record whose id is -1. A
	            	// non-numeric id throws and is swallowed by the outer catch, as is a missing
	            	// extras bundle.
	            	if(activity.crmId == Integer.valueOf(crmId==null?"-1":crmId)){
			            activity.crmVo.createTime++;
	            		CrmDetailHelper.updateUnreadBadge(activity);
	            	}
            	}
            	break;
            case 49:	//客户被删除
            	if(activity.crmId == Integer.valueOf(crmId==null?"-1":crmId)){
            		activity.cdialog = new ConfirmDialog(activity, activity.getString(R.string.tip),"本客户已被删除", null, activity.getString(R.string.btn_confirm), new DeleteDialogListener(activity));
	        		activity.cdialog.show();
            	}
            	break;
            case 50:	//修改状态
            	if(activity.crmId == Integer.valueOf(crmId==null?"-1":crmId)){
            		activity.baseFragment.tv_state.setText(bundle.getString("string2"));
            	}
            }
		} catch (Exception e) {
		}
    }
}
