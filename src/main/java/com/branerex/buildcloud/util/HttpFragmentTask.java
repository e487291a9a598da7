/*
 * Runs a blocking HTTP POST on an AsyncTask worker thread and hands the outcome to a
 * SupportBaseFragment on the main thread. The execute arguments are positional: the fragment, the
 * URL, the body (a MultipartEntity or a list of form pairs) and an optional extra value carried
 * through unchanged. doRequest packs everything into a DialogConfig. On HTTP 200, title holds the
 * response body and cancelable is set; on any failure, content holds an error text. onPostExecute
 * passes that object to the fragment's onReceiveHttp.
 */
package com.branerex.buildcloud.util;

import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;

import java.io.IOException;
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

public class HttpFragmentTask extends AsyncTask
{
	
	protected DialogConfig doRequest(Object... params)
	{
		DialogConfig result = new DialogConfig();
		// cancelable stays false on every failure path and becomes true only after a 200 response,
		// so it marks success.
		result.cancelable = false;
		if (params.length > 3)
		{
			result.data = params[3];
		}
		result.callback = (SupportBaseFragment) params[0];
		try{
			// If anything in this check throws, such as getString on a detached fragment, the
			// catch returns an error result instead of crashing the worker.
			if (!NetworkUtil.isNetworkAvailable(result.callback.getActivity()))
			{
				result.content = result.callback.getString(R.string.the_current_network);
				return result;
			}
		}catch(Exception ex){
			try
			{
				result.content = result.callback.getString(R.string.the_current_network);
			}
			catch (Exception e)
			{
				result.content = "请求异常";
			}
			return result;
		}
		// A new client is created for each request. The finally block shuts its connection manager
		// down however the request ends.
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpPost post = new HttpPost(String.valueOf(params[1]));
			// A body of any other type sends the POST with no entity.
			if (params[2] instanceof MultipartEntity){
				MultipartEntity httpEntity = (MultipartEntity) params[2];
				post.setEntity(httpEntity);
			}
			else if (params[2] instanceof List<?>){
				List<NameValuePair> nvps = (List<NameValuePair>) params[2];
				post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}
			// Allows 10 s to connect and 20 s of socket inactivity while reading. Exceeding either
			// limit surfaces as an IOException, handled below.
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
				// A non-200 status puts its status line into content, for example "Error Response:
				// HTTP/1.1 500 Internal Server Error".
				result.content = "Error Response: "+ response.getStatusLine().toString();
			}
		}
		catch (ClientProtocolException e)
		{
			// A null exception message falls back to a fixed error text, so content is set on
			// every failure path.
			result.content = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
		}
		catch (IOException e)
		{
			result.content = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
		}
		catch (Exception e)
		{
			result.content = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	protected void notifyResult(DialogConfig result)
	{
		try
		{
			// Exceptions thrown by the fragment's callback are swallowed, so they cannot propagate
			// out of onPostExecute.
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
		notifyResult((DialogConfig)result);
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		// Forwards progress values to the reportProgress hook, which does nothing here. doRequest
		// never publishes progress.
		reportProgress((Integer[])values);
	}
	protected void reportProgress(Integer... progress)
	{
	}
}
