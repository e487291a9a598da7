/*
 * Runs a form or multipart POST off the main thread and returns an HttpResult to the requesting
 * GroupMessageActivity. The execute arguments are positional: the activity, the URL, the body as a
 * MultipartEntity or a list of BasicNameValuePair, and an optional tag. doInBackground performs
 * the request through executeRequest. onPostExecute hands the result on the main thread to the
 * activity's processHttpTopicData.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupMessage;

import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.NetworkUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

/**
 * Posts a request for the group message screen and hands the result back to it.
 */
public class GroupHttpTask extends AsyncTask {

    /**
     * Expects at least three arguments; a fourth, when present, becomes the tag echoed in the
     * result and in error text. success stays false unless a 200 response body is read.
     */
    protected HttpResult executeRequest(Object... params) {
        HttpResult rtn = new HttpResult();
        rtn.success = false;
        if (params.length > 3) {
            rtn.tag = params[3];
        }
        rtn.activity = (GroupMessageActivity) params[0];
        //判断网络是否有效
        if (!NetworkUtil.isNetworkAvailable(rtn.activity)) {
            try {
                rtn.error = rtn.activity.getString(R.string.the_current_network);
            } catch (Exception e) {
                rtn.error = "请求异常";
            }
        } else {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpost = new HttpPost(String.valueOf(params[1]));

                // A body of any other type leaves the POST without an entity.
                if (params[2] instanceof MultipartEntity) {
                    httpost.setEntity((MultipartEntity) params[2]);
                } else if (params[2] instanceof List) {
                    httpost.setEntity(new UrlEncodedFormEntity((List<BasicNameValuePair>) params[2], HTTP.UTF_8));
                }
                // 设置超时，超过10秒就提示
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                // 设置通信超时，超过20秒就提示
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

                HttpResponse resp = httpClient.execute(httpost);
                if (resp.getStatusLine().getStatusCode() == 200) {
                    HttpEntity he = resp.getEntity();
                    rtn.text = EntityUtils.toString(he, HTTP.UTF_8);
                    rtn.success = true;
                } else {
                    // The tag prefixes the status line, so a request tagged 12 that gets a server
                    // error reports 12Error Response: followed by that line.
                    rtn.error = (rtn.tag == null ? "" : rtn.tag) + "Error Response: "
                            + resp.getStatusLine().toString();
                    HttpEntity he = resp.getEntity();
                    if (he != null) {
                        // The unread error body is consumed so the connection can be released.
                        he.consumeContent();
                    }
                }
            } catch (ClientProtocolException e) {
                // Each failure stores the exception message, or a fixed fallback when the message
                // is null.
                rtn.error = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
            } catch (IOException e) {
                rtn.error = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
            } catch (Exception e) {
                rtn.error = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
            } finally {
                // Shutting down the connection manager closes the client built for this one
                // request, on success and on failure.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return rtn;
    }

    protected void handleResult(HttpResult result) {
        try {
            // Any exception thrown by the activity while handling the result is swallowed here.
            result.activity.processHttpTopicData(result);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((Integer[]) values);
    }

    /**
     * Empty hook; onProgressUpdate forwards progress values to it.
     */
    protected void updateProgress(Integer... values) {
    }

    @Override
    protected Object doInBackground(Object... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResult) result);
    }
}
