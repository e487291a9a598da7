/*
 * Callback handed to the background service through ProxyServiceConnection. reload posts tipUpdate
 * onto MainActivity's handler, and selectTab only logs non-zero tab ids.
 */
package com.branerex.buildcloud.activity.main;

import com.branerex.buildcloud.remote.ActivityAidlStub;

public class MainStub extends ActivityAidlStub {
    MainActivity activity;
    static String TAG = MainStub.class.getName();

    public MainStub(MainActivity activity) {
        this.activity = activity;

    }

    @Override
    public void reload() {
        activity.getHandler().post(new TipUpdateTask(this));
        return;
    }

    @Override
    public void release() {
    }

    @Override
    public void selectTab(int tabId) {
        // Tab 0 is ignored without logging.
        if (tabId == 0) {
            return;
        }
        activity.mHandlers.post(new UnimplementedCodeTask(this, tabId));
    }
}
