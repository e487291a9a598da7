/*
 * Builds the all-projects list. onCreateView loads the first page (pagesize 20 rows from offset
 * startsize) from the local Project2Dao and flags any project whose id equals the activity's
 * projectId. It then wires an XxListView to a ProjectAdapter. If the store returns nothing,
 * synchProject2 shows a loading dialog and starts LoadProjectTask against the server, with
 * act.isSynch set. Reaching the list end calls onLoadMore, which appends the next page from the
 * store. Pull-to-refresh ends up disabled, and the "all" icon starts the select-all flow.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selectProject2OrPlace.project.LoadProjectTask;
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

import org.apache.http.message.BasicNameValuePair;

public class ProjectListFragment extends SupportBaseFragment implements
		XxListViewListener {

	public SelectProject2Activity act;
	public List<Project2> dataList;
	public Project2 project;

	public ProjectAdapter adapter;

	/**
	 * Offset of the next store query; onLoadMore sets it to the current list size before each
	 * query.
	 */
	public long startsize = 0;
	public TextView textViewTemp;

	// 刷新数据最大值
	public final long pagesize = 20;

	@ViewInject(R.id.list)
	public XxListView list;

	public LoadingDialog fdialog;
	private boolean isloading;

	/**
	 * Once cleared, onLoadMore stops the footer at once without querying.
	 */
	public boolean haveMoreData = true;

	public String enterpriseCode;

	@ViewInject(R.id.iv_all)
	public ImageView iv_all;

	@ViewInject(R.id.tv_all)
	public TextView tv_all;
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
		// The fragment only works inside SelectProject2Activity; any other host makes this cast
		// throw ClassCastException.
		act = (SelectProject2Activity) activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_project2, null);
		// Injection must run before list, iv_all and tv_all are used below, since it fills those
		// annotated fields from the inflated view.
		ViewUtils.inject(this, view);

		enterpriseCode = AppPreferences
				.getString(getActivity(), "enterpriseCode");

		Project2Dao applicationDao = new Project2Dao(act);
		// The first page passes null as the last query argument, whereas later pages pass
		// act.data.
		dataList = applicationDao.queryProjects(act.userId, enterpriseCode,
				startsize, pagesize, null);

		if (dataList != null && dataList.size() > 0) {
			// Restores the caller's current choice by flagging each loaded project whose id equals
			// act.projectId.
			if ((act.projectId) != null) {
				for (Project2 project : dataList) {
					if (project.getId().equals(act.projectId)) {
						project.setSelect(true);
					}
				}
			}
		}

		list.setDivider(null);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		// 设置监听器
		list.setXListViewListener(this);
		// Later calls override earlier ones, so load-more ends enabled and pull-refresh ends
		// disabled.
		list.setScrollingCacheEnabled(false);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(false);

		list.setCacheColorHint(0);

		adapter = new ProjectAdapter(act);
		list.setAdapter(adapter);

		// The server sync runs only when the local store yields no first page.
		if (dataList == null || dataList.size() == 0) {
			synchProject2();
		}

		iv_all.setOnClickListener(new SelectAllListener(this));

		// The all icon starts selected only when projectId is null or empty; otherwise it starts
		// unselected.
		if (act.projectId != null && !act.projectId.equals("")) {
			iv_all.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_unselect));
		} else {
			iv_all.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_select));
		}

		return view;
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

	/**
	 * 上拉加载数据
	 */
	@Override
	public void onLoadMore() {
		// While a server sync is flagged as running, no store read happens: a toast is shown and
		// the footer spinner is stopped.
		if (act.isSynch) {
			Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT)
					.show();
			list.stopLoadMore();
		} else {
			if (isloading || !haveMoreData) {
				list.stopLoadMore();
				return;
			}
			List<Project2> addlist = new ArrayList<Project2>();
			// Example: with 20 rows loaded, startsize becomes 20 and the query asks for up to 20
			// rows from offset 20.
			this.startsize = dataList.size();
			try {
				Project2Dao dao = new Project2Dao(act);
				addlist = dao
						.queryProjects(act.userId, enterpriseCode, startsize,
								pagesize, act.data);

				dataList.addAll(addlist);
			} catch (Exception e) {
				return;
			}
			try {
				Thread.sleep(300);
			} catch (Exception e) {
			}

			// Example: a page of 7 rows grows the list to 27 and scrolls to index 20, the first
			// new row. Since 7 is not 20, haveMoreData is cleared. An empty page clears it too.
			if (addlist.size() != 0) {
				adapter.notifyDataSetChanged();
				this.list.setSelection(dataList.size() - addlist.size());
				if (addlist.size() != pagesize) {
					haveMoreData = false;
				}
			} else {
				haveMoreData = false;
			}

			isloading = false;
			this.list.stopLoadMore();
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
	public void onReceiveHttp(DialogConfig config) {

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

	/**
	 * Sets isSynch before the request so that onLoadMore refuses store reads while the flag stays
	 * true. It posts method, pageIndex 1 and enterpriseCode to the stored erpRootUrl joined with
	 * the bcHttpUrl_sysAttr_someProject2 resource.
	 */
	public void synchProject2() {
		act.isSynch = true;
		fdialog = LoadingDialog.create(act);
		fdialog.setMessage(act.getString(R.string.load_text));
		fdialog.setCanceledOnTouchOutside(false);
		fdialog.show();
		LoadProjectTask loadTask = new LoadProjectTask();
		List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("method",
				"GetProJectList");
		nameValuePairList.add(pair);

		pair = new BasicNameValuePair("pageIndex", "1");
		nameValuePairList.add(pair);

		pair = new BasicNameValuePair("enterpriseCode", enterpriseCode);
		nameValuePairList.add(pair);

		loadTask.execute(
				act,
				AppPreferences.getString(act, "erpRootUrl")
						+ getResources().getString(
								R.string.bcHttpUrl_sysAttr_someProject2),
				nameValuePairList);

	}
}
