/*
 * Downloads second-level projects one page per task and stores them for the current user. Each
 * requestData run parses its page. While pageIndex is below totalIndex, it starts a fresh
 * Project2Loader for pageIndex + 1 before writing its own rows through Project2Dao. Only page 1
 * clears the user's old rows. Only the last page or a failed reply handling returns the activity,
 * so applyResult, which calls MainActivityHelper.doNothing, runs at the end of the chain rather
 * than after every page.
 */
package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.AppPreferences;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *分页下载二级项目
 *
 */
@SuppressLint("ValidFragment")
public class Project2Loader extends AsyncTask {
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
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){  
				String result=EntityUtils.toString(response.getEntity(), "UTF-8"); 
				try {
					JSONObject resultObj = new JSONObject(result);
					if(resultObj.getBoolean("result")){
						//解析当前页
						List<Project2> project2List=AttachmentParser.parseProject2s(resultObj,mContext.enterpriseCode,mContext.userId);
						//是否需要进行下一页的获取动作
						if (resultObj.getInt("pageIndex") < resultObj.getInt("totalIndex")) {
							// Example with totalIndex 3: page 1 starts page 2, page 2 starts page
							// 3, and page 3 starts nothing. The next request is started before
							// this page's rows are saved.
							Project2Loader loader = new Project2Loader();
							
			    			List<BasicNameValuePair> requestParams=new ArrayList<BasicNameValuePair>();
							requestParams.add(new BasicNameValuePair("method", "GetProJectList"));
							// The expression is evaluated left to right. With pageIndex 2 the int
							// sum gives 3, which then becomes the string "3".
							requestParams.add(new BasicNameValuePair("pageIndex", resultObj.getInt("pageIndex")+1+""));
							requestParams.add(new BasicNameValuePair("enterpriseCode", mContext.enterpriseCode));
							// Uses the same argument order as this task's own params: the
							// activity, a URL made of the stored erpRootUrl preference plus a
							// string resource, and the form pairs.
							loader.execute(mContext,
					              AppPreferences.getString(mContext, "erpRootUrl")+mContext.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2),
									requestParams);
						}
						
						//存储实施
						Project2Dao project2Dao=new Project2Dao(mContext);
						/*
						 * 因为是分页每次都删除就得只执行一次了
						 */
						if (resultObj.getInt("pageIndex") == 1) {
							// Runs on page 1 only, so later pages add to the rows written by
							// earlier ones instead of wiping them. The clear is keyed by both
							// enterprise and user.
							project2Dao.deleteByUser(mContext.enterpriseCode,mContext.userId);
						}
						if (project2List != null && project2List.size() > 0) {							
							for (int i = 0; i < project2List.size(); i++) {
								Project2 project2 = project2List.get(i);
								project2Dao.save(project2);
							}
						}
						//判断是否是最后一页
						if (resultObj.getInt("pageIndex") >= resultObj.getInt("totalIndex")) {
							// On the last page, returning the activity lets onPostExecute run
							// applyResult. The finally block still shuts the client down.
							return mContext;
						}
						
					}
					// Reached on non-final pages and when the result flag is false. Both cases
					// then fall through to return null.
					System.gc();//回收垃圾
				} catch (Exception e) {
					e.printStackTrace();
					// A reply-handling failure also returns the activity. If the throw comes after
					// the next loader was started, that next page still runs.
					return mContext;
				}				
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}  catch (Exception e) {//其他未捕捉的异常
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		// Non-200 replies, network errors, false result flags and non-final pages all end here. A
		// null result makes applyResult skip its call.
		return null;
	}
	 
	@Override
	protected void onPreExecute() {
	}

	protected void reportProgress(Integer... values) {
	}

	protected void applyResult(MainActivity mContext) {
		if (mContext != null) {
			try {
				MainActivityHelper.doNothing(mContext);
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
