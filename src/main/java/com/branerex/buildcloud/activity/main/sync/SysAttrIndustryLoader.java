/*
 * Downloads customer industries in the background, replaces the ones stored for the current
 * enterprise, and then starts the pay-capacity sync. requestData posts the execute() arguments and
 * parses the JSON reply with the activity's enterpriseCode. It then clears that enterprise's rows
 * through SysAttrIndustryDao and saves each parsed industry. The returned activity reaches
 * applyResult through onPostExecute, and applyResult calls MainActivityHelper.syncPayCapacities.
 * Caught failures return the activity too, so the next step is never blocked by this download.
 */
package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrIndustryDao;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.entity.SysAttrIndustry;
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
 *下载客户行业
 *
 */
@SuppressLint("ValidFragment")
public class SysAttrIndustryLoader extends AsyncTask {
	/**
	 * Argument order is activity, URL, then body. A multipart body is sent directly, a list of
	 * pairs is form-encoded as UTF-8, and any other type is dropped.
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
	        // The connect limit is 10 seconds and the read limit 20 seconds, both in milliseconds
	        // and set before the request is executed.
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse response = client.execute(post);//执行POST请求
			// A non-200 reply skips parsing, and the stored industries remain.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){  
				String result=EntityUtils.toString(response.getEntity(), "UTF-8"); 
				try {
					JSONObject resultObj = new JSONObject(result);
					// A false flag leaves the old rows. A missing flag throws and is printed by
					// the catch below.
					if(resultObj.getBoolean("result")){
						//进行相应的处理
						SysAttrIndustryDao sysAttrIndustryDao = new SysAttrIndustryDao(mContext);
						// Old rows are deleted after parsing. If a save throws, this enterprise is
						// left with only some of its industries.
						List<SysAttrIndustry> sysAttrIndustryList = AttachmentParser.parseSysAttrIndustries(resultObj,mContext.enterpriseCode);
						sysAttrIndustryDao.deleteByEnterprise(mContext.enterpriseCode);
						// An empty or null list after the delete leaves the enterprise with no
						// industries.
						if (sysAttrIndustryList != null && sysAttrIndustryList.size() > 0) {							
							for (int i = 0; i < sysAttrIndustryList.size(); i++) {
								SysAttrIndustry industry = sysAttrIndustryList.get(i);
								sysAttrIndustryDao.save(industry);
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
			// Runs on every exit from the try and releases this client's connections.
			client.getConnectionManager().shutdown();
		}
		
		// Returning the activity on each path keeps the sync chain going after failures.
		return mContext;
	}
	 
	@Override
	protected void onPreExecute() {
	}

	protected void reportProgress(Integer... values) {
	}

	protected void applyResult(MainActivity mContext) {
		// Only a null activity stops the chain here. Exceptions from the helper are swallowed.
		if (mContext != null) {
			try {
				MainActivityHelper.syncPayCapacities(mContext);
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
