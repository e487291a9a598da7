/*
 * Fetches the enterprise's ask-report types from the server on a background thread and replaces
 * the ones stored locally. doInBackground posts the given body, parses a successful JSON reply,
 * deletes the enterprise's old types and saves the new list. fetchAskReports returns the activity
 * whatever failed, so onPostExecute always hands it on to MainActivityHelper.syncErpDataTypes.
 */
package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.appModule.askReport.dao.SysAttrAskReportTypeDao;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.entity.SysAttrAskReportType;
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
 * 功能：同步报事报修类型的异步任务
 *
 */
@SuppressLint("ValidFragment")
public class AskReportSyncTask extends AsyncTask<Object, Object, Object> {
	
	/**
	 * 同步报事报修类型
	 */
	protected MainActivity fetchAskReports(Object... params){
		// params[0] must be the MainActivity, params[1] the URL string and params[2] either a
		// MultipartEntity or a list of name-value pairs; any other body type sends the post with
		// no body.
		MainActivity main = (MainActivity)params[0];
		//创建http客户端
		HttpClient client = new DefaultHttpClient();
		try {
			//根据url创建post请求
			HttpPost post = new HttpPost(String.valueOf(params[1]));
			if (params[2] instanceof MultipartEntity) {
				post.setEntity((MultipartEntity)params[2]);
			} else if (params[2] instanceof List) {
				// Form fields are encoded as UTF-8.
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
				// Only a 200 status reads the body; any other status goes straight to the finally
				// block and leaves storage untouched.
				String jsonStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				// The delete below keys on the enterprise code in main.sysConfig, while the parser
				// is given main.enterpriseCode.
				try {
					JSONObject jb = new JSONObject(jsonStr);
					// Only a 200 reply with "result" true changes stored types. A missing "result"
					// key throws and is caught below. Parsing comes before the delete, so a parse
					// error leaves the stored types as they were.
					if(jb.getBoolean("result")) {
						//解析新数据
						List<SysAttrAskReportType> askReportTypes = AttachmentParser.parseAskReportTypes(jb, main.enterpriseCode);
						
						//保存报事报修类型列表
						SysAttrAskReportTypeDao sysAttrAskReportTypeDao = new SysAttrAskReportTypeDao(main);
						//先删除企业报事报修类型数据
						sysAttrAskReportTypeDao.deleteByEnterprise(main.sysConfig.getEnterpriseCode());
						//保存报事报修类型数据
						if (null != askReportTypes && askReportTypes.size() > 0) {
							// A null or empty parsed list still leaves the enterprise's old types
							// deleted, so an empty server list clears the local types.
							for (int i = 0; i < askReportTypes.size(); i++) {
								sysAttrAskReportTypeDao.save(askReportTypes.get(i));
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
			// Shutting down the connection manager here frees the client's connections after
			// success and after every caught failure.
			client.getConnectionManager().shutdown();
		}
		
		// The activity is returned even after network or parse errors, so the next sync step still
		// runs.
		return main;
	}
	
	/**
	 * 同步后续工作处理
	 * 
	 * @param result
	 */
	protected void notifyDone(MainActivity result){
		// A null result skips the next step, and any exception it throws is swallowed here.
		try {
			if (null != result)
				MainActivityHelper.syncErpDataTypes(result);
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
		// Runs on the background thread; AsyncTask passes the returned activity to onPostExecute
		// on the main thread.
		return fetchAskReports(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		notifyDone((MainActivity)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		super.onProgressUpdate(progress);
		// The cast succeeds only if the published progress values are Integer objects.
		updateProgress((Integer[])progress);
	}
}
