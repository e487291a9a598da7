/*
 * Shows the current user's notices for the current enterprise in a paged list, using the user id
 * and enterprise code read from AppPreferences. onResume loads the first page from NoticeDao into
 * dataList. NoticeAdapter and NoticeScrollListener read and extend dataList directly through this
 * activity's fields, and the scroll listener pages forward with startsize, pagesize, isloading and
 * haveMoreData. A tap opens NoticeDetailActivity for the notice, and a long press opens a
 * SelectDialog whose delete action removes the notice. A NoticeReceiverRegistrar is registered in
 * onCreate and unregistered in onDestroy, and received broadcasts go to NoticeBroadcastHandler.
 */
package com.branerex.buildcloud.activity.msgModule.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.msgModule.notice.detail.NoticeDetailActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.SelectDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity2 implements View.OnClickListener {
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	/**
	 * 消息列表的控件
	 */
	@ViewInject(R.id.noticeList)
	public ListView noticeList;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;

	public List<Notice> dataList;

	public NoticeAdapter noticeAdapter;
	/**
	 * 当前的企业号
	 */
	public String enterpriseCode;
	/**
	 * 当前登入的用户的Id
	 */
	public String userId;

	/**
	 * Offset of the next page: the scroll listener sets it to dataList.size() before each load, so
	 * it is 20 after a full first page.
	 */
	public long startsize = 0L;

	/**
	 * Rows per page: when a load returns fewer rows, for example 7 of 20, the scroll listener
	 * stops paging.
	 */
	public final long pagesize = 20L;

	/**
	 * While this is true the scroll listener skips loading, and the listener sets it back to false
	 * after each page.
	 */
	boolean isloading;
	/**
	 * Set back to true on each resume, and cleared by the scroll listener once a page comes back
	 * short or empty.
	 */
	boolean haveMoreData = true;

	public Handler mHandler = new Handler();

	/** The receiver. */
	private NoticeReceiverRegistrar castUtil;

	public SelectDialog selectDialog;

	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		((TextView) findViewById(R.id.topText)).setText(R.string.text_msg_notice);
		// Runs after setContentView so the @ViewInject fields and click handlers can find their
		// views, and topBack is used on the next lines.
		ViewUtils.inject(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		topBack.setVisibility(View.VISIBLE);
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.default_useravatar)//
				.showImageForEmptyUri(R.drawable.default_useravatar)//
				.showImageOnFail(R.drawable.default_useravatar)//
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//
				.cacheOnDisk(true).cacheInMemory(true)//
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		dataList = new ArrayList<Notice>();

		// The adapter keeps this activity and reads dataList on every call, so the list reassigned
		// in onResume is picked up after notifyDataSetChanged.
		noticeAdapter = new NoticeAdapter(this);
		noticeList.setAdapter(noticeAdapter);

		noticeList.setOnScrollListener(new NoticeScrollListener(this));

		castUtil = new NoticeReceiverRegistrar();
		castUtil.register(this);

	}

	/**
	 * 点击事件
	 *
	 * @param parent
	 *            AdapterView
	 * @param view
	 *            item view
	 * @param position
	 *            position
	 * @param id
	 *            id
	 */
	@OnItemClick(R.id.noticeList)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Only the notice id is passed, under the key int1.
		bundle.putInt("int1", dataList.get(position).getId());
		ActivityNavigator.startActivityWithBundle(NoticeActivity.this, NoticeDetailActivity.class, bundle);
	}

	@OnItemLongClick(R.id.noticeList)
	public boolean itemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The dialog keeps the long-pressed notice's id, and the delete case in onClick matches
		// that id against dataList.
		selectDialog = SelectDialog.create(this, false, false, dataList.get(position).getId());
		selectDialog.show();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume drops any appended pages and reloads from offset 0, and haveMoreData is
		// reset so paging can start again.
		dataList = new NoticeDao(this).listNotices(userId, 0L, pagesize, enterpriseCode);
		haveMoreData = true;
		noticeAdapter.notifyDataSetChanged();
		// The empty-state layout shows when the first page is null or empty.
		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);
		} else {
			nullLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if (mHandler != null) {
			// Removing pending callbacks stops posted work from running after destroy, and
			// getHandler returns null from then on.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	@OnClick(R.id.topBack)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		// Deletes the notice whose id equals the dialog's selected id, both through NoticeDao and
		// from dataList. The loop breaks right after remove, because continuing the for-each after
		// a removal would throw ConcurrentModificationException.
		case R.id.delete:
			if (dataList != null) {
				for (Notice notice : dataList) {
					if (notice.getId().intValue() == selectDialog.getSelectId()) {
						NoticeDao noticeDao = new NoticeDao(NoticeActivity.this);
						noticeDao.deleteNotice(notice);
						dataList.remove(notice);
						noticeAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			// The dialog is closed whether or not a matching notice was found.
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 广播接收者
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		// Both notice actions that NoticeReceiver forwards arrive here.
		NoticeBroadcastHandler.handleBroadcast(this, intent);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
	}
}
