/*
 * Runnable that opens targetClass from the given BaseActivity and then finishes that activity, so
 * the starting screen leaves the back stack.
 */
package com.branerex.buildcloud.util;

import android.content.Intent;

import com.branerex.buildcloud.common.BaseActivity;

class StartActivityRunnable implements Runnable{
    private final BaseActivity activity;
    private final Class targetClass;

    @SuppressWarnings("rawtypes")
	StartActivityRunnable(BaseActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    public void run() {
    	Intent intent = new Intent(activity,targetClass);
    	activity.startActivity(intent);
     	activity.finish();
    }
}
