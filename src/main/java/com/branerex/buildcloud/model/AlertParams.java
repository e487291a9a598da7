/*
 * Carries what an alert needs: a context, title, message, cancel flag, activity callback and a
 * payload object.
 */
package com.branerex.buildcloud.model;

import android.content.Context;

import com.branerex.buildcloud.common.BaseActivity2;

public class AlertParams {
    public Context context;
    public String title;
    public String message;
    public boolean cancelable;
    public BaseActivity2 callback;
    public Object data;
}
