/*
 * Parses the server's JSON reply to the like, discussion and delete requests and updates the local
 * database and the screen. A reply is used only when cancelable is set on the message; its title
 * holds the JSON and its data holds the {kind, progress id} tag built by the sender. On success,
 * kinds 51 and 52 replace the stored like or discussion rows for the progress and reload the view.
 * Kind 53 deletes the progress locally and closes the activity. Any JSON or database exception is
 * caught at the end and only printed.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAgreeDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDiscussDao;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.TypeConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目进度Activity的http服务器端响应处理器
 * 
 */
public class PpDetailResponseHandler
{
	/**
	 * 配置对项目进度按钮事件服务器端响应数据的处理
	 * 
	 * @param activity
	 *            项目进度Acitivty
	 * @param msg
	 *            服务端响应数据
	 */
	public static void handleResponse(PpDetailActivity activity, AlertParams msg)
	{
		try
		{
			if (msg != null && msg.cancelable)
			{
				final JSONObject json = new JSONObject(msg.title);
				// A false result shows the server's message and stops, with nothing changed
				// locally.
				if (!json.getBoolean("result"))
				{
					Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					// Without usable tag data, data stays -1 and no case matches. A plain Integer
					// sets only the kind and leaves progressId at -1. An Integer[] gives [kind,
					// progress id], so {51, 8} means a like for progress 8.
					Integer data = -1;
					int progressId = -1;
					if (msg.data != null && msg.data instanceof Integer)
					{
						data = Integer.valueOf(String.valueOf(msg.data));
					}
					else if (msg.data != null && msg.data instanceof Integer[])
					{
						data = ((Integer[]) msg.data)[0];
						progressId = ((Integer[]) msg.data)[1];
					}
					switch (data)
					{
						case 51: // 点赞
						{
							// getBoolean throws when deleted is absent, which jumps to the outer
							// catch and skips the refresh.
							if (json.getBoolean("deleted")) // 动态在服务端已删除
							{
								Toast.makeText(activity.getApplicationContext(), "已删除动态", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// isDone is optional. A missing value gives the error toast and
								// true gives the already-liked toast, but in both cases the like
								// list below is still synced.
								Boolean isDone = null;
								try
								{
									isDone = json.getBoolean("isDone");
								}
								catch (Exception e)
								{
								}

								if (isDone == null)
								{
									Toast.makeText(activity.getApplicationContext(), "服务器返回错误信息", Toast.LENGTH_SHORT).show();
								}
								else if (isDone)
								{
									Toast.makeText(activity.getApplicationContext(), "你已经点赞了", Toast.LENGTH_SHORT).show();
								}
								ProjectProgressAgreeDao agreeDao = new ProjectProgressAgreeDao(activity);
								JSONArray agreeAry = null;
								// A missing agress key yields an empty array, so the loop never
								// runs and the stored likes are kept.
								if (json.opt("agress") == null)
								{
									agreeAry = new JSONArray();
								}
								else
								{
									agreeAry = json.getJSONArray("agress");
								}
								for (int i = 0; i < agreeAry.length(); i++)
								{
									// Old likes are deleted only when a first entry arrives, so an
									// empty list from the server never clears them.
									if (i == 0)
									{
										agreeDao.deleteByProgressId(progressId);
									}
									JSONObject agreeObject;
									agreeObject = (JSONObject) agreeAry.get(i);
									ProjectProgressAgree agree = new ProjectProgressAgree();
									agree.setProjectProgressId(progressId + "");
									agree.setEnterpriseCode(activity.enterpriseCode);
									// An entry without a usable id ends the loop. With [{id 5},
									// {id null}, {id 7}], the old rows are cleared, 5 is saved and
									// 7 is dropped.
									if (agreeObject.opt("id") == null || agreeObject.getString("id").equals("null")) // 记录无id时停止解析
									{
										break;
									}
									agree.setId(agreeObject.getInt("id"));
									agree.setUserId(agreeObject.getString("userId"));
									agree.setUserName(agreeObject.getString("userName"));
									agree.setLocalUserId(activity.userId);
									agreeDao.saveWithEnterprise(agree, activity.enterpriseCode);
								}
								activity.firstViewData();
							}
							break;
						}

						case 52: // 讨论
						{

							if (json.getBoolean("deleted")) // 动态在服务端已删除
							{
								Toast.makeText(activity.getApplicationContext(), "已删除动态", Toast.LENGTH_SHORT).show();
							}
							else
							{
								ProjectProgressDiscussDao discussDao = new ProjectProgressDiscussDao(activity);

								JSONArray discussAry = null;
								if (json.opt("discuss") == null)
								{
									discussAry = new JSONArray();
								}
								else
								{
									discussAry = json.getJSONArray("discuss");
								}
								for (int i = 0; i < discussAry.length(); i++)
								{
									if (i == 0)
									{
										discussDao.deleteByProgressId(progressId); // 首次，清空原讨论列表
									}
									JSONObject discussObject = (JSONObject) discussAry.get(i);
									ProjectProgressDiscuss discuss = new ProjectProgressDiscuss();
									// Unlike the like loop, this uses get, which throws for a
									// missing id key and sends control to the outer catch,
									// skipping firstViewData. A JSON null id still just ends the
									// loop, because getString returns "null".
									if (discussObject.get("id") == null || discussObject.getString("id").equals("null")) // 记录无id时停止解析
									{
										break;
									}
									discuss.setId(discussObject.getInt("id"));
									discuss.setProjectProgressId(progressId + "");
									discuss.setEnterpriseCode(activity.enterpriseCode);
									discuss.setLocalUserId(activity.userId);
									discuss.setFromUserId(TypeConverter.toStringValue(discussObject.get("fromUserId")));
									discuss.setFromUserName(TypeConverter.toStringValue(discussObject.get("fromUserName")));
									discuss.setToUserId(TypeConverter.toStringValue(discussObject.get("toUserId")));
									discuss.setToUserName(TypeConverter.toStringValue(discussObject.get("toUserName")));
									// The server sends the discussion text under textStr.
									discuss.setText(TypeConverter.toStringValue(discussObject.get("textStr")));
									discussDao.save(discuss, activity.enterpriseCode);
								}
								activity.firstViewData();
							}
							break;
						}

						case 53: // 删除进度
						{
							Toast.makeText(activity.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
							// The progress is loaded from the local store by the tag's id and
							// deleted there, and then the detail screen closes.
							ProjectProgress progress = new ProjectProgressDao(activity).getProgress(progressId, activity.userId, activity.enterpriseCode);
							new ProjectProgressDao(activity).deleteProgress(progress, activity.userId, activity.enterpriseCode, true, true);
							activity.finish();
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
