/*
 * Background download of an enterprise's projects into the local store. doInBackground posts the
 * request and, on a successful JSON result, replaces the stored rows for activity.enterpriseCode.
 * onPostExecute then hands the activity to onSyncDone on the UI thread, which calls
 * synchProject1Done and shows a network toast if the request failed.
 */
package com.branerex.buildcloud.common.selectProject1s;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.Project1Dao;
import com.branerex.buildcloud.entity.Project1;
import com.branerex.buildcloud.util.AttachmentParser;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SyncProject1Task extends AsyncTask {
	private boolean failed;

	/**
	 * synchProject1Done runs first even on failure, so isSynch is always cleared; any exception
	 * raised here is swallowed.
	 */
	protected void onSyncDone(Project1Activity activity) {
		if (activity != null) {
			try {
				activity.synchProject1Done();
				if (failed) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	}

	protected void onProgress(Integer[] values) {
	}

	protected Project1Activity fetchProjects(Object[] params) {
		Project1Activity activity;
		HttpResponse response;
		activity = (Project1Activity) params[0];
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(
					String.valueOf(params[1]));
			// params[2] may be a multipart entity or a list of form pairs encoded as UTF-8; any
			// other type sends the POST with no body.
			if (params[2] instanceof MultipartEntity) {
				httpPost.setEntity((MultipartEntity) params[2]);
			} else if (params[2] instanceof List) {
				httpPost.setEntity(new UrlEncodedFormEntity(
						(List) params[2], "UTF-8"));
			}
			// Timeouts are 10 seconds to connect and 20 seconds between socket reads.
			httpClient.getParams().setParameter("http.connection.timeout",
					10000);
			httpClient.getParams().setParameter("http.socket.timeout", 20000);
			response = httpClient.execute(httpPost);

			int responseStatusCode = response.getStatusLine().getStatusCode();

			if (responseStatusCode == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				try {
					JSONObject json = new JSONObject(result);
					// The stored rows are deleted before parsing. If the parser returns null or an
					// empty list, the enterprise is left with no stored projects.
					if (json.getBoolean("result")) {
						Project1Dao dao = new Project1Dao(
								activity);
						dao.deleteByEnterprise(activity.enterpriseCode);
						List<Project1> projects = AttachmentParser
								.parseProject1s(json);
						if (projects != null
								&& projects.size() > 0) {
							for (int j = 0; j < projects.size(); j++) {
								dao.saveOrUpdate(projects.get(j));
							}
						}
					}
					System.gc();
				} catch (Exception e) {
					// JSON and store errors are only printed and leave failed false, so no toast
					// is shown; a non-200 status also leaves failed false.
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			// Connection and I/O errors set failed so that onSyncDone shows the network toast
			// after reloading.
			failed = true;
		} catch (IOException e) {
			failed = true;
		} catch (Exception e) {
			failed = true;
		} finally {
			// The connection manager is shut down on every path, since each run creates its own
			// client.
			httpClient.getConnectionManager().shutdown();
		}
		return activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchProjects(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSyncDone((Project1Activity) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onProgress((Integer[]) values);
	}

}
