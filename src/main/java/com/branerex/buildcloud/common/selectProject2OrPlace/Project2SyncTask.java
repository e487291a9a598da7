/*
 * Fetches a project list from the server page by page on a background thread, stores each page in
 * the local database and tells the activity when syncing ends. The parameters are the activity,
 * the URL and a request body. A task that receives a page before the last one starts a new task
 * for the next page before it saves its own rows. The page 1 task first deletes the user's old
 * local rows. Only the last-page task, or a task that hits an HTTP or network error, returns the
 * activity, so onPostExecute notifies through notifySyncDone only then.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.Project2;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Project2SyncTask extends
    AsyncTask<Object, Integer, Project2OrPlaceActivity> {
    /**
     * 分页同步项目数据
     * @param params
     *            activity、请求地址、请求参数
     */
    protected Project2OrPlaceActivity queryProjects(Object... params) {
        // The cast is outside the try, so params[0] must be the activity; params[1] is the URL and
        // params[2] the body.
        Project2OrPlaceActivity activity =
            (Project2OrPlaceActivity) params[0];
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(String.valueOf(params[1]));
            // A multipart entity is sent as is, and a NameValuePair list is sent as a UTF-8 form.
            // Any other type leaves the POST with no body.
            if (params[2] instanceof MultipartEntity) {
                post.setEntity((MultipartEntity) params[2]);
            } else if (params[2] instanceof List<?>) {
                post.setEntity(new UrlEncodedFormEntity(
                    (List<NameValuePair>) params[2], HTTP.UTF_8));
            }
            // The connect timeout is 10 seconds and the read timeout 20 seconds. A timeout throws
            // an IOException, which the catch below turns into a "done" result.
            client.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                20000);
            HttpResponse response = client.execute(post);
            // Any status other than 200 reports the sync as done and saves nothing.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String r = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                // This flag records whether the next page's task has already been started. The
                // catch block reads it.
                boolean nextPageQueued = false;
                try {
                    JSONObject json = new JSONObject(r);
                    // If "result" is false, nothing is saved and the method reaches the final
                    // return null.
                    if (json.getBoolean("result")) {
                        // 如果当前查询非最后一页的数据，则再次开启一个异步线程查询下一页的数据
                        if (json.getInt("pageIndex") 
                            < json.getInt("totalIndex")) {
                            Project2SyncTask task = new Project2SyncTask();
                            List<NameValuePair> nameValuePairs =
                                new ArrayList<NameValuePair>();
                            nameValuePairs
                                .add(new BasicNameValuePair("method", "GetProJectList"));
                            // The next page is this page plus one. With pageIndex 1 and totalIndex
                            // 3, the new task asks for page 2.
                            nameValuePairs
                                .add(new BasicNameValuePair("pageIndex", "" 
                                    + (json.getInt("pageIndex") + 1)));
                            // 这个参数是个过滤条件，用于过滤从服务器获取的数据
                            nameValuePairs.add(new BasicNameValuePair(
                                "enterpriseCode", activity.enterpriseCode));
                            // The next task posts to the same URL as this one, which is erpRootUrl
                            // plus the bcHttpUrl_sysAttr_someProject2 string resource.
                            task.execute(activity,
                                AppPreferences.getString(activity,
                                    "erpRootUrl")
                                    + activity
                                        .getResources()
                                        .getString(
                                            R.string.bcHttpUrl_sysAttr_someProject2),
                                nameValuePairs);
                            nextPageQueued = true;
                        }
                        // 将服务器返回的json数据转化为项目列表
                        List<Project2> projects =
                            AttachmentParser.parseProject2List(json, 
                                activity.enterpriseCode, activity.userId);
                        Project2Dao project2Dao = new Project2Dao(activity);
                   // 如果是第一次加载（即：加载的是第一页的数据），则需要删除本地的旧数据
                        if (json.getInt("pageIndex") == 1) {
                            project2Dao.deleteByUser(
                                activity.enterpriseCode, activity.userId);
                        }
                        if (projects != null && projects.size() > 0) {
                            // 有数据更新，保存至本地数据库
                            for (int i = 0; i < projects.size(); i++) {
                                // 保存每一个项目的数据
                                project2Dao.save(projects.get(i));
                            }
                        }

                        // 如果当前查询的是最后一页的数据，则不再递归调用此方法，也就意味着同步完成（因为递归查询，只有最后一个是最后一页数据）
                        if (json.getInt("pageIndex") >= json.getInt("totalIndex")) {
                            // 通知activity同步完成
                            return activity;
                        }
                    }

                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON or database error reports the sync as done unless the next page was
                    // already queued. If the error happens before that, the chain stops here.
                    return nextPageQueued ? null : activity;
                }
            } else {
                return activity;
            }
        } catch (ClientProtocolException e) {
            return activity;
        } catch (IOException e) {
            return activity;
        } catch (Exception e) {
            return activity;
        } finally {
            // This runs on every path, including the early returns, so each task closes its own
            // client.
            client.getConnectionManager().shutdown();
        }
        // Reached on a false "result" or any page before the
        // last. onPostExecute then sends no notification, so with totalIndex 3 only the page 3
        // task notifies.
        return null;
    }

    /**
     * This runs on the UI thread. A null result comes from a page before the last or a false
     * "result", and it sends no notification.
     */
    protected void onPostExecute(Project2OrPlaceActivity result) {
        notifySyncDone(result);
    }

    /**
     * Any exception thrown by synchProject2Done is swallowed, so a failing notification cannot
     * crash the task.
     */
    protected void notifySyncDone(Project2OrPlaceActivity activity) {
        try {
            // 通知项目同步完成
            if (activity != null) {
                activity.synchProject2Done();
            }
        } catch (Exception e) {
        }
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    public Project2SyncTask() {
    }

    protected void updateProgress(Integer... progress) {
    }

    @Override
    protected void onCancelled() {
    }

    /**
     * This runs on a worker thread. The activity is only read here, and it is called back later
     * through onPostExecute.
     */
    @Override
    protected Project2OrPlaceActivity doInBackground(Object... params) {
        return queryProjects(params);
    }
}
