/*
 * Runs one ask-report list request off the UI thread and hands the result back to the fragment.
 * loadReports marks the fragment busy and posts the given body to the URL with fixed timeouts. It
 * stores the parsed reports in fragment.askReports, or an empty list when the reply reports
 * failure or an exception occurs. The fragment is returned as the task result, so onPostExecute on
 * the UI thread can call viewData. A task instance runs only once, so searchData creates a new one
 * per request.
 */
package com.branerex.buildcloud.activity.appModule.askReport.reportList;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.util.AttachmentParser;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 	请示单列表 数据加载类
 *
 */
@SuppressLint("ValidFragment")
public class ReportLoadTask extends AsyncTask<Object, Integer, ReportFragment> {

    @Override
    protected ReportFragment doInBackground(Object... params) {
        return loadReports(params);
    }

    /**
     * @param params
     *  params:{0.Fragment 1.URL 2.参数}
     */
    protected ReportFragment loadReports(Object... params) {
    	// params[0] must be a ReportFragment and params[1] the URL; the busy flag is set here on
    	// the worker thread.
    	ReportFragment fragment = (ReportFragment) params[0];
    	fragment.isSynch = true;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpRequest = new HttpPost(String.valueOf(params[1]));
            // A multipart body is sent as it is and a list is form-encoded as UTF-8; any other
            // type leaves the request without a body.
            if (params[2] instanceof MultipartEntity) {
                httpRequest.setEntity((MultipartEntity) params[2]);
            } else if (params[2] instanceof List<?>) {
                httpRequest.setEntity(new UrlEncodedFormEntity(
                        (List<? extends NameValuePair>) params[2], HTTP.UTF_8));
            }

            // The connect timeout is 10 s and the read timeout 20 s; a timeout arrives as an
            // IOException and yields an empty list.
            httpClient.getParams().setParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
            httpClient.getParams().setParameter(
                    HttpConnectionParams.SO_TIMEOUT, 20000);

            HttpResponse response = httpClient.execute(httpRequest);
            // On a non-200 reply, askReports keeps the value from the previous load, and viewData
            // builds from that. Any exception leaves it empty.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                
                try {
                	JSONObject jsonObject = new JSONObject(strResult);
                	// The reply's boolean result decides the outcome: true parses the reports with
                	// the fragment's user id and enterprise code, and false gives an empty list. A
                	// missing key or bad JSON lands in the catch and also gives an empty list.
                	if(jsonObject.getBoolean("result")){
                		fragment.askReports = AttachmentParser.parseAskReports(jsonObject, fragment.userId, fragment.enterpriseCode);
                	}
                	else{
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
            // Each task owns its client, so its connection manager is shut down on every path.
            httpClient.getConnectionManager().shutdown();
        }
        
        // Returned on every path, so onPostExecute can pass it to viewData.
        return fragment;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    	updateProgress(progress);
    }

	@Override
    protected void onCancelled() {
		
    }

	protected void updateProgress(Integer... progress) {

	}

	@Override
    protected void onPostExecute(ReportFragment result) {
    	applyResult(result);
    }

	/**
	 * Runs on the UI thread; any exception thrown by viewData is discarded.
	 */
	protected void applyResult(ReportFragment result) {
		try{
			result.viewData();
		} catch (Exception e) {
			
		}
	}

	@Override
	protected void onPreExecute() {
		
	}
}
