/*
 * Runs the list request off the main thread and hands the result back to the fragment. params
 * holds the fragment, the URL and either a multipart entity or form pairs; the task marks the
 * fragment as busy, posts the body and stores the parsed reports in askReports. It then returns
 * the fragment so onPostExecute can call viewData on the main thread.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.entity.AskReport;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ReportFetchTask extends AsyncTask {

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((AskReportFragment) result);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestReports(params);
	}
	
	protected AskReportFragment requestReports(Object[] params){
		AskReportFragment fragment = (AskReportFragment) params[0];
		fragment.isSynch = true;

		// A new client is made per call; its connection manager is shut down in finally on every
		// path.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(String.valueOf(params[1]));
			if (params[2] instanceof MultipartEntity) {
				httpPost.setEntity((MultipartEntity) params[2]);
			} else if (params[2] instanceof List) {
				// data数据组装
				HttpEntity entity = new UrlEncodedFormEntity(
						(List<? extends NameValuePair>) params[2], "UTF-8");
				httpPost.setEntity(entity);
			}
			// 连接超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			// 读取资料超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 20000);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			// Only status 200 is parsed. Other statuses leave askReports as it was, network and
			// parse errors leave it empty, and viewData still runs afterwards.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

				try {
					JSONObject on = new JSONObject(result);
					// A false result becomes an empty list, so viewData treats it like an empty
					// page.
					if (on.getBoolean("result")) {
						fragment.askReports = AttachmentParser
								.parseAskReports(on, fragment.userId,
										fragment.enterpriseCode);
					} else {
						fragment.askReports = new ArrayList<AskReport>();
					}
				} catch (Exception e) {
					e.printStackTrace();
					fragment.askReports = new ArrayList<AskReport>();
				}
			}
		} catch (ClientProtocolException e) {
			fragment.askReports = new ArrayList<AskReport>();
		} catch (IOException e) {
			fragment.askReports = new ArrayList<AskReport>();
		} catch (Exception e) {
			fragment.askReports = new ArrayList<AskReport>();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return fragment;
	}

	/**
	 * Progress is not reported.
	 */
	protected void updateProgress(Integer[] progress) {
		
	}

	/**
	 * Exceptions thrown by viewData are ignored here.
	 */
	protected void applyResult(AskReportFragment fragment) {
		try {
			
			fragment.viewData();
			
		} catch (Exception e) {
		}
	}
}
