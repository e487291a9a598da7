/*
 * Turns each HTTP response for the personal progress screen into local database writes and screen
 * updates. The response body arrives as JSON text in the alert's title, and the alert's data
 * carries the request code the activity gave HttpTask: 49 for the first load, 50 for loading more
 * entries and 51 for the header statistics. Codes 49 and 50 parse the entries, store them through
 * the progress, agree, attachment and discuss DAOs, and then rebuild the activity's dataList from
 * the database. Code 51 stores the two counts and shows them. An exception thrown on any of these
 * paths is printed and then dropped.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAgreeDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAttachmentDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDiscussDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressStatisticDao;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressStatistic;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.util.AttachmentParser;

import java.util.List;

import org.json.JSONObject;

public class HttpResultHandler {
    /**
     * Touches toasts, text views, the adapter and the list directly, so it has to be called on the
     * main thread.
     */
    public static void handleHttpResult(ProjectProgressDetailActivity activity, AlertParams alertParams) {
        try
        {
            if (alertParams != null)
            {
                // A response whose alert is not cancelable is ignored: nothing is parsed, stored
                // or shown.
                if(alertParams.cancelable == false)
                {
                    return;
                }
                // A missing or non-boolean "result" key throws JSONException, which lands in the
                // outer catch.
                String result = alertParams.title;
                JSONObject jsonObj = new JSONObject(result);
                boolean statusResult = jsonObj.getBoolean("result");
                // A false result shows the server's "message" text and stores nothing.
                if(!statusResult)
                {
                    Toast.makeText(activity.getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    // -1 matches no case, so a response with null data or data of another type has
                    // its status checked but is otherwise ignored.
                    int resultFlag = -1;
                    if(alertParams.data !=null && alertParams.data instanceof Integer)
                    {
                        // Integer data is the request code itself, for example 51.
                        resultFlag = Integer.valueOf(String.valueOf(alertParams.data));
                    }
                    else if(alertParams.data !=null && alertParams.data instanceof Integer[])
                    {
                        // An Integer[] carries the request code in its first element.
                        resultFlag = ((Integer[])alertParams.data)[0];
                        ((Integer[])alertParams.data)[1].intValue();
                    }
                    switch(resultFlag)
                    {
                        case 49:
                        {
                            // parseDetails builds ProjectProgressDetail records from the JSON for
                            // the signed-in user and enterprise.
                            List<ProjectProgressDetail> list = AttachmentParser.parseDetails(jsonObj, activity.userId, activity.enterpriseCode);
                            ProjectProgressDao ppDao = new ProjectProgressDao(activity);
                            ProjectProgressAgreeDao agreeDao = new ProjectProgressAgreeDao(activity);
                            ProjectProgressAttachmentDao attaDao = new ProjectProgressAttachmentDao(activity);
                            ProjectProgressDiscussDao disDao = new ProjectProgressDiscussDao(activity);
                            if(list != null && list.size()>0){
                                for (ProjectProgressDetail ppd : list) {
                                    if (ppd.projectProgress != null) {
                                        // The stored copy is deleted before saving, so the server
                                        // version replaces it and re-fetching the same entry does
                                        // not duplicate it.
                                        ppDao.deleteProgress(ppd.projectProgress, activity.userId, activity.enterpriseCode, false, false);
                                        ppDao.save(ppd.projectProgress, activity.enterpriseCode);
                                    }
                                    if (ppd.agrees != null && ppd.agrees.size()>0) {
                                        for (ProjectProgressAgree pa : ppd.agrees) {
                                            if (pa != null) {
                                                // Agrees are saved without any prior delete, unlike
                                                // the progress row above.
                                                agreeDao.saveWithEnterprise(pa, activity.enterpriseCode);
                                            }
                                        }
                                    }
                                    if (ppd.attachments != null && ppd.attachments.size()>0) {
                                        // Attachments are written only if none are stored yet for
                                        // this progress id, so an entry fetched twice keeps its
                                        // first set.
                                        ProjectProgressAttachment att = attaDao.findAttachment(ppd.projectProgress.getId(), activity.userId,activity.enterpriseCode);
                                        if(att == null){
                                            for (ProjectProgressAttachment pa : ppd.attachments) {
                                                if (pa != null) {
                                                    attaDao.saveWithEnterprise(pa, activity.enterpriseCode);
                                                }
                                            }
                                        }
                                    }
                                    if (ppd.discusses !=null && ppd.discusses.size()>0) {
                                        for (ProjectProgressDiscuss pd : ppd.discusses) {
                                            if (pd != null) {
                                                disDao.save(pd, activity.enterpriseCode);
                                            }
                                        }
                                    }
                                }
                                // viewData rebuilds the list from the database rather than from
                                // the parsed list; it is skipped when the response held no
                                // entries.
                                activity.viewData();
                            }
                            break;
                        }
                        case 50:   //获取动态
                        {
                            // Stores entries with the same steps as code 49; only the list refresh
                            // that follows differs.
                            List<ProjectProgressDetail> freshList = AttachmentParser.parseDetails(jsonObj, activity.userId, activity.enterpriseCode);
                            ProjectProgressDao ppDao = new ProjectProgressDao(activity);
                            ProjectProgressAgreeDao agreeDao = new ProjectProgressAgreeDao(activity);
                            ProjectProgressAttachmentDao attaDao = new ProjectProgressAttachmentDao(activity);
                            ProjectProgressDiscussDao disDao = new ProjectProgressDiscussDao(activity);
                            if(freshList != null && freshList.size()>0){
                                //处理获取到的动态
                                for (ProjectProgressDetail ppd : freshList) {
                                    if (ppd.projectProgress != null) {
                                        ppDao.deleteProgress(ppd.projectProgress, activity.userId, activity.enterpriseCode, false, false);
                                        ppDao.save(ppd.projectProgress, activity.enterpriseCode);
                                    }
                                    if (ppd.agrees != null && ppd.agrees.size()>0) {
                                        for (ProjectProgressAgree pa : ppd.agrees) {
                                            if (pa != null) {
                                                agreeDao.saveWithEnterprise(pa, activity.enterpriseCode);
                                            }
                                        }
                                    }
                                    if (ppd.attachments != null && ppd.attachments.size()>0) {
                                        ProjectProgressAttachment att = attaDao.findAttachment(ppd.projectProgress.getId(), activity.userId,activity.enterpriseCode);
                                        if(att == null){
                                            for (ProjectProgressAttachment pa : ppd.attachments) {
                                                if (pa != null) {
                                                    attaDao.saveWithEnterprise(pa, activity.enterpriseCode);
                                                }
                                            }
                                        }
                                    }
                                    if (ppd.discusses !=null && ppd.discusses.size()>0) {
                                        for (ProjectProgressDiscuss pd : ppd.discusses) {
                                            if (pd != null) {
                                                disDao.save(pd, activity.enterpriseCode);
                                            }
                                        }
                                    }
                                }
                                //处理后的数据添加到动态列表中
                                long currentPage = activity.dataList.size()/activity.pagesize+1;
                                // Both values use the row count before the reload, with integer
                                // division dropping the partial page: with 45 rows and pages of
                                // 20, currentPage is 45/20+1 = 3 and count is (45/20)*20+1 = 41.
                                int count = Integer.valueOf(new StringBuilder(String.valueOf((activity.dataList.size()/activity.pagesize)*activity.pagesize)).toString())+1;
                                // Reloads currentPage whole pages from row 0, for example 3*20 =
                                // 60 rows, which takes in the entries just stored.
                                activity.dataList =new ProjectProgressDao(activity).listByCreator(activity.paramUserId, activity.userId, 0, currentPage*activity.pagesize, activity.enterpriseCode);
                                activity.ppAdapter.notifyDataSetChanged();
                                // Selecting position count is deferred through the activity's
                                // handler instead of being called directly after the adapter
                                // notification.
                                activity.mHandler.postDelayed(new ListPositionRunnable(activity, count), 1);
                                activity.startsize = 0;
                                // A batch shorter than a page, for example 12 of 20, sets
                                // haveMoreData false so onLoadMore stops sending requests; a full
                                // batch allows loading again.
                                if (freshList.size() < activity.pagesize){
                                    activity.haveMoreData = false;
                                }else
                                    activity.haveMoreData = true;
                            }
                            break;
                        }

                        case 51:// 统计数据
                        {
                            try{
                                // getInt throws when either count is missing or not numeric, and
                                // the inner catch then leaves the stored statistics and the labels
                                // as they were.
                                Integer totalPart = jsonObj.getInt("totalPart");
                                Integer totalAll = jsonObj.getInt("totalAll");
                                if(totalPart!=null&&totalAll!=null){
                                    ProjectProgressStatisticDao stDao = new ProjectProgressStatisticDao(activity);
                                    // These stored counts are what firstViewData shows before the
                                    // next response arrives.
                                    stDao.save(new ProjectProgressStatistic(null, null, activity.enterpriseCode, null, totalPart, totalAll, activity.userId));
                                    // tv_placeCount shows totalPart and tv_upCount shows totalAll.
                                    activity.tv_placeCount.setText(totalPart+"");
                                    activity.tv_upCount.setText(totalAll+"");
                                }
                            }catch( Exception e){
                            }
                            break;
                        }
                        default:break;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
