/*
 * Static helpers that send like and discussion requests for the progress shown in PpDetailActivity
 * and react to returned activity results. Each request replaces activity.params with a fresh list,
 * so it holds only the latest call's parameters. Each request also hands HttpTask a tag of
 * {request kind, progress id}, and PpDetailResponseHandler reads kind 51 as a like and 52 as a
 * discussion. onEditResult reloads the screen only for request code 71.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.content.Intent;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 项目进度Activity的动作代理
 * 
 */
public class PpDetailActions
{

	/**
	 * 评论
	 * 
	 * @param activity
	 *            项目进度详细界面
	 * @param progress
	 *            讨论对象（主体）
	 * @param beRelieved
	 *            讨论对象（被回复）
	 * @param content
	 *            讨论内容
	 */
	public static void sendDiscuss(PpDetailActivity activity, ProjectProgress progress, ProjectProgressDiscuss beRelieved, String content)
	{
		// Empty or whitespace-only text returns before any request is built, leaving the input box
		// and keyboard as they were.
		if (content == null || content.trim().equals(""))
			return;

		HttpTask httpTask = new HttpTask();
		// 组装http调用参数
		activity.params = new ArrayList<NameValuePair>();
		activity.params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		activity.params.add(new BasicNameValuePair("fromUserId", activity.userId));
		activity.params.add(new BasicNameValuePair("fromUserName", AppPreferences.getDisplayName(activity)));
		activity.params.add(new BasicNameValuePair("projectId", progress.getProjectId()));
		activity.params.add(new BasicNameValuePair("projectProgressId", "" + progress.getId()));

		// With no replied-to discussion the post addresses the progress itself, and no toUserId or
		// toUserName is sent.
		if (beRelieved != null) // 有被回复人时附带其信息
		{
			activity.params.add(new BasicNameValuePair("toUserId", beRelieved.getFromUserId()));
			activity.params.add(new BasicNameValuePair("toUserName", beRelieved.getFromUserName()));
		}
		activity.params.add(new BasicNameValuePair("text", content));
		// 调用服务器端动态讨论接口
		httpTask.execute(activity, (AppPreferences.getString(activity, "bcHttpUrl")
				+activity.getString(R.string.bcHttpUrl_projectProgress_discussText)), activity.params,
				new Integer[]
				{ 52, progress.getId() });
		// The box is cleared and the keyboard hidden right after the request is handed to
		// HttpTask, without waiting for the server's answer.
		activity.et_sendmessage.setText("");
		activity.hideKeyboard();
	}

	/**
	 * 喜欢
	 * 
	 * @param activity
	 *            动态详细界面
	 */
	public static void agreeProgress(PpDetailActivity activity)
	{
		// The like always targets the progress held in activity.vo, so the caller cannot pick
		// another one.
		ProjectProgress progress = activity.vo.projectProgress;
		HttpTask httpTask = new HttpTask();
		// 组装http调用参数
		activity.params = new ArrayList<NameValuePair>();
		activity.params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		activity.params.add(new BasicNameValuePair("userId", activity.userId));
		activity.params.add(new BasicNameValuePair("userName", AppPreferences.getDisplayName(activity)));
		activity.params.add(new BasicNameValuePair("projectId", progress.getProjectId()));
		activity.params.add(new BasicNameValuePair("projectProgressId", "" + progress.getId()));
		httpTask.execute(activity, (AppPreferences.getString(activity, "bcHttpUrl") 
				+activity.getString(R.string.bcHttpUrl_projectProgress_agree)), activity.params, new Integer[]
		{ 51, progress.getId() });
	}


	/**
	 * 收到返回结果，刷新显示
	 */
	public static void onEditResult(PpDetailActivity activity, int requestCode, Intent data)
	{
		switch (requestCode)
		{
			// 71 is the request code RemoteVideoClickListener passes to startActivityForResult.
			// The returned Intent is ignored, and any other code does nothing.
			case 71:
			{
				activity.firstViewData();
				break;
			}
		}
	}
}
