/*
 * Applies a broadcast about CRM records directly to the activity's list. The dataType and sub-type
 * extras choose between four actions: reloading the first page, adding one record, removing one,
 * or changing one record's funnel value. Each branch edits activity.dataList in place, toggles the
 * empty-list placeholder where the count can change, and calls notifyDataSetChanged so the adapter
 * redraws. The method is static synchronized, so two calls through it never edit the list at once.
 * Any exception, such as a missing extra or an id that does not parse, is caught and dropped,
 * leaving the list as far as it got.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.model.CrmUserInfo;

import java.util.ArrayList;

public class CrmBroadcastHandler {

    /**
     * 对接收到广播的处理
     */
    public static synchronized void updateCrmList(CrmActivity activity, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // string1 is read for every case. It may be null, which the delete and funnel cases
            // turn into -1.
            String crmId = bundle.getString("string1");
            int dataType = bundle.getInt("dataType");
            switch (dataType) {
                case 8:
                    //消息推送
                    int subType = bundle.getInt("dataType2");
                    // Sub-type 42 reloads the first 20 rows from the local store with search type
                    // 0 and no filter, then refreshes the message count. Any other sub-type falls
                    // through into the add case.
                    if (subType == 42) {
                        activity.dataList = new CrmDao(activity).listCrms(activity.isShow, activity.userId, 0, 20,
                                        0, null, activity.enterpriseCode, null);

                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            activity.nullLinearLayout.setVisibility(View.GONE);

                        } else {
                            activity.nullLinearLayout.setVisibility(View.VISIBLE);
                        }
                        activity.crmAdapter.notifyDataSetChanged();
                        activity.processMsgCount(activity.isShow);
                        break;
                    }
                    // 其他类型的消息继续按添加处理
                case 42:
                    // Rows are added only to the tab the CRM belongs to: the user's own (isShow
                    // false) or other people's (isShow true). "string1" carries the CRM id and must
                    // parse as an integer.
                    Crm crm = new CrmDao(activity).findCrm(Integer.valueOf(crmId), activity.userId, activity.enterpriseCode);
                    if (activity.isShow != activity.userId.equals(crm.getCreateUserId())) {
                        //添加
                        if (activity.dataList == null) {
                            activity.dataList = new ArrayList<CrmUserInfo>();
                        }
                        //用户数据
                        CrmUserInfo crmUserInfo = new CrmUserInfo();
                        crmUserInfo.crm = crm;
                        crmUserInfo.user = new UserDbManager(activity).findByServerUser(crm.getCreateUserId(), activity.userId, activity.enterpriseCode);
                        // A row added from a broadcast starts with no unread count.
                        crmUserInfo.createTime = 0;

                        // 当添加一个Crm时先判断列表中是否已存在当前Crm
                        boolean isExist = false;
                        // Matching is by numeric id, so a CRM already shown is not added twice. A
                        // new one goes to the top, at index 0.
                        for (CrmUserInfo info : activity.dataList) {
                            if (info.crm.getId().intValue() == crm.getId().intValue()) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            // 不存在则添加
                            activity.dataList.add(0,crmUserInfo);
                        }
                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            activity.nullLinearLayout.setVisibility(View.GONE);
                        } else {
                            activity.nullLinearLayout.setVisibility(View.VISIBLE);
                        }
                        activity.crmAdapter.notifyDataSetChanged();
                    }
                    break;
                // Removes the first row whose id matches; a null id becomes -1.
                case 49:
                    // 删除
                    for (CrmUserInfo info : activity.dataList) {
                        // The break right after remove ends the for-each loop before it can go on
                        // over the changed list.
                        if (info.crm.getId().intValue() == Integer.valueOf(crmId != null ? crmId : "-1").intValue()) {
                            activity.dataList.remove(info);
                            break;
                        }
                    }
                    // 修改列表没数据时的显示内容
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    } else {
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                    activity.crmAdapter.notifyDataSetChanged();
                    break;
                // Every row with the id takes the new funnel text from string2. No row is removed,
                // so the placeholder is left as it is.
                case 50:

                    for (CrmUserInfo info : activity.dataList) {
                        if (info.crm.getId().intValue() == Integer.valueOf(crmId != null ? crmId : "-1").intValue()) {
                            String funnel = bundle.getString("string2");
                            info.crm.setFunnel(funnel);
                        }
                    }
                    // 修改列表内容
                    activity.crmAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {

        }
    }
}
