/*
 * Downloads the project list page by page over HTTP POST and replaces the locally stored projects
 * with it. The params carry the activity, the URL and either a multipart or form body. Each
 * successful page that is not the last starts another task for the next page before storing its
 * own rows, and page 1 first deletes the user's stored projects. Only the last page or a failure
 * returns the activity, so the done callback runs then; intermediate pages return null and skip
 * it.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Project2SyncTask extends AsyncTask {

	@Override
	protected void onPreExecute() {
	}

	/**
	 * 获取数据
	 * 
	 * @param params
	 */
	protected Project2Activity fetchProjects(Object... params) {
		// params[0] must be the activity, params[1] the URL, and params[2] a MultipartEntity or a
		// List of NameValuePair. Any other body type sends the POST with no entity.
		Project2Activity activity = (Project2Activity) params[0];
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(String.valueOf(params[1]));
			if (params[2] instanceof MultipartEntity) {
				httpPost.setEntity((MultipartEntity) params[2]);
			} else if (params[2] instanceof List) {
				httpPost.setEntity(new UrlEncodedFormEntity(
						(List<NameValuePair>) params[2], HTTP.UTF_8));
			}
			// Connect timeout is 10 s and read timeout 20 s. A timeout ends in the IOException
			// handler and returns the activity.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Non-200 statuses skip parsing and end the sync with the activity.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				String result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
				try {
					JSONObject jo = new JSONObject(result);
					if (jo.getBoolean("result")) {
						// While pages remain, a new task fetches the next one. Its form carries
						// only method, the next pageIndex and enterpriseCode, and its URL is
						// rebuilt from preferences rather than reusing params[1]. It is started
						// before this page's rows are saved.
						if (jo.getInt("pageIndex") < jo.getInt("totalIndex")) {
							Project2SyncTask httpRestTask = new Project2SyncTask();
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("method",
									"GetProJectList"));
							nameValuePairs.add(new BasicNameValuePair(
									"pageIndex", String.valueOf((jo
											.getInt("pageIndex") + 1))));
							nameValuePairs.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
							httpRestTask
									.execute(
											activity,
											AppPreferences
													.getString(activity, "erpRootUrl")
													+ activity
															.getResources()
															.getString(
																	R.string.bcHttpUrl_sysAttr_someProject2),
											nameValuePairs);
						}
						List<Project2> list = AttachmentParser.parseProject2List(jo,activity.enterpriseCode,activity.userId);
						Project2Dao projectDao = new Project2Dao(activity);
						// Page 1 clears the user's stored projects first, so the sync replaces the
						// stored list rather than merging into it.
						if (jo.getInt("pageIndex") == 1){
							projectDao.deleteByUser(activity.enterpriseCode, activity.userId);
						}
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								projectDao.save(list.get(i));
							}
						}
						// Pages before the last fall through and return null, which onSyncDone
						// ignores.
						if (jo.getInt("pageIndex") >= jo.getInt("totalIndex")){
							return activity;
						}
					} else {
						return activity;
					}
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure still returns the activity, so the done callback runs.
					// So do network errors, non-200 responses and a false result.
					return activity;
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
			// Runs on every path, including the returns above, and shuts down the client's
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 同步完成可视化
	 */
	protected void onSyncDone(Project2Activity activity) {
		// A null result marks an intermediate page. Exceptions from the activity callback are
		// swallowed.
		if (activity != null) {
			try {
					activity.synchProject2Done();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchProjects(params);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		publishProgressUpdate((Integer[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread with the value that fetchProjects returned.
		onSyncDone((Project2Activity) result);
	}

	@Override
	protected void onCancelled() {
	}

	protected void publishProgressUpdate(Integer... values) {
	}

}
