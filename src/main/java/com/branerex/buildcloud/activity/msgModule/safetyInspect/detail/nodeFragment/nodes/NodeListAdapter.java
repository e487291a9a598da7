/*
 * Backs the node list with the fragment's dataList and reads it on every call, so
 * notifyDataSetChanged is needed after dataList changes. getView reuses rows through
 * NodeViewHolder. It fills each row with name, users, unread badge and state icon, then attaches
 * listeners: the title and the bottom text open the node's detail. The edit area opens the editor
 * for admins and the viewer for others. Only admins get a listener on the state icon.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 节点列表的适配器。
 */
public class NodeListAdapter extends BaseAdapter {

  NodesFragment fragment;

  public NodeListAdapter(NodesFragment fragment) {
    this.fragment = fragment;
  }

  public SafetyInspectNode getItemAt(int position) {
    return fragment.dataList.get(position);
  }

  @Override
  public int getCount() {
    return fragment.dataList.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an id follows the row slot, not the node.
    return position;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    NodeViewHolder holder;
    if (convertView == null) {
      // With a null parent, the layout params on the item layout's root are not applied; the lint
      // warning for this is suppressed above.
      convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_order_nodes, null);
      holder = new NodeViewHolder();
      // If any lookup throws, the fields after it stay null and the holder is still stored as the
      // tag.
      try {
        holder.titleText = (TextView) convertView.findViewById(R.id.nodeTitle);
        holder.unReadText = (TextView) convertView.findViewById(R.id.tv_unRead);
        holder.bottomText = (TextView) convertView.findViewById(R.id.nodeTitleBottomText);
        holder.editText = (TextView) convertView.findViewById(R.id.tv_nodeEdit);
        holder.imgText = (TextView) convertView.findViewById(R.id.nodeTitleImg);
        holder.stateImage = (ImageView) convertView.findViewById(R.id.nodeStateImg);
        holder.editImage = (ImageView) convertView.findViewById(R.id.iv_nodeEdit);
        holder.editLayout = (LinearLayout) convertView.findViewById(R.id.nodeEditImg);
      } catch (Exception e) {
      }
      convertView.setTag(holder);

    } else {
      holder = (NodeViewHolder) convertView.getTag();
    }

    final SafetyInspectNode node = fragment.dataList.get(position);
    holder.bottomText.setText(node.getNodeUsers());
    holder.titleText.setText(node.getName());
    // New listeners are made on every bind so that they capture this position, not the one a
    // recycled view was first built for.
    holder.titleText.setOnClickListener(new NodeTitleClickListener(this, position));
    holder.bottomText.setOnClickListener(new NodeBottomClickListener(this, position));
    // The last row hides imgText; with three nodes, only position 2 hides it.
    if (position == fragment.dataList.size() - 1) {
      holder.imgText.setVisibility(View.GONE);
    } else {
      holder.imgText.setVisibility(View.VISIBLE);
    }
    // A count of zero or below hides the badge and clears its text, so a recycled row never keeps
    // an old count.
    if (node.getUnReadCount() > 0) {
      holder.unReadText.setVisibility(View.VISIBLE);
      holder.unReadText.setText(node.getUnReadCount() + "");
    } else {
      holder.unReadText.setVisibility(View.GONE);
      holder.unReadText.setText("");
    }

    // A null state, or any state other than finished or paused, shows the go icon.
    if (node.getWorkState() != null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
      holder.stateImage.setImageResource(R.drawable.ic_end);
    } else if (node.getWorkState() != null && node.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
      holder.stateImage.setImageResource(R.drawable.ic_pause);
    } else {
      holder.stateImage.setImageResource(R.drawable.ic_go);
    }

    // Both branches show the edit area; only its icon, label and listener differ.
    if (fragment.act.is_admin) {
      // 管理员
      holder.stateImage.setOnClickListener(new NodeWorkStateClickListener(this, node));
      holder.editLayout.setVisibility(View.VISIBLE);
      holder.editImage.setImageResource(R.drawable.ic_context);
      holder.editText.setText("描述");
      holder.editLayout.setOnClickListener(new NodeEditClickListener(this, position));
    } else {
      // 非管理员
      holder.editLayout.setVisibility(View.VISIBLE);
      holder.editImage.setImageResource(R.drawable.ic_read);
      holder.editText.setText("查看");
      holder.editLayout.setOnClickListener(new NodeViewClickListener(this, position));
    }

    return convertView;
  }

}
