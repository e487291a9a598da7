/*
 * Runnable that calls tipUpdate on the stub's MainActivity when the handler runs it.
 */
package com.branerex.buildcloud.activity.main;

class TipUpdateTask implements Runnable {
    final MainStub stub;

    TipUpdateTask(MainStub stub) {
        this.stub = stub;
    }

    @Override
    public void run() {
        stub.activity.tipUpdate();
    }
}
