package com.branerex.buildcloud.common;

import android.content.Context;
import android.content.Intent;

import com.branerex.buildcloud.model.AlertParams;

/**
 * Base for activities that send HttpTask requests and take local broadcasts. Besides getHandler,
 * each subclass handles the AlertParams of its finished HttpTask in onReceiveHttp and the
 * broadcasts its receiver registrar forwards in onReceiveBroadCast; a subclass whose fragments
 * report back overrides onReceiveCallBack.
 */
public abstract class BaseActivity2 extends BaseActivity {

	/**
	 * http任务完成handler
	 */
	public abstract void onReceiveHttp(AlertParams alertParams);

	/**
	 * 广播接受handler
	 */
	public abstract void onReceiveBroadCast(Context context, Intent intent);

	/**
	 * Takes what a child fragment hands back to its activity; no-op unless overridden.
	 */
	public void onReceiveCallBack(Object data) {
	}
}
