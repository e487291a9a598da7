/*
 * Shows locally stored quality inspection records with the "created" state, reloading the first
 * page of 20 on every resume and appending later pages through QualityScrollListener, which reads
 * and writes this fragment's paging fields. A long press on a finished record opens SelectDialog,
 * whose delete click comes back to onClick, marks the record deleted in the DAO and drops it from
 * the list. When nothing is stored and no filter is set, it asks the server how many records can
 * be synchronised, and onReceiveHttp shows that count on the load button. Broadcasts pass through
 * a registrar that is registered in onActivityCreated and unregistered in onDestroyView.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list;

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
import com.branerex.buildcloud.activity.appModule.qualityInspect.QualityInspectActivity;
import com.branerex.buildcloud.activity.appModule.qualityInspect.dialog.SelectDialog;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityListFragment extends SupportBaseFragment implements View.OnClickListener {

    /**
     * Created and registered in onActivityCreated; the null check in onDestroyView covers a view
     * torn down before that ran.
     */
    protected QualityReceiverRegistrar castUtil;
    public QualityInspectActivity act;
    @ViewInject(R.id.orderList)
    public ListView           orderList;
    /**
     * Replaced wholesale in onResume and appended to by the scroll listener; the adapter is given
     * the fragment itself, not this list.
     */
    public List<QualityInspectInfo> dataList;
    /**
     * Filter values passed to every searchInspects call; if any element is non-null, an empty
     * result shows the empty view instead of asking the server.
     */
    public String[]           data;
    public QualityListAdapter orderAdapter;
    public String             userId;
    public String             enterpriseCode;
    /**
     * Offset of the next page, set by the scroll listener to the current list size just before
     * each query.
     */
    public long               startsize   = 0L;
    /**
     * Rows per query; a page that comes back shorter than this ends paging.
     */
    public final long         pagesize    = 20;
    public DisplayImageOptions options;
    public SelectDialog       selectDialog;
    boolean                   isloading;
    /**
     * Reset to true on each resume and cleared by the scroll listener once a page is short or
     * empty.
     */
    boolean                   haveMoreData = true;
    @ViewInject(R.id.loadButton)
    public Button             loadButton;
    @ViewInject(R.id.nullLinearLayout)
    public LinearLayout       nullLinearLayout;
    @SuppressLint({ "HandlerLeak", "HandlerLeak", "HandlerLeak" })
    public Handler            mHandler    = new Handler();

    /**
     * Receives the xUtils-bound clicks and also the clicks SelectDialog forwards. The load button
     * opens the synchronisation screen for "created" records; delete acts on the record whose id
     * the dialog holds.
     */
    @Override
    @OnClick({R.id.delete, R.id.loadButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadButton:
                startActivity(new Intent(act, SynchroQualityActivity.class).putExtra("string1", "created"));
                break;
            case R.id.delete:
                if (dataList != null) {
                    for (QualityInspectInfo qualityInspectInfo : dataList) {
                        // Compares with intValue because == on two Integer objects compares
                        // references and would miss equal ids outside the small-value cache.
                        if (qualityInspectInfo.qualityInspect.getId().intValue() == selectDialog.getInspectId().intValue()) {
                            qualityInspectInfo.qualityInspect.setDelStatus(1);
                            QualityInspectDao dao = new QualityInspectDao(getActivity());
                            dao.update(qualityInspectInfo.qualityInspect, enterpriseCode);
                            // Removing inside the for-each is safe only because the loop breaks
                            // right after, so the iterator never advances past the change.
                            dataList.remove(qualityInspectInfo);
                            if (dataList != null && dataList.size() > 0) {
                                nullLinearLayout.setVisibility(View.GONE);
                                // Recomputes the unread badge: hidden first, then shown if any
                                // remaining record has createTime + updateTime above 0, for
                                // example 0 + 1 = 1. Unlike onResume, a null isNew does not count
                                // here.
                                act.tv_unRead1.setVisibility(View.GONE);
                                for (QualityInspectInfo order1 : dataList) {
                                    if (order1.createTime + order1.updateTime > 0) {
                                        act.tv_unRead1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                act.tv_unRead1.setVisibility(View.GONE);
                                nullLinearLayout.setVisibility(View.VISIBLE);
                                orderAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                // Dismisses the dialog whether or not a matching record was found.
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
        }
    }

    @OnItemClick(R.id.orderList)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b3 = new Bundle();
        // Passes the record id to the detail screen under "int1".
        b3.putInt("int1", dataList.get(position).qualityInspect.getId());
        ActivityNavigator.startActivityWithBundle(getActivity(), QualityInspectDetailActivity.class, b3);
    }

    @OnItemLongClick(R.id.orderList)
    public boolean itemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records whose work state equals the first finishedStatus entry get the dialog,
        // opened with cancel false so delete is the only action. Returning true consumes the long
        // press, so itemClick does not also fire.
        if (dataList.get(position).qualityInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            selectDialog = SelectDialog.create(this, false, dataList.get(position).qualityInspect.getId());
            selectDialog.show();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        castUtil = new QualityReceiverRegistrar();
        castUtil.register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity; act is needed for its
        // tv_unRead1 badge.
        act = (QualityInspectActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_app_quality_list, null);
        // Must run before loadButton, orderList or nullLinearLayout are touched, since it fills
        // those @ViewInject fields and binds the @OnClick handlers.
        ViewUtils.inject(this, view);
        // Read once per view creation; onResume, the scroll listener and the server request all
        // reuse these values.
        userId = AppPreferences.getString(getActivity(), "userServerId");
        enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
        // Starts visible; onReceiveHttp hides it when the server reports a total of 0.
        loadButton.setVisibility(View.VISIBLE);
        dataList = new ArrayList<QualityInspectInfo>();
        orderAdapter = new QualityListAdapter(this);
        orderList.setAdapter(orderAdapter);
        orderList.setOnScrollListener(new QualityScrollListener(this));
        // Uses the same default avatar for loading, an empty URI and failure, with corners rounded
        // by 5.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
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
        QualityMessageHandler.handleMessage(this, intent);
    }

    @Override
    public void onReceiveHttp(DialogConfig config) {
        try {
            // The response body arrives in config.title and is handled only when cancelable is
            // set. A total of 7 puts 7 into the button text, and 0 hides the button; parse errors
            // are swallowed and leave the button as it was.
            if (config != null && config.cancelable) {
                JSONObject respJson = new JSONObject(config.title);
                if (respJson.getBoolean("result")) {
                    if (respJson.getInt("total") == 0) {
                        loadButton.setVisibility(View.GONE);
                    } else {
                        loadButton.setText("您有" + respJson.getInt("total") + "条数据可同步");
                    }
                }
            }
        } catch (JSONException e1) {}
    }

    @Override
    public void onResume() {
        // Reloads from offset 0 on every resume so records changed elsewhere appear; the scroll
        // listener recomputes startsize from the list size, so it does not need resetting here.
        super.onResume();
        QualityInspectDao qualityInspectDao = new QualityInspectDao(getActivity());
        dataList = qualityInspectDao.searchInspects(userId, 0, pagesize, "created", data, enterpriseCode);
        haveMoreData = true;
        if (dataList != null && dataList.size() > 0) {
            nullLinearLayout.setVisibility(View.GONE);
            act.tv_unRead1.setVisibility(View.GONE);
            for (QualityInspectInfo order1 : dataList) {
                // Unlike the delete path, a record with a null isNew also counts as unread.
                if (order1.createTime + order1.updateTime > 0 || order1.qualityInspect.getIsNew() == null) {
                    act.tv_unRead1.setVisibility(View.VISIBLE);
                    break;
                }
            }
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter.notifyDataSetChanged();
            // status becomes true if any filter element is non-null. In that case an empty result
            // means no match, so the empty view is shown and the sync button hidden.
            boolean status = false;
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    if (data[i] != null) {
                        status = true;
                    }
                }
            }
            if (status) {
                nullLinearLayout.setVisibility(View.VISIBLE);
                loadButton.setVisibility(View.GONE);
            } else {
                // Nothing stored locally: ask the server how many records can be synchronised
                HttpFragmentTask orderTask = new HttpFragmentTask();
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("userId", userId));
                params.add(new BasicNameValuePair("type", "2"));
                // The count comes back asynchronously through onReceiveHttp; the empty view is
                // shown without waiting for it.
                orderTask.execute(this, AppPreferences.getString(getActivity(), "bcHttpUrl")
                        + getString(R.string.bcHttpUrl_quality_count), params, null);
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

}
