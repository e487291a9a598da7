/*
 * Turns the HTTP replies of the work-order sync screen into list and local-database updates. Each
 * reply is tagged by its request: 99 replaces the list with a first page, 97 appends a further
 * page, and 98 stores one fetched order locally and drops it from the list and the selection. In
 * both list cases each row gets the creator's local user record and a flag from
 * WorkOrderDao.isOrderActive. It works directly on the activity's public fields and dismisses the
 * loading dialog first.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.order;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SynchroOrderResponseHandler {

	/**
	 * 服务器响应
	 */
	public static synchronized void handleResponse(SynchroOrderActivity activity, AlertParams alertParam) {
		// The dialog is closed for every reply, whether it succeeded or failed.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		if (alertParam != null) {
			try {
				// cancelable carries the transport outcome and title holds the raw JSON body. A
				// false result flag turns the server's message into the toast.
				if (alertParam.cancelable) { // true 成功， false 失败
					JSONObject obj = new JSONObject(alertParam.title);
					boolean result = obj.getBoolean("result");
					if (!result) {
						activity.isloading = false;
						String message = obj.getString("message");
						Toast.makeText(activity.getApplicationContext(),
								message, Toast.LENGTH_SHORT).show();
					} else {
						int msgType = 0;
						String over = null;
						// Save requests pass Object[]{98, addList[, "over"]} and queries pass a
						// bare Integer; either way the first value is the tag. The third element
						// exists only on the last save.
						if (alertParam.data instanceof Object[]) {
							Object[] objs = (Object[]) alertParam.data;
							msgType = Integer.valueOf(String.valueOf(objs[0]));
							if (objs.length == 3) {
								over = String.valueOf(objs[2]);
							}
						} else {
							msgType = Integer.valueOf(String
									.valueOf(alertParam.data));
						}
						switch (msgType) {
						case 97: // 查询
							if (activity.dataList == null) {
								activity.dataList = new ArrayList<WorkOrderItem>();
							}
							// Taken before the append: with 20 rows loaded, len is 21, so
							// setSelection moves the list just past the old end.
							int len = activity.dataList.size() + 1;
							List<WorkOrderItem> pageList = AttachmentParser.parseOrderItems(obj, activity.userId);
							if (pageList != null) {
								UserDbManager dbManager = new UserDbManager(activity);
								WorkOrderDao dao = new WorkOrderDao(activity);
								for (WorkOrderItem item : pageList) {
									// The creator is looked up in the local user table, scoped to
									// the current user and enterprise.
									item.user = dbManager.findByServerUser(item.workOrder.getCreateUserId(), activity.userId, activity.enterpriseCode);
									// 是否存在此同步库
									item.checked = dao.isOrderActive(item.workOrder.getId()+"", activity.userId, activity.enterpriseCode);
								}
							}
							activity.dataList.addAll(pageList);
							// Only a page that arrived counts, so a failed one is asked for again.
							activity.page++;
							if (activity.dataList != null && activity.dataList.size() != 0) {
								activity.orderAdapter.notifyDataSetChanged();
								activity.orderList.setSelection(len);
								activity.nullLinearLayout.setVisibility(View.GONE);
							} else {
								activity.nullLinearLayout.setVisibility(View.VISIBLE);
							}
							activity.isloading = false;
							break;
						case 98:// 保存
							try {
								WorkOrder work = AttachmentParser.parseWorkOrder(obj.getJSONObject("po"));
								// Owner and enterprise come from preferences; the version counters
								// start at 0 and isNew at 1.
								work.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
								work.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
								work.setDelStatus(0);
								work.setDt(ServerClock.getSyncedTime());
								work.setVersion(0);
								work.setAttachmentVersion(0);
								work.setNodeVersion(0);
								work.setIsNew(1);
								// An existing local copy lends its autoId to the new record before
								// it is saved.
								WorkOrder temp = new WorkOrderDao(activity).queryOrder(work.getId(), work.getLocalUserId(), activity.enterpriseCode);
								if (temp != null) {
									work.setAutoId(temp.getAutoId());
								}
								new WorkOrderDao(activity).saveOrder(work, activity.enterpriseCode);
								// The break after the first match ends the loop right after the
								// removal from dataList, so the for-each iterator never advances
								// over the changed list.
								for (WorkOrderItem temps : activity.dataList) {
									if (temps.workOrder.getId().intValue() == work.getId().intValue()) {
										activity.dataList.remove(temps);
										// The argument is an Integer, so the id is removed by
										// value, and total drops with it.
										activity.addList.remove(temps.workOrder.getId());
										activity.total--;
										if (activity.total <= 0) {
											activity.tv_checked.setText("同步");
										} else {
											activity.tv_checked.setText("同步("
													+ activity.total + ")");
										}
										if (activity.dataList != null && activity.dataList.size() != 0) {
											activity.orderAdapter.notifyDataSetChanged();
											activity.nullLinearLayout.setVisibility(View.GONE);
										} else {
											activity.nullLinearLayout.setVisibility(View.VISIBLE);
										}
										break;
									}
								}
								// Only the last save request carries "over", so the done message
								// shows once per batch, and only if that reply succeeds.
								if (over != null && over.equals("over")) {
									Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.text_operation_msg),Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 99:// 查询
							// A first-page reply replaces the whole list, and page and isloading
							// are left as they are.
							activity.dataList = AttachmentParser.parseOrderItems(obj, activity.userId);
							if (activity.dataList != null && activity.dataList.size() != 0) {
								UserDbManager dbManager = new UserDbManager(activity);
								WorkOrderDao dao = new WorkOrderDao(activity);
								for (WorkOrderItem item : activity.dataList) {
									item.user = dbManager.findByServerUser(item.workOrder.getCreateUserId(), activity.userId, activity.enterpriseCode);
									// 是否存在此同步库
									item.checked = dao.isOrderActive(item.workOrder.getId()+"", activity.userId, activity.enterpriseCode);
								}
								activity.orderAdapter.notifyDataSetChanged();
								activity.nullLinearLayout.setVisibility(View.GONE);
							} else {
								activity.nullLinearLayout.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				} else {
					// Transport failure: loading is unblocked and a no-network toast is shown.
					activity.isloading = false;
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A page (97) whose body can't be read frees scrolling too.
				if ("97".equals(String.valueOf(alertParam.data))) {
					activity.isloading = false;
				}
			}
		}
	}
}
