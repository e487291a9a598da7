/*
 * Downloads first-level projects in the background, swaps them in for the current enterprise's
 * stored set, and then triggers the work-type sync. The execute() arguments go from doInBackground
 * to requestData. requestData posts, reads the JSON reply and rewrites the table through
 * Project1Dao using saveOrUpdate. The activity it returns goes through onPostExecute to
 * applyResult, which calls MainActivityHelper.syncWorkTypes. Network errors are swallowed without
 * a trace and reply-handling errors are printed, but both return the activity, so the following
 * step still gets its turn.
 */
package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.Project1Dao;
import com.branerex.buildcloud.entity.Project1;
import com.branerex.buildcloud.util.AttachmentParser;

import java.io.IOException;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *下载一级项目
 *
 */
@SuppressLint("ValidFragment")
public class Project1Loader extends AsyncTask {
	/**
	 * params[0] must be a MainActivity. It is cast outside the try, so a wrong type fails the
	 * task. params[1] is the URL and params[2] is the body, either multipart or a list of form
	 * pairs.
	 */
	protected MainActivity requestData(Object... params) {
		MainActivity mContext = (MainActivity) params[0];
		
		HttpClient client = new DefaultHttpClient();  
		try {
	        HttpPost post = new HttpPost(String.valueOf(params[1])); //把URL放入httpPost中
	        if (params[2] instanceof MultipartEntity) {
	        	post.setEntity((MultipartEntity)params[2]); //把请求参数放入httpPost中
			} else if (params[2] instanceof List) {
				post.setEntity(new UrlEncodedFormEntity((List<BasicNameValuePair>) params[2], "UTF-8")); //把请求参数放入httpPost中 
			}
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse response = client.execute(post);//执行POST请求
			// A non-200 status leaves the stored first-level projects as they are.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){  
				String result=EntityUtils.toString(response.getEntity(), "UTF-8"); 
				try {
					JSONObject resultObj = new JSONObject(result);
					if(resultObj.getBoolean("result")){
						//进行相应的处理
						Project1Dao project1Dao=new Project1Dao(mContext);
						// Parsing happens before clearing. If parsing throws, this enterprise
						// keeps its existing first-level projects.
						List<Project1> project1List= AttachmentParser.parseProject1s(resultObj);
						// The clear does not depend on the list, so an empty reply list empties
						// this enterprise's first-level projects.
						project1Dao.deleteByEnterprise(mContext.enterpriseCode);
						if (project1List != null && project1List.size() > 0) {							
							for (int i = 0; i < project1List.size(); i++) {
								Project1 project1 = project1List.get(i);
								project1Dao.saveOrUpdate(project1);
							}
						}
					}
					// Reached whether the result flag is true or false, but skipped when handling
					// the reply throws.
					System.gc();//回收垃圾
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}  catch (Exception e) {//其他未捕捉的异常
		} finally {
			// Runs on every path and shuts down the client created for this one request.
			client.getConnectionManager().shutdown();
		}
		
		return mContext;
	}
	 
	@Override
	protected void onPreExecute() {
	}

	protected void reportProgress(Integer... values) {
	}

	protected void applyResult(MainActivity mContext) {
		// The activity is only null if a subclass returns null, and then the work-type step is
		// skipped. Helper exceptions are swallowed.
		if (mContext != null) {
			try {
				MainActivityHelper.syncWorkTypes(mContext);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		//在子线程中进行数据获取操作
		return requestData(params);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		reportProgress((Integer[])values);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((MainActivity)result);
	}

}
