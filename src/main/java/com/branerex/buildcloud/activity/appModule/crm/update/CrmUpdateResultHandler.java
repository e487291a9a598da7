/*
 * Interprets the server reply to a customer request from UpdateCrmActivity and applies it to the
 * local database. handleResponse first closes the loading dialog. It treats a non-cancelable
 * AlertParams as a network failure; otherwise it parses aparams.title as JSON, and the result flag
 * decides between showing the server message and acting. The action depends on a type number
 * recovered from aparams.data: 54 saves the updated customer and opens its detail page, 56 stores
 * a new follow-up stage and broadcasts it, 57 deletes the customer and its related local records,
 * and 58 stores next visit or phone dates. Any exception, including a malformed reply, is printed
 * and otherwise ignored.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmUsersDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.HisFunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.OtherLinkDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.DateUtils;

import org.json.JSONObject;

/**
 * 更新客户相关请求响应处理辅助类
 */
public class CrmUpdateResultHandler {
    /**
     * 处理响应
     *
     * @param activity 调用组件
     * @param aparams  响应参数
     */
    public static void handleResponse(UpdateCrmActivity activity, AlertParams aparams) {
        try {
            // Dismissed up front so every outcome, including an exception further down, leaves no
            // loading dialog on screen.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            if (aparams != null) {
                // A false cancelable flag is read as a failed network call and shown with the
                // no-network message; no JSON is parsed then.
                if (!aparams.cancelable) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork),
                            Toast.LENGTH_SHORT).show();
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                } else {
                    // The reply body arrives in aparams.title; if the result key is missing,
                    // getBoolean throws and control ends in the catch below.
                    JSONObject jo = new JSONObject(aparams.title);
                    // A false result shows the server's message text and changes nothing locally.
                    if (!jo.getBoolean("result")) {
                        Toast.makeText(activity.getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                        if (activity.dialog != null && activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                    } else {
                        //解析请求类型
                        String funnel="";
                        Object[] objs = null;
                        Crm crm = null;
                        // Stays -1 when data is null or of another class; -1 matches no case, so a
                        // successful reply is then ignored.
                        int type=-1;
                        if (aparams.data != null && aparams.data instanceof CrmAttachment) {
                            type=((CrmAttachment) aparams.data).getType();
                        } else if (aparams.data != null && aparams.data instanceof CrmAttachmentFile) {
                            type=((CrmAttachmentFile) aparams.data).getType();
                        } else if(aparams.data != null && aparams.data instanceof Integer){
                            // An Integer tag is converted through its string form, so 57 becomes
                            // type 57.
                            type=Integer.valueOf(String.valueOf(aparams.data));
                        } else if (aparams.data != null && aparams.data instanceof Crm) {
                            crm = (Crm) aparams.data;
                            type=crm.getType();
                        }else if(aparams.data!=null && aparams.data instanceof Object[]){
                            objs=(Object[])aparams.data;
                            type=Integer.valueOf(String.valueOf(objs[0]));
                            funnel=String.valueOf(objs[1]);
                        }
                        switch (type) {
                            case 54://客户更新
                                // Here crm is the tag object itself; its id and version are
                                // replaced by those in the reply's po object.
                                JSONObject jCrm = jo.getJSONObject("po");
                                crm.setId(Integer.valueOf(jCrm.getString("id")));
                                crm.setVersion(Integer.valueOf(jCrm.getString("version")));
                                // Marks the row with the synced server time and isNew 1 before it
                                // is written under the activity's enterprise code.
                                crm.setDt(ServerClock.getSyncedTime());
                                crm.setIsNew(1);
                                CrmDao crmDao = new CrmDao(activity);
                                crmDao.updateCrm(crm, activity.enterpriseCode);

                                Toast.makeText(activity.getApplicationContext(),
                                        activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
                                if (activity.dialog != null && activity.dialog.isShowing()) {
                                    activity.dialog.dismiss();
                                }
                                //跳转到客户详情页面
                                Bundle b = new Bundle();
                                // The detail page receives the server-returned id under key int1,
                                // and this activity finishes so going back does not return to the
                                // edit form.
                                b.putInt("int1", crm.getId());
                                ActivityNavigator.startActivityWithBundle(activity, CrmDetailActivity.class, b);
                                activity.finish();
                                break;
                            case 56://更新客户跟进进度
                                if (activity.crm != null) {
                                    // The first follow-up date is kept; only a missing one is set
                                    // to the current date.
                                    if (activity.crm.getFunnelDt() == null) {
                                        activity.crm.setFunnelDt(DateUtils.currentDate());
                                    }
                                    activity.crm.setFunnel(funnel);
                                    // funnelCode is optional in the reply; if it is absent, the
                                    // exception is ignored and the previous code stays.
                                    try {
                                        activity.crm.setFunnelCode(jo.getString("funnelCode"));
                                    }catch (Exception e){

                                    }

                                    // processVersion counts local progress changes: null becomes
                                    // 1, otherwise it goes up by one, so 3 becomes 4.
                                    activity.crm.setProcessVersion(activity.crm.getProcessVersion()!=null?activity.crm.getProcessVersion() + 1:1);
                                    CrmDao crmdao = new CrmDao(activity);
                                    crmdao.updateCrm(activity.crm, activity.enterpriseCode);

                                    HisFunnelDao hisFunnelDao=new HisFunnelDao(activity);
                                    // Each accepted stage change also adds a history row with no
                                    // id, holding the customer id, the stage and today's date.
                                    CrmHisFunnel hisFunnel=new CrmHisFunnel(null,activity.enterpriseCode,activity.crm.getId(),
                                            funnel,DateUtils.currentDate());
                                    hisFunnelDao.save(hisFunnel);

                                    Toast.makeText(activity.getApplicationContext(),
                                            activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("string1",activity.crm.getId()+"");//客户ID
                                    // Broadcasts locally under the updateCrmFunnel action: the
                                    // customer id, today's date with each '-' replaced by '/', and
                                    // dataType 43.
                                    bundle.putString("string2",ServerClock.formatDate().replaceAll("-","/"));//跟进日期
                                    bundle.putInt("dataType",43);//更新客户跟进进度
                                    intent.putExtras(bundle);
                                    intent.setAction("com.branerex.buildcloud.updateCrmFunnel");
                                    activity.mLocalBroadcastManager.sendBroadcast(intent);
                                }
                                break;
                            case 57://删除客户
                                // Deletion removes the customer first, then its user links,
                                // attachments, attachment files, discussions and other links, each
                                // scoped by customer id, userId and enterprise code.
                                CrmDao crmDao2 = new CrmDao(activity);
                                crmDao2.deleteCrm(activity.crm.getId(), activity.userId, activity.enterpriseCode);

                                CrmUsersDao crmUsersDao=new CrmUsersDao(activity);
                                crmUsersDao.deleteByCrmAndLocalUser(activity.crm.getId(),activity.userId, activity.enterpriseCode);

                                //删除客户附件信息
                                AttachmentDao attachmentDao = new AttachmentDao(activity);
                                attachmentDao.deleteByCrmId(activity.crm.getId(), activity.userId, activity.enterpriseCode);

                                AttachmentFileDao attachmentFileDao = new AttachmentFileDao(activity);
                                attachmentFileDao.deleteByCrmId(activity.crm.getId(), activity.userId, activity.enterpriseCode);

                                //删除对话信息
                                DiscussDao discussDao = new DiscussDao(activity);
                                discussDao.deleteByCrmId(activity.crm.getId()+"", activity.userId, activity.enterpriseCode);

                                OtherLinkDao otherLinkDao = new OtherLinkDao(activity);
                                otherLinkDao.deleteByCrmId(activity.crm.getId(), activity.userId, activity.enterpriseCode);

                                Toast.makeText(activity.getApplicationContext(),
                                        activity.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
                                // After a delete the activity finishes without opening another
                                // page.
                                activity.finish();
                                break;
                            case 58://更新客户跟进时间
                                // Applied only for an Object[] tag whose slot 1 holds a non-null
                                // id list.
                                if(aparams!=null && objs[1]!=null && activity.crm!=null){
                                    // A null or empty date leaves the stored value unchanged, so
                                    // one call can update just one of the two dates.
                                    if(objs[3]!=null && !((String)objs[3]).equals("")){
                                        activity.crm.setNextPhoneDt((String)objs[3]);
                                    }
                                    if(objs[2]!=null && !((String)objs[2]).equals("")){
                                        activity.crm.setNextVisitDt((String)objs[2]);
                                    }
                                    // Same version rule as case 56: null becomes 1, otherwise it
                                    // goes up by one.
                                    activity.crm.setProcessVersion(activity.crm.getProcessVersion()==null?1:(activity.crm.getProcessVersion() + 1));
                                    CrmDao crmdao = new CrmDao(activity);
                                    crmdao.updateCrm(activity.crm, activity.enterpriseCode);
                                    Toast.makeText(activity.getApplicationContext(),
                                            activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
