/*
 * Downloads the project list page by page with HTTP POST and stores each page in the local project
 * table. The background step posts to params[1] with params[2] as the body. When a 200 reply
 * carries result true and pages remain, it starts a new task for pageIndex+1 before saving the
 * current page, so pages chain until pageIndex reaches totalIndex. Page 1 first clears the user's
 * earlier rows. The task for the last page, or one that fails, hands the activity to
 * onPostExecute, which calls synchProject2Done.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LoadProjectTask extends AsyncTask {

	@SuppressWarnings({ "unchecked", "static-access" })
	protected SelectProject2Activity loadProjectPage(Object... params) {

		// Arguments are positional: the activity, the request URL, then the body, which is either
		// a multipart entity or a list of form pairs; the next-page call below passes them in this
		// order.
		SelectProject2Activity activity=(SelectProject2Activity)params[0];
		HttpClient hc = new DefaultHttpClient();
		try {

			HttpPost hp = new HttpPost(String.valueOf(params[1]));

			if (params[2] instanceof MultipartEntity) {
				hp.setEntity((MultipartEntity) params[2]);
			} else if(params[2] instanceof List) {
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
						(List<NameValuePair>) params[2], HTTP.UTF_8);
				hp.setEntity(urlEntity);
			}
			// Connect timeout is 10000 ms and socket read timeout is 20000 ms.
			hc.getParams().setParameter("http.connection.timeout", 10000);
			hc.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse hr = hc.execute(hp);

			if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// ** 返回JSON
				String jsonStr = EntityUtils.toString(hr.getEntity(), HTTP.UTF_8);

				boolean nextPageQueued = false;
				try {
					JSONObject json = new JSONObject(jsonStr);
					if (json.getBoolean("result")) {

						// The next page is queued before this page is parsed, so page 2 of 5
						// starts page 3 and then saves its own rows.
						if (json.getInt("pageIndex") < json
								.getInt("totalIndex")) {

							LoadProjectTask lp = new LoadProjectTask();
							List<NameValuePair> nextParams = new ArrayList<NameValuePair>(); // 传递参数
							String url = AppPreferences.getString(activity,
									"erpRootUrl")
									+ activity
											.getResources()
											.getString(
													R.string.bcHttpUrl_sysAttr_someProject2);

							nextParams.add(new BasicNameValuePair("method",
									"GetProJectList"));
							// ** 分页查询下一页
							nextParams.add(new BasicNameValuePair("pageIndex",
									String.valueOf(json.getInt("pageIndex") + 1)));
							nextParams.add(new BasicNameValuePair(
									"enterpriseCode",activity.enterpriseCode));
							lp.execute(activity, url, nextParams);
							nextPageQueued = true;

						}

						List<Project2> listProject = AttachmentParser.parseProject2List(json,
								activity.enterpriseCode, activity.userId); // 解析分页后的数据


						Project2Dao projectDao = new Project2Dao(activity);
						ProjectProgressDao progressDao = new ProjectProgressDao(activity,null);
						// Only the first page deletes rows this user and enterprise synced
						// earlier, so later pages add to a fresh set.
						if (json.getInt("pageIndex") == 1) {
							// 如果是首页，先删除之前同步的数据
							projectDao.deleteByUser(activity.enterpriseCode,activity.userId);
						}
						// Each parsed project is marked common (1) when the progress store already
						// lists it for this user and enterprise, then saved.
						if (listProject != null && listProject.size() > 0) {
							for(int i=0;i<listProject.size();i++) {
								//判断是否已经在常用列表中出现
								if( progressDao.existsInProject(listProject.get(
										i).getId(),activity.userId,
										activity.enterpriseCode)) {
									listProject.get(i).setCommon(1);
								}
								projectDao.save(listProject
										.get(i));
							}
						}

						// With pageIndex 5 and totalIndex 5 the activity is returned, so only the
						// final page signals completion.
						if (json.getInt("pageIndex") >= json
								.getInt("totalIndex")) { // 返回最后一页时
							return activity;
						}
					}

					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					// A JSON or save error also returns the activity, so the screen is told the
					// sync ended, unless the next page was already queued.
					return nextPageQueued ? null : activity;
				}
			} else {
				return activity;
			}
		} catch (ClientProtocolException e) {
			return activity;
		} catch (IOException e) {
			return activity;
		} catch (Exception e) {
			return activity;
		} finally {
			// Runs on every exit, including the early returns, so each task shuts down its own
			// client.
			hc.getConnectionManager().shutdown();
		}

		// Result false and non-final pages return null, and
		// onPostExecute then does nothing.
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadProjectPage(params);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Object params) {

		onProjectsSynced((SelectProject2Activity)params);
	}

	/**
	 * 最后一页同步完成后通知界面
	 */
	protected void onProjectsSynced(SelectProject2Activity activity) {
		try {
			// Null means this task did not finish the sync, so nothing is notified; exceptions
			// from the callback are swallowed.
			if(activity!=null){
			activity.synchProject2Done();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onLoadProgress((Integer[])values);
	}

	protected void onLoadProgress(Integer... progress) {

	}

	@Override
	protected void onCancelled() {

	}

}
