/*
 * Shows the current user's work orders in the "created" state, read page by page from the local
 * WorkOrderDao, and lets a finished one be deleted by long press. onResume and searchData load the
 * first pagesize rows into dataList. OrderScrollListener appends later pages using startsize,
 * isloading and haveMoreData, and a long press opens a SelectDialog whose delete button calls back
 * into onClick. Each load or delete also sets the unread badge on the hosting WorkOrderActivity
 * and the empty-list hint. When the list is empty and no search terms are set, an HTTP request
 * asks how many orders can be synchronized, and onReceiveHttp shows that count on loadButton,
 * which opens SynchroOrderActivity.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.WorkOrderActivity;
import com.branerex.buildcloud.activity.appModule.workOrder.dialog.SelectDialog;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//点单管理
public class OrderListFragment extends SupportBaseFragment implements View.OnClickListener {

	/**
	 * 工单列表
	 */
	@SuppressWarnings("unused")
	@ViewInject(R.id.orderList)
	public ListView orderList;

	/**
	 * 适配器
	 */
	public OrderListAdapter orderAdapter;
	/**
	 * 列表数据集合
	 */
	public List<WorkOrderItem> dataList;
	/**
	 * 从某行开始加载
	 */
	public long startsize = 0;

	/**
	 * Serves both as the query limit and as the full-page test: the scroll listener stops paging
	 * once a page returns fewer than 20 rows.
	 */
	public final long pagesize = 20;// 每次分页加载的数量

	/**
	 * Search terms passed to every query; onResume treats an empty list as a search result when
	 * any element is non-null.
	 */
	public String[] data;// 查询传入参数
	public String userId;

	public SelectDialog selectDialog;// 选择删除弹窗

	public DisplayImageOptions options;
	@SuppressWarnings("unused")
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;// 无数据时的提示

	public WorkOrderActivity act;
	boolean isloading = false;
	/**
	 * Reset to true on each first-page load; OrderScrollListener clears it when a page comes back
	 * short or empty.
	 */
	boolean haveMoreData = true;// 判断是否有多余的分页数据可以加载

	// 广播接受接口
	protected WorkOrderReceiverRegistrar castUtil;

	@SuppressWarnings("unused")
	@ViewInject(R.id.loadButton)
	public Button loadButton;

	public String enterpriseCode;

	/**
	 * The row position indexes dataList directly, so the adapter's rows must be in dataList order.
	 * The detail screen gets the work order id under "int1".
	 */
	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle2 = new Bundle();
		bundle2.putInt("int1", this.dataList.get(arg2).workOrder.getId());
		ActivityNavigator.startActivityWithBundle(getActivity(),
				WorkOrderDetailActivity.class, bundle2);
	}

	/**
	 * Only items whose workState equals the first entry of StatusConstants.finishedStatus open the
	 * delete dialog, with copy hidden. Returning true consumes the long press in every case, so
	 * the item click does not also fire.
	 */
	@OnItemLongClick(R.id.orderList)
	public boolean itemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// 指定状态下长按可以删除
		if (this.dataList.get(arg2).workOrder.getWorkState().intValue() == Integer
				.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			// 长按弹出删除对话框
			selectDialog = SelectDialog.create(this, false, this.dataList.get(
					arg2).workOrder.getId());
			selectDialog.show();
		}
		return true;
	}

	/**
	 * 数据加入句柄
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();

	/**
	 * 重写onActivityCreated
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		castUtil = new WorkOrderReceiverRegistrar();
		castUtil.register(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a WorkOrderActivity; the cast fails otherwise, and every reload and
		// delete uses act.tv_unRead1.
		act = (WorkOrderActivity) activity;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	@OnClick({ R.id.delete, R.id.loadButton })
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.delete:
			// Delete marks the matching order with delStatus 1 and saves it through WorkOrderDao
			// rather than removing the row from storage, then drops it from dataList.
			if (dataList != null) {
				boolean removed = false;
				for (Iterator<WorkOrderItem> iterator = dataList.iterator(); iterator
						.hasNext();) {
					WorkOrderItem item = iterator.next();
					if (item.workOrder.getId().intValue() == selectDialog.getSelectedId().intValue()) {
						item.workOrder.setDelStatus(1);
						WorkOrderDao daoDao = new WorkOrderDao(getActivity());
						daoDao.updateOrder(item.workOrder, enterpriseCode);
						// The break right after removing from dataList ends the iteration, so the
						// iterator never advances past this structural change, which would throw
						// ConcurrentModificationException.
						dataList.remove(item);
						removed = true;
						break;
					}
				}
				// 只有删除了选中的工单才刷新界面
				if (removed) {
					if (dataList != null && dataList.size() > 0) {
						nullLinearLayout.setVisibility(View.GONE);
						act.tv_unRead1.setVisibility(View.GONE);
						// After a delete, the unread badge shows if any remaining item has
						// unread discussions or results, or a null isNew.
						for (WorkOrderItem wk : dataList) {
							if (wk.unreadDiscussCount + wk.unreadResultCount > 0
									|| wk.workOrder.getIsNew() == null) {
								act.tv_unRead1.setVisibility(View.VISIBLE);
								break;
							}
						}
						orderAdapter.notifyDataSetChanged();
					} else {
						act.tv_unRead1.setVisibility(View.GONE);
						nullLinearLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			// The dialog closes whether or not a matching id was found.
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;
		case R.id.loadButton:
			startActivity(new Intent(act, SynchroOrderActivity.class).putExtra("string1", "created"));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_app_order_list, null);
		// Views must be injected before the fields below are touched, or loadButton and orderList
		// are still null.
		ViewUtils.inject(this, view);

		this.userId = AppPreferences.getString(getActivity(), "userServerId");
		this.enterpriseCode = AppPreferences.getString(getActivity(),
				"enterpriseCode");

		loadButton.setVisibility(View.VISIBLE);

		this.dataList = new ArrayList<WorkOrderItem>();
		this.orderAdapter = new OrderListAdapter(this);
		this.orderList.setAdapter(this.orderAdapter);
		orderList.setOnScrollListener(new OrderScrollListener(this));
		// 头像图片显示选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(
						true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onActivityCreated; the null check covers a view destroyed
		// before that ran.
		if (castUtil != null) {
			castUtil.unregister();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	 @Override
	 public void onReceiveBroadCast(Context context, Intent intent) {
	 WorkOrderBroadcastHandler.handleOrderEvent(this, intent);
	 }

	@Override
	public void onReceiveHttp(DialogConfig config) {
		// 更新UI或数据
		try {
			// The response arrives in a DialogConfig, where cancelable must be true and title
			// holds the JSON body. For example, total 5 shows the button with a count of 5, while
			// total 0 hides it. A result of false or a parse error leaves the button unchanged.
			if (config != null && config.cancelable) {
				JSONObject json = new JSONObject(config.title);
				if (json.getBoolean("result")) {
					int total = json.getInt("total");
					if (total == 0) {
						loadButton.setVisibility(View.GONE);
					} else {
						loadButton.setVisibility(View.VISIBLE);
						loadButton.setText("您有" + json.getInt("total")
								+ "条数据可同步");
					}
				}
			}
		} catch (JSONException e) {
			// 解析失败时忽略
		}
	}

	/**
	 * 重写resume方法，更新数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 显示点单页面
		haveMoreData = true;
		// Each resume reloads the first page from offset 0 and replaces dataList, so rows appended
		// by scrolling are dropped and paging restarts.
		dataList = new WorkOrderDao(getActivity()).queryOrderItemsFiltered(
				userId, 0, pagesize, "created", data, enterpriseCode);
		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead1.setVisibility(View.GONE);
			// The badge shows when any order has unread discussions or results (for example 0 + 2
			// > 0) or has a null isNew; otherwise it stays hidden.
			for (WorkOrderItem wk : dataList) {
				if (wk.unreadDiscussCount + wk.unreadResultCount > 0
						|| wk.workOrder.getIsNew() == null) {
					act.tv_unRead1.setVisibility(View.VISIBLE);
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		} else {
			boolean isShow = false;
			// A null dataList also lands here. Any non-null search term means the empty list is a
			// search result, so only the no-data hint is shown.
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null) {
						isShow = true;
					}
				}
			}
			if (isShow) {
				// 当是模糊查询时，显示无数据
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			} else {
				// 查询可同步的数据条数
				HttpFragmentTask task = new HttpFragmentTask();
				// Without search terms, the fragment asks the server how many orders this user can
				// synchronize with type "2"; the answer comes back through onReceiveHttp.
				List<BasicNameValuePair> parmas = new ArrayList<BasicNameValuePair>();
				parmas.add(new BasicNameValuePair("userId", userId));
				parmas.add(new BasicNameValuePair("type", "2"));
				task.execute(OrderListFragment.this, AppPreferences.getString(
						getActivity(), "bcHttpUrl")
						+ getString(R.string.bcHttpUrl_order_count), parmas,
						null);
				// 隐藏未读标记
				act.tv_unRead1.setVisibility(View.GONE);
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Same first-page reload as onResume, run for new search terms in data, but an empty result
	 * always hides loadButton and sends no count request.
	 */
	public void searchData() {
		// 显示工单列表
		haveMoreData = true;
		dataList = new WorkOrderDao(getActivity()).queryOrderItemsFiltered(
				userId, 0, pagesize, "created", data, enterpriseCode);
		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead1.setVisibility(View.GONE);
			for (WorkOrderItem wk : dataList) {
				if (wk.unreadDiscussCount + wk.unreadResultCount > 0
						|| wk.workOrder.getIsNew() == null) {
					act.tv_unRead1.setVisibility(View.VISIBLE);
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		} else {
			nullLinearLayout.setVisibility(View.VISIBLE);
			loadButton.setVisibility(View.GONE);
		}
	}

}
