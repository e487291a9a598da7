/*
 * Fetches a page of progress entries in the background, stores them locally, and then asks the
 * activity on the UI thread to redraw through viewData. doInBackground posts params[2] to the URL
 * in params[1]. It parses a successful JSON reply into ProjectProgressDetail objects and writes
 * each entry with its agrees, attachments and discussions through the DAOs. The activity in
 * params[0] is returned in every case, so onPostExecute redraws it even when the request or
 * parsing failed.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlace2Dao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAgreeDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAttachmentDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDiscussDao;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.ProjectPlace2;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.model.ProjectProgressDetail;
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

@SuppressLint("ValidFragment")
public class ProjectDataLoadTask extends AsyncTask {

    /**
     * params: [0] the ProjectProgressActivity, whose userId and enterpriseCode scope the parse and
     * every DAO call; [1] the URL; [2] the body. No later element is read.
     */
    protected ProjectProgressActivity fetchProjectData(Object... params) {
        ProjectProgressActivity activity = (ProjectProgressActivity)params[0];
        HttpClient hc = new DefaultHttpClient();
        try {
            HttpPost hp = new HttpPost(String.valueOf(params[1]));
            // A MultipartEntity body is sent unchanged and a List of NameValuePair is form-encoded
            // as UTF-8. Anything else leaves the POST without a body.
            if(params[2] instanceof  MultipartEntity){
                hp.setEntity((MultipartEntity)params[2]);
            }else if(params[2] instanceof List<?>){
                hp.setEntity(new UrlEncodedFormEntity((List<NameValuePair>)params[2], HTTP.UTF_8));
            }
            // Both timeouts are in milliseconds, 10000 to connect and 20000 while waiting for
            // data. They must be set before execute.
            hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
            
           
            HttpResponse hr = hc.execute(hp);
            // Only status 200 leads to parsing; any other status stores nothing.
            if (hr.getStatusLine().getStatusCode() == 200) {
                String results = EntityUtils.toString(hr.getEntity(), HTTP.UTF_8);
                try {
                	JSONObject json = new JSONObject(results); 
                	// A false "result" stores nothing. A missing one throws, and the inner catch
                	// prints it.
                	if (json.getBoolean("result")) {
                		List<ProjectProgressDetail> checkPlanLists = AttachmentParser.parseProgressList(json, activity.userId, activity.enterpriseCode);
                		 ProjectProgressDao ppDao=new ProjectProgressDao(activity);
                		 ProjectProgressAgreeDao ppaDao=new ProjectProgressAgreeDao(activity);
                		 ProjectProgressAttachmentDao ppadDao=new ProjectProgressAttachmentDao(activity);
                		 ProjectProgressDiscussDao ppdDao=new ProjectProgressDiscussDao(activity);
                		 Project2Dao p2Dao=new Project2Dao(activity);
                		 ProjectPlace2Dao place2Dao=new ProjectPlace2Dao(activity);
                		 if (checkPlanLists != null && checkPlanLists.size() > 0) {
                			 for (ProjectProgressDetail pprogressDetail : checkPlanLists) {
                				    if(pprogressDetail.projectProgress!=null){
                					// The entry is deleted and saved again, so the stored row
                					// takes its values from this response.
                					ppDao.deleteProgress(pprogressDetail.projectProgress, activity.userId, activity.enterpriseCode, false, false);
                					ppDao.save(pprogressDetail.projectProgress,activity.enterpriseCode);
                					p2Dao.markCommon(pprogressDetail.projectProgress.getProjectId(), activity.userId, activity.enterpriseCode);
                					 // The place is stored only when non-empty, through
                					 // saveIfAbsent with a null id.
                					 if(pprogressDetail.projectProgress.getPlace()!=null && !pprogressDetail.projectProgress.getPlace().equals("")){
                    					place2Dao.saveIfAbsent(new ProjectPlace2(null, pprogressDetail.projectProgress.getProjectId(), pprogressDetail.projectProgress.getPlace(), activity.enterpriseCode));
                    				}
                				    }
                					// Agrees and discussions are saved on every fetch with no
                					// check for stored copies; null items are skipped.
                					if(pprogressDetail.agrees!=null && pprogressDetail.agrees.size()>0){
                				    	  for(ProjectProgressAgree agree:pprogressDetail.agrees){
                				    		  if(agree!=null){
                				    			  ppaDao.saveWithEnterprise(agree, activity.enterpriseCode);
                				    		  }
              				    	   }
                				    }
                					   // Attachments are saved only while findAttachment finds
                					   // none for this progress id, so once any is stored the
                					   // whole list is skipped on later fetches.
                					   if(pprogressDetail.attachments!=null && pprogressDetail.attachments.size()>0){
                					   if(ppadDao.findAttachment(pprogressDetail.projectProgress.getId(), activity.userId, activity.enterpriseCode)==null){
                						   for(ProjectProgressAttachment attach:pprogressDetail.attachments){
                     				    	  if(attach!=null){
                     				    		  ppadDao.saveWithEnterprise(attach, activity.enterpriseCode);
                     				    	  }
                     				      }
                					   }
                				   }
                					   if(pprogressDetail.discusses!=null && pprogressDetail.discusses.size()>0){
                				    	  for(ProjectProgressDiscuss discuss:pprogressDetail.discusses){
                				    		  if(discuss!=null){
                				    			  ppdDao.save(discuss, activity.enterpriseCode);
                				    		  }
               				    	   }
                				    }
                			 }
                		 }
                	}
                	// Reached only when parsing and storing finished without throwing.
                	System.gc();
				 } catch (Exception e) {
					 e.printStackTrace();
            	}
            }
        }catch (ClientProtocolException e) {
        } catch (IOException e) {
        }catch (Exception e){
        } finally {
            // Runs on every path, including the network exceptions that the outer catches drop
            // silently, so the client's connections are released.
            hc.getConnectionManager().shutdown();
        }
        return activity;
    }

    /**
     * Empty, so progress updates routed through onProgressUpdate do nothing.
     */
    protected void updateProgress(Integer... progress) {}
    
    /**
     * Runs on the UI thread through onPostExecute, and any exception from viewData is dropped.
     */
    protected void showData(ProjectProgressActivity activity) {
    	try {
    		activity.viewData();
		} catch (Exception e) {}
    }

    
    @Override
    protected void onPreExecute() {}

    @Override
    protected void onCancelled() {}

    
    @Override
    protected Object doInBackground(Object... params) {
        return fetchProjectData(params);
    }
    
    @Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[])values);
	}
    
    @Override
	protected void onPostExecute(Object result) {
		// The cast holds because fetchProjectData returns its params[0] activity on every path.
		showData((ProjectProgressActivity)result);
	}
}
