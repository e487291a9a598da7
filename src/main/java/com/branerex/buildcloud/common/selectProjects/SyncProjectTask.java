/*
 * Runs a full project sync off the main thread: it posts the form parameters to the given URL and,
 * on a successful reply, replaces every stored project of the activity's enterprise with the
 * parsed list. When the task ends, the main thread calls the activity's synchProjectDone, which
 * rereads the list from the database, and shows a no-network toast if the request threw.
 */
package com.branerex.buildcloud.common.selectProjects;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.ProjectDao;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.util.AttachmentParser;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SyncProjectTask extends AsyncTask {
	/**
	 * Written in the background and read in onPostExecute; it is set only by exceptions from the
	 * request, not by a non-200 status or a false result.
	 */
	private boolean failed;
	/**
	 * 抓取数据
	 * 
	 * @param params
	 */
	protected ProjectActivity fetchProjects(Object... params) {
		// Expects params of activity, URL and either a multipart entity or a name-value list as
		// form data.
		ProjectActivity activity = (ProjectActivity) params[0];
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(String.valueOf(params[1]));
			// A params[2] of any other type sends the POST with no body.
			if (params[2] instanceof MultipartEntity) {
				post.setEntity((MultipartEntity) params[2]);
			} else if (params[2] instanceof List) {
				HttpEntity entity = new UrlEncodedFormEntity(
						(List<? extends NameValuePair>) params[2], "UTF-8");
				post.setEntity(entity);
			}

			// Connects within 10 seconds and waits up to 20 seconds for data.
			client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 20000);

			HttpResponse response = client.execute(post);

			// A non-200 status skips the database update without marking the task failed.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String details = EntityUtils.toString(response.getEntity(), "UTF-8");
				try {
					JSONObject result = new JSONObject(details);
					// The old rows are deleted only after a successful result, so a false result
					// or a parse error keeps the current data.
					if (result.getBoolean("result") == true) {
						ProjectDao projectDao = new ProjectDao(activity);
						projectDao.deleteByEnterprise(activity.enterpriseCode);
						List<Project> subList = AttachmentParser.parseProjects(result);
						if (subList != null && subList.size() > 0) {
							for (int k = 0; k < subList.size(); k++) {
								projectDao.saveOrUpdate(subList.get(k));
							}
						}
					}
					System.gc();
				} catch (Exception ex) {
					// JSON errors are only logged here, so they do not set failed and no toast
					// follows.
					ex.printStackTrace();
				}
			}

		} catch (ClientProtocolException e) {
			// Each request error leads to the same no-network toast after the reload.
			failed = true;
		} catch (IOException e) {
			failed = true;
		} catch (Exception e) {
			failed = true;
		} finally {
			// Releases the connection whether the request succeeded or threw.
			client.getConnectionManager().shutdown();
		}
		// The activity is always returned so that onPostExecute can reach it, even after a
		// failure.
		return activity;
	}

	/**
	 * 抓取数据完成后操作
	 * 
	 * @param object
	 */
	protected void onSyncFinished(ProjectActivity object) {
		// synchProjectDone runs before the toast check, which dismisses the loading dialog and
		// clears isSynch on success and failure alike.
		if (object != null) {
			try {
				object.synchProjectDone();
				if (failed) {
					Toast.makeText(object.getApplicationContext(), object.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 抓取数据中操作
	 * 
	 * @param msg
	 */
	protected void onProgress(Integer... msg) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchProjects(params);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object object) {
		onSyncFinished((ProjectActivity) object);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onProgress((Integer[]) values);
	}
}
