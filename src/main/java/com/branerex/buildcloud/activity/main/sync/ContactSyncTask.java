/*
 * Downloads the enterprise's contact list one page per task and stores it locally. Each task posts
 * the request for its page. When the JSON reply reports more pages, the task starts a new
 * ContactSyncTask for the next page before saving its own users, so pages chain until pageIndex
 * reaches pageCnt. Page 1 first deletes the stored users for this enterprise and user. The last
 * page clears main.isCommonContact, closes the waiting dialog and returns the activity so
 * onPostExecute calls MainActivityHelper.onContactSyncFinished. Earlier pages return null and skip
 * that step.
 */
package com.branerex.buildcloud.activity.main.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.MainActivityHelper;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AttachmentParser;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 功能：分页同步通讯录的异步任务
 *
 */
@SuppressLint("ValidFragment")
public class ContactSyncTask extends AsyncTask<Object, Object, Object> {

    /**
     * 同步通讯录，最后一页处理完时返回界面，否则返回null
     */
    protected MainActivity fetchContacts(Object... params){
        // Same param layout as the other sync tasks: activity, URL string, then a MultipartEntity
        // or a name-value list as the body.
        MainActivity main = (MainActivity)params[0];
        //创建http客户端
        HttpClient client = new DefaultHttpClient();
        try {
            //根据url创建post请求
            HttpPost post = new HttpPost(String.valueOf(params[1]));
            if (params[2] instanceof MultipartEntity) {
                post.setEntity((MultipartEntity)params[2]);
            } else if (params[2] instanceof List) {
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
                // A non-200 status falls through to return null, leaving the stored contacts and
                // the dialog as they are.
                String jsonStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                try {
                    JSONObject jb = new JSONObject(jsonStr);
                    // A missing "result", "pageIndex" or "pageCnt" key throws and is caught below,
                    // which also ends in null.
                    if(jb.getBoolean("result")) {
                        //获取页号
                        int pageIndex = jb.getInt("pageIndex");
                        //获取页数
                        int pageCnt = jb.getInt("pageCnt");
                        //判断是否获取下一页
                        if (pageIndex < pageCnt) {
                            //请求下一页通讯录
                            ContactSyncTask task = new ContactSyncTask();

                            //获取数据同步的Url
                            SysConfigDao sysConfigDao = new SysConfigDao(main);
                            // The next page's URL is rebuilt from the stored config's ERP address
                            // plus the common path resource, not reused from params[1]. If no
                            // config row matches, findConfig gives null, and the exception that
                            // follows abandons this page before it is saved.
                            SysConfig sysConfig = sysConfigDao.findConfig(main.enterpriseCode);
                            StringBuilder url = new StringBuilder();
                            url.append(sysConfig.getErpHttpUrl()).append(main.getResources().getString(R.string.http_url_common));

                            //发送数据到服务器
                            List<NameValuePair> parameters = new ArrayList<>();
                            // The follow-up request carries the method name, enterprise code, user
                            // id and next page number. For example, a reply with pageIndex 1 and
                            // pageCnt 3 asks for page 2 here.
                            parameters.add(new BasicNameValuePair("method", main.getString(R.string.http_url_contact_method)));
                            parameters.add(new BasicNameValuePair("enterpriseCode", main.enterpriseCode));
                            parameters.add(new BasicNameValuePair("id", main.userId));
                            parameters.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex + 1)));
                            // The next task starts before this page's users are stored, so the
                            // next request runs while this page is being saved.
                            task.execute(main, url.toString(), parameters);
                        }

                        //解析通讯录数据
                        List<User> users = AttachmentParser.parseUsers(jb, main.userId);
                        // Users are parsed before this point, so a parse failure skips both the
                        // delete and the saving below.
                        UserDbManager userManager = new UserDbManager(main);
                        //如果是第一页，先删除旧数据
                        if (pageIndex == 1) {
                            // Only page 1 clears old rows, scoped to this enterprise and user;
                            // later pages add to what page 1 saved.
                            userManager.deleteUsersByEnterpriseCode(main.enterpriseCode, main.userId);
                        }
                        //保存通讯录
                        if (null != users) {
                            for (User user : users) {
                                // Each user is stamped with the signed-in user id and the
                                // enterprise code, overriding whatever the parser set.
                                user.setUserId(main.userId);
                                user.setEnterpriseCode(main.enterpriseCode);
                                userManager.saveUser(user);
                            }
                        }

                        //结束同步
                        if (pageIndex >= pageCnt) {
                            //修改通讯录查看标记
                            main.isCommonContact = false;
                            //关闭等待对话框
                            if (null != main.dialog && main.dialog.isShowing())
                                main.dialog.dismiss();
                            // With pageIndex 3 and pageCnt 3, no new task was started and this
                            // return triggers the finishing step. A reply whose pageIndex exceeds
                            // pageCnt ends the same way.
                            return main;
                        }
                    } else {
                        //关闭等待对话框
                        if (null != main.dialog && main.dialog.isShowing())
                            main.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            // Protocol and I/O failures close the dialog and return the activity, so the finishing
            // step runs even though this page was not stored.
            if (null != main.dialog && main.dialog.isShowing())
                main.dialog.dismiss();
            return main;
        } catch (IOException e) {
            if (null != main.dialog && main.dialog.isShowing())
                main.dialog.dismiss();
            return main;
        } catch (Exception e){
        } finally {
            // Runs on every path, including the early returns above.
            client.getConnectionManager().shutdown();
        }

        // On any other failure, or any page before the last, null is returned, so the finishing
        // step is skipped. After a network error the dialog is closed and the finishing step runs.
        return null;
    }

    /**
     * 数据同步完成后续处理
     *
     * @param result
     */
    protected void finishLoading(MainActivity result){
        // Only the last page or a network failure passes a non-null activity; any exception from
        // the finishing step is swallowed.
        try {
            if (null != result)
                MainActivityHelper.onContactSyncFinished(result);
        } catch (Exception e) {
        }
    }

    /**
     * 数据同步进度更新
     *
     * @param progress
     */
    protected void updateProgress(Integer... progress){
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchContacts(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // result is null for earlier pages, and finishLoading ignores a null.
        finishLoading((MainActivity)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        super.onProgressUpdate(progress);
        updateProgress((Integer[])progress);
    }
}
