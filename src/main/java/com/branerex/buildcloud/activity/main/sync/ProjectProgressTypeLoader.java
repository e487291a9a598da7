/*
 * Downloads project progress types, replaces the ones stored for the enterprise, and then starts
 * the ERP project sync. requestData builds and sends the POST and parses the reply with the
 * activity's enterpriseCode. It then deletes the old types through
 * ProjectProgressTypeDao.deleteType and saves each parsed one. onPostExecute passes the returned
 * activity to applyResult, which calls MainActivityHelper.syncErpProjects. Network errors are
 * swallowed and reply errors are printed, and both still return the activity.
 */
package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressTypeDao;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.entity.ProjectProgressType;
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
 *下载项目进展类型
 *
 */
@SuppressLint("ValidFragment")
public class ProjectProgressTypeLoader extends AsyncTask {
	/**
	 * params are the activity, the URL and the body. The body is either a MultipartEntity or a
	 * List of BasicNameValuePair, and anything else is left off the POST.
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
	        // Timeouts are in milliseconds: 10 seconds to connect and 20 seconds between reads.
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse response = client.execute(post);//执行POST请求
			// Only a 200 reply is read. Other statuses keep the stored types.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){  
				String result=EntityUtils.toString(response.getEntity(), "UTF-8"); 
				try {
					// Only a reply whose result flag is true clears this enterprise's types, so a
					// failed save leaves the table partial.
					JSONObject resultObj = new JSONObject(result);
					if(resultObj.getBoolean("result")){
						// Parsing comes before the delete, so a parse exception keeps the existing
						// types.
						List<ProjectProgressType> projectProgressTypeList = AttachmentParser.parseProjectProgressTypes(resultObj,mContext.enterpriseCode);
						//删除原来的类型
						ProjectProgressTypeDao projectProgressTypeDao = new ProjectProgressTypeDao(mContext);
						projectProgressTypeDao.deleteType(mContext.sysConfig.getEnterpriseCode());
						// A null or empty list after the delete leaves the enterprise with no
						// progress types.
						if (projectProgressTypeList != null && projectProgressTypeList.size() > 0) {							
							for (int i = 0; i < projectProgressTypeList.size(); i++) {
								ProjectProgressType progressType = projectProgressTypeList.get(i);
								projectProgressTypeDao.save(progressType);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}  catch (Exception e) {//其他未捕捉的异常
		} finally {
			// Runs whether the request succeeded, failed or threw, and closes this client's
			// connections.
			client.getConnectionManager().shutdown();
		}
		
		// The same activity is returned on each path, so applyResult always gets a chance to start
		// the next sync.
		return mContext;
	}
	 
	@Override
	protected void onPreExecute() {
	}

	protected void reportProgress(Integer... values) {
	}

	protected void applyResult(MainActivity mContext) {
		// Skips the next step only for a null activity. Exceptions from the helper are dropped.
		if (mContext != null) {
			try {
				MainActivityHelper.syncErpProjects(mContext);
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
