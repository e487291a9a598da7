/*
 * Pulls project places from the server page by page and replaces the local copy for the activity's
 * enterprise. Each run posts one request, and while pages remain it starts a new task for the next
 * page, so a full sync is a chain of tasks. The run for page 1 deletes the enterprise's stored
 * places before saving, and later pages add to them. The run for the last page, or a run that
 * fails, returns the activity so that onPostExecute calls synchProject2Done.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlaceDao;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
public class SynchProjectTask extends AsyncTask<Object, Integer, SelectProjectPlaceActivity> {

    @Override
    protected SelectProjectPlaceActivity doInBackground(Object... params) {
        return syncInBackground(params);
    }

    protected SelectProjectPlaceActivity syncInBackground(Object... params) {
        // params holds the activity, the request URL and the body. The body is either a
        // MultipartEntity or a List of name/value pairs sent as a UTF-8 form, and any other body
        // type posts with no entity.
        SelectProjectPlaceActivity activity = (SelectProjectPlaceActivity) params[0];
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(String.valueOf(params[1]));
            if (params[2] instanceof MultipartEntity) {
                httpPost.setEntity((MultipartEntity) params[2]);
            } else if (params[2] instanceof List) {
                httpPost.setEntity(new UrlEncodedFormEntity((List<? extends NameValuePair>) params[2], HTTP.UTF_8));
            }
            // Allows 10 s to connect and 20 s to wait for data; a timeout lands in the IOException
            // branch and returns the activity.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                String reJson = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                try {
                    JSONObject jo = new JSONObject(reJson);
                    // A false result ends the chain at once and still reports completion.
                    if (jo.getBoolean("result")) {
                        // If more pages remain, the next page is fetched by a separate
                        // SynchProjectTask, started before this page is saved.
                        if (jo.getInt("pageIndex") < jo.getInt("totalIndex")) {//循环分页获取
                            SynchProjectTask task = new SynchProjectTask();
                            List<NameValuePair> nextParams = new ArrayList<NameValuePair>();
                            nextParams.add(new BasicNameValuePair("method", "GetProJectPostionList"));
                            nextParams.add(new BasicNameValuePair("ProJectId", activity.projectId));
                            // Requests the next page by number, e.g. pageIndex 2 of totalIndex 5
                            // asks for page 3.
                            nextParams.add(new BasicNameValuePair("pageIndex", String.valueOf(jo.getInt("pageIndex") + 1)));
                            nextParams.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
                            task.execute(activity, String.valueOf(AppPreferences.getString(activity, "erpRootUrl")) + activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2), nextParams);
                        }
                        List<ProjectPlace> list = AttachmentParser.parseProjectPlaces(jo, activity.enterpriseCode);
                        ProjectPlaceDao dao = new ProjectPlaceDao(activity);
                        // Clearing happens only for page 1, so a full sync starting at page 1
                        // replaces the enterprise's rows instead of adding duplicates.
                        if (jo.getInt("pageIndex") == 1) {
                            dao.deleteByEnterprise(activity.enterpriseCode);
                        }
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                dao.save(list.get(i));
                            }
                        }
                        // With pageIndex 5 of totalIndex 5, this run is the one that reports
                        // completion.
                        if (jo.getInt("pageIndex") >= jo.getInt("totalIndex")) {//同步结束

                            return activity;
                        }
                    } else {
                        return activity;
                    }
                    System.gc();

                } catch (Exception e) {
                    // Any JSON or database error ends the chain here and still reports completion.
                    e.printStackTrace();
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
            // Runs on every exit path and closes this run's connections; the next page's task uses
            // its own client.
            httpClient.getConnectionManager().shutdown();
        }
        // Non-final pages return null, and synchProject2Done is not called.
        return null;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void updateProgress(Integer... values) {}

    @Override
    protected void onPostExecute(SelectProjectPlaceActivity activity) {
        finishSync(activity);
    }

    protected void finishSync(SelectProjectPlaceActivity activity) {

        try {

            // Any exception thrown by the refresh is caught and ignored.
            if (activity != null) {
                activity.synchProject2Done();
            }
        } catch (Exception e) {}
    }



    @Override
    protected void onCancelled() {}

}
