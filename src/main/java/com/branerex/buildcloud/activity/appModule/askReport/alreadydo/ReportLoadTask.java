/*
 * Loads the already-done report list in the background by POSTing to a URL and parsing the JSON
 * reply onto the fragment. execute must get three parameters: the AlreadyDoFragment, the URL, and
 * either a MultipartEntity or a list of NameValuePair form fields. fetchReports fills the
 * fragment's askReports on the worker thread and returns the fragment. onPostExecute then passes
 * it to viewData on the main thread.
 */
package com.branerex.buildcloud.activity.appModule.askReport.alreadydo;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ReportLoadTask extends AsyncTask {

    @Override
    protected void onPreExecute() {
    }

    /**
     * Sets isSynch to true before the request; nothing in this class sets it back.
     */
    protected AlreadyDoFragment fetchReports(Object... arg0) {
        AlreadyDoFragment report = (AlreadyDoFragment) arg0[0];
        report.isSynch = true;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(String.valueOf(arg0[1]));

            // A third parameter of neither type is ignored, and the POST goes out with no body.
            if (arg0[2] instanceof MultipartEntity) {
                httppost.setEntity((MultipartEntity) arg0[2]);
            } else if (arg0[2] instanceof List) {
                // Form fields are URL-encoded as UTF-8.
                UrlEncodedFormEntity uefe = new UrlEncodedFormEntity((List<? extends NameValuePair>) arg0[2], "UTF-8");
                httppost.setEntity(uefe);
            }
            // 设定连接超时和读取超时
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            // Connection attempts give up after 10 s and reads after 20 s of silence; a timeout
            // lands in the IOException branch.
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
            HttpResponse response = httpclient.execute(httppost);

            // Non-200 responses leave askReports as it was; any exception leaves it empty.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
                try {
                    JSONObject jresults = new JSONObject(strResult);
                    Boolean result = jresults.getBoolean("result");
                    if (result) {
                        // Parsing also receives the fragment's userId and enterpriseCode.
                        report.askReports = AttachmentParser.parseAskReports(jresults, report.userId, report.enterpriseCode);
                    } else {
                        // A false result gives an empty list, and so does a parse failure.
                        report.askReports = new ArrayList<>();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    report.askReports = new ArrayList<>();
                }
            }
        } catch (ClientProtocolException e) {
            report.askReports = new ArrayList<>();
        } catch (IOException e) {
            report.askReports = new ArrayList<>();
        } catch (Exception e) {
            report.askReports = new ArrayList<>();
        } finally {
            // Each call builds its own client, so its connections are closed here whether the
            // request succeeded or failed.
            httpclient.getConnectionManager().shutdown();
        }
        return report;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return fetchReports(arg0);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        onProgress((Integer[]) values);
    }

    protected void onProgress(Integer... values) {
    }

    @Override
    protected void onPostExecute(Object arg0) {
        // Runs on the main thread, so viewData can touch views; the cast holds because
        // fetchReports returns the fragment on every path.
        showResults((AlreadyDoFragment) arg0);
    }

    protected void showResults(AlreadyDoFragment report) {
        try {
            // Any exception from viewData is swallowed, so a display failure leaves the list as it
            // was and does not reach the caller.
            report.viewData();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCancelled() {
    }
}
