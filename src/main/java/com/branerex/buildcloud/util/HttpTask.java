/*
 * Executes a positional HTTP POST off the main thread for a BaseActivity2 and returns the outcome
 * to its onReceiveHttp. The caller passes the activity, the URL, the body (a MultipartEntity or
 * form pairs) and any number of extra values that ride along unchanged. doRequest returns early
 * with a message when the network check fails. Otherwise it builds an AlertParams in which
 * cancelable true plus a body in title means success, and message holds the error text on failure.
 * onPostExecute delivers the result on the main thread and swallows any exception the callback
 * throws.
 */
package com.branerex.buildcloud.util;

import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpTask extends AsyncTask
{
	/**
	 * 参数依次为：回调界面、请求地址、请求体（MultipartEntity 或表单参数列表）、可选的附加数据
	 */
	protected AlertParams doRequest(Object... params)
	{
		AlertParams result = new AlertParams();
		result.cancelable = false;
		// With five or more arguments, data becomes an array of every extra from index 3 on, so
		// execute(a, url, body, x, y) gives data {x, y}. With exactly four, data is the single
		// extra. With three, data is left untouched.
		if (params.length > 4)
		{
			// Several extra arguments reach the callback together, e.g. {mark, ids, topics}.
			result.data = java.util.Arrays.copyOfRange(params, 3, params.length);
		}
		else if (params.length > 3)
		{
			result.data = params[3];
		}
		result.callback = (BaseActivity2) params[0];
		// The activity also serves as the Context for the connectivity check. The catch covers
		// getString failing.
		if (!NetworkUtil.isNetworkAvailable(result.callback))
		{
			try
			{
				result.message = result.callback
						.getString(R.string.the_current_network);
			}
			catch (Exception e)
			{
				result.message = "请求异常";
			}
			return result;
		}
		// Declared outside the try so the finally block can shut the client down on every path
		// after this point.
		HttpClient httpClient = null;
		try
		{
			httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(String.valueOf(params[1]));
			if (params[2] instanceof MultipartEntity){
				MultipartEntity httpEntity = (MultipartEntity) params[2];
				post.setEntity(httpEntity);
			}
			else if (params[2] instanceof List<?>){
				List<NameValuePair> nvps = (List<NameValuePair>) params[2];
				post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}
			// Connect timeout is 10 s and read timeout is 20 s. Timeouts arrive as IOException
			// below.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				result.title = EntityUtils.toString(response.getEntity(), "UTF-8");
				result.cancelable = true;
			}
			else
			{
				if (response.getEntity() != null)
				{
					response.getEntity().consumeContent();
				}
				// When a fourth argument exists, its string form is prefixed directly even if more
				// extras follow. An extra "save" with a 404 gives "saveError Response: HTTP/1.1
				// 404 Not Found".
				result.message = (params.length > 3 && params[3] != null ? params[3] : "") + "Error Response: "
						+ response.getStatusLine().toString();
			}
		}
		catch (IOException e)
		{
			// Timeouts and socket failures land here. A null exception message becomes a fixed
			// error text.
			result.message = e.getMessage() == null ? "请求异常!" : e.getMessage()
					.toString();
		}
		catch (Exception e)
		{
			result.message = e.getMessage() == null ? "请求异常!" : e.getMessage()
					.toString();
		}
		finally
		{
			if (httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	protected void notifyResult(AlertParams result)
	{
		try
		{
			// Runs on the main thread. Exceptions from the activity's callback are dropped here
			// rather than propagated.
			result.callback.onReceiveHttp(result);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return doRequest(params);
	}

	@Override
	protected void onCancelled()
	{
	}

	@Override
	protected void onPostExecute(Object result)
	{
		notifyResult((AlertParams)result);
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		reportProgress((Integer[])values);
	}
	protected void reportProgress(Integer... progress)
	{
	}
}
