/*
 * Downloads a project's place list page by page in the background and stores it in the local place
 * table. Each task posts one form request. If more pages remain, it starts the task for the next
 * page before saving its own rows. The task for the last page, and any task that fails, returns
 * the activity, so synchProjectPlaceDone closes the loading dialog and shows local data.
 */
package com.branerex.buildcloud.common.selectProject2s.detail;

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
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProjectPlaceTask extends AsyncTask{

	@Override
	protected void onCancelled() {
		
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is non-null only after the last page or an error, so a chain refreshes
		// the list once.
		Project2DetailActivity activity = (Project2DetailActivity) result;
		refreshPlaces(activity);
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		Integer[] num=(Integer[])values;
		updateProgress(num);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestPlaces(params);
	}
		

	/**
	 * 获取地点
	 */
	protected Project2DetailActivity requestPlaces(Object... params){
		// Arguments are positional: the activity, the URL, then either a MultipartEntity or a list
		// of form pairs; any other third value sends the POST with no body.
		Project2DetailActivity activity = (Project2DetailActivity) params[0];
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(String.valueOf(params[1]));
			if (params[2] instanceof MultipartEntity) {
				httpPost.setEntity((MultipartEntity)params[2]);
			} else if (params[2] instanceof List<?>) {
				httpPost.setEntity(new UrlEncodedFormEntity((List<NameValuePair>) params[2], "UTF-8"));
			}
			//设置请求超时10秒,20秒
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20*1000);
			HttpResponse httpResponse=httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { //链接服务器成功
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				try {
					JSONObject json = new JSONObject(result);
					if (json.getBoolean("result")) { //抓取成功
						// Example: with totalIndex 2, page 1 starts page 2 and returns null; page
						// 2 saves its rows and returns the activity.
						if(json.getInt("pageIndex")<json.getInt("totalIndex")){
							//继续下一页抓取
							ProjectPlaceTask task = new ProjectPlaceTask();
							List<NameValuePair> nextParams = new ArrayList<NameValuePair>();
							nextParams.add(new BasicNameValuePair("method", "GetProJectPostionList"));
							nextParams.add(new BasicNameValuePair("pageIndex", String.valueOf(json.getInt("pageIndex")+1)));
							nextParams.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
							nextParams.add(new BasicNameValuePair("ProJectId", activity.project2Id));
							task.execute(activity, AppPreferences.getString(activity, "erpRootUrl")+activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2), nextParams);
						}
						//刷新数据库
						List<ProjectPlace> ppList = AttachmentParser.parseProjectPlaces(json, activity.enterpriseCode);
						ProjectPlaceDao dao = new ProjectPlaceDao(activity);
						// Page 1 deletes every stored place row for the enterprise code before
						// saving, so the table holds only this download.
						if (json.getInt("pageIndex") == 1) { //删除老数据
							dao.deleteByEnterprise(activity.enterpriseCode);
						}
						if(ppList!=null && ppList.size()>0){
							for(int j=0;j<ppList.size();j++){
								dao.save(ppList.get(j));
							}
						}
						if(json.getInt("pageIndex")>=json.getInt("totalIndex")){ //已经读取完毕
							return activity; //返回activity给主线程
						}
					} else { //抓取失败
						// A false result returns the activity, so the screen still leaves its
						// loading state and shows local rows.
						return activity;
					}
					System.gc();
				} catch (Exception ex) {
					ex.printStackTrace();
					return activity;
				}
			} else { //链接服务器失败
				// A non-200 reply is handled like a failure and still triggers the list refresh.
				return activity;
			}
		} catch (ClientProtocolException cpex) {
			cpex.printStackTrace();
			return activity;
		} catch (IOException iox) {
			iox.printStackTrace();
			return activity;
		} catch (Exception ex) {
			ex.printStackTrace();
			return activity;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Reached only after a successful non-final page; onPostExecute then gets null and leaves
		// the list alone.
		return null;
	}
	
	//刷新地点列表
	protected void refreshPlaces(Project2DetailActivity activity) {
		// Exceptions from the refresh are swallowed inside the main-thread callback.
		if (activity != null) {
			try {
				activity.synchProjectPlaceDone();
			} catch (Exception e) {}
		}
	}
	
	
	
	protected void updateProgress(Integer... values) { //更新进度
		
	}

}
