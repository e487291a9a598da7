/*
 * Downloads a project's place list page by page over HTTP POST and stores it in the local
 * database. Each task sends one request on a background thread and parses the JSON reply. If
 * pageIndex is below totalIndex, it starts a new task for the next page before saving its own
 * rows, so the pages chain without a loop. The task for the last page, or one that gets a non-200
 * status, a false result or an exception, hands the activity to onPostExecute, which calls
 * synchProject2Done on it.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlaceDao;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProjectPlaceSyncTask extends AsyncTask{
	
	/**
	 * Expects params as [0] the ProjectPlaceActivity, [1] the URL, and [2] a MultipartEntity or a
	 * List of NameValuePair; any other type sends no body. Returns the activity after the final
	 * page is handled or when the request or parsing fails, and null for the pages before it.
	 */
	protected ProjectPlaceActivity doInBackground(Object... params) {
		// The cast sits outside the try, so a first param of another type throws out of
		// doInBackground instead of returning the activity.
		ProjectPlaceActivity activity=(ProjectPlaceActivity)params[0];		
		// Declared outside the try so the finally block can shut down its connection manager.
		HttpClient hc = null;
		try{
			//链接
			hc = new DefaultHttpClient();
			//请求
			HttpPost hp = new HttpPost(String.valueOf(params[1]));
			//需要设置成MultipartEntity或者UrlEncodedFormEntity
			if(params[2] instanceof MultipartEntity){
				hp.setEntity((MultipartEntity)params[2]);
			}else if(params[2] instanceof List){
				hp.setEntity(new UrlEncodedFormEntity((List<NameValuePair>)params[2], "UTF-8"));
			}
			//设置连接超时和 Socket 超时
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);//连接超时为10秒
			hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);//Socket 超时20秒
		
			//响应
			HttpResponse response = hc.execute(hp);
			// Any status other than 200 skips parsing and returns the activity, so the caller is
			// still notified.
			if(response.getStatusLine().getStatusCode()==200){
				//服务器响应值
				String returnValue = EntityUtils.toString(response.getEntity(), "UTF-8");
				// JSON and database errors in this block print a stack trace and return the
				// activity.
				try{
					JSONObject object = new JSONObject(returnValue);
					// A false result ends the chain here without saving anything.
					if(object.getBoolean("result")){
						//当前下载页数小于总页数时，递归
						if(object.getInt("pageIndex")<object.getInt("totalIndex")) {
							ProjectPlaceSyncTask pt = new ProjectPlaceSyncTask();//创建新任务请求下一页
							List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
							httpParams.add(new BasicNameValuePair("method","GetProJectPostionList"));
							httpParams.add(new BasicNameValuePair("ProJectId",activity.projectId));
							// The next page number comes from the server's reply. A reply with
							// pageIndex 2 and totalIndex 5 requests page 3, while a reply with 5
							// of 5 starts no new task.
							httpParams.add(new BasicNameValuePair("pageIndex", String.valueOf(object.getInt("pageIndex")+1)));
							httpParams.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
							// The URL is the stored erpRootUrl followed by a string resource, and
							// the same activity is passed on so the last task in the chain can
							// notify it.
							pt.execute(activity,AppPreferences.getString(activity, "erpRootUrl")+activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2),httpParams);
						}
						//解析json对象放到队列里面
						List<ProjectPlace> projects = AttachmentParser.parseProjectPlaces(object, activity.enterpriseCode);
						// A page 1 reply first deletes the enterprise's stored places, so a fresh
						// sync replaces them instead of appending. Later pages only add rows.
						ProjectPlaceDao dao = new ProjectPlaceDao(activity);
						//初始化，先删除之前的
						if (object.getInt("pageIndex") == 1)
							dao.deleteByEnterprise(activity.enterpriseCode);
						
						// A null or empty parse saves nothing, but the page still counts toward
						// the end of the chain.
						if(projects!=null && projects.size()>0){
							for (int i = 0; i < projects.size(); i++) {
								dao.save(projects.get(i));
							}
						}
						//当前下载页数>=总页数时，返回要加载的activity
						if(object.getInt("pageIndex")>=object.getInt("totalIndex")){
							// Only the last page returns the activity on success, so
							// synchProject2Done runs once per chain.
							return activity;
						}
					}else{
						return activity;
					}
					
					//手动调用垃圾回收
					System.gc();
				}catch(Exception e){
					e.printStackTrace();
					return activity;
				}
			}else{
				return activity;
			}
		}catch(ClientProtocolException e){
			return activity;
		}catch(IOException e){
			return activity;
		}catch(Exception e){
			return activity;
		}finally{
			// Runs on every path, including the early returns.
			if(hc!=null)
				hc.getConnectionManager().shutdown();
		}
		// Reached only for pages before the last one. They return null, which notifySyncDone
		// skips.
		return null;
	}
	
	protected void onPreExecute() {
	}
	
	protected void onCancelled() {
	}
	
	/**
	 * Forwards progress values to handleProgress, whose body is empty here.
	 */
	protected void onProgressUpdate(Object... progress) {
        handleProgress((Integer[])progress);
    }
	
	protected void onPostExecute(Object result) {
		// A null result from an intermediate page is passed on, and notifySyncDone ignores it.
		notifySyncDone((ProjectPlaceActivity)result);
	}
	
	protected void handleProgress(Integer... progress){
	}
	
	protected void notifySyncDone(ProjectPlaceActivity activity){
		// Exceptions thrown by synchProject2Done are caught and dropped.
		try{
		    if(activity!=null)
		    	activity.synchProject2Done();
		}catch(Exception e){
		}
	}
}
