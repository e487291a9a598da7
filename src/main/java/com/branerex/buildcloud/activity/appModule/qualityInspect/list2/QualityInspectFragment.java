/*
 * Shows the quality inspections the user takes part in (query type "partake"), read page by page
 * from the local QualityInspectDao store. onCreateView injects the views and creates the list, the
 * adapter and the LoadMoreScrollListener. onResume reloads the first page each time and chooses
 * between the list, the empty panel and a server request for the number of records that can be
 * synchronized; the JSON answer arrives in onReceiveHttp. Broadcasts arrive through
 * QualityReceiverRegistrar, and QualityMessageHandler handles them by changing dataList or calling
 * onResume. dataList, startsize, pagesize and the loading flags are shared with the scroll
 * listener.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list2;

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
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.QualityInspectActivity;
import com.branerex.buildcloud.activity.appModule.qualityInspect.dialog.SelectDialog;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.quality.SynchroQualityActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.QualityInspectInfo;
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

public class QualityInspectFragment extends SupportBaseFragment implements View.OnClickListener {

    public QualityInspectActivity act;
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView, so broadcasts arrive only
     * while the view exists.
     */
    protected QualityReceiverRegistrar castUtil;
    public String userId;
    public String enterpriseCode;

    /**
     * Offset of the next page; LoadMoreScrollListener sets it to dataList's size before it reads
     * each extra page.
     */
    public long startsize = 0;
    /**
     * Rows per page; a page shorter than this ends paging.
     */
    public final long pagesize = 20;
    /**
     * When true, isloading stops the scroll listener from loading. haveMoreData is reset to true
     * in every onResume and cleared by the listener when a page comes back short or empty.
     */
    boolean isloading;
    boolean haveMoreData = true;

    public QualityInspectAdapter orderAdapter;
    public SelectDialog selectDialog;
    public DisplayImageOptions options;

    public List<QualityInspectInfo> dataList;
    /**
     * Search criteria passed straight to searchInspects; onResume treats the search as filtered
     * when any element is non-null.
     */
    public String[] data;

    @ViewInject(R.id.orderList)
    public ListView orderList;
    @ViewInject(R.id.nullLinearLayout)
    public LinearLayout nullLinearLayout;
    @ViewInject(R.id.loadButton)
    public Button loadButton;

    @OnItemClick(R.id.orderList)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes dataList directly, so the adapter must show dataList rows in the
        // same order. The detail screen gets the inspection id under "int1".
        bundle.putInt("int1", dataList.get(position).qualityInspect.getId());
        ActivityNavigator.startActivityWithBundle(getActivity(), QualityInspectDetailActivity.class, bundle);
    }

    @OnItemLongClick(R.id.orderList)
    public boolean itemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The delete dialog is offered only for inspections whose workState equals the first
        // finishedStatus value. A long press on any other row is still consumed by returning true.
        if (dataList.get(position).qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            selectDialog = SelectDialog.create(this, false, dataList.get(position).qualityInspect.getId());
            selectDialog.show();
        }
        return true;
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        castUtil = new QualityReceiverRegistrar();
        // Registration calls getActivity(), which is set by the time onActivityCreated runs.
        castUtil.register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to QualityInspectActivity, whose tv_unRead2 serves as the
        // unread badge.
        this.act = (QualityInspectActivity) activity;
    }

    @Override
    @OnClick({R.id.delete, R.id.loadButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                if (dataList != null) {
                    for (QualityInspectInfo i : dataList) {
                        // selectDialog must already exist from a long press. The matching row is
                        // marked deleted (delStatus 1) in the store instead of being removed, then
                        // dropped from dataList.
                        if (i.qualityInspect.getId().intValue() == selectDialog.getInspectId().intValue()) {
                            i.qualityInspect.setDelStatus(1);
                            QualityInspectDao orderDao = new QualityInspectDao(getActivity());
                            orderDao.update(i.qualityInspect, enterpriseCode);

                            dataList.remove(i);

                            if (dataList != null && dataList.size() > 0) {
                                nullLinearLayout.setVisibility(View.GONE);
                                // The badge is hidden first and shown again if any remaining row
                                // has createTime + updateTime above zero.
                                act.tv_unRead2.setVisibility(View.GONE);
                                for (QualityInspectInfo j : dataList) {
                                    if (j.createTime + j.updateTime > 0) {
                                        act.tv_unRead2.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                act.tv_unRead2.setVisibility(View.GONE);
                                nullLinearLayout.setVisibility(View.VISIBLE);
                                orderAdapter.notifyDataSetChanged();
                            }
                            // The break right after dataList.remove keeps the for-each iterator
                            // from advancing over the changed list.
                            break;
                        }
                    }
                }

                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            case R.id.loadButton:
                // Opens the sync screen for the same "partake" list.
                startActivity(new Intent(act, SynchroQualityActivity.class).putExtra(
                        "string1", "partake"));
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
        // Fills the @ViewInject fields and binds the @OnClick and @OnItemClick handlers, so no
        // view field may be used before this call.
        ViewUtils.inject(this, v);

        // userId and enterpriseCode are part of every DAO query, so they are read before any list
        // load.
        userId = AppPreferences.getString(getActivity(), "userServerId");
        enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");

        loadButton.setVisibility(View.VISIBLE);

        dataList = new ArrayList<QualityInspectInfo>();
        orderAdapter = new QualityInspectAdapter(this);
        orderList.setAdapter(orderAdapter);
        // The adapter and the scroll listener both hold the fragment and work on its shared
        // fields.
        orderList.setOnScrollListener(new LoadMoreScrollListener(this));

        // Avatar image options: the default avatar is shown while loading and for empty or failed
        // images. Images are cached in memory and on disk and drawn with a corner radius of 5.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (castUtil != null) {
            // castUtil is null only if onActivityCreated never ran.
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
        QualityMessageHandler.handleQualityMessage(this, intent);
    }

    @Override
    public void onReceiveHttp(DialogConfig dialogConfig) {
        try {
            // Here cancelable is the success flag and title holds the JSON text. When result is
            // true, a total of 0 hides the sync button, and a total of 5 puts the count 5 in its
            // label. Malformed JSON is ignored and leaves the button as it was.
            if (dialogConfig != null && dialogConfig.cancelable) {
                JSONObject json = new JSONObject(dialogConfig.title);
                if (json.getBoolean("result")) {
                    if (json.getInt("total") == 0) {
                        loadButton.setVisibility(View.GONE);
                    } else {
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

        QualityInspectDao orderDao = new QualityInspectDao(getActivity());
        // Always reloads from offset 0 and resets haveMoreData, which discards any pages added by
        // scrolling.
        dataList = orderDao.searchInspects(userId, 0, pagesize, "partake", data, enterpriseCode);
        haveMoreData = true;
        if (dataList != null && dataList.size() > 0) {
            nullLinearLayout.setVisibility(View.GONE);
            act.tv_unRead2.setVisibility(View.GONE);
            for (QualityInspectInfo i : dataList) {
                // The badge shows when a row has a positive createTime + updateTime or a null
                // isNew; the loop stops at the first such row.
                if (i.createTime + i.updateTime > 0) {
                    act.tv_unRead2.setVisibility(View.VISIBLE);
                    break;
                } else {
                    if (i.qualityInspect.getIsNew() == null) {
                        act.tv_unRead2.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter.notifyDataSetChanged();
            // When any filter value is non-null, the empty result comes from a search, so only the
            // empty panel is shown and no sync count is requested.
            if (data != null) {
                boolean checkBoo = false;
                for (int i = 0; i < data.length; i++) {
                    if (data[i] != null) {
                        checkBoo = true;
                    }
                }
                if (checkBoo) {
                    nullLinearLayout.setVisibility(View.VISIBLE);
                    loadButton.setVisibility(View.GONE);
                    return;
                }
            }
            // For an unfiltered empty list, asks the server how many records of type 0 are
            // available, using the base URL from preferences plus the quality count path. The
            // answer comes back through onReceiveHttp.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("type", "0"));
            new HttpFragmentTask().execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl") +
                    getString(R.string.bcHttpUrl_quality_count), params, null);
            act.tv_unRead2.setVisibility(View.GONE);
            nullLinearLayout.setVisibility(View.VISIBLE);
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

}
