/*
 * Fetches the enterprise-qualification list from the server on a background thread and replaces
 * the qualifications stored for the enterprise. After a successful JSON reply, the list is parsed
 * with the enterprise code, the old rows for that enterprise are deleted, and each new
 * qualification is saved. fetchQualifications returns the activity on every path, so onPostExecute
 * always goes on to MainActivityHelper.syncIndustries.
 */
package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntQualificationDao;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.entity.SysAttrEntQualification;
import com.branerex.buildcloud.util.AttachmentParser;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 功能：同步企业资质的异步任务
 *
 */
@SuppressLint("ValidFragment")
public class EnterpriseQualificationSyncTask extends AsyncTask<Object, Object, Object> {
	
	/**
	 * 同步企业资质
	 */
	protected MainActivity fetchQualifications(Object... params){
		// params[0] is the MainActivity, params[1] the URL string and params[2] the body, either a
		// MultipartEntity or a list of name-value pairs; any other value leaves the post without a
		// body.
		MainActivity main = (MainActivity)params[0];
		//创建http客户端
		HttpClient client = new DefaultHttpClient();
		try {
			//根据url创建post请求
			HttpPost post = new HttpPost(String.valueOf(params[1]));
			if (params[2] instanceof MultipartEntity) {
				post.setEntity((MultipartEntity)params[2]);
			} else if (params[2] instanceof List) {
				// The name-value list is sent as a UTF-8 form body.
				post.setEntity(new UrlEncodedFormEntity((List<? extends NameValuePair>) params[2], HTTP.UTF_8));
			}
			//设置连接超时
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			//设置socket超时
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);		
			//执行post请求
			HttpResponse response = client.execute(post);
			//判断post请求是否执行成功
			if (response.getStatusLine().getStatusCode()==200) {
				// The body is read only for a 200 status; anything else keeps the stored
				// qualifications as they are.
				String jsonStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				try {
					JSONObject jb = new JSONObject(jsonStr);
					// Qualifications are replaced only on a 200 reply with "result" true. Parsing
					// comes before the delete, so a parse error keeps the stored qualifications. A
					// missing "result" key throws and is caught below.
					if(jb.getBoolean("result")) {
						//解析新数据
						List<SysAttrEntQualification> entQualifications = AttachmentParser.parseEntQualifications(jb, main.enterpriseCode);
						
						//保存企业资质数据类型列表
						SysAttrEntQualificationDao entQualificationDao = new SysAttrEntQualificationDao(main);
						//先删除企业企业资质数据类型数据
						entQualificationDao.deleteByEnterprise(main.enterpriseCode);
						//保存企业资质数据类型数据
						if (null != entQualifications && entQualifications.size() > 0) {
							// A null or empty parsed list still leaves the enterprise's
							// qualifications deleted, so an empty server list empties local
							// storage.
							for (int i = 0; i < entQualifications.size(); i++) {
								entQualificationDao.save(entQualifications.get(i));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e){
		} finally {
			// In finally, so the client's connections are released after success and after every
			// caught exception.
			client.getConnectionManager().shutdown();
		}
		
		// The activity comes back even when the request or parsing failed, so the sync sequence
		// carries on.
		return main;
	}
	
	/**
	 * 同步后续工作处理
	 * 
	 * @param result
	 */
	protected void notifyDone(MainActivity result){
		try {
			// Skips the next step only for a null result; exceptions it raises are swallowed.
			if (null != result)
				MainActivityHelper.syncIndustries(result);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 功能描述：同步数据进度更新
	 * 
	 * @param progress
	 */
	protected void updateProgress(Integer... progress){
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Executes on the background thread; AsyncTask delivers the return value to onPostExecute.
		return fetchQualifications(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Runs on the main thread after doInBackground completes.
		notifyDone((MainActivity)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		super.onProgressUpdate(progress);
		// The cast needs the published progress values to be Integer objects.
		updateProgress((Integer[])progress);
	}
}
