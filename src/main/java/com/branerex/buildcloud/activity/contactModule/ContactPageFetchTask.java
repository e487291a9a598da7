/*
 * Downloads one page of the contact list with a blocking HTTP POST on the AsyncTask worker thread
 * and stores it in the local database. The params are the ContactFragment, the URL, and either a
 * MultipartEntity or a list of form pairs. A successful page below pageCnt starts a new instance
 * for the next page. Page 1 wipes the stored contacts for this enterprise and user, and the last
 * page reloads the list through ContactsLoadTask. The returned text goes to showResult, an empty
 * hook here.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AttachmentParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 任务：以网络异步方式加载联系人
 */
@SuppressLint("ValidFragment")
public class ContactPageFetchTask extends AsyncTask {
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestContactPage(params);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Integer[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because requestContactPage returns only a String or null.
		this.showResult((String) result);
	}

	@Override
	protected void onCancelled() {
	}

	/**
	 * request contact page from server
	 * @param params
	 * @return
	 */
	protected String requestContactPage(Object... params) {
		String result = null;
		ContactFragment fragment = (ContactFragment) params[0];
		// 创建httpClient实例
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// 创建httpPost远程连接实例
			HttpPost httpPost = new HttpPost(String.valueOf(params[1]));
			// Any other type in params[2] leaves the POST without a body.
			if (params[2] instanceof MultipartEntity) {
				// 为httpPost实例设置添加multipartEntity参数传递对象
				httpPost.setEntity((MultipartEntity) params[2]);
			} else if (params[2] instanceof List) {
				// 为httpPost实例设置添加UrlEncodedFormEntity参数传递对象
				httpPost.setEntity(new UrlEncodedFormEntity((List<BasicNameValuePair>) params[2], "UTF-8"));
			}
			// Connect timeout of 10 s and socket read timeout of 20 s, given in milliseconds.
			httpClient.getParams().setParameter("http.connection.timeout", 10000);
			httpClient.getParams().setParameter("http.socket.timeout", 20000);

			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// HttpStatus.SC_OK表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取得返回的字符串
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				try {
					JSONObject json = new JSONObject(strResult);
					if(json.getBoolean("result")){
						// The next page is started before this page's users are saved, so requests
						// run ahead of the saves; e.g. pageIndex 1 of 3 starts pageIndex 2.
						if(json.getInt("pageIndex") < json.getInt("pageCnt")){
							ContactPageFetchTask task = new ContactPageFetchTask();
							List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
							parameters.add(new BasicNameValuePair("method", fragment.act.getString(R.string.http_url_contact_method)));
							parameters.add(new BasicNameValuePair("enterpriseCode", fragment.enterpriseCode));
							parameters.add(new BasicNameValuePair("id", fragment.userId));
							parameters.add(new BasicNameValuePair("pageIndex", String.valueOf(json.getInt("pageIndex")+1)));
							task.execute(fragment, new SysConfigDao(fragment.act).findConfig(fragment.enterpriseCode).getErpHttpUrl() + fragment.act.getResources().getString(R.string.http_url_common), parameters);
						}
						List<User> users = AttachmentParser.parseUsers(json, fragment.userId);
						UserDbManager userDbManager = new UserDbManager(fragment.getActivity());
						if(json.getInt("pageIndex") == 1){
							fragment.contactList.clear();
							userDbManager.deleteUsersByEnterpriseCode(fragment.enterpriseCode,fragment.userId);
						}
						if(users != null){
							for(User user : users){
								user.setUserId(fragment.userId);
								user.setEnterpriseCode(fragment.enterpriseCode);
								userDbManager.saveUser(user);
							}
						}
						if(json.getInt("pageIndex") >= json.getInt("pageCnt")){
							fragment.act.isCommonContact = false;
							new ContactsLoadTask().execute(fragment);
							
							return fragment.getActivity().getString(R.string.action_contacts_update);
						}
					}else{
						if (fragment.dialog != null && fragment.dialog.isShowing()) {
							fragment.dialog.dismiss();
						}
						return json.getString("message");
					}
				} catch (Exception e) {
					 // JSON errors are printed, and their message is returned for display.
					 e.printStackTrace();
					 if (fragment.dialog != null && fragment.dialog.isShowing()) {
						 fragment.dialog.dismiss();
					 }
					 // When the exception has no message, the fixed fallback text is returned
					 // instead.
					 result = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
				}
			} else {
				// A reply that is not 200 returns its status line, e.g. "Error Response: HTTP/1.1
				// 500 Internal Server Error".
				result = "Error Response: " + httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			result = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
		} catch (IOException e) {
			result = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
		} catch (Exception e) {
			result = e.getMessage() == null ? "请求异常!" : e.getMessage().toString();
		} finally {
			// Runs on every path, including the early returns inside the try, so the client's
			// connections are released.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Empty hook; nothing in this class calls publishProgress.
	 */
	protected void reportProgress(Integer... parms) {
	}

	protected void showResult(String result) {
	}
}
