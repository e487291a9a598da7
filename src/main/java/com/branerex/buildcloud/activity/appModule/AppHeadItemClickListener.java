/*
 * Routes a tap on the head row of the application screen, choosing the case by the moduleId of the
 * tapped entry in the fragment's msgListHead rather than by position. Work orders, sign-in and
 * workflow start their activities directly. The QR entry sets fragment.code to 0 and starts the
 * scanner for request code 1, which is the same request code the grid's scan tiles use.
 */
package com.branerex.buildcloud.activity.appModule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.activity.appModule.sign.newSign.NewSignActivity;
import com.branerex.buildcloud.activity.appModule.workFlow.WorkFlowActivity;
import com.branerex.buildcloud.activity.appModule.workOrder.WorkOrderActivity;
import com.google.zxing.client.android.CaptureActivity;

class AppHeadItemClickListener implements AdapterView.OnItemClickListener {
    final AppModuleFragment fragment;

	AppHeadItemClickListener(AppModuleFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent intent;
		switch (fragment.msgListHead.get(position).moduleId) {
		case 0:// 工单
			intent = new Intent(fragment.getActivity(), WorkOrderActivity.class);
			fragment.startActivity(intent);
			break;
		case 3:// 二维码
			fragment.code=0;
			intent = new Intent(fragment.getActivity(), CaptureActivity.class);
			fragment.startActivityForResult(intent, 1);
			break;
		case 5:// 签到
			intent = new Intent(fragment.getActivity(), NewSignActivity.class);
	    	fragment.startActivity(intent);
			break;
		case 6:// 工作流
			intent = new Intent(fragment.getActivity(), WorkFlowActivity.class);
	    	fragment.startActivity(intent);
			break;
		}
	}
}
