/*
 * Routes a tap on the main application grid to the screen for that tile. The case is chosen by the
 * moduleId of the entry at the tapped position in the fragment's msgList, not by the position
 * itself, so the grid order can change without touching the switch. Native modules start their own
 * activity. ERP list pages open WebActivity with a built URL and a title. The two scan tiles write
 * a marker into fragment.code and start the barcode scanner for a result under request code 1.
 */
package com.branerex.buildcloud.activity.appModule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.activity.appModule.askReport.AskReportActivity;
import com.branerex.buildcloud.activity.appModule.crm.CrmActivity;
import com.branerex.buildcloud.activity.appModule.projectProcess.ProjectProgressActivity;
import com.branerex.buildcloud.activity.appModule.qualityInspect.QualityInspectActivity;
import com.branerex.buildcloud.activity.appModule.safetyInspect.SafetyInspectActivity;
import com.branerex.buildcloud.activity.appModule.web.WebActivity;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.DailyPolicyOrderActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.google.zxing.client.android.CaptureActivity;

/**
 * Holds only the owning fragment; each click reads its msgList, title array and mainAct, and the
 * scan cases write its code field.
 */
class AppGridItemClickListener implements AdapterView.OnItemClickListener {
    final AppModuleFragment fragment;

	AppGridItemClickListener(AppModuleFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * A moduleId that no case lists, such as 3, 5 or 17, falls through the switch, and the tap
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent intent;
		switch (fragment.msgList.get(position).moduleId) {
		case 1:// 质量上报
			intent = new Intent(fragment.getActivity(), QualityInspectActivity.class);
	    	fragment.startActivity(intent);
			break;
		case 2:// 安全上报
			intent = new Intent(fragment.getActivity(), SafetyInspectActivity.class);
	    	fragment.startActivity(intent);
			break;
		case 4:// 日志政告
			intent = new Intent(fragment.getActivity(), DailyPolicyOrderActivity.class);
	    	fragment.startActivity(intent);
			break;
		case 7:// 扫码
			// The marker is written before the scanner starts, so it is already in place when the
			// result for request code 1 comes back; tile 11 writes 8 and the head-row scanner
			// writes 0.
			fragment.code=7;
			intent = new Intent(fragment.getActivity(), CaptureActivity.class);
			fragment.startActivityForResult(intent, 1);
			break;
		case 8:// 项目信息
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			// replaceAll binds to the string literal before the + runs, so only the path template
			// is rewritten and then appended to the stored erpRootUrl. With a root of R/ and
			// userId 42, the extra is R/pmphone/projectlist.aspx?code=projectinfo&EmployeeID=42.
			// The other web cases differ only in the code parameter.
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=projectinfo&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			// The title is read at the same index as the moduleId, so the title array must reach
			// at least index 19 for case 19 to work.
			intent.putExtra("string2", fragment.title[8]);
	    	fragment.startActivity(intent);			
			break;
		case 9:// 合同
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=contract&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			intent.putExtra("string2", fragment.title[9]);
	    	fragment.startActivity(intent);			
			break;
		case 10:// 分包
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=subContract&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			intent.putExtra("string2", fragment.title[10]);
	    	fragment.startActivity(intent);			
			break;
		case 11:// 扫码
			// Uses the same scanner and request code as tile 7; only the marker value 8 tells the
			// two apart.
			fragment.code=8;
			intent = new Intent(fragment.getActivity(), CaptureActivity.class);
			fragment.startActivityForResult(intent, 1);
			break;
		case 12:// 其它合同
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=othContract&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			intent.putExtra("string2", fragment.title[12]);
	    	fragment.startActivity(intent);			
			break;
		// Opens the pemtContract list, with the URL and title built the same way as for the other
		// ERP pages.
		case 13:
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=pemtContract&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			intent.putExtra("string2", fragment.title[13]);
	    	fragment.startActivity(intent);			
			break;
		case 14:// 租赁合同
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=leaseContract&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			intent.putExtra("string2", fragment.title[14]);
	    	fragment.startActivity(intent);			
			break;
		case 15:// 投标管理
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=bidMng&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			intent.putExtra("string2", fragment.title[15]);
	    	fragment.startActivity(intent);			
			break;
		case 16:
			intent = new Intent(fragment.getActivity(), AskReportActivity.class);		
	    	fragment.startActivity(intent);			
			break;
		case 18:// 客户关系管理
			intent = new Intent(fragment.getActivity(), CrmActivity.class);
	    	fragment.startActivity(intent);
			break;
		case 19:// 招标管理
			intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("string1",
					AppPreferences.getString(fragment.mainAct, "erpRootUrl")
							+ "pmphone/projectlist.aspx?code=tenderMng&EmployeeID={EmployeeID}"
							.replaceAll("\\{EmployeeID\\}", fragment.mainAct.userId));
			intent.putExtra("string2", fragment.title[19]);
	    	fragment.startActivity(intent);			
			break;
		case 20:// 项目进度
	    	intent = new Intent(fragment.getActivity(), ProjectProgressActivity.class);
	    	fragment.startActivity(intent);
			break;
		}
	}
}
