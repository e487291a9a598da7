/*
 * Shows the current user's "partake" work orders from the local database in a paged list, keeps
 * the activity's unread dot in step and reacts to order broadcasts. onCreateView wires the views,
 * reads the user id and enterprise code, and attaches the adapter and ScrollLoader.
 * onActivityCreated registers the ReceiverRegistry that routes broadcasts to
 * OrderBroadcastHandler, and onDestroyView unregisters it. onResume and searchData reload the
 * first page. When nothing is stored and no filter is set, onResume asks the server how many
 * orders can be synchronized, and onReceiveHttp shows that count on the load button. ScrollLoader
 * and OrderBroadcastHandler read and change these fields directly.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list2;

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
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.model.DialogConfig;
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

public class WorkOrderListFragment extends SupportBaseFragment implements View.OnClickListener {

    /**
     * These are the filter values passed to every query. Any non-null entry counts as an active
     * search in onResume.
     */
    public String[] data;
    public WorkOrderAdapter orderAdapter;
    public WorkOrderActivity act;
    /**
     * onResume and searchData replace this list, ScrollLoader appends to it, and delete and the
     * broadcast handler remove from it.
     */
    public List<WorkOrderItem> dataList;
    public String userId;
    public String enterpriseCode;
    /**
     * ScrollLoader sets this to the list size just before each page query.
     */
    public long startsize = 0;
    /**
     * A page shorter than this ends paging in ScrollLoader.
     */
    public final long pagesize = 20;
    @ViewInject(R.id.orderList)
    public ListView orderList;
    @ViewInject(R.id.loadButton)
    public Button loadButton;
    @ViewInject(R.id.nullLinearLayout)
    public LinearLayout nullLinearLayout;
    public SelectDialog selectDialog;
    public DisplayImageOptions options;
    /**
     * ScrollLoader skips loading while this is true and clears it after each page.
     */
    boolean isloading;
    /**
     * Reset to true on every first-page reload; ScrollLoader sets it to false on a short or empty
     * page.
     */
    boolean haveMoreData = true;
    protected ReceiverRegistry castUtil;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler();

    @OnItemClick(R.id.orderList)
    public void itemClick(AdapterView<?> parent, View view, int pos, long id) {
        Bundle bundle = new Bundle();
        // The detail screen receives the tapped order's id under "int1".
        bundle.putInt("int1", dataList.get(pos).workOrder.getId());
        ActivityNavigator.startActivityWithBundle(getActivity(), WorkOrderDetailActivity.class, bundle);
    }

    @OnItemLongClick(R.id.orderList)
    public boolean itemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // The dialog is offered only for orders whose work state equals the first finished status.
        // The dialog keeps the order id that the delete click reads back. Returning true consumes
        // the long press.
        if (dataList.get(pos).workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            selectDialog = SelectDialog.create(this, false, dataList.get(pos).workOrder.getId());
            selectDialog.show();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        castUtil = new ReceiverRegistry();
        castUtil.register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be attached to a WorkOrderActivity, otherwise this cast throws. act
        // supplies the unread dot and the database context.
        act = ((WorkOrderActivity) activity);
    }

    @OnClick({R.id.loadButton, R.id.delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.loadButton:
                // Opens synchronization for the "partake" order type, passed in "string1".
                startActivity(new Intent(act, SynchroOrderActivity.class).putExtra("string1", "partake"));
                break;
            case R.id.delete:
                if (dataList != null) {
                    for (final WorkOrderItem o : dataList) {
                        // selectDialog is set only by a long press, so the delete button relies on
                        // one having happened. The order is marked deleted by setting delStatus to
                        // 1 and saving it, and only the in-memory item is removed.
                        if (o.workOrder.getId().intValue() == selectDialog.getSelectedId().intValue()) {
                            o.workOrder.setDelStatus(1);
                            WorkOrderDao wmdao = new WorkOrderDao(getActivity());
                            wmdao.updateOrder(o.workOrder, enterpriseCode);
                            dataList.remove(o);
                            if (dataList != null && dataList.size() > 0) {
                                nullLinearLayout.setVisibility(View.GONE);
                                // The activity's dot is hidden, then shown again if any remaining
                                // item has a positive unread sum or a null isNew.
                                act.tv_unRead2.setVisibility(View.GONE);

                                for (WorkOrderItem workOrderItem : dataList) {
                                    if (workOrderItem.unreadDiscussCount + workOrderItem.unreadResultCount > 0 || workOrderItem.workOrder.getIsNew() == null) {
                                        act.tv_unRead2.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                act.tv_unRead2.setVisibility(View.GONE);
                                nullLinearLayout.setVisibility(View.VISIBLE);
                            }
                            // Breaking right after remove avoids a ConcurrentModificationException
                            // from the for-each loop.
                            break;
                        }
                    }
                }
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_app_order_list, null);
        ViewUtils.inject(this, v);
        // userId and enterpriseCode are read here, so they stay null until the view exists;
        // onResume and the queries depend on them.
        userId = AppPreferences.getString(this.getActivity(), "userServerId");
        enterpriseCode = AppPreferences.getString(this.getActivity(), "enterpriseCode");
        loadButton.setVisibility(View.VISIBLE);
        dataList = new ArrayList<WorkOrderItem>();
        orderAdapter = new WorkOrderAdapter(this);
        orderList.setAdapter(this.orderAdapter);
        orderList.setOnScrollListener(new ScrollLoader(this));
        // One default avatar covers loading, an empty URI and failure, and images are cached both
        // on disk and in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的缩放类型
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(5))// 设置成圆角图片
                .build();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This unregisters the receiver that onActivityCreated registered, so broadcasts stop
        // reaching a fragment without a view.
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
        // All three registered actions go to the same handler, which tells them apart by the
        // "dataType" extra.
        OrderBroadcastHandler.handleBroadcast(this, intent);
    }

    @Override
    public void onReceiveHttp(DialogConfig config) {
        try {
            // The count request's reply arrives in a DialogConfig. This code uses cancelable as
            // its gate and parses title as a JSON object.
            if (config != null && config.cancelable) {
                // A JSONException from malformed text or a missing key is swallowed, leaving the
                // button as it was.
                JSONObject json = new JSONObject(config.title);
                if (json.getBoolean("result")) {
                    int total = json.getInt("total");
                    // A total of 0 hides the button. A total of 3, for example, shows it with the
                    // text "您有3条数据可同步".
                    if (total == 0) {
                        loadButton.setVisibility(View.GONE);
                    } else {
                        loadButton.setVisibility(View.VISIBLE);
                        loadButton.setText("您有" + json.getInt("total") + "条数据可同步");
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WorkOrderDao dao = new WorkOrderDao(getActivity());
        // Always reloads from offset 0 and replaces the list, then resets haveMoreData so scroll
        // paging can start again.
        this.dataList = dao.queryOrderItemsFiltered(userId, 0, pagesize, "partake", data, enterpriseCode);
        haveMoreData = true;
        if (this.dataList != null && this.dataList.size() > 0) {
            nullLinearLayout.setVisibility(View.GONE);
            // The dot is hidden first, then shown again if any item has a positive unread sum or a
            // null isNew.
            act.tv_unRead2.setVisibility(View.GONE);

            for (WorkOrderItem workOrderItem : this.dataList) {
                if (workOrderItem.unreadDiscussCount + workOrderItem.unreadResultCount > 0 || workOrderItem.workOrder.getIsNew() == null) {
                    act.tv_unRead2.setVisibility(View.VISIBLE);
                    break;
                }
            }
            orderAdapter.notifyDataSetChanged();
        } else {
            // isQuery becomes true if any filter entry is non-null. For example, {null, "x"} makes
            // an empty result a plain "no matches", which shows the empty view and hides the sync
            // button.
            boolean isQuery = false;
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    if (data[i] != null) {
                        isQuery = true;
                    }
                }
            }
            if (isQuery) {
                nullLinearLayout.setVisibility(View.VISIBLE);
                loadButton.setVisibility(View.GONE);
            } else {
                // With no local orders and no filter, this requests the count of orders available
                // to synchronize, using userId and type "0". The URL joins the stored "bcHttpUrl"
                // base with a string resource, and the reply comes back through onReceiveHttp.
                HttpFragmentTask task = new HttpFragmentTask();
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("userId", userId));
                param.add(new BasicNameValuePair("type", "0"));
                task.execute(this, AppPreferences.getString(this.getActivity(), "bcHttpUrl") + getString(R.string.bcHttpUrl_order_count), param, null);
                act.tv_unRead2.setVisibility(View.GONE);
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

    // 清空数据重新加载
    public void searchData() {
        // Works like onResume, except that an empty result always shows the empty view and hides
        // the load button, with no server request.
        WorkOrderDao dao = new WorkOrderDao(getActivity());
        this.dataList = dao.queryOrderItemsFiltered(userId, 0, pagesize, "partake", data, enterpriseCode);
        haveMoreData = true;
        if (this.dataList != null && this.dataList.size() > 0) {
            nullLinearLayout.setVisibility(View.GONE);
            act.tv_unRead2.setVisibility(View.GONE);

            for (WorkOrderItem workOrderItem : this.dataList) {
                if (workOrderItem.unreadDiscussCount + workOrderItem.unreadResultCount > 0 || workOrderItem.workOrder.getIsNew() == null) {
                    act.tv_unRead2.setVisibility(View.VISIBLE);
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
