/*
 * Starts the user picker and the report type picker for the report filter. Each method first
 * stores the label to fill in activity.textViewTemp, then starts the picker for a result with code
 * 99 or 98, the codes AskReportActivity.onActivityResult checks.
 */
package com.branerex.buildcloud.activity.appModule.askReport;

import android.content.Intent;
import android.widget.TextView;

import com.branerex.buildcloud.common.selectAskReportType.AskReportTypeActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;

public class AskReportLauncher
{	
	/**
	 * 跳转到选择联系人
	 * @param activity
	 */
	public static void startSelectUser(AskReportActivity activity,TextView textViewTemp){
		activity.textViewTemp=textViewTemp;
		Intent intent=new Intent(activity,SelectUserActivity.class);
		activity.startActivityForResult(intent, 99);
	}

	/**
	 * 跳转到选择报告类型
	 * @param activity
	 */
	public static void startSelectReportType(AskReportActivity activity,TextView textViewTemp){
		activity.textViewTemp=textViewTemp;
		Intent intent=new Intent(activity,AskReportTypeActivity.class);
		activity.startActivityForResult(intent, 98);
	}

}
