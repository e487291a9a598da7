/*
 * Drives paging of the workflow model list when scrolling stops. With the top row in view, it asks
 * the server for models newer than the first row. Otherwise, with the last row in view, it appends
 * the next local page of 20 from the model table. The server path replaces activity.params, so the
 * reply handler adds rows rather than replacing them.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

import android.widget.AbsListView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeDao;
import com.branerex.buildcloud.entity.SysAttrWorkFlowMode;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class WorkFlowModelScrollListener implements AbsListView.OnScrollListener {
    private final SelecteWorkFlowModelActivity activity;

    WorkFlowModelScrollListener(SelecteWorkFlowModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
            // The top check runs first and breaks, so a list shorter than the screen, where both
            // ends are visible, only triggers the server fetch.
            if (view.getFirstVisiblePosition() == 0 && !activity.isloading && activity.dataList != null && activity.dataList.size() > 0) {
                HttpTask task = new HttpTask();
                activity.params = new ArrayList<NameValuePair>();
                // lateId is the id of the current top row, which holds the newest model after each
                // reply is inserted in reverse.
                activity.params.add(new BasicNameValuePair("lateId", String.valueOf(activity.dataList.get(0).getId())));
                activity.params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
                task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_sysAttr_someWorkFlowMode), activity.params, null);
                break;
            }
            if (view.getLastVisiblePosition() == activity.dataList.size() - 1 && !activity.isloading && activity.dataList != null && activity.dataList.size() > 0) {
                List<SysAttrWorkFlowMode> sysAttrWorkFlowModes = new ArrayList<SysAttrWorkFlowMode>();
                // The offset equals the rows shown. With 20 rows the query reads from offset 20,
                // and a page of 5 grows the list to 25.
                activity.startsize = activity.dataList.size();
                int len = 0;
                try {
                    sysAttrWorkFlowModes = new WorkFlowModeDao(activity).queryModes(activity.enterpriseCode, activity.startsize, activity.pagesize);
                    len = sysAttrWorkFlowModes.size();
                    activity.dataList.addAll(sysAttrWorkFlowModes);
                } catch (Exception e) {
                    return;
                }
                if (len != 0) {
                    activity.adapter.notifyDataSetChanged();// 刷新数据
                    // startsize is a long, so it is passed through a string to get the int index
                    // of the first appended row, which is 20 in that example.
                    activity.workFlowModelList.setSelection(Integer.valueOf(String.valueOf(activity.startsize)));// 定位到新加载的第一条数据
                }
                activity.isloading = false;
            }
            break;
        default:
            break;
        }
    }
}
