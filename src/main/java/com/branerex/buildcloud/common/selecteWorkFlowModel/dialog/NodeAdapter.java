/*
 * Backs a list view with the caller's node list, which is kept by reference, not copied, so the
 * count and rows follow that list. getView builds a row from popwindow_oneattr_item, or reuses
 * one, and finds the row's text view through a holder kept in the row's tag.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selecteWorkFlowModel.SelecteWorkFlowModelActivity;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;

import java.util.List;

/**
 * Lists the nodes of one workflow mode by name, one per row, in the given order.
 */
public class NodeAdapter extends BaseAdapter {
    SelecteWorkFlowModelActivity activity;
    List<SysAttrWorkFlowModeNode> nodes;

    public NodeAdapter(SelecteWorkFlowModelActivity activity, List<SysAttrWorkFlowModeNode> nodes) {
        this.activity = activity;
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must tell rows apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeViewHolder holder;
        // A recycled row already carries its holder as its tag, so the inflate and the lookup run
        // only for new rows.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.popwindow_oneattr_item, null);
            holder = new NodeViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.username_item_text);
            convertView.setTag(holder);
        } else {
            holder = (NodeViewHolder) convertView.getTag();
        }
        // The node name is shown exactly as stored; a null name leaves the row blank.
        holder.titleView.setText(nodes.get(position).getName());
        return convertView;
    }
}
