/*
 * Shows the comment thread of one notice and lets the user post, resend, copy and delete comments.
 * onCreate loads the notice and its first page of comments from the local database. The list,
 * NoticeDiscussAdapter and HttpResultHandler all read or replace the shared public dataList. A new
 * comment is saved locally first and then sent to the server with a tag made of its row id and a
 * code: 99 for a send, 98 for a resend. onLoadMore pages further rows out of the database and asks
 * the server with code 97 when the local rows run short.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDiscussDao;
import com.branerex.buildcloud.activity.widget.ActivityEventListener;
import com.branerex.buildcloud.activity.widget.PasteEditText;
import com.branerex.buildcloud.activity.widget.XListView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.SelectDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeDiscussActivity extends BaseActivity2 implements View.OnClickListener,ActivityEventListener{
	/**
	 * Shared list of shown comments; the adapter reads it directly, and onLoadMore, onClick and
	 * HttpResultHandler mutate or replace it, so each change must be followed by
	 * adapter.notifyDataSetChanged.
	 */
	public List<NoticeDiscuss> dataList;
	@ViewInject(R.id.list) public XListView list;
	@ViewInject(R.id.btn_send) public Button btn_send;
	@ViewInject(R.id.edittext_layout) public RelativeLayout edittext_layout;
	@ViewInject(R.id.et_sendmessage) public PasteEditText et_sendmessage;
	@ViewInject(R.id.topBack) public ImageView topBack;
	public Notice notice;
	public NoticeDiscussAdapter adapter;
	public String userId;
	public String enterpriseCode;
	public SelectDialog selectDialog;
	/**
	 * Offset of the next local page: onLoadMore sets it to the current list size and a resend
	 * resets it to 0.
	 */
	public long startsize=0;// 开始结束序号
	public final long pagesize=20;// 每页最大消息数
	/**
	 * Set to true only while the server fetch for an empty list is pending; HttpResultHandler
	 * clears it.
	 */
	public boolean isloading;
	public DisplayImageOptions options;
	/**
	 * Maximum number of characters in the input box, applied as an InputFilter.LengthFilter in
	 * onCreate.
	 */
	public int textLength=1500;
	public LocalBroadcastManager mLocalBroadcastManager;
	public NoticeDiscussReceiverHelper castUtil;
	public Handler mHandler = new Handler();
	private List<NameValuePair> params;
	public static final int RESEND = 50;
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case RESEND:
			// ResendClickListener clears StatusConstants.pageNo before opening the dialog, so a
			// non-null value here was set afterwards and is used as the index of the row to
			// resend.
			if(StatusConstants.pageNo != null){
				NoticeDiscuss msg=dataList.get(StatusConstants.pageNo);
				// 2 is the in-progress state that the adapter shows as a progress bar.
				msg.setSendSuccess(2);
				NoticeDiscussDao dao=new NoticeDiscussDao(NoticeDiscussActivity.this);
				dao.updateDiscuss(msg);// 本地库修改状态为“发送中”
				adapter.notifyDataSetChanged();
				String newsId=notice.getNoticeId();
				List<String[]> list=new ArrayList<String[]>();
				list.add(new String[] { "newsId", newsId});
				list.add(new String[] { "userId",userId});
				list.add(new String[] { "name",AppPreferences.getDisplayName(NoticeDiscussActivity.this)});
				list.add(new String[] { "enterpriseCode", AppPreferences.getString(this, "enterpriseCode") });
				list.add(new String[] { "text",msg.getCommentContent()});
				// The tag {row id, "98"} sends the reply to the resend branch of
				// HttpResultHandler.
				FormUploader.submitForm(new ExportParams(NoticeDiscussActivity.this, AppPreferences.getString(this, "bcHttpUrl")
						+ getString(R.string.bcHttpUrl_notice_discuss), list, null, new String[] { msg.getId()+"", "98" }));// 后台提交表单
			}
			break;
		default:
		}
	}
	
	@Override
	@OnClick(value={R.id.topBack, R.id.et_sendmessage, R.id.btn_send})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topBack:
				finish();
				break;
			case R.id.et_sendmessage:
				edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
				break;
			case R.id.btn_send://回复
				// Text made only of whitespace is ignored, but the text that is sent is the
				// untrimmed input.
				if (et_sendmessage.getText() != null && !et_sendmessage.getText().toString().trim().equals("")){
					// The row is saved locally before the request, and its id is then read for the
					// {id, "99"} tag; it is not added to dataList here, because HttpResultHandler
					// appends it when the reply arrives.
					NoticeDiscuss discuss = new NoticeDiscuss(null, null, notice.getId(), notice.getNoticeId(), userId, AppPreferences.getDisplayName(this), ServerClock.getSyncedTime(), et_sendmessage.getText().toString(), 0, 2, null, AppPreferences.getString(this, "enterpriseCode"), 0, userId);
					NoticeDiscussDao discussDao = new NoticeDiscussDao(this);
					discussDao.saveDiscuss(discuss, enterpriseCode);
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("newsId", notice.getNoticeId()));
					params.add(new BasicNameValuePair("userId", userId));
					params.add(new BasicNameValuePair("name", discuss.getCommentName()));
					params.add(new BasicNameValuePair("enterpriseCode", discuss.getEnterpriseCode()));
					params.add(new BasicNameValuePair("text", discuss.getCommentContent()));
					HttpTask task = new HttpTask();// 后台提交表单
					task.execute(
							this,
							AppPreferences.getString(this, "bcHttpUrl")
							+ getString(R.string.bcHttpUrl_notice_discuss), params, new String[] { discuss.getId()+ "", "99" });
					// The input is emptied as soon as the request is queued, without waiting for
					// the reply.
					et_sendmessage.setText("");
				}
				break;
			case R.id.copy: //复制
				if (selectDialog != null && selectDialog.isShowing())
					selectDialog.dismiss();
				if(dataList != null){
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					for (NoticeDiscuss discuss : dataList) {
						// The row to copy is found by matching its id against the one selectDialog
						// reports as selected.
						if(discuss.getId().intValue() == selectDialog.getSelectId().intValue()){ 
							clip.setText(discuss.getCommentContent());
							Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				break;
			case R.id.delete: //删除
				if(dataList != null){
					for (NoticeDiscuss discuss : dataList) {
						if(discuss.getId().intValue() == selectDialog.getSelectId().intValue()){
							NoticeDiscussDao discussDao = new NoticeDiscussDao(this);
							discussDao.deleteDiscuss(discuss.getId());
							// The break right after removing is required, because continuing a
							// for-each over the changed list would throw
							// ConcurrentModificationException.
							dataList.remove(discuss);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
				if (selectDialog != null && selectDialog.isShowing())
					selectDialog.dismiss();
				break;
			default:
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_discuss);
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		Bundle extras = getIntent().getBundleExtra("intentBundle");// 获取Bundle
		// The notice is looked up by the local int id stored under "int1" in the "intentBundle"
		// extra.
		notice = new NoticeDao(this).getNotice(Integer.valueOf(extras.getInt("int1")), enterpriseCode);
		// The first page holds up to pagesize (20) rows from offset 0.
		dataList = new NoticeDiscussDao(this).listDiscusses(notice.getId(), userId, startsize, pagesize, enterpriseCode);// 消息列表
		TextView textView = (TextView) findViewById(R.id.topText);
		textView.setText(notice.getTitle() + "(评论)");
		edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_normal);
		// InputFilter.LengthFilter限制字符数
		et_sendmessage.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textLength) });
		// 监听文字框
		et_sendmessage.addTextChangedListener(new DiscussTextWatcher(this));
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(0);
		list.setPullLoadEnable(false);
		// Created only after userId and enterpriseCode are set, since the adapter's constructor
		// reads them to look up the user's own avatar.
		adapter = new NoticeDiscussAdapter(NoticeDiscussActivity.this, userId);
		list.setAdapter(adapter);
		// Scrolls to the last row of the first page.
		list.setSelection(dataList.size() - 1);
		list.setOnTouchListener(new ListTouchListener(this)); // 点击list，收键盘
		// 头像显示选项
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_useravatar)
        .showImageForEmptyUri(R.drawable.default_useravatar)
        .showImageOnFail(R.drawable.default_useravatar)
        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
        .cacheOnDisk(true)
        .cacheInMemory(true)
        .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
        .build()
        ;
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		castUtil = new NoticeDiscussReceiverHelper();
		// Registered here and unregistered in onDestroy.
		castUtil.register(this);
	}

	@Override
	protected void onDestroy() {
		if (castUtil != null) {
			castUtil.unregister();
			castUtil=null;
		}
		if (mHandler != null) {
			// Pending callbacks are dropped and the handler is set to null, so getHandler returns
			// null after destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@OnFocusChange(value=R.id.et_sendmessage)
	public void onFocusChange(View v,boolean hasFocus) { 
        if (hasFocus) 
        	edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_active);
        else 
        	edittext_layout.setBackgroundResource(R.drawable.bg_input_bar_normal);
    }

	@Override
	public void onLoadMore() {
		HttpTask task = new HttpTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("newsId", notice.getNoticeId()));
		// With nothing shown, asks the server for comments with lateId 0 and sets isloading until
		// HttpResultHandler clears it.
		if (!isloading && dataList.size() == 0) {
			isloading = true;
			params.add(new BasicNameValuePair("lateId", "0"));
			task.execute(this, AppPreferences.getString(this,
							"bcHttpUrl") + getString(R.string.bcHttpUrl_notice_discuss_down), params,97);// 加载更多消息;
		} else if(!isloading){
			List<NoticeDiscuss> moreDiscusses = new ArrayList<NoticeDiscuss>();
			// Otherwise reads up to pagesize local rows starting at offset dataList.size() and
			// puts them in front of the shown rows.
			startsize = dataList.size();
			int count;
			try{
				NoticeDiscussDao dao = new NoticeDiscussDao(getBaseContext());
				moreDiscusses = dao.listDiscusses(notice.getId(), userId, startsize, pagesize, enterpriseCode);
				count = moreDiscusses.size();
				moreDiscusses.addAll(dataList);
				dataList = moreDiscusses;
			}
			catch(Exception e){
				return;
			}
			try {// 延迟0.3秒方便刷新
				Thread.sleep(300);
			} catch (Exception e) {
			}
			if (count != 0) {// 读到了消息
				adapter.notifyDataSetChanged();
				list.setSelection(count - 1);
				// A short page means the local rows are used up, so the server is also asked for
				// rows before the first shown row's dataId; e.g. with 20 shown and 7 read, the
				// list grows to 27, row 6 is selected, and since 7 != 20 the request is sent.
				if (count != pagesize) {// 读完了所有消息
					params.add(new BasicNameValuePair("lateId", dataList.get(0).getDataId()));
					task.execute(this, AppPreferences.getString(this,
							"bcHttpUrl") + getString(R.string.bcHttpUrl_notice_discuss_down), params,
							97);// 表示从“dataId”开始往更早的聊天记录
				}
			} else {// 已到消息尽头就到后台查询
				params.add(new BasicNameValuePair("lateId", dataList.get(0).getDataId()));
				task.execute(this, AppPreferences.getString(this,"bcHttpUrl") + getString(R.string.bcHttpUrl_notice_discuss_down), params, 97);// 表示从“dataId”开始往更早的聊天记录
			}
			// This path never sets isloading to true, so this line only keeps it false.
			isloading = false;
		}
		// Runs on every path, including when isloading blocks both branches.
		list.stopLoadMore();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		NoticeDiscussBroadcastHandler.handleDiscussBroadcast(this, intent);
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		HttpResultHandler.handleHttpResult(this, alertParams);
	}
}
