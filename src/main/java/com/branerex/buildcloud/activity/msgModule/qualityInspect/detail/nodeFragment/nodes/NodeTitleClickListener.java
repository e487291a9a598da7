/*
 * Handles a tap on a node row's title the same way as a tap on its bottom text. It makes the node
 * current, opens its detail, hides the menu and reports the id and unread count to the activity.
 * It then marks the node read locally, resets its count to zero and refreshes the list.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.view.View;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;

class NodeTitleClickListener implements View.OnClickListener {

    final NodeListAdapter adapter;
    private final int position;

    NodeTitleClickListener(NodeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // 显示动态
        adapter.fragment.act.nodeId = adapter.fragment.dataList.get(position).getId();
        adapter.fragment.showDetail(position, false);
        adapter.fragment.act.nodeFragment.hideMenu();
        // The activity receives the count as it was before the reset below, e.g. "2" rather than
        // "0".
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
