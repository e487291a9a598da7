/*
 * Fetches a reverse-geocode response on a background thread and writes the resolved address into
 * LocationManager2.address on completion. sendRequest POSTs to the URL passed as the first execute
 * argument and packs the outcome into an AlertParams. Its cancelable field marks success and its
 * title field holds the body. parseAddress then strips the renderReverse callback wrapper, parses
 * the JSON, and sets the address only when status is 0.
 */
package com.branerex.buildcloud.server.location;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.model.AlertParams;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ReverseGeocodeTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        AlertParams result = sendRequest(params);
        return result;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(Object result) {
        AlertParams alert = (AlertParams) result;
        parseAddress(alert);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        Integer[] percent = (Integer[]) values;
        handleProgress(percent);
    }

    /**
     * Timeouts are 5000 ms to connect and 10000 ms per read. Any failure leaves cancelable false
     * and puts a message in result.message. The client's connection manager is shut down in every
     * case.
     */
    protected AlertParams sendRequest(Object... params) {
        AlertParams result = new AlertParams();
        result.cancelable = false;
        HttpClient httpClient = new DefaultHttpClient();// http客户端
        try {
            HttpPost httpPost = new HttpPost(String.valueOf(params[0]));
            // 设置超时
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {// 如果请求成功
                result.title = EntityUtils.toString(httpResponse.getEntity(), "UTF-8"); // 取得返回的数据
                result.cancelable = true;
            } else {
                result.message = (result.data == null ? "" : result.data)
                        + "Error Response: " + httpResponse.getStatusLine().toString();
            }
        } catch (IOException e) {
            result.message = e.getMessage() == null ? "请求异常!" :
                    e.getMessage().toString();
        } catch (Exception e) {
            result.message = e.getMessage() == null ? "请求异常!" : e.getMessage()
                    .toString();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Example: 'renderReverse&&renderReverse({"status":0,...})' becomes '{"status":0,...}' before
     * parsing. Any parse error is swallowed, leaving the address unchanged.
     */
    protected void parseAddress(AlertParams result) {
        try {
            if (result.cancelable) {
                String json = result.title.replace("renderReverse&&renderReverse(", "").trim();
                if (json.endsWith(")")) {
                    json = json.substring(0, json.length() - 1);
                }
                JSONObject jsonObject = new JSONObject(json);
                int status = Integer.valueOf(jsonObject.getString("status"));// 0,成功;
                if (status == 0) {
                    jsonObject = jsonObject.getJSONObject("result");
                    LocationManager2.address = jsonObject.getString("formatted_address");
                }
            }
        } catch (Exception e) {
        }
    }

    protected void handleProgress(Integer... values) {
    }

}
