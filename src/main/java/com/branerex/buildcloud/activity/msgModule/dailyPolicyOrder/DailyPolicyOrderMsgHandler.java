/*
 * Applies pushed order messages to an open order-list screen. It reads an int "dataType" and a
 * serialized "bundleMessage" from the intent extras. Type 20 inserts a new order at the top of the
 * activity's list, and type 21 raises the unread count of the matching order. It changes the
 * activity's dataList, nullLinearLayout and orderAdapter directly, so these must exist before
 * messages arrive. The method is synchronized on the class, so two messages never change the list
 * at the same time, and any exception ends processing silently.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.util.AppPreferences;

public class DailyPolicyOrderMsgHandler {
    /**
     * 消息处理
     */
    public static synchronized void dispatchMessage(DailyPolicyOrderActivity activity, Intent msgIntent) {
        try {
            Bundle bundle = msgIntent.getExtras();
            int dataType = bundle.getInt("dataType");
            switch (dataType) {
                case 20:// 产生订单
                    DailyPolicyOrder order = (DailyPolicyOrder) bundle.getSerializable("bundleMessage");
                    boolean isExist = false;// 消息列表中是否存在该功单
                    // Orders are matched by their server order id, so delivering the same order
                    // twice leaves the list as it was.
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        for (int i = 0; i < activity.dataList.size(); i++) {
                            DailyPolicyOrder temp = activity.dataList.get(i);
                            if (temp.getDailyPolicyOrderId().equals(order.getDailyPolicyOrderId())) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                    // Inserting at index 0 keeps the newest arrivals at the top of the list.
                    if (!isExist) {// 如果不存在订单，添加到最前面
                        activity.dataList.add(0, order);
                    }
                    // The empty-state view is recomputed from the list size after the insert, then
                    // the adapter is refreshed.
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        activity.nullLinearLayout.setVisibility(View.GONE);
                    } else {
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                    activity.orderAdapter.notifyDataSetChanged();
                    break;
                case 21:// 收到回复，对应订单未读数加一
                    DailyPolicyOrderResult result = (DailyPolicyOrderResult) bundle.getSerializable("bundleMessage");
                    if (activity.dataList != null && activity.dataList.size() > 0) {
                        for (DailyPolicyOrder orderData : activity.dataList) {
                            // Only the first order whose server id equals the reply's orderId is
                            // updated, and its enterprise code is refreshed from preferences.
                            if (orderData.getDailyPolicyOrderId().equals(result.getOrderId())) {
                                orderData.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
                                orderData.setUnReadcount(orderData.getUnReadcount() + 1);
                                break;
                            }
                        }
                        // The list is known to be non-empty here, so the empty view is hidden and
                        // the adapter refreshed even when no order matched.
                        activity.nullLinearLayout.setVisibility(View.GONE);
                        activity.orderAdapter.notifyDataSetChanged();
                    } else {
                        activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

}
