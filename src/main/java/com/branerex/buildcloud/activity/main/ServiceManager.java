/*
 * Lazily holds a single instance with the activity callback and the Server; getInstance returns
 * null until init has run.
 */
package com.branerex.buildcloud.activity.main;

import com.branerex.buildcloud.remote.ActivityAidl;
import com.branerex.buildcloud.server.Server;

/**
 * 后台服务管理类
 */
public class ServiceManager {
    private static ServiceManager instance;
    private ActivityAidl remote;
    private Server server;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public static ServiceManager init(ActivityAidl remote, Server server) {
        if (instance == null)
            instance = new ServiceManager();
        // Each init call overwrites both references, so the latest registration wins.
        instance.server = server;
        instance.remote = remote;
        return instance;
    }

    public void stopRemote() {
        try {
            // stopRemote forwards to reload on the callback, and startRemote to release. Any
            // exception from either call is printed and swallowed.
            remote.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRemote() {
        try {
            remote.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
