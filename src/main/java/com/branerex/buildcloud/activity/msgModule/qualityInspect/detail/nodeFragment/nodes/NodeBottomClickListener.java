/*
 * Handles a tap on a node row's bottom text. It makes that node the activity's current node, opens
 * its detail, hides the menu and passes the node id and unread count to the activity. It then
 * marks the node read in the local store, zeroes its in-memory count and redraws the list.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;

class NodeBottomClickListener implements View.OnClickListener {

    final NodeListAdapter adapter;
    private final int position;

    NodeBottomClickListener(NodeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // 显示动态
        adapter.fragment.act.nodeId = adapter.fragment.dataList.get(position).getId();
        adapter.fragment.showDetail(position, false);
        adapter.fragment.act.nodeFragment.hideMenu();
        // The unread count is sent before it is reset further down, so the activity gets the old
        // value, e.g. "5" rather than "0".
        adapter.fragment.act.onReceiveCallBack(new String[]{
                adapter.fragment.dataList.get(position).getId() + "",
                adapter.fragment.dataList.get(position).getUnReadCount() + ""});
        QualityInspectResultDao dao = new QualityInspectResultDao(adapter.fragment.getActivity());
        dao.markRead(adapter.fragment.dataList.get(position).getId() + "", adapter.fragment.userId,
                adapter.fragment.enterpriseCode);

        adapter.fragment.dataList.get(position).setUnReadCount(0);
        adapter.fragment.adapter.notifyDataSetChanged();
        adapter.fragment.act.hideKeyboard();
    }
}
