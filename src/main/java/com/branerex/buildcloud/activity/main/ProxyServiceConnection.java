/*
 * Connects MainActivity to the Server service. On connect it wraps the binder, stores the
 * ServiceConnector in the activity and registers the activity's MainStub as callback. On
 * disconnect the connector clears the service.
 */
package com.branerex.buildcloud.activity.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.branerex.buildcloud.remote.ServiceAidl;
import com.branerex.buildcloud.remote.ServiceAidlStub;
import com.branerex.buildcloud.server.ServiceConnector;

public class ProxyServiceConnection implements ServiceConnection {
    private MainActivity activity;

    public ProxyServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ServiceAidl serviceAidl = ServiceAidlStub.asInterface(service);
        activity.proxyServer = ServiceConnector.getInstance(serviceAidl, activity);
        try {
            // A registration failure is reported as a short toast with the exception message;
            // proxyServer is already set by then.
            serviceAidl.registerCallback(activity.mMainActivityStub);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(),
                    "启动、绑定、连接后台服务时出错：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.proxyServer.clearService(name);
    }

}
