/*
 * Performs the same positional POST as the other HTTP tasks, but reports through an Android
 * Handler instead of a screen callback. The arguments are the Handler, the URL, the body (a
 * MultipartEntity or form pairs) and an optional extra value. The result travels in an UploadTask:
 * finished marks a 200 response whose body is stored in fileName, and failures put their error
 * text in filePath. On the main thread, notifyHandler wraps that object in a Bundle and sends it
 * as a Message.
 */
package com.branerex.buildcloud.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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

import com.branerex.buildcloud.model.UploadTask;

public class HttpHandlerTask extends AsyncTask
{
	protected UploadTask doRequest(Object... params)
	{
		UploadTask result = new UploadTask();
		// finished is the success flag. It becomes true only after a 200 body has been read.
		result.finished = false;
		result.handler = (Handler) params[0];
		if (params.length > 3)
		{
			result.data = params[3];
		}
		// Declared outside the try so the finally block can shut it down. The null check there
		// covers a failure in the constructor itself.
		HttpClient httpClient = null;
		try
		{
			httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(String.valueOf(params[1]));
			if (params[2] instanceof MultipartEntity)
			{
				MultipartEntity httpEntity = (MultipartEntity) params[2];
				post.setEntity(httpEntity);
			}
			else if (params[2] instanceof List<?>)
			{
				List<NameValuePair> nvps = (List<NameValuePair>) params[2];
				post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				// On success the body lands in fileName, and filePath is not written.
				result.fileName = EntityUtils.toString(response.getEntity(), "UTF-8");
				result.finished = true;
			}
			else
			{
				if (response.getEntity() != null)
				{
					// Draining an error body frees the connection before shutdown. The error text
					// goes into filePath, not into a separate field.
					response.getEntity().consumeContent();
				}
				result.filePath = "Error Response: " + response.getStatusLine().toString();
			}
		}
		catch (ClientProtocolException e)
		{
			result.filePath = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
		}
		catch (IOException e)
		{
			result.filePath = e.getMessage() == null ? "请求异常!" : e.getMessage()
					.toString();
		}
		catch (Exception e)
		{
			result.filePath = e.getMessage() == null ? "请求异常!" : e.getMessage()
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

	protected void notifyHandler(UploadTask result)
	{
		try
		{
			if(result.handler!=null && result!=null){
				Message msg = new Message();
				Bundle b=new Bundle();
				// Receivers read the whole result under the key "parcelable", stored as a
				// Serializable.
				b.putSerializable("parcelable",result);
				msg.setData(b);
				// The message's what code is copied from result.progress, which doRequest does not
				// set.
				msg.what=result.progress;
				result.handler.sendMessage(msg);
			}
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
		notifyHandler((UploadTask)result);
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
