/*
 * Interprets HTTP results for NoticeDetailActivity. alertParams.cancelable false is treated as no
 * network. Otherwise title holds the JSON body and data holds the request flag: 98 for a like, 99
 * for loading the count. A successful result in either case saves the server's agrees count to the
 * agrees table and to the notice row, then shows it on the count label. Any exception, including a
 * missing JSON key, is printed and ends the handling.
 */
package com.branerex.buildcloud.activity.msgModule.notice.detail;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeAgreesDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.entity.NoticeAgrees;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.TypeConverter;

import org.json.JSONObject;

public class NoticeDetailHttpHandler {

	/**
	 * http接口返回数据处理
	 * 
	 * @param activity
	 * @param alertParams
	 */
	public static void handleHttpResult(final NoticeDetailActivity activity,
			AlertParams alertParams) {
		try {
			if (alertParams != null) {
				if (alertParams.cancelable) {
					JSONObject mJSONObject = new JSONObject(
							alertParams.title.toString());

					// A false result shows the server's message but still falls through to the
					// flag switch.
					if (!mJSONObject.getBoolean("result")) {
						String message = mJSONObject.getString("message");
						// 显示服务器异常结果
						Toast.makeText(activity.getApplicationContext(),
								message, Toast.LENGTH_SHORT).show();
					}

					// 按请求时传入的标志区分返回结果
					int mFlag = new Integer(
							String.valueOf(alertParams.data)).intValue();
					switch (mFlag) {

					default:
						break;

					case 98: // 点赞成功
						// The liked image is set before result is checked, so it appears even when
						// the server reports failure.
						activity.btn_zambia
								.setBackgroundResource(R.drawable.ic_zambia_true);
						Boolean result = mJSONObject.getBoolean("result");
						if (result) {
							// 1、存储点赞数到tb_noticeAgrees
							Integer agreeCount = TypeConverter
									.toInteger(mJSONObject.get("agrees"));
							// A null conversion result is stored and shown as 0.
							if (agreeCount == null) {
								agreeCount = 0;
							}
							NoticeAgreesDao agreesDao = new NoticeAgreesDao(
									activity);
							NoticeAgrees agree = new NoticeAgrees(
									activity.notice.getId(), agreeCount, activity.enterpriseCode);
							agreesDao.saveAgrees(agree, activity.enterpriseCode);

							// 2.存储点赞数到List列表的Bean：tb_notice
							activity.notice.setAgreeCount(agreeCount);
							NoticeDao noticeDao = new NoticeDao(activity);
							// updateNotice matches the notice by server id, user and enterprise,
							// so the existing row is updated rather than duplicated.
							noticeDao.updateNotice(activity.notice, activity.enterpriseCode);

							// 3.UI显示点赞数
							activity.tv_zambiaCount.setText("已赞(" + agreeCount
									+ ")");
						}
						break;

					case 99: // 读取点赞数成功
						// isDone true shows the like button in its liked state.
						Boolean isDone = mJSONObject.getBoolean("isDone");
						if (isDone != null && isDone) {
							activity.btn_zambia
									.setBackgroundResource(R.drawable.ic_zambia_true);
						}

						// From here the steps mirror case 98: save the count to both tables, then
						// update the label.
						Boolean result2 = mJSONObject.getBoolean("result");
						if (result2) {

							// 存储点赞数到tb_noticeAgrees
							Integer agreeCount = TypeConverter
									.toInteger(mJSONObject.get("agrees"));
							if (agreeCount == null) {
								agreeCount = 0;
							}
							NoticeAgreesDao agreesDao = new NoticeAgreesDao(
									activity);
							NoticeAgrees agree = new NoticeAgrees(
									activity.notice.getId(), agreeCount, activity.enterpriseCode);
							agreesDao.saveAgrees(agree, activity.enterpriseCode);
							// 2.存储点赞数到List列表的Bean：tb_notice
							activity.notice.setAgreeCount(agreeCount);
							NoticeDao noticeDao = new NoticeDao(activity);
							noticeDao.updateNotice(activity.notice, activity.enterpriseCode);

							// UI显示点赞数
							activity.tv_zambiaCount.setText("已赞(" + agreeCount
									+ ")");
						}
						break;
					}

				} else {

					// 显示无网络提示
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getResources().getString(
									R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
