/*
 * Shows the current user's work orders for their enterprise as a paged list read from the local
 * database. onResume loads the first 20 rows, and OrderScrollListener appends further pages
 * through the public paging fields. Local broadcasts go to WorkOrderBroadcastHandler, which edits
 * dataList and the empty view directly. Tapping a row opens its details; long-pressing a finished
 * order opens a dialog whose delete button marks the order deleted and drops it from the list.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.OrderAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.CreateOrderActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.SelectDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderActivity extends BaseActivity2 implements
		View.OnClickListener {

	@ViewInject (R.id.topBack)
	public ImageView topBack;

	@ViewInject (R.id.topCreat)
	public LinearLayout topCreat;

	@ViewInject (R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;

	@ViewInject (R.id.loadButton)
	public Button loadButton;

	//1:登录用户
	public String userId;

	//公司ID
	public String enterpriseCode;

	//4:工单list
	public List<WorkOrderItem> dataList;

	//工单list适配器
	public OrderAdapter orderAdapter;

	@ViewInject (R.id.orderList)
	public ListView orderList;

	public DisplayImageOptions options;

	//orderReceiver，广播.
	private ReceiverRegistrar receiverRegistrar;

	//滚动位置，初始值为0.
	public long startsize = 0L;

	//滚动拉取工单的条数，每次拉取20条.
	public final long pagesize = 20;

	//是否还具有更多的工单结果集.
	boolean haveMoreData = true;

	/**
	 * The scroll listener reads isloading before loading a page and clears it afterwards. That
	 * listener also sets startsize to dataList.size() before each page, and onResume resets
	 * startsize to 0 along with the first 20 rows, matching pagesize.
	 */
	boolean isloading;

	//工单dialog选择框.
	public SelectDialog selectDialog;

	public Handler mHandler = new Handler();

	/**
	 * Returns null after onDestroy, which clears mHandler.
	 */
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@OnItemClick (value = R.id.orderList)
	public void itemClick (AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Passes the order's id to the detail screen under the key int1.
		bundle.putInt("int1", dataList.get(position).workOrder.getId());
		ActivityNavigator.startActivityWithBundle(this,
				WorkOrderDetailActivity.class, bundle);
	}

	@OnItemLongClick (value = R.id.orderList)
	public boolean itemLongClick (AdapterView<?> parent, View view, int position,
			long id) {
		// Only an order whose state equals the first finished status opens the dialog. Returning
		// true for every row marks the long press as handled, so no click follows it.
		if (dataList.get(position).workOrder.getWorkState() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			selectDialog = SelectDialog.create(this, false, false, dataList.get(position).workOrder.getId());
			selectDialog.show();
		}
		return true;
	}

	@Override
	@OnClick (value = {R.id.loadButton, R.id.topBack, R.id.topCreat, R.id.delete})
	public void onClick (View v) {
		switch (v.getId()) {
			case R.id.loadButton:
				startActivity(new Intent(this, SynchroOrderActivity.class));
				break;

			case R.id.topBack:
				finish();
				break;

			//创建工单.
			case R.id.topCreat:
				startActivity(new Intent(this, CreateOrderActivity.class));
				break;

			//标记删除并更新dao.
			case R.id.delete:
				if (dataList != null) {
					for (WorkOrderItem orderItem : dataList) {
						// The order to delete is the id held by selectDialog from the last long
						// press.
						if (orderItem.workOrder.getId().intValue() == selectDialog.getSelectId().intValue()) {
							// The order is only flagged with delStatus 1 and saved, not deleted
							// from the database.
							orderItem.workOrder.setDelStatus(1);
							WorkOrderDao workOrderDao = new WorkOrderDao(this);
							workOrderDao.updateOrder(orderItem.workOrder, enterpriseCode);
							// The break right after remove ends the loop before the iterator moves
							// on, which avoids a ConcurrentModificationException.
							dataList.remove(orderItem);
							orderAdapter.notifyDataSetChanged();
							break;
						}
					}
				}

				// Closes the dialog whether or not a matching order was found.
				if (selectDialog != null && selectDialog.isShowing()) {
					selectDialog.dismiss();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		((TextView) findViewById(R.id.topText)).setText(R.string.app_order_msg);
		// The @ViewInject fields such as topBack stay null until this call fills them from the
		// layout set above.
		ViewUtils.inject(this);
		//初始化数据.
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		topBack.setVisibility(View.VISIBLE);
		topCreat.setVisibility(View.GONE);
		loadButton.setVisibility(View.GONE);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar) 	// resource or drawable
				.showImageForEmptyUri(R.drawable.default_useravatar) 		// resource or drawable
				.showImageOnFail(R.drawable.default_useravatar) 			// resource or drawable
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).build();
		dataList = new ArrayList<WorkOrderItem>();
		orderAdapter = new OrderAdapter(this);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new OrderScrollListener(this));
		//初始化广播
		receiverRegistrar = new ReceiverRegistrar();
		// Registered last, once dataList and orderAdapter exist, because broadcast handling reads
		// and refreshes both.
		receiverRegistrar.register(this);
	}

	@Override
	protected void onDestroy () {
		// Unregistering stops broadcasts from reaching an activity that is going away;
		// removeCallbacksAndMessages(null) drops every pending post on mHandler.
		if (receiverRegistrar != null) {
			receiverRegistrar.unregister();
			receiverRegistrar = null;
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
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
	public void onReceiveBroadCast (Context context, Intent intent) {
		WorkOrderBroadcastHandler.handleBroadcast(this, intent);
	}

	@Override
	public void onReceiveHttp (AlertParams alertParams) {
		try {
			if (alertParams != null && alertParams.cancelable) {
				// The title carries a JSON object with result and total; malformed JSON is caught
				// below and leaves the button as it was.
				JSONObject jo = new JSONObject(alertParams.title);
				boolean result = jo.getBoolean("result");
				if (result) {
					int total = jo.getInt("total");
					// A total of 0 hides the sync button. Otherwise it is shown with the count.
					if (total == 0) {
						loadButton.setVisibility(View.GONE);
					} else {
						loadButton.setVisibility(View.VISIBLE);
						loadButton.setText("您有" + jo.getInt("total") + "条数据可同步");
					}
				}
			}
		} catch (JSONException e) {}
	}

	@Override
	protected void onResume () {
		super.onResume();
		//根据用户ID，分页查询出工单，当无数据时，提示无数据。
		WorkOrderDao workOrderDao = new WorkOrderDao(this);
		// Each resume replaces dataList with a fresh first page and resets paging, so orders
		// changed on other screens show up.
		dataList = workOrderDao.queryOrderItems(userId, 0l, 20l, enterpriseCode);
		startsize = 0L;
		haveMoreData = true;
		orderAdapter.notifyDataSetChanged();
		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);
		} else {
			nullLinearLayout.setVisibility(View.VISIBLE);
		}
	}
}
