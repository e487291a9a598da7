/*
 * Backs the node list with the fragment's dataList, reading it on every call instead of copying
 * it, so changes show after notifyDataSetChanged. Rows use the view-holder pattern: a holder is
 * made once per inflated view, stored in the view's tag and taken back for recycled views. getView
 * binds the name, executors, unread badge and state icon, then attaches new click listeners tied
 * to the row. Admins get state and edit controls; other users get a view-only control.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.util.StatusConstants;

public class NodeListAdapter extends BaseAdapter {
    // 节点
    NodesFragment fragment;

    public WorkOrderNode getNode(int position) {
        return fragment.dataList.get(position);
    }

    @Override
    public int getCount() {
        return fragment.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public NodeListAdapter(NodesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeViewHolder holder;
        // Only a newly inflated view gets a new holder; a recycled view must already carry one in
        // its tag from an earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_order_nodes, null);
            holder = new NodeViewHolder();
            try {
                holder.titleView = (TextView)convertView.findViewById(R.id.nodeTitle);
                holder.unReadView = (TextView)convertView.findViewById(R.id.tv_unRead);
                holder.bottomTextView = (TextView)convertView.findViewById(R.id.nodeTitleBottomText);
                holder.editTextView = (TextView) convertView.findViewById(R.id.tv_nodeEdit);
                holder.titleImgView = (TextView)convertView.findViewById(R.id.nodeTitleImg);
                holder.stateImgView = (ImageView) convertView.findViewById(R.id.nodeStateImg);
                holder.editImgView = (ImageView) convertView.findViewById(R.id.iv_nodeEdit);
                holder.editLayout = (LinearLayout) convertView.findViewById(R.id.nodeEditImg);
            } catch (Exception e) {
            }
            convertView.setTag(holder);
        } else {
            holder = (NodeViewHolder) convertView.getTag();
        }

        // Fetched by position on each bind, so a recycled view always shows the node now at this
        // position.
        final WorkOrderNode node = fragment.dataList.get(position);

        // 执行人
        holder.bottomTextView.setText(node.getNodeUsers());
        // 节点名称
        holder.titleView.setText(node.getName());

        // Listeners are recreated on each bind because a recycled row may now stand for another
        // position; kept listeners would act on the wrong node.
        holder.titleView.setOnClickListener(new NodeTitleClickListener(this, position));
        holder.bottomTextView.setOnClickListener(new NodeBottomClickListener(this, position));

        // The last row hides titleImgView. With 3 nodes, positions 0 and 1 show it and position 2
        // does not.
        if (position == fragment.dataList.size() - 1) {
            holder.titleImgView.setVisibility(View.GONE);
        } else {
            holder.titleImgView.setVisibility(View.VISIBLE);
        }

        // 消息
        if (node.getUnReadCount() > 0) {
            // Both branches set visibility and text, so a recycled row never keeps another node's
            // badge.
            holder.unReadView.setVisibility(View.VISIBLE);
            holder.unReadView.setText(node.getUnReadCount() + "");
        } else {
            holder.unReadView.setVisibility(View.GONE);
            holder.unReadView.setText("");
        }
        // 节点状态
        if (node.getWorkState() != null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            // 结束
            holder.stateImgView.setImageResource(R.drawable.ic_end);
        } else if (node.getWorkState() != null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
            // 暂停
            holder.stateImgView.setImageResource(R.drawable.ic_pause);
        } else {
            // 进行
            holder.stateImgView.setImageResource(R.drawable.ic_go);
        }
        // Above, finished and paused states get their own icons, and any other or null state gets
        // the go icon. Here, admins get a clickable state icon and an edit control labelled 描述,
        // while others get a view control labelled 查看; the edit layout is visible in both cases.
        if (fragment.act.is_admin) {
            // 修改状态
            holder.stateImgView.setOnClickListener(new NodeStateClickListener(this, node));
            // 修改
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.editImgView.setImageResource(R.drawable.ic_context);
            holder.editTextView.setText("描述");
            holder.editLayout.setOnClickListener(new NodeEditClickListener(this, position));
        } else {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.editImgView.setImageResource(R.drawable.ic_read);
            holder.editTextView.setText("查看");
            holder.editLayout.setOnClickListener(new NodeViewClickListener(this, position));
        }

        return convertView;
    }
}
