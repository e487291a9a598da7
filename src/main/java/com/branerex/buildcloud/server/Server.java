/*
 * Runs a sticky Android service that owns the app's TCP connection. onCreate first connects
 * through connectTcp, which reads the endpoint from preferences and starts ConnectionManager only
 * once a matching user is found. It then starts location tracking, creates the binder, registers
 * the ReceiverRegistry and hands itself to ServerClock. onDestroy unregisters those receivers,
 * stops location tracking and destroys the connection worker.
 */
package com.branerex.buildcloud.server;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.ServiceManager;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.server.net.ConnectionManager;
import com.branerex.buildcloud.server.net.ConnectionThread;
import com.branerex.buildcloud.util.AppPreferences;

@SuppressLint("HandlerLeak")
public class Server extends Service {

	private ReceiverRegistry dataSyncer;// 数据同步运行实体
	private LocalBroadcaster cacheManager;
	private ServerBridge binder = null;// IBinder
	private ConnectionManager tcpClient;// TCP客户端
	/**
	 * Created in a field initializer, so the handler binds to the looper of the thread that
	 * constructs the service.
	 */
	public Handler handler = new ServerMessageHandler(this);
	public String serverUserId;
	private ServiceManager activityListener;

	/**
	 * 连接agent服务器
	 * */
	private void connectTcp(String serverUserId) {
		// Both values come from string resources, and one that is not a decimal integer throws
		// NumberFormatException out of connectTcp.
		Integer splitDataLen = Integer.parseInt(getResources().getString(R.string.net_splitDataLen));
		Integer heartInterval = Integer.parseInt(getResources().getString(R.string.net_heartInterval));
		String url = AppPreferences.getString(this.getBaseContext(), "bcTcpUrl");
		String host = "192.168.11.111";
		int port = 20000;
		// For bcTcpUrl "h:9000" the host is "h" and the port is 9000. For "h:" the host is set
		// before indexing the missing port throws, and the swallowed exception leaves "h" paired
		// with the default port.
		if (url != null && url.indexOf(":") != -1) {
			try {
				host = url.split(":")[0];
				port = Integer.valueOf(url.split(":")[1]);
			} catch (Exception e) {
			}
		} else {
			host = "192.168.11.111";
		}
		String sid = serverUserId;
		User user;
		// A null id selects the user whose login state is 1. Otherwise the user is looked up by
		// the given id, passed for both id arguments, within the saved enterprise code.
		if (sid == null) {
			user = new UserDbManager(this.getBaseContext()).findByLoginState(1);
		} else {
			user = new UserDbManager(this.getBaseContext()).findByServerUser(serverUserId, serverUserId,AppPreferences.getString(this, "enterpriseCode"));
		}

		// Without a matching user nothing connects, and tcpClient and serverUserId keep their
		// earlier values.
		if (user != null) {
			this.serverUserId = user.getServerUserId();
			tcpClient = ConnectionManager.init(this, host, port, heartInterval,
					splitDataLen);
			tcpClient.setRunning(true);
		}
	}

	public void disconnect() {
		if (tcpClient != null) {
			tcpClient.setRunning(false);
			tcpClient.disconnect();
		}
	}

	public void setActivityListener(ServiceManager listener) {
		this.activityListener = listener;
	}

	/**
	 * 手动重连
	 * 
	 * @param serverUserId
	 */
	protected void reconnect(String serverUserId) {
		// Only a repeat of the current id drops a live connection first. A null id or a different
		// id calls connectTcp straight away.
		if (serverUserId == null) {
			connectTcp(serverUserId);
		} else if ((this.serverUserId != null)
				&& (this.serverUserId.equals(serverUserId))) {
			if (tcpClient != null && tcpClient.isConnected()) {
				tcpClient.disconnect();
			}
			connectTcp(serverUserId);
		} else {
			connectTcp(serverUserId);
		}
	}
	
	/**
	 * Posting through handler lets callers on any thread show a toast, which then appears on the
	 * handler's thread.
	 */
	public void postToast(String text, int duration) {
		handler.post(new ToastRunnable(this,text, duration));
	}

	public Handler getHandler() {
		return this.handler;
	}
	
	public LocalBroadcaster getCacheManager() {
		return cacheManager;
	}

	
	@Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
	@Override
	public void onStart(Intent intent, int startid) {
	}

	/**
	 * 创建服务,需要先连接服务器地址
	 */
	@Override
	public void onCreate() {
		// Connects with a null id, so the user whose login state is 1 in the database decides the
		// connection.
		this.reconnect(null);
		LocationManager2.start(this,AppPreferences.getString(this, "userServerId"), AppPreferences.getString(this, "enterpriseCode"));
				
		if (binder == null) {
            binder = ServerBridge.getInstance(this);
        }
		dataSyncer = ReceiverRegistry.create(this);
		// The receivers registered here are unregistered in onDestroy, so the two calls must stay
		// paired.
		dataSyncer.register();
		cacheManager = LocalBroadcaster.getInstance(this);
		// 为服务器时钟设置运行环境
		ServerClock.setServer(this);
	}
	
    @Override
    public void onDestroy() {
    	// 撤消数据监听器广播
    	dataSyncer.unregister();
    	LocationManager2.stop();
        if (this.tcpClient != null) {
        	// The worker is taken from ConnectionManager's static accessor rather than from
        	// tcpClient and is destroyed only when a client was set up.
        	ConnectionThread worker = ConnectionManager.getWorker();
        	if (worker != null) {
        		worker.destroy();
        	}
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }
}
