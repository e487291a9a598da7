/*
 * Shows the common-project list inside SelectProject2Activity, reading projects in pages of 20
 * from the local Project2Dao store. onCreateView reads the first page and marks as selected any
 * project whose id equals the activity's projectId. Pull-to-load-more calls onLoadMore, which
 * reads the next page from the current list size with the activity's data filter, appends it and
 * scrolls to the first new row. The adapter reads the list through the activity's
 * commonProjectFragment field rather than holding a copy.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selectProject2OrPlace.project.SelectProject2Activity;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends SupportBaseFragment implements
		XxListViewListener {

	@ViewInject(R.id.list)
	public XxListView list;
	public SelectProject2Activity act;
	public List<Project2> dataList;
	public ProjectListAdapter adapter;
	public Project2 project;
	public TextView textViewTemp;
	public long startsize = 0; // 从0开始
	public final long pagesize = 20; // 20条数据
	private boolean isloading; // 当前是否正在加载数据
	public boolean haveMoreData = true; // 是否还有更多数据
	/**
	 * While true, onLoadMore only shows a wait toast and ends the footer.
	 */
	public boolean isSynch = false;
	public LoadingDialog fdialog;
	public String userId;
	public String enterpriseCode;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is cast to SelectProject2Activity, so attaching to any other activity throws
		// ClassCastException here.
		act = (SelectProject2Activity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_project2_common, null);
		// Injection fills the @ViewInject list field, so it must run before list is configured
		// below.
		ViewUtils.inject(this, v);
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(),
				"enterpriseCode");
		// Page one is read with null as the last argument, where onLoadMore passes act.data.
		dataList = new Project2Dao(act).queryCommonProjects(userId,
				enterpriseCode, startsize, pagesize, null); // 先从本地获取 20条项目
		// Marking is skipped when there is nothing to match. Every project whose id matches is
		// marked, not only the first.
		if (dataList != null && dataList.size() > 0 && act.projectId != null) {
			for (Project2 p : dataList) {
				if (p.getId().equals(act.projectId)) { //本地的项目 若是有 选中的项目，则把该选中状态为true
					p.setSelect(true);
				}
			}
		}

		list.setDivider(null);
		// Pull refresh is switched on and then switched off again below. The last setting wins, so
		// only load-more stays enabled.
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(false);
		list.setCacheColorHint(0);
		adapter = new ProjectListAdapter(act);
		list.setAdapter(adapter);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onLoadMore() {
		if (isSynch) {
			Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		} else {
			if (!isloading) {
				if (haveMoreData) {
					List<Project2> moreData = new ArrayList<Project2>();
					// The next offset is the number of rows already shown. For example, after one
					// full page of 20 the query starts at 20.
					startsize = dataList.size();
					int msize = 0;
					try {
						moreData = new Project2Dao(act).queryCommonProjects(userId,
								enterpriseCode, startsize, pagesize, act.data);
						msize = moreData.size();
						dataList.addAll(moreData);
					} catch (Exception e) {
						// A failed query leaves the list unchanged and returns before
						// stopLoadMore.
						return;
					}
					try {
						Thread.sleep(300l);
					} catch (Exception e) {
					}
					// An empty page ends paging. A short page, such as 7 of 20, is shown and also
					// ends paging. Only a full page of 20 keeps load-more active.
					if (msize == 0) {
						haveMoreData = false;
					} else {
						adapter.notifyDataSetChanged();
						// Scrolls to the first appended row. With 20 old rows and 7 new ones, 27 -
						// 7 = 20.
						list.setSelection(dataList.size() - msize);
						if (msize != pagesize) {
							haveMoreData = false;
						}
					}
					isloading = false;
				}
			}
			list.stopLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(DialogConfig args) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onResume() {
		super.onResume();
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
