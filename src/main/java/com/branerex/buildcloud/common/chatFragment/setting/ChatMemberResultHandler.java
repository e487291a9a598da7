/*
 * Applies the server's reply to a member delete or add request from the chat settings screen,
 * keeping the local member tables, the screen's member list and its adapter in step. The single
 * static method reads the screen's fields (deleteDialog, type, orderId, userId, enterpriseCode,
 * members, adapter) and writes changes back into members. The reply is an AlertParams whose title
 * carries JSON and whose data carries the operation code and the affected user ids.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.model.AlertParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatMemberResultHandler {

	/**
	 * A cancelable of false is treated as a network failure and only shows the no-network toast.
	 * Otherwise title must parse as a JSON object with a boolean "result"; when that is false, its
	 * "message" string is shown instead. Any exception, such as bad JSON, a wrong cast or a
	 * non-numeric orderId, is caught and printed, and the remaining steps are skipped.
	 */
	public static void handleMemberResult(ChatFmSettingActivity chatFmSettingActivity, AlertParams result) {
		List<String> userIdList = null;
		int type =-1;
		if(chatFmSettingActivity.deleteDialog!=null&&chatFmSettingActivity.deleteDialog.isShowing()){
			chatFmSettingActivity.deleteDialog.dismiss();
		}
		try{
			if(!result.cancelable){
				Toast.makeText(chatFmSettingActivity.getApplicationContext(), chatFmSettingActivity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			}else{
   		      JSONObject jsonObject=new JSONObject(result.title);
   		      if(jsonObject.getBoolean("result")){
	   				// data is either {operation code, ArrayList of server user ids} or a bare
	   				// Integer code. With a bare code the id list stays null, so neither case below
	   				// changes anything. For example, {1, ["a","b"]} gives type 1 and two ids.
	   				if(result.data instanceof Object[]){
	   					Object[] arrays =(Object[]) result.data;
	   					type=Integer.valueOf(String.valueOf(arrays[0]));
	   					userIdList=(ArrayList<String>)arrays[1];
	   				}else if(result.data instanceof Integer){
	   					type=Integer.valueOf(String.valueOf(result.data));
	   				}
	   				// Code 0 removes the listed users and code 1 adds them. Any other code,
	   				// including the -1 left when data has neither shape, has no effect.
	   				switch(type){
	   				case 0:
	   					if(result!=null){
	                        if(userIdList != null){
	                        	for(String userId:userIdList){
		                        	// The screen's type picks the table that holds the order's
		                        	// users: 3, 4 and 5 each use their own DAO. Any other type
		                        	// skips the database and only updates the list.
		                        	if(chatFmSettingActivity.type == 3){
		                                new WorkOrderUsersDao(chatFmSettingActivity).deleteUser(Integer.valueOf(chatFmSettingActivity.orderId), userId,chatFmSettingActivity.userId,chatFmSettingActivity.enterpriseCode);
		                        	}else if(chatFmSettingActivity.type == 4){
		                                new QualityInspectUsersDao(chatFmSettingActivity).deleteUserByUser(Integer.valueOf(chatFmSettingActivity.orderId), userId,chatFmSettingActivity.userId,chatFmSettingActivity.enterpriseCode);
		                        	}else if(chatFmSettingActivity.type == 5){
		                                new SafetyInspectUsersDao(chatFmSettingActivity).deleteUserByOrder(Integer.valueOf(chatFmSettingActivity.orderId), userId,chatFmSettingActivity.userId,chatFmSettingActivity.enterpriseCode);
		                        	}
		                        	// Only the first member with a matching server id is removed,
		                        	// with one toast per removed user. The break right after
		                        	// remove() leaves the for-each before its iterator is used
		                        	// again, which could otherwise throw
		                        	// ConcurrentModificationException.
		                        	for(User u:chatFmSettingActivity.members){
		                        		if(u.getServerUserId().equals(userId)){
			                                chatFmSettingActivity.members.remove(u);
			                                chatFmSettingActivity.adapter.notifyDataSetChanged();
			                                
			                        		Toast.makeText(chatFmSettingActivity.getApplicationContext(), chatFmSettingActivity.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
			                                break;
		                        		}
		                        	}
		                        }
	                        }
	   					}
	   					break;
	   				case 1:
	   					if(result!=null){
	                        if(userIdList != null){
		                        for(String userId:userIdList){
		                        	if(chatFmSettingActivity.type == 3){
		                        		// Type 5 uses saveUserIfAbsent, where types 3 and 4 call
		                        		// saveUser.
		                        		WorkOrderUsers users=new WorkOrderUsers(null,Integer.valueOf(chatFmSettingActivity.orderId),userId,chatFmSettingActivity.userId,chatFmSettingActivity.enterpriseCode);
			                            new WorkOrderUsersDao(chatFmSettingActivity).saveUser(users,chatFmSettingActivity.enterpriseCode);
		                        	}else if(chatFmSettingActivity.type == 4){
		                        		QualityInspectUsers users=new QualityInspectUsers(null,Integer.valueOf(chatFmSettingActivity.orderId),userId,chatFmSettingActivity.userId,chatFmSettingActivity.enterpriseCode);
			                            new QualityInspectUsersDao(chatFmSettingActivity).saveUser(users,chatFmSettingActivity.enterpriseCode);
		                        	}else if(chatFmSettingActivity.type == 5){
		                        		SafetyInspectUsers users=new SafetyInspectUsers(null,Integer.valueOf(chatFmSettingActivity.orderId),userId,chatFmSettingActivity.userId,chatFmSettingActivity.enterpriseCode);
			                            new SafetyInspectUsersDao(chatFmSettingActivity).saveUserIfAbsent(users,chatFmSettingActivity.enterpriseCode);
		                        	}
		                        	
		                            // The list entry is looked up by server id in the local user
		                            // store, scoped to the current user and enterprise code. It is
		                            // appended even when the type matched no table.
		                            User user = new UserDbManager(chatFmSettingActivity).findByServerUser(userId,chatFmSettingActivity.userId,chatFmSettingActivity.enterpriseCode);
		                            chatFmSettingActivity.members.add(user);
		                            chatFmSettingActivity.adapter.notifyDataSetChanged();
		                        }
		                        // Unlike deletion, an addition shows one toast for the whole
		                        // batch.
		                        Toast.makeText(chatFmSettingActivity.getApplicationContext(), chatFmSettingActivity.getString(R.string.text_add_msg), Toast.LENGTH_SHORT).show();
	                        }
	                    }
	   					break;
	   				}
   		        }else{
   		        	Toast.makeText(chatFmSettingActivity.getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
   		        }
			}
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
}
