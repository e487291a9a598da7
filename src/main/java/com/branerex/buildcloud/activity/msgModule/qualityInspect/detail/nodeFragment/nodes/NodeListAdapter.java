/*
 * Backs the node list with the fragment's dataList, which is read on every call. When that list
 * changes, the adapter must be told through notifyDataSetChanged. getView reuses rows through
 * NodeViewHolder, binds the title, users line, unread badge and state icon, and attaches new click
 * listeners on each bind. Whether the state icon responds, and what the edit button opens, depend
 * on the activity's admin flag.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.util.StatusConstants;

public class NodeListAdapter extends BaseAdapter {

    /**
     * Supplies dataList, the activity and the is_admin flag; every click listener reaches the rest
     * of the screen through this field.
     */
    NodesFragment fragment;

    public NodeListAdapter(NodesFragment fragment) {
        this.fragment = fragment;
    }

    public QualityInspectNode getNode(int position) {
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
        // The position doubles as the id, so ids shift when nodes are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters of item_order_nodes are
            // not resolved against the list.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.item_order_nodes, null);
            holder = new NodeViewHolder();

            // 定位到各个元素
            try {
                holder.title = (TextView) convertView.findViewById(R.id.nodeTitle);
                holder.unReadText = (TextView) convertView.findViewById(R.id.tv_unRead);
                holder.bottomText = (TextView) convertView.findViewById(R.id.nodeTitleBottomText);
                holder.editText = (TextView) convertView.findViewById(R.id.tv_nodeEdit);
                holder.titleImage = (TextView) convertView.findViewById(R.id.nodeTitleImg);
                holder.stateImage = (ImageView) convertView.findViewById(R.id.nodeStateImg);
                holder.editIcon = (ImageView) convertView.findViewById(R.id.iv_nodeEdit);
                holder.editContainer = (LinearLayout) convertView.findViewById(R.id.nodeEditImg);
            } catch (Exception e) {
                // 忽略查找控件时的异常
            }

            // The holder is stored on the row, so a recycled convertView skips all the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (NodeViewHolder) convertView.getTag();
        }

        // 根据position得到列表中对应的node
        QualityInspectNode node = fragment.dataList.get(position);

        // 加载文字
        holder.bottomText.setText(node.getNodeUsers());
        holder.title.setText(node.getName());
        // Listeners are created again on every bind because a recycled row may now show a
        // different position.
        holder.title.setOnClickListener(new NodeTitleClickListener(this, position));
        holder.bottomText.setOnClickListener(new NodeBottomClickListener(this, position));
        // 最后一行隐藏titleImage
        if (position == fragment.dataList.size() - 1) {
            holder.titleImage.setVisibility(View.GONE);
        } else {
            holder.titleImage.setVisibility(View.VISIBLE);
        }
        // The badge appears only for a positive count, e.g. 3 shows "3"; zero or a negative count
        // hides it and clears the text.
        if (node.getUnReadCount() > 0) {
            holder.unReadText.setVisibility(View.VISIBLE);
            holder.unReadText.setText(node.getUnReadCount() + "");
        } else {
            holder.unReadText.setVisibility(View.GONE);
            holder.unReadText.setText("");
        }

        // 根据状态修改界面显示
        if (node.getWorkState() != null
                && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            holder.stateImage.setImageResource(R.drawable.ic_end);
        } else if (node.getWorkState() != null
                && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
            holder.stateImage.setImageResource(R.drawable.ic_pause);
        } else {
            holder.stateImage.setImageResource(R.drawable.ic_go);
        }
        if (fragment.act.is_admin) {
            // Only admins get a listener on the state icon, which opens the state picker for this
            // node.
            holder.stateImage.setOnClickListener(new NodeStateClickListener(this, node));
            // 编辑节点
            holder.editContainer.setVisibility(View.VISIBLE);
            holder.editIcon.setImageResource(R.drawable.ic_context);
            holder.editText.setText("描述");
            holder.editContainer.setOnClickListener(new NodeEditClickListener(this, position));
        } else {
            // 查看节点
            holder.editContainer.setVisibility(View.VISIBLE);
            holder.editIcon.setImageResource(R.drawable.ic_read);
            holder.editText.setText("查看");
            holder.editContainer.setOnClickListener(new NodeViewClickListener(this, position));
        }
        return convertView;
    }

}
