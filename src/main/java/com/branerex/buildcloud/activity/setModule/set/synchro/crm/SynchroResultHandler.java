/*
 * Applies a server response for the CRM sync screen to the activity's state and views, branching
 * on a numeric type tag. Tag 97 appends a page of records to dataList, and 99 replaces dataList
 * with a new result. Tag 98 saves one returned record into the local CRM table, then removes it
 * from the list and lowers the pending selection count. Both list branches look up each record's
 * creator in the local user table and flag records already stored locally, for CrmAdapter to show.
 * Each response first closes the loading dialog, and failures show a toast and clear isloading.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.crm;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.CrmUserInfo;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SynchroResultHandler {
    /**
     * The method is synchronized on the class, so two responses are never applied at the same
     * time.
     */
    public static synchronized void handleSynchroResult(SynchroCrmActivity activity, AlertParams o) {
        int type = 0;
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        if (o != null) {
            try {
                // cancelable acts as the success flag of the request, and title carries the JSON
                // body; result inside that body must be true before the tag is read.
                if (o.cancelable) {
                    JSONObject obj = new JSONObject(o.title);
                    if (obj.getBoolean("result")) {
                        // The tag is either the first element of an Object[] or data itself,
                        // parsed from its string form, so both an Integer 97 and the text 97 give
                        // 97.
                        if (o.data instanceof Object[]) {
                            type = Integer.valueOf(String.valueOf(((Object[]) o.data)[0])).intValue();
                        } else {
                            type = Integer.valueOf(String.valueOf(o.data)).intValue();
                        }
                        switch (type) {
                            case 97:
                                if (activity.dataList == null) {
                                    activity.dataList = new ArrayList<>();
                                }
                                int pos;
                                // This is the position just past the old end. With 20 rows already
                                // shown, the list is moved to position 21 after the new page is
                                // added, so it lands on the new rows instead of jumping back to
                                // the top.
                                pos = activity.dataList.size() + 1;
                                List<CrmUserInfo> list = AttachmentParser.parseCrmList(obj, activity.userId);
                                if (list != null) {
                                    UserDbManager ub2 = new UserDbManager(activity);
                                    CrmDao crmDao2 = new CrmDao(activity);
                                    for (CrmUserInfo ui : list) {
                                        // Each record gets its creator from the local user table,
                                        // used for the avatar, and existsLocally from the local
                                        // CRM table, used for the row marking.
                                        ui.user = ub2.findByServerUser(ui.crm.getCreateUserId(), activity.userId, activity.enterpriseCode);
                                        ui.existsLocally = crmDao2.crmExists(ui.crm.getId() + "", activity.userId, activity.enterpriseCode);
                                    }
                                }
                                activity.dataList.addAll(list);
                                if (activity.dataList == null || activity.dataList.size() == 0) {
                                    activity.nullLinearLayout.setVisibility(View.VISIBLE);
                                } else {
                                    activity.crmAdapter.notifyDataSetChanged();
                                    activity.crmList.setSelection(pos);
                                    activity.nullLinearLayout.setVisibility(View.GONE);
                                }
                                // Clearing isloading lets LoadMoreScrollListener request the next
                                // page.
                                activity.isloading = false;
                                break;
                            case 98:
                                try {
                                    JSONObject json = obj.getJSONObject("po");
                                    Crm crm = AttachmentParser.parseCrm(json);
                                    // Stamps the saved copy with the current enterprise and local
                                    // user and the synced server time. It also resets both version
                                    // counters to zero and flags the copy as new.
                                    crm.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));// 企业号
                                    crm.setLocalUserId(AppPreferences.getString(activity, "userServerId"));// 本地用户id
                                    crm.setDt(ServerClock.getSyncedTime());// 更新时间
                                    crm.setVersion(0);
                                    crm.setAttachmentVersion(0);
                                    crm.setIsNew(1);
                                    Crm crmEntity = new CrmDao(activity).findCrm(crm.getId(),
                                            crm.getLocalUserId(), activity.enterpriseCode);
                                    // Carries over the autoId of an existing local record with the
                                    // same server id, so the saved copy keeps that row's key.
                                    if (crmEntity != null) {
                                        crm.setAutoId(crmEntity.getAutoId());
                                    }
                                    new CrmDao(activity).saveCrm(crm, activity.enterpriseCode);
                                    // Finds the synced record in dataList by comparing int values,
                                    // because the ids are Integer objects and == would compare
                                    // them by identity.
                                    for (CrmUserInfo cui : activity.dataList) {
                                        // 去重
                                        if (cui.crm.getId().intValue() == crm.getId().intValue()) {
                                            // The loop breaks right after this removal, because
                                            // advancing the for-each after a remove would throw
                                            // ConcurrentModificationException.
                                            activity.dataList.remove(cui);
                                            activity.addList.remove(cui.crm.getId());
                                            // total counts the selected records and drives the
                                            // sync button label. With 3 selected, syncing one
                                            // shows the count 2, and at zero the plain label
                                            // returns.
                                            activity.total--;
                                            if (activity.total <= 0) {
                                                activity.tv_checked.setText("同步");
                                            } else {
                                                activity.tv_checked.setText("同步(" + activity.total + ")");
                                            }
                                            if (activity.dataList == null || activity.dataList.size() == 0) {
                                                activity.nullLinearLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                activity.crmAdapter.notifyDataSetChanged();
                                                activity.nullLinearLayout.setVisibility(View.GONE);
                                            }
                                            break;
                                        }
                                    }
                                    // The confirmation toast appears whether or not a matching row
                                    // was found in dataList.
                                    Toast.makeText(activity.getApplicationContext(),
                                            activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 99:
                                // Replaces dataList with a new result. On its next getCount,
                                // CrmAdapter resizes its checked array to the new size and keeps
                                // the old flags by index.
                                activity.dataList = AttachmentParser.parseCrmList(obj, activity.userId);
                                if (activity.dataList == null || activity.dataList.size() == 0) {
                                    activity.nullLinearLayout.setVisibility(View.VISIBLE);
                                } else {
                                    UserDbManager ub = new UserDbManager(activity);
                                    CrmDao crmDao = new CrmDao(activity);
                                    for (CrmUserInfo ui : activity.dataList) {
                                        ui.user = ub.findByServerUser(ui.crm.getCreateUserId(), activity.userId, activity.enterpriseCode);
                                        ui.existsLocally = crmDao.crmExists(ui.crm.getId() + "", activity.userId, activity.enterpriseCode);
                                    }
                                    activity.crmAdapter.notifyDataSetChanged();
                                    activity.nullLinearLayout.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // The server reported failure, so its message is shown and further loading
                        // is unblocked.
                        activity.isloading = false;
                        Toast.makeText(activity.getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No usable response arrived, so the text_nullNetWork message is shown and
                    // loading is unblocked.
                    activity.isloading = false;
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
