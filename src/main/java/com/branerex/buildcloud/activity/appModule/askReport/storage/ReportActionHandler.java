/*
 * Interprets the replies of the delete and flow-start requests made from AskReportFragment. A
 * reply counts as delivered when cancelable is set, and its JSON body in title must carry result
 * true; a false result only shows the server message. The extra data sent with the request names
 * the step to run: delete the report locally and reload page one, send the flow-start request, or,
 * after the flow reply, reload the whole activity and switch to its first tab. Any exception while
 * parsing or acting is printed and dropped.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportUsersDao;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ReportActionHandler {

	public static void handleResponse(AskReportFragment fragment,
			DialogConfig dialogConfig) {
		if (dialogConfig != null) {
			try {
				if (dialogConfig.cancelable) {// 请求成功
					JSONObject jo = new JSONObject(dialogConfig.title);
					if (!jo.getBoolean("result")) { // 失败
						Toast.makeText(fragment.act.getApplicationContext(),
								jo.getString("message"), Toast.LENGTH_SHORT)
								.show();
					} else {// 成功
						// The loading dialog is dismissed only on a successful result.
						if (fragment.dialog != null
								&& fragment.dialog.isShowing()) {
							fragment.dialog.dismiss();// 结束提示框
						}

						int readType = -1;
						int id = -1;
						AskReport askReport = null;
						// 取得随请求传递的数据
						if (dialogConfig.data != null
								&& dialogConfig.data instanceof String[]) {
							String[] arrays = (String[]) dialogConfig.data;
							readType = Integer.valueOf(String.valueOf(arrays[0]));
							id = Integer.valueOf(String.valueOf(arrays[1]));
						}else if (dialogConfig.data != null && dialogConfig.data instanceof Object[]) {
							Object[] arrays = (Object[]) dialogConfig.data;
							readType = Integer.valueOf(String.valueOf(arrays[0]));
							askReport = (AskReport) arrays[1];
						}

						// The case codes must match what the caller put in data[0]: 50 deletes, 51
						// starts the flow and 52 is the flow's reply.
						switch (readType) {
						// 删除
						case 50:
							// The report, its user links and its attachments are deleted locally
							// under the same id, user and enterprise code, then page one is
							// reloaded.
							new AskReportDao(fragment.act)
									.deleteReport(id, fragment.userId,
											fragment.enterpriseCode);
							new AskReportUsersDao(fragment.act)
									.deleteByAskReport(
											id,
											fragment.userId,
											fragment.enterpriseCode);
							new AskReportAttachmentDao(fragment.act)
									.deleteByAskReport(
											id,
											fragment.userId,
											fragment.enterpriseCode);
							Toast.makeText(fragment.act.getApplicationContext(),
									fragment.act.getString(R.string.text_delete_msg),
									Toast.LENGTH_SHORT).show();
							fragment.searchData(1);

							break;
						case 51://流程发起
							// This step reads askReport, so it needs the Object[] form of data;
							// with a null report the calls below throw and the catch absorbs it.
							HttpFragmentTask httpTaskEvaluate = new HttpFragmentTask();
							List<NameValuePair> list = new ArrayList<NameValuePair>();
							list.add(new BasicNameValuePair("method",
									"NewInstance"));
							list.add(new BasicNameValuePair("CreateUser",
									askReport.getUserId()));
							list.add(new BasicNameValuePair("appName",
									"rcsw_qshb"));
							list.add(new BasicNameValuePair("appID", askReport
									.getId()));
							
							// The toast and the full refresh wait for the flow's reply (case 52).
							httpTaskEvaluate.execute(
									fragment,
									AppPreferences.getString(fragment.act, "erpRootUrl")
									+ fragment.act.getString(R.string.bcHttpUrl_askReport_sendFlow), list, new Object[]{"52", askReport});
							break;
						case 52://流程已发起
							//更新视图
							Toast.makeText(fragment.act.getApplicationContext(),
									fragment.act.getString(R.string.text_operation_msg),
									Toast.LENGTH_SHORT).show();
							
							// currIndex is set together with the pager item so the activity's own
							// index matches the shown tab.
							fragment.act.searchAllData();
							
							fragment.act.currIndex = 0;
							fragment.act.viewPager.setCurrentItem(0);
							
							break;
						}
					}
				} else
					Toast.makeText(fragment.act.getApplicationContext(),
							fragment.act.getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
