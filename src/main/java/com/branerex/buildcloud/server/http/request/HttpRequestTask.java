/*
 * Runs one form-encoded HTTP POST off the main thread and hands the outcome to an Android Handler.
 * doInBackground passes the seven arguments to executeRequest, which packs the handler, the
 * carried object and the numbers into a DownloadTask, sends the POST, and stores either the
 * response body or an error text. onPostExecute then gives that DownloadTask to sendResult on the
 * main thread, which wraps it in a Message. Each request creates its own client and shuts it down,
 * and as an AsyncTask each instance can be executed only once.
 */
package com.branerex.buildcloud.server.http.request;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branerex.buildcloud.model.DownloadTask;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequestTask extends AsyncTask<Object, Integer, DownloadTask>{
	
	public HttpRequestTask() {
	}
	
	/**
	 * 发送http请求,并侦听返回内容
	 * @param params 依次为: 需要发送消息的handler, 要请求的url地址, 要发送的内容, 需要携带的封装, 返回标识号, 两个可为null的附加值
	 */
	protected DownloadTask executeRequest(Object... params){
		DownloadTask result = new DownloadTask();
		result.handler = (Handler)params[0];
		result.finished = false;
		result.data = params[3];
		// This parse runs before the try block, so params[4] must be non-null and numeric; a bad
		// value throws out of doInBackground instead of ending up in savePath.
		result.status = Integer.valueOf(String.valueOf(params[4]));
		result.progress = params[5]==null ? null : Integer.valueOf(String.valueOf(params[5]));
		// The optional values stay null when null; otherwise they are parsed the same way as
		// status, so the Integer 3 becomes "3" and then 3.
		result.total = params[6]==null ? null : Integer.valueOf(String.valueOf(params[6]));
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(String.valueOf(params[1]));
			@SuppressWarnings("unchecked")
			List<NameValuePair> nvps = (List<NameValuePair>) params[2];
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);//设定连接超时
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20*1000);//设置等待数据超时时间20秒钟
			HttpResponse response = httpclient.execute(httpPost);
			if(response.getStatusLine().getStatusCode()==200){
				// On HTTP 200 the body text goes into url and finished becomes true; every other
				// outcome leaves finished false and puts a message in savePath.
				result.url = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				result.finished = true;
			}
			else{
				result.savePath = "Error Response: " + response.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			result.savePath = e.getMessage()==null ? "请求异常!" : e.getMessage().toString();
		} catch (IOException e) {
			result.savePath = e.getMessage()==null ? "请求异常!" : e.getMessage().toString();
		} catch (Exception e) {
			result.savePath = e.getMessage()==null ? "请求异常!" : e.getMessage().toString();
		} finally {
			// This runs on both success and failure and releases the connections of this call's
			// client.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * 返回结果到handler中
	 * @param result
	 */
	protected void sendResult(DownloadTask result){
		try{
			if(result.handler!=null && result!=null){
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("parcelable", result);
				message.setData(bundle);
				// The code from params[4] becomes Message.what; the whole DownloadTask travels in
				// the Bundle under the key parcelable.
				message.what = result.status;
				result.handler.sendMessage(message);
			}
		}catch (Exception e) {
		}
	}

	protected void reportProgress(Integer... values){
	}

	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected DownloadTask doInBackground(Object... params) {
		return executeRequest(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
	
	@Override
	protected void onPostExecute(DownloadTask result) {
		sendResult(result);
	}

	@Override
	protected void onCancelled() {
	}
	
}
