/*
 * Runnable posted by MainStub.selectTab. It only logs the received tab id as an error under
 * MainStub's tag; nothing else is done with it.
 */
package com.branerex.buildcloud.activity.main;

import android.util.Log;

class UnimplementedCodeTask implements Runnable {
    final MainStub stub;
    private final int code;

    UnimplementedCodeTask(MainStub stub, int code) {
        this.stub = stub;
        this.code = code;
    }

    @Override
    public void run() {
        short code = (short) this.code;
        Log.e(MainStub.TAG, "未实现的功能码" + this.code);
    }
}
