/*
 * Applies a safety inspect broadcast to the list fragment. It first looks up the inspect whose id
 * is in the string1 extra. If there is none, or the current user did not create it, the fragment
 * just reloads through onResume. Otherwise dataType picks the action: a reload for types 8 and 9
 * when dataType2 is 40, an in-place work-state change for 35, and for 33 removal of the row plus
 * deletion of the inspect and its related local records. Any exception is logged and also ends in
 * a reload.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.List;

public class SafetyBroadcastHandler {
	 /**
	  * Static synchronized, so broadcasts are applied one at a time across all fragments.
	  */
	 public static synchronized void handle(SafetyInspectListFragment fragment, Intent intent) {
	        try {
	            Bundle bundle = intent.getExtras();
	            // A missing or non-numeric string1 makes Integer.valueOf throw, which lands in the
	            // catch block's reload.
	            SafetyInspect safetyInspect = new SafetyInspectDao(fragment.act).findInspect(Integer.valueOf(bundle.getString("string1")), fragment.userId ,fragment.enterpriseCode);
	            // Ownership is tested by string equality between the creator id and this user's
	            // id.
	            if (safetyInspect == null || safetyInspect.getCreateUserId() == null ||  !safetyInspect.getCreateUserId().equals(fragment.userId) ) {
	            	fragment.onResume();
	                return;
	            } else {

	                switch (bundle.getInt("dataType")) {
	                    case 8: {
	                        if (bundle.getInt("dataType2") == 40) {
	                            //刷新数据
	                        	fragment.onResume();
	                        }
	                        break;
	                    }
	                    case 9: {
	                        if (bundle.getInt("dataType2") == 40) {
	                            //刷新数据
	                        	fragment.onResume();
	                        }
	                        break;
	                    }
	                    //更新安全排查状态
	                    case 35: {

	                        for (SafetyInspectItem item : fragment.dataList) {
	                            // Every row whose id matches string1 gets the work state parsed
	                            // from string2, then the adapter is refreshed once.
	                            if (item.safetyInspect.getId().intValue() == Integer.valueOf(bundle.getString("string1") == null ? "-1" : bundle.getString("string1")).intValue()) {
	                                item.safetyInspect.setWorkState(Integer.valueOf(bundle.getString("string2")));
	                            }
	                        }
	                        fragment.orderAdapter.notifyDataSetChanged();

	                        break;
	                    }
	                    //删除安全排查
	                    case 33 :{
	                    	 for (SafetyInspectItem item : fragment.dataList) {
	                    		 if(item.safetyInspect.getId().intValue() == Integer.valueOf(bundle.getString("string1") == null ? "-1" : bundle.getString("string1")).intValue()){
	                    			 // The removal is followed by break at the end of this block,
	                    			 // so the loop does not continue over the changed list.
	                    			 fragment.dataList.remove(item);
	                    			 String inspectId = bundle.getString("string1") ;
	                    			// Nodes are listed before anything is deleted, because their
	                    			// ids are needed to clear each node's user records.
	                    			List<SafetyInspectNode> nodes= new SafetyInspectNodeDao(fragment.act).listNodes(Integer.valueOf(inspectId), fragment.userId, fragment.enterpriseCode);
	                    			//删除节点相关的数据
	                    			 if(nodes!=null){
	                    				 for(SafetyInspectNode node : nodes){
	                    					 new SafetyInspectNodeUsersDao(fragment.act).deleteNodeUsersByNode(node.getId()+"", fragment.userId, fragment.enterpriseCode);
	                    				 }
	                    			 }
	                    			 //删除detail相关的所有数据
	                    			 new SafetyInspectDao(fragment.act).deleteInspect(Integer.valueOf(bundle.getString("string1")).intValue(), fragment.userId,fragment.enterpriseCode);
	                    			 // The remaining deletes all use the same inspect id, together
	                    			 // with the user id and enterprise code.
	                    			 new SafetyInspectUsersDao(fragment.act).deleteUsersByOrder(Integer.valueOf(inspectId), fragment.userId,fragment.enterpriseCode);
	                    			 new SafetyInspectAttachmentDao(fragment.act).deleteByOrderId(Integer.valueOf(inspectId), fragment.userId, fragment.enterpriseCode);
	                    			 new SafetyInspectAttachmentFileDao(fragment.act).deleteFilesByOrderId(Integer.valueOf(inspectId), fragment.userId, fragment.enterpriseCode);
	                    			 new SafetyInspectDiscussDao(fragment.act).deleteDiscussByOrder(inspectId, fragment.userId, fragment.enterpriseCode);
	                    			 new SafetyInspectNodeDao(fragment.act).deleteNodesByOrder(Integer.valueOf(inspectId).intValue(), fragment.userId, fragment.enterpriseCode);
	                    			 new SafetyInspectResultDao(fragment.act).deleteResultsByOrder(Integer.valueOf(inspectId), fragment.userId, fragment.enterpriseCode);
	                    			break;
	                    		 }
	                    	 }
	                    	 // The empty view appears once the last row is gone.
	                    	 if(fragment.dataList!=null && fragment.dataList.size()>0){
			            			fragment.nullLinearLayout.setVisibility(View.GONE);
			            		}else{
			            			fragment.nullLinearLayout.setVisibility(View.VISIBLE);
			            		}
	                        fragment.orderAdapter.notifyDataSetChanged();
	                        break;
	                    }
	                    default: {
	                    	
	                        break;
	                    }
	                }
	            }


	        } catch (Exception e) {
	            // Any failure, including a bad id string, is logged and followed by a full reload.
	            Log.e("SafetyBroadcastHandler", "Failed to handle safety inspect broadcast", e);
	            fragment.onResume();
	        }
	    }
}
