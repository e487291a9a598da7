/*
 * Binds the activity's dataList to list rows, showing one enterprise nature name per row and
 * reusing recycled row views through NatureViewHolder.
 */
package com.branerex.buildcloud.common.selectEntNatures;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SysAttrEntNature;

/**
 * 列表适配器类
 */
public class NatureAdapter extends BaseAdapter {

    private EntNatureActivity activity;

    public NatureAdapter(EntNatureActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads activity.dataList on every call, so a list the activity assigns later appears after
     * notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        NatureViewHolder holder = null;
        // A new row inflates item_project and stores its holder as the view tag. A recycled row
        // gets its holder back from that tag instead of looking the view up again.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_project, null);
            holder = new NatureViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (NatureViewHolder) convertView.getTag();
        }
        SysAttrEntNature nature = activity.dataList.get(position);
        holder.titleView.setText(nature.getName());
        return convertView;
    }
}
