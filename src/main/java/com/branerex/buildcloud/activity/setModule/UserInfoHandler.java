/*
 * Takes the results of the fragment's two HTTP requests on the main thread and updates the
 * fragment's shared state. The task's data tag picks the branch. For 99, the server profile is
 * merged with locally kept fields, saved to the database and preferences, and rebound. For 98, the
 * uploaded avatar's local and server paths are stored on the user and the contact record. A result
 * of false shows the server's message and stops there.
 */
package com.branerex.buildcloud.activity.setModule;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.UploadTask;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;

import org.json.JSONObject;

public class UserInfoHandler extends Handler {
	
	private UserInfoFragment fragment;
	
	private UserInfoHandler()
	{}
	
	public UserInfoHandler(UserInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			// Each message ends any pending wait, so the progress dialog is dismissed first.
			if(fragment.dialog!=null&&fragment.dialog.isShowing())fragment.dialog.dismiss();
			// The UploadTask arrives serialized in the message bundle under the key "parcelable".
			UploadTask task = msg.getData()!=null?(UploadTask)msg.getData().getSerializable("parcelable"):null;		
			if(task==null||task.finished){
				int what = 0;
				String[] s = null;
				// An Integer tag (99) comes from the profile fetch. A String[] tag comes from the
				// upload, for example {"98", path}, where element 0 is parsed as the branch number
				// and element 1 is kept in s.
				if(task.data!=null&&(task.data instanceof Integer)){
					what = ((Integer)task.data).intValue();
				}else if(task.data!=null&&(task.data instanceof String[])){
					s = (String[])task.data;
					what = Integer.valueOf(s[0]).intValue();
				}
				JSONObject json = null;
				switch(what){
					case 99:									
						// The response body is read from task.fileName and parsed as JSON.
						json = new JSONObject(task.fileName); 
						if(!json.getBoolean("result")){
							Toast.makeText(fragment.getActivity().getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
							return;
						}					
						User u = AttachmentParser.parseUser(json);
						if(u!=null){
							// These fields are copied from the stored user so the saved row keeps
							// its local id, password, local icon, type, login state and owner
							// keys.
							u.setId(fragment.user.getId());
							u.setPassword(fragment.user.getPassword());
							u.setLocalIconPath(fragment.user.getLocalIconPath());
							u.setUserType(fragment.user.getUserType());
							u.setLoginState(fragment.user.getLoginState());
							u.setUserId(fragment.userId);
							u.setEnterpriseCode(fragment.enterpriseCode);
							new UserDbManager(fragment.getActivity()).saveOrUpdateUser(u);
										
							// iconPathId is optional in the response and defaults to "" when it is
							// absent.
							String iconPathId = "";
							try {
								iconPathId = json.getString("iconPathId");
							} catch (Exception e) {
							}			
							// Refreshes the stored login preferences with the new names and
							// iconPathId.
							AppPreferences.saveLoginInfo(fragment.getActivity(), u.getName(), u.getPassword(), u.getId(), u.getServerUserId(),u.getEnterpriseCode(),u.getNameZh(),iconPathId);							
							fragment.user = u;
							UserInfoBinder.showUserInfo(fragment);
							// The avatar is shown again from the merged user, preferring any
							// non-empty local path over the server path.
							if(u.getLocalIconPath()!=null&&!u.getLocalIconPath().equals("")){					
								fragment.imageLoader.displayImage(u.getLocalIconPath(), fragment.head, fragment.options);	
							}else if(u.getServerIconPath()!=null&&!u.getServerIconPath().equals("")){								
								fragment.imageLoader.displayImage(AppPreferences.getString(fragment.getActivity(), "erpRootUrl")+u.getServerIconPath(), fragment.head, fragment.options);
							}	
							if (fragment.contactUser != null) {
								fragment.contactUser.setLocalIconPath(fragment.user.getLocalIconPath());
								fragment.contactUser.setServerIconPath(u.getServerIconPath());
								new UserDbManager(fragment.getActivity()).saveOrUpdateUser(fragment.contactUser);
							}
						}
					break;									
					case 98:									
						json = new JSONObject(task.fileName); 
						if(!json.getBoolean("result")){
							Toast.makeText(fragment.getActivity().getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
							return;
						}				
						fragment.user.setLocalIconPath("file://"+s[1]);
						fragment.user.setServerIconPath(json.getString("iconPath"));
						new UserDbManager(fragment.getActivity()).saveOrUpdateUser(fragment.user);
						fragment.imageLoader.displayImage(fragment.user.getLocalIconPath(), fragment.head, fragment.options);
						if (fragment.contactUser != null) {
							fragment.contactUser.setLocalIconPath("file://"+s[1]);
							fragment.contactUser.setServerIconPath(json.getString("iconPath"));
							new UserDbManager(fragment.getActivity()).saveOrUpdateUser(fragment.contactUser);
						}
						Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getActivity().getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
					break;			
				}
			}else{
				// For a task that is not finished, task.filePath is shown as the message text.
				Toast.makeText(fragment.getActivity(), task.filePath, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any JSON or handling error is only logged, and the screen keeps its current data.
			e.printStackTrace();
		}
	};

}
