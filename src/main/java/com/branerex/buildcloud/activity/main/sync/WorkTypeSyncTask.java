package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.SysAttrWorkTypeDao;
import com.branerex.buildcloud.entity.SysAttrWorkType;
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
 *下载工单类型
 *
 */
@SuppressLint("ValidFragment")
public class WorkTypeSyncTask extends AsyncTask {
	/**
	 * Params are the MainActivity, the URL, and a MultipartEntity or a form pair list. The
	 * activity is returned in every case, so the quality type sync still runs after a failed download.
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
	        // Timeouts are in milliseconds: 10 s to connect and 20 s to read.
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse response = client.execute(post);//执行POST请求
			// On a status other than 200, nothing is deleted or saved.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){  
				String result=EntityUtils.toString(response.getEntity(), "UTF-8"); 
				try {
					JSONObject resultObj = new JSONObject(result);
					if(resultObj.getBoolean("result")){
						//进行相应的处理
						SysAttrWorkTypeDao workTypeDao = new SysAttrWorkTypeDao(mContext);
						List<SysAttrWorkType> workTypes = AttachmentParser.parseWorkTypes(resultObj);
						workTypeDao.deleteByEnterprise(mContext.enterpriseCode);
						for (SysAttrWorkType type : workTypes) {
							workTypeDao.saveOrUpdate(type);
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
			client.getConnectionManager().shutdown();
		}
		
		return mContext;
	}
	 
	@Override
	protected void onPreExecute() {
	}

	protected void reportProgress(Integer... values) {
	}

	/**
	 * Runs on the UI thread and starts the quality type sync. Its exceptions are dropped.
	 */
	protected void applyResult(MainActivity mContext) {
		if (mContext != null) {
			try {
				MainActivityHelper.syncQualityTypes(mContext);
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
