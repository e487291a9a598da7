/*
 * Shows the places of the activity's project as a paged list. onCreateView loads the first page
 * through ProjectPlace2Dao, onLoadMore appends later pages, and a tap opens a confirm dialog.
 * dataList is shared state: PlaceAdapter reads it through the activity's
 * commonProjectPlaceFragment field, SearchTextWatcher replaces it with a filtered first page, and
 * ConfirmPlaceListener reads the chosen row from it. onAttach must run before onCreateView,
 * because the queries and the adapter depend on act.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlace2Dao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PlaceFragment
 * @Description:查询某项目下的部位列表
 */
public class PlaceFragment extends SupportBaseFragment implements
        XxListViewListener {

    /**
     * 界面上的部位列表，展示某项目下的部位
     */
    @ViewInject(R.id.list)
    public XxListView list;
    /**
     * 部位搜索框
     */
    @ViewInject(R.id.et_search)
    public EditText et_search;

    /**
     * 常用部位列表适配器
     */
    public PlaceAdapter adapter;
    /**
     * 某项目下的部位数据源
     */
    public List<ProjectPlace> dataList;
    public Project2 project;
    /**
     * These are read from preferences in onCreateView, and enterpriseCode is passed to every place
     * query.
     */
    public String userId, enterpriseCode;
    public LoadingDialog fdialog;
    public TextView textViewTemp;
    /**
     * Set in onAttach. Its projectId picks the places to load, and its dialog field holds the
     * confirm dialog.
     */
    public SelectProjectPlaceActivity act;
    /**
     * 分页查询参数，起始记录序号
     */
    public long startsize = 0;
    /**
     * 分页查询参数，每页加载记录数
     */
    public final long pagesize = 20;
    /**
     * 列表是否加载中
     */
    private boolean isloading;
    /**
     * 是否还有需要加载的下一页数据
     */
    boolean haveMoreData = true;
    /**
     * 部位是否同步中
     */
    public boolean isSynch = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a SelectProjectPlaceActivity; any
        // other host throws ClassCastException.
        act = (SelectProjectPlaceActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler();

    @OnItemClick(R.id.list)
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {

        // The tapped position is shifted down by one before it indexes dataList, so position 1
        // maps to dataList.get(0).
        act.dialog = new ConfirmDialog(act, getString(R.string.tip),
                getString(R.string.text_ProjectPlace_select),
                getString(R.string.cancel),
                getString(R.string.btn_confirm),
                new ConfirmPlaceListener(this, position - 1)
        );
        act.dialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_projectplace_common, null);
        ViewUtils.inject(this, rootView);
        userId = AppPreferences.getString(getActivity(), "userServerId");
        enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
        // The first page starts at startsize 0, holds up to pagesize (20) records and uses no
        // search filter.
        dataList = new ProjectPlace2Dao(act).queryPlaces(act.projectId, enterpriseCode, startsize, pagesize, null);
        // The watcher reruns the query on every edit of the search box.
        et_search.addTextChangedListener(new SearchTextWatcher(this));
        list.setDivider(null);// 将分割线去掉
        list.setPullRefreshEnable(true);// 允许刷新
        list.setPullLoadEnable(true); // 允许加载
        list.setXListViewListener(this);// 必须设置这个监听器，加载或刷新时触发该监听器
        list.setScrollingCacheEnabled(false);
        // These calls repeat the ones above. Since the later call wins, pull-to-refresh ends up
        // disabled and pull-up loading stays enabled.
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(false);
        list.setCacheColorHint(Color.TRANSPARENT);
        // The adapter reads the list through act.commonProjectPlaceFragment, so the rows only show
        // this fragment's data when that activity field refers to this instance.
        adapter = new PlaceAdapter(act);
        list.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Intentionally empty, because pull-to-refresh is turned off in onCreateView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Each guard stops the load-more footer before it returns, so the footer does not stay in
        // its loading state.
        if (isSynch) {
            Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
            list.stopLoadMore();
            return;
        }
        if (isloading) {
            list.stopLoadMore();
            return;
        }
        if (!haveMoreData) {
            list.stopLoadMore();
            return;
        }
        List<ProjectPlace> list = new ArrayList<ProjectPlace>();
        // The next page starts after the rows already loaded: with 40 rows held, records 40 to 59
        // are requested.
        startsize = dataList.size();
        int count;
        try {
            // The current trimmed search text is passed, so later pages keep the same filter as
            // the first page.
            list = new ProjectPlace2Dao(act).queryPlaces(act.projectId, enterpriseCode, startsize, pagesize, et_search.getText().toString().trim());
            count = list.size();
            dataList.addAll(list);
        } catch (Exception e) {
            // If the query throws, nothing is appended and the method leaves at once.
            return;
        }
        try {
            Thread.sleep(300);
        } catch (Exception e) {
        }
        // A full page (count 20) leaves haveMoreData true. A short page (say 7) or an empty one
        // sets it to false, so later pulls stop straight away.
        if (count != 0) {
            adapter.notifyDataSetChanged();
            // This scrolls to the first row just added: with 27 rows after appending 7, the
            // selection is 27 - 7 = 20.
            this.list.setSelection(dataList.size() - count);
            if (count != pagesize) {
                haveMoreData = false;
            }
        } else {
            haveMoreData = false;
        }
        isloading = false;
        this.list.stopLoadMore();
    }

    @Override
    public void onReceiveHttp(DialogConfig config) {
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
    }

}
