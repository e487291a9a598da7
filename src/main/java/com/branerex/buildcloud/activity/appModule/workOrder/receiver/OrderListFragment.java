package com.branerex.buildcloud.activity.appModule.workOrder.receiver;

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
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.common.SupportBaseFragment;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends SupportBaseFragment implements View.OnClickListener{

	public WorkOrderActivity workOrderActivity;
	protected ReceiverRegistrar castUtil;
	
	@ViewInject(R.id.orderList)
	public ListView orderList;
	public OrderListAdapter orderAdapter;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	public List<WorkOrderItem> dataList;
	public String[] data;
	
	@ViewInject(R.id.loadButton)
	public	Button loadButton;
	
	public String userId,enterpriseCode;
	
	public DisplayImageOptions options;
	
	public long startsize=0;
	public final long pagesize = 20;
	boolean isloading,haveMoreData = true;
	
	public SelectDialog selectDialog;
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();
	
    @OnItemClick(R.id.orderList)
    public void itemClick(AdapterView<?> parent, View v,int position, long id) {
		Bundle bundle = new Bundle();
		// The detail screen reads the order id under the key "int1".
		bundle.putInt("int1", dataList.get(position).workOrder.getId());
		ActivityNavigator.startActivityWithBundle(getActivity(), WorkOrderDetailActivity.class,bundle);	
	}
    @OnItemLongClick(R.id.orderList)
	 public boolean itemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

		// Only finished orders open the delete dialog on long press, compared as ints against the
		// first finished status code. Returning true consumes the long press so the item click
		// does not also open the detail screen.
		if (dataList.get(position).workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				 selectDialog =  SelectDialog.create(this, false,dataList.get(position).workOrder.getId());
				 selectDialog.show();
		}
			
		return true;
	}
   @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//广播订阅注册
		castUtil = new ReceiverRegistrar();
		// Registered here and unregistered in onDestroyView, so broadcasts arrive only while the
		// view exists.
		castUtil.register(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 // The host must be a WorkOrderActivity, otherwise this cast throws ClassCastException.
		 workOrderActivity = (WorkOrderActivity) activity;
	}
	@Override
	@OnClick({R.id.loadButton,R.id.delete})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadButton://同步消息按钮
			
			// The "responsibility" extra matches the query type used for the local list.
			startActivity(new Intent(workOrderActivity,SynchroOrderActivity.class).putExtra("string1", "responsibility"));
			break;
			
		case R.id.delete://删除按钮
			if(dataList!=null){
			boolean removed = false;
			for(WorkOrderItem info : dataList){
				// The id comes from the dialog opened by the long press. The loop breaks right
				// after removing, because continuing a for-each after remove would throw
				// ConcurrentModificationException.
				if(info.workOrder.getId().intValue() == selectDialog.getSelectedId().intValue()){
					// Soft delete: the order is flagged with delStatus 1 and saved before it
					// leaves the in-memory list.
					info.workOrder.setDelStatus(1);
					new WorkOrderDao(this.getActivity()).updateOrder(info.workOrder, enterpriseCode);
					dataList.remove(info);
					removed = true;
					break;
				}
			}
			
			// 仅在删除了工单时刷新界面
			if (removed) {
			if (dataList != null && dataList.size() > 0) {
				nullLinearLayout.setVisibility(View.GONE);
				// 导航条显示
				workOrderActivity.tv_unRead3.setVisibility(View.GONE);
				for (WorkOrderItem workOrderItem : dataList) {
					// The unread badge shows if any remaining item has unread discussions or
					// results, or a null isNew.
					if((workOrderItem.unreadDiscussCount+workOrderItem.unreadResultCount)>0||workOrderItem.workOrder.getIsNew()==null){
						workOrderActivity.tv_unRead3.setVisibility(View.VISIBLE);
						break;
					}
				}
				orderAdapter.notifyDataSetChanged();
				
			} else {
				workOrderActivity.tv_unRead3.setVisibility(View.GONE);
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
			}
			}
			 // The dialog closes whether or not a matching order was found.
			 if (selectDialog != null && selectDialog.isShowing()) {
					selectDialog.dismiss();
				}
			break;
			
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.activity_app_order_list, null);
		ViewUtils.inject(this, layout);
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(this.getActivity(), "enterpriseCode");
		
		loadButton.setVisibility(View.VISIBLE);//同步按钮
		
		dataList = new ArrayList<WorkOrderItem>();
		orderAdapter = new OrderListAdapter(this);
		orderList.setAdapter(orderAdapter);
		
		orderList.setOnScrollListener(new  OrderScrollListener(this));//滚动事件
		options = new DisplayImageOptions.Builder()    
        .showImageOnLoading(R.drawable.default_useravatar)   
        .showImageForEmptyUri(R.drawable.default_useravatar)    
        .showImageOnFail(R.drawable.default_useravatar)  
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  
        .cacheOnDisk(true).cacheInMemory(true)  
        .displayer(new RoundedBitmapDisplayer(5))     
        .build();  
		return layout;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		 if(castUtil!=null){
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
		WorkOrderMsgHandler.handleBroadcast(this, intent);
	}
	@Override
	public void onReceiveHttp(DialogConfig config) {
		try {
			// Only a config with cancelable set is parsed; its title carries the JSON reply with
			// result and total. Malformed JSON is ignored and the button keeps its current state.
			if (config != null && config.cancelable==true) {
				JSONObject map = new JSONObject(config.title);
				if(map.getBoolean("result")){
					// A total of zero hides the sync button; otherwise it shows the count, for
					// example 3 gives "您有3条数据可同步".
					if (map.getInt("total")==0) {
						loadButton.setVisibility(View.GONE);
			      }else {
					loadButton.setVisibility(View.VISIBLE);
					loadButton.setText("您有"+map.getInt("total")+"条数据可同步"); 
				}
			}
				}
		}catch (JSONException e) {
		} 
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// 获取本地数据
		haveMoreData = true;
		dataList =new WorkOrderDao(getActivity()).queryOrderItemsFiltered(userId, 0, 20, "responsibility", data,enterpriseCode);
		if(dataList!=null&&dataList.size()>0){
			nullLinearLayout.setVisibility(View.GONE);
			// 导航条显示
			workOrderActivity.tv_unRead3.setVisibility(View.GONE);
			for (WorkOrderItem workOrderItem : dataList) {
				// Besides a positive time sum, an order whose isNew is null also counts as unread.
				if((workOrderItem.unreadDiscussCount+workOrderItem.unreadResultCount)>0||workOrderItem.workOrder.getIsNew()==null){
					workOrderActivity.tv_unRead3.setVisibility(View.VISIBLE);
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		}else{
		// 没有数据的处理
			boolean hasType = false;
			// Any non-null entry in data means a filter is active, so an empty result just shows
			// the empty view. With no filter, the server is asked how many orders can be synced.
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null) {
						hasType = true;
					}
				}
			}
			if (hasType) {
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			} else {
				// 向服务器查询可同步的工单数量
				HttpFragmentTask httpTask = new HttpFragmentTask();
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("userId", userId));
				pairs.add(new BasicNameValuePair("type", "1"));
				httpTask.execute(this, AppPreferences.getString(getActivity(),"bcHttpUrl") + getString(R.string.bcHttpUrl_order_count), pairs, null);
				// 导航条显示
				workOrderActivity.tv_unRead3.setVisibility(View.GONE);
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
	 * Same reload as onResume, but an empty result always hides the sync button and never queries
	 * the server.
	 */
	public void searchData(){
		 haveMoreData = true;
		 dataList =new WorkOrderDao(getActivity()).queryOrderItemsFiltered(userId, 0, 20, "responsibility", data,enterpriseCode);
			
			if(dataList!=null&&dataList.size()>0){
				nullLinearLayout.setVisibility(View.GONE);
				// 导航条显示
				workOrderActivity.tv_unRead3.setVisibility(View.GONE);
				for (WorkOrderItem workOrderItem : dataList) {
					if((workOrderItem.unreadDiscussCount+workOrderItem.unreadResultCount)>0||workOrderItem.workOrder.getIsNew()==null){
						workOrderActivity.tv_unRead3.setVisibility(View.VISIBLE);
						break;
					}
				}
				orderAdapter.notifyDataSetChanged();
			}else{
			// 没有数据的处理
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			}
	}

}
