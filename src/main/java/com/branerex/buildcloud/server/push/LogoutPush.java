/*
 * Closes the pushed session. Both methods stop and disconnect the shared ConnectionManager and
 * reset StatusConstants.pageLimit to 16. logoutUser also deletes the stored user before it
 * broadcasts, while clearSession only broadcasts a repeat-login notice.
 */
package com.branerex.buildcloud.server.push;

import android.content.Context;

import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.net.ConnectionManager;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 帐号退出推送
 *
 */
public class LogoutPush {

	/**
	 * 无效用户
	 * @param server
	 */
	public static void logoutUser(Server server){
		ConnectionManager manager = ConnectionManager.getInstance();
		// Without a ConnectionManager instance nothing happens, not even the broadcast.
		if(manager != null){
			//关闭Socket连接
			manager.setRunning(false);
			manager.disconnect();
			StatusConstants.pageLimit = 16;
			//删除该User
			Integer userId = server.getSharedPreferences("buildclientSh", Context.MODE_PRIVATE).getInt("userId", -1);
			new UserDbManager(server).deleteById(userId);
			IntentSender.sendInvalidUser(server);
		}
	}
	
	/**
	 * 清除Session
	 * @param server
	 */
	public static void clearSession(Server server){
		ConnectionManager manager = ConnectionManager.getInstance();
		if(manager != null){
			//关闭Socket连接
			manager.setRunning(false);
			manager.disconnect();
			StatusConstants.pageLimit = 16;
			IntentSender.sendRepeatLogin(server);
		}
	}
	
}
