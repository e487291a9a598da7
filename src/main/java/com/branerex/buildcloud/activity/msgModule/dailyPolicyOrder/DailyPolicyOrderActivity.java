/*
 * Lists the daily policy orders of the signed-in user and enterprise from the local database,
 * twenty at a time. onResume reloads the first page into dataList, which DailyPolicyOrderAdapter
 * reads directly. DailyPolicyOrderScrollListener appends further pages using startsize, isloading
 * and haveMoreData. Tapping a row opens the detail page. Broadcasts caught by the registered
 * receiver go to DailyPolicyOrderMsgHandler.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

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
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.detail.DailyPolicyOrderDetailActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.model.AlertParams;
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

public class DailyPolicyOrderActivity extends BaseActivity2 implements
		View.OnClickListener {

	@ViewInject(R.id.dailypolicyorderList)
	public ListView dailypolicyorderList;

	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;

	public List<DailyPolicyOrder> dataList;

	public SelectDialog selectDialog;
	
	public String userId;
	public String enterpriseCode;

	public DailyPolicyOrderAdapter orderAdapter;

	/**
	 * Offset of the next page query; the scroll listener sets it to the current list size before
	 * loading.
	 */
	public long startsize = 0L;

	public final long pagesize = 20L;
	
	/**
	 * Gates for loading more rows: the scroll listener loads only when isloading is false and
	 * haveMoreData is true, and onResume sets haveMoreData back to true.
	 */
	boolean isloading;
	boolean haveMoreData = true;
	DisplayImageOptions options;
	
	/**
	 * Returned by getHandler; onDestroy drops its pending callbacks and messages and nulls it.
	 */
	public Handler mHandler = new Handler();

	// 广播监听类注册器
	private DailyPolicyOrderBroadcastRegistrar castUtil;

	@Override
	public Handler getHandler() {
		return this.mHandler;
	}

	/**
	 * Passes the tapped order's id to the detail page under the key int1.
	 */
	@OnItemClick({ R.id.dailypolicyorderList })
	// view 当前点击的组件对象
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
			Bundle intent = new Bundle();
        	intent.putInt("int1", dataList.get(position).getId());
			ActivityNavigator.startActivityWithBundle(this, DailyPolicyOrderDetailActivity.class, intent);
		
	}

	// view 当前点击的组件对象
	@OnItemLongClick({ R.id.dailypolicyorderList })
	public boolean itemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so it does not also count as a click.
		return true;
	}

	@Override
	@OnClick({ R.id.topBack })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		// Deletes the order whose id matches the dialog's selection, from the database and from
		// the list. The break right after remove ends the for-each before it steps onto the
		// changed list.
		case R.id.delete:
			if (dataList != null){
				for (DailyPolicyOrder entity : dataList) {
					if(entity.getId().intValue()==selectDialog.getSelectId().intValue()){
						DailyPolicyOrderDao dao = new DailyPolicyOrderDao(this);
						dao.deleteOrder(entity);
						this.dataList.remove(entity);
						orderAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			if (this.selectDialog != null && this.selectDialog.isShowing())
				this.selectDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailypolicyorder);
		((TextView) findViewById(R.id.topText))
				.setText(R.string.text_msg_dailyPolicy);
		ViewUtils.inject(this);
		userId = AppPreferences.getString(DailyPolicyOrderActivity.this, "userServerId");
		enterpriseCode = AppPreferences.getString(DailyPolicyOrderActivity.this, "enterpriseCode");
		topBack.setVisibility(View.VISIBLE);
		
		options = new DisplayImageOptions.Builder()

		.showImageOnLoading(R.drawable.default_useravatar)

		.showImageForEmptyUri(R.drawable.default_useravatar)

		.showImageOnFail(R.drawable.default_useravatar)

		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)

		.cacheOnDisk(true)

		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))

		.build();
		// The list must exist before the adapter is attached, because the adapter's getCount reads
		// its size directly.
		dataList = new ArrayList<DailyPolicyOrder>();
		orderAdapter = new DailyPolicyOrderAdapter(this);
		dailypolicyorderList.setAdapter(orderAdapter);
		dailypolicyorderList.setOnScrollListener(new DailyPolicyOrderScrollListener(this));
		
		// 注册订单浏览页面的接口回调
		this.castUtil = new DailyPolicyOrderBroadcastRegistrar();
		this.castUtil.register(this);
	}

	@Override
	protected void onDestroy() {
		// 注销广播接收类
		if (this.castUtil != null) {
			this.castUtil.unregister();
			this.castUtil = null;
		}
		if (this.mHandler != null) {
			// Removing all pending callbacks keeps queued work from running after the activity is
			// gone.
			this.mHandler.removeCallbacksAndMessages(null);
			this.mHandler = null;
		}
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context mContext, Intent intent) {
		DailyPolicyOrderMsgHandler.dispatchMessage(this, intent);
	}
	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DailyPolicyOrderDao dao = new DailyPolicyOrderDao(this);
		// Each resume replaces dataList with a fresh first page from offset 0, so rows appended by
		// scrolling are dropped. The adapter sees the new list because it reads the field on every
		// call.
		dataList = dao.queryOrders(userId, 0L, pagesize, enterpriseCode);
		haveMoreData = true;
		orderAdapter.notifyDataSetChanged();
		// The empty-state layout shows when the query returns null or no rows.
		if (dataList != null && dataList.size() > 0){
			nullLinearLayout.setVisibility(View.GONE);
		} else {
			nullLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
