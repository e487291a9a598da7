/*
 * Fills the detail header from the activity's project2, which onCreate checks is non-null before
 * calling here. It then shows any images already stored and starts the paged image download.
 */
package com.branerex.buildcloud.common.selectProject2s.detail;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProjectDetailBinder {
	
	public static void fillViews(final Project2DetailActivity activity) {
		//1.填充视图
		activity.tv_name.setText(activity.project2.getName()); //名称
		activity.beginDate.setText("发布  "+activity.project2.getBeginTime());
		activity.endDate.setText("截止  "+activity.project2.getEndTime());
		activity.tv_enterprise.setText(activity.project2.getEnterprise()); //建设单位
		activity.tv_address.setText(activity.project2.getAddress()); //项目地址
		activity.tv_note.setText(activity.project2.getNote()); //主要描述
		//2.同步工程图片
		activity.synchProject2ImgDone();
		ProjectImgTask task = new ProjectImgTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetMainProJectImg"));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		params.add(new BasicNameValuePair("ProJectId", activity.project2Id));
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		task.execute(activity, AppPreferences.getString(activity, "erpRootUrl")+activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2), params);
	}
	
	
}
