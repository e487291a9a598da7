/*
 * Shows one notice. The local row named by the launch bundle is loaded and marked opened, and its
 * web page is shown in a WebView when the network is available. The like count is fetched from the
 * server in onCreate and sent again when the user likes; the results come back through
 * onReceiveHttp to NoticeDetailHttpHandler under flags 99 and 98. New-discussion broadcasts reach
 * NoticeBroadcastHandler through the receiver registered in onCreate and removed in onDestroy.
 * onResume reloads the notice to redraw the unread badge. Fields are public because
 * NoticeDetailHttpHandler, NoticeBroadcastHandler and NoticeWebViewClient read and write them
 * directly.
 */
package com.branerex.buildcloud.activity.msgModule.notice.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDiscussDao;
import com.branerex.buildcloud.activity.msgModule.notice.discuss.NoticeDiscussActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeDetailActivity extends BaseActivity2 {

	/**
	 * Reloaded from the database in onCreate and again in every onResume, so in-memory changes
	 * that were not saved are replaced.
	 */
	public Notice notice;
	public NoticeReceiverHelper castUtil;

	@ViewInject(R.id.webview)
	public WebView webview;

	@ViewInject(R.id.tv_unRead)
	public TextView tv_unRead;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.nullNetWork)
	public LinearLayout nullNetWork;// 无网络提示
	@ViewInject(R.id.btn_zambia)
	public Button btn_zambia;
	@ViewInject(R.id.btn_discuss)
	public Button btn_discuss;

	@ViewInject(R.id.tv_zambiaCount)
	public TextView tv_zambiaCount;

	private List<NameValuePair> params;

	public String userId;// 当前用户id

	/**
	 * Created in onCreate when online, and recreated by NoticeWebViewClient when a page starts
	 * after the previous page nulled it.
	 */
	public LoadingDialog dialog;
	public String enterpriseCode;
	/**
	 * Returned by getHandler; its callbacks are cleared and it is set to null in onDestroy.
	 */
	public Handler mHandler = new Handler();

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@OnClick({ R.id.topBack, R.id.btn_discuss, R.id.btn_zambia,
			R.id.tv_zambiaCount })
	public void onClick(View v) {
		switch (v.getId()) {

		// The like button and the like-count text send the same request; flag 98 tells
		// NoticeDetailHttpHandler this result is a like.
		case R.id.btn_zambia:
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("newsId", notice.getNoticeId()));
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("userName", AppPreferences
					.getString(this, "nameZh")));

			new HttpTask().execute(NoticeDetailActivity.this,
					AppPreferences.getString(NoticeDetailActivity.this,
							"bcHttpUrl")
							+ getResources().getString(
									R.string.bcHttpUrl_notice_agree), params,
					98);

			break;
		case R.id.tv_zambiaCount:
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("newsId", notice.getNoticeId()));
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("userName", AppPreferences
					.getString(this, "nameZh")));

			new HttpTask().execute(NoticeDetailActivity.this,
					AppPreferences.getString(NoticeDetailActivity.this,
							"bcHttpUrl")
							+ getResources().getString(
									R.string.bcHttpUrl_notice_agree), params,
					98);

			break;
		case R.id.topBack:
			finish();
			break;
		case R.id.btn_discuss:
			//进讨论界面前，将tb_noticeDiscuss所有isUnRead字段置为0
			NoticeDiscussDao discussDao = new NoticeDiscussDao(
					NoticeDetailActivity.this);
			// Clears unread flags before opening the discussion screen, so the badge reads zero
			// when onResume reloads the notice on return.
			discussDao.markRead(notice.getId(), userId,
					enterpriseCode);

			Bundle bundle = new Bundle();
			// Key int1 carries the local notice id, the same key this screen reads from its own
			// launch bundle.
			bundle.putInt("int1", notice.getId());
			ActivityNavigator.startActivityWithBundle(
					NoticeDetailActivity.this, NoticeDiscussActivity.class,
					bundle);
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notice_detail);
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);

		// userId and enterpriseCode from preferences scope every database query and request below.
		userId = AppPreferences.getString(NoticeDetailActivity.this,
				"userServerId");
		enterpriseCode = AppPreferences.getString(NoticeDetailActivity.this,
				"enterpriseCode");
		// 获取列表通知
		NoticeDao dao = new NoticeDao(NoticeDetailActivity.this);
		// The launch intent must carry a bundle named intentBundle whose int1 is the local notice
		// id; getNotice also fills in the unread discussion count.
		notice = dao.getNotice(
				getIntent().getBundleExtra("intentBundle").getInt("int1"), enterpriseCode);

		// 如果该通知是新的，则点击列表后为已阅状态
		if (notice.getIsNew() == null) {
			// isNew null means unopened (see NoticeDao.countUnread); setting it to 1 and saving
			// removes the notice from that count.
			notice.setIsNew(1);
			NoticeDao noticeDao = new NoticeDao(NoticeDetailActivity.this);
			noticeDao.updateNotice(notice, enterpriseCode);
		}
		TextView topText = (TextView) findViewById(R.id.topText);// 页面标题
		topText.setText(notice.getTitle());
		if (NetworkUtil.isNetworkAvailable(this)) {
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(false);

			// The page address is erpRootUrl joined by a slash to the notice's relative url.
			webview.loadUrl(AppPreferences.getString(NoticeDetailActivity.this,
					"erpRootUrl") + "/" + notice.getUrl());
			webview.setWebViewClient(new NoticeWebViewClient(this));
			dialog = LoadingDialog.create(NoticeDetailActivity.this);
			dialog.setMessage(getResources().getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);

		} else {
			// Offline, the WebView is hidden and the no-network placeholder is shown; the
			// like-count request below still runs.
			webview.setVisibility(View.GONE);
			nullNetWork.setVisibility(View.VISIBLE);
		}

		// 从服务器读取点赞数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("newsId", notice.getNoticeId()));
		params.add(new BasicNameValuePair("userId", userId));

		// Flag 99 marks this as the initial like-count load for NoticeDetailHttpHandler.
		new HttpTask().execute(
				NoticeDetailActivity.this,
				AppPreferences.getString(NoticeDetailActivity.this,
						"bcHttpUrl")
						+ getResources().getString(
								R.string.bcHttpUrl_notice_loadAgrees), params, 99);
		castUtil = new NoticeReceiverHelper();
		castUtil.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops broadcasts from reaching this destroyed activity.
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}

		if (mHandler != null) {
			// Removing queued callbacks keeps posted work from running after destroy.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		super.onDestroy();
	}

	/**
	 * 设置回退
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; only when there is none does it close the
		// screen.
		if ((webview.canGoBack()) && keyCode == KeyEvent.KEYCODE_BACK) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		// Keys other than back go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		finish();
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NoticeDao noticedao = new NoticeDao(NoticeDetailActivity.this);
		// Reloading picks up unread counts changed while another screen was in front, such as by
		// markRead.
		notice = noticedao.getNotice(
				getIntent().getBundleExtra("intentBundle").getInt("int1"), enterpriseCode);
		// A zero count hides the badge; otherwise the badge shows the number.
		if (notice.getUnReadcount() == 0) {
			tv_unRead.setVisibility(View.GONE);
		} else {
			tv_unRead.setVisibility(View.VISIBLE);
			tv_unRead.setText("" + notice.getUnReadcount());
		}

	}

	/**
	 * 接收到广播
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		NoticeBroadcastHandler.handleBroadcast(this, intent);
	}

	/**
	 * 获取http结果回调
	 */
	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		NoticeDetailHttpHandler.handleHttpResult(this, alertParams);
	}
}
