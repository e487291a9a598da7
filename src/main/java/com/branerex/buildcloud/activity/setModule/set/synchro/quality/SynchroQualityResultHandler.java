/*
 * Applies a finished request's outcome to SynchroQualityActivity: it dismisses the loading dialog
 * if it is showing, then ignores a null result. A true result.cancelable marks a normal response
 * whose title holds JSON text; a false "result" field in that JSON shows the server's message
 * instead. Otherwise the request type in result.data, either a bare value or the first element of
 * an Object[], picks the branch. Type 97 appends a further page, 98 saves one downloaded
 * inspection locally and removes it from the list, and 99 replaces the list with a first page. In
 * the 97 and 99 branches each entry gets its creator User and a finished flag from the local
 * store.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.quality;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.QualityInspectInfo;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 质量头消息处理
 * 
 */
public class SynchroQualityResultHandler {

    /**
     * Synchronized on the class, so two results never update dataList or the adapter through this
     * method at the same time.
     */
    public synchronized static void handleResult(SynchroQualityActivity activity, AlertParams result) {

        // Dismissed before anything is parsed, so the spinner closes on every path, including
        // failures and a null result.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        if (result != null) {
            try {
                // cancelable acts as the success flag and title as the response body; a false flag
                // is handled as a failed request.
                if (result.cancelable) {
                    //正常的结果
                    JSONObject resultObject = new JSONObject(result.title);
                    boolean bol = resultObject.getBoolean("result");
                    if (!bol) {
                        Toast.makeText(activity.getApplicationContext(), resultObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // Clearing isloading lets the scroll listener request a page again.
                        activity.isloading = false;
                    } else {
                        // For example, an Object[] whose first element is 97, or a bare 97, both
                        // give type 97; a non-numeric value throws and lands in the outer catch.
                        int type = result.data instanceof Object[] ? Integer.valueOf(String.valueOf(((Object[]) result.data)[0])) : Integer.valueOf(String.valueOf(result.data));
                        switch (type) {
                            case 97: {
                                if (activity.dataList == null) {
                                    activity.dataList = new ArrayList<QualityInspectInfo>();
                                }
                                // One past the old size, used below to scroll so the first new
                                // rows come into view; for example, 20 rows already loaded give
                                // 21.
                                int old = activity.dataList.size() + 1;
                                List<QualityInspectInfo> list = AttachmentParser.parseQualityInspectList(resultObject, activity.userId);
                                if (list != null) {

                                    UserDbManager db = new UserDbManager(activity);
                                    final QualityInspectDao qualityInspectDao = new QualityInspectDao(activity);
                                    for (QualityInspectInfo orderCenterInfo : list) {
                                        // Looks up the creator in the local user store by server
                                        // id, scoped to the current user and enterprise.
                                        orderCenterInfo.user = db.findByServerUser(orderCenterInfo.qualityInspect.getCreateUserId(), activity.userId, activity.enterpriseCode);
                                        //本地是否有
                                        orderCenterInfo.finished = qualityInspectDao.isValid(orderCenterInfo.qualityInspect.getId() + "", activity.userId, activity.enterpriseCode);
                                    }

                                }
                                activity.dataList.addAll(list);
                                if (activity.dataList != null && activity.dataList.size() != 0) {
                                    activity.adapter.notifyDataSetChanged();
                                    // Jumps to position old so the list lands on the newly
                                    // appended page instead of the top.
                                    activity.orderList.setSelection(old);//微调跳页
                                    activity.nullLinearLayout.setVisibility(View.GONE);
                                } else {
                                    activity.nullLinearLayout.setVisibility(View.VISIBLE);
                                }
                                // Until isloading is cleared, the scroll listener requests no
                                // further page.
                                activity.isloading = false;
                                break;
                            }
                            case 98:
                                try {
                                    // Builds the local record from the "po" object and stamps it
                                    // as a new, zero-version copy for the stored user and
                                    // enterprise, with dt taken from ServerClock.
                                    final QualityInspect orderCenter = AttachmentParser.parseQualityInspect(resultObject.getJSONObject("po"));
                                    orderCenter.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
                                    orderCenter.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
                                    orderCenter.setDelStatus(0);
                                    orderCenter.setDt(ServerClock.getSyncedTime());
                                    orderCenter.setVersion(0);
                                    orderCenter.setAttachmentVersion(0);
                                    orderCenter.setNodeVersion(0);
                                    orderCenter.setIsNew(1);
                                    // If a local inspection with the same id exists, its autoId is
                                    // copied onto the new record so that the saved record carries
                                    // the existing local key.
                                    QualityInspect t = new QualityInspectDao(activity).findInspect(orderCenter.getId(), orderCenter.getLocalUserId(), activity.enterpriseCode);

                                    if (t != null) {
                                        orderCenter.setAutoId(t.getAutoId());
                                    }
                                    new QualityInspectDao(activity).save(orderCenter, activity.enterpriseCode);
                                    // The removal inside this for-each loop is followed at once by
                                    // a break, so the iterator is never advanced after the list
                                    // changes.
                                    for (QualityInspectInfo tp : activity.dataList) {
                                        if (tp.qualityInspect.getId().intValue() == orderCenter.getId().intValue()) {
                                            activity.dataList.remove(tp);
                                            // Drops the id from addList and decrements total,
                                            // which drives the button label: total 3 shows
                                            // "同步(3)", and 0 or less shows plain "同步".
                                            activity.addList.remove(tp.qualityInspect.getId());
                                            activity.total -= 1;
                                            if (activity.total <= 0) {
                                                activity.tv_checked.setText("同步");
                                            } else {
                                                activity.tv_checked.setText("同步" + "(" + activity.total + ")");
                                            }
                                            if (activity.dataList != null && activity.dataList.size() != 0) {
                                                activity.adapter.notifyDataSetChanged();
                                                activity.nullLinearLayout.setVisibility(View.GONE);
                                            } else {
                                                activity.nullLinearLayout.setVisibility(View.VISIBLE);
                                            }
                                            break;
                                        }
                                    }
                                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg),
                                            Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    // Save failures are only logged: the list, total and isloading
                                    // stay as they were, and no success toast is shown.
                                    e.printStackTrace();
                                }
                                break;

                            case 99:
                                // Replaces the whole list instead of appending to it, as for a
                                // first page; a null or empty parse shows the empty placeholder
                                // and skips the notify.
                                activity.dataList = AttachmentParser.parseQualityInspectList(resultObject, activity.userId);
                                if (activity.dataList == null || activity.dataList.size() == 0) {
                                    activity.nullLinearLayout.setVisibility(View.VISIBLE);
                                    break;
                                }

                                UserDbManager db = new UserDbManager(activity);
                                final QualityInspectDao qualityInspectDao = new QualityInspectDao(activity);
                                for (QualityInspectInfo orderCenterInfo : activity.dataList) {
                                    orderCenterInfo.user = db.findByServerUser(orderCenterInfo.qualityInspect.getCreateUserId(), activity.userId, activity.enterpriseCode);
                                    orderCenterInfo.finished = qualityInspectDao.isValid(orderCenterInfo.qualityInspect.getId() + "", activity.userId, activity.enterpriseCode);
                                }
                                activity.adapter.notifyDataSetChanged();
                                activity.nullLinearLayout.setVisibility(View.GONE);
                                break;

                            default:
                                break;
                        }
                    }

                } else {
                    //有错误的请求结果
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                    activity.isloading = false;
                }
            } catch (Exception e) {
                // Any exception outside the 98 branch ends here: loading is unlocked and the
                // no-network message is shown.
                e.printStackTrace();
                activity.isloading = false;
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
