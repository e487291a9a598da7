/*
 * Binds the activity's dataList to list rows, showing one qualification name per row and reusing
 * recycled row views through QualViewHolder.
 */
package com.branerex.buildcloud.common.selectEntQual;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SysAttrEntQualification;

/**
 * 列表适配器类
 */
public class QualAdapter extends BaseAdapter {

    private EntQualActivity activity;

    public QualAdapter(EntQualActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads activity.dataList on every call, so a list assigned later by the activity shows after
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
        QualViewHolder holder = null;
        // A new row inflates item_project and keeps its holder as the view tag. A recycled row
        // takes its holder back from that tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_project, null);
            holder = new QualViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (QualViewHolder) convertView.getTag();
        }
        SysAttrEntQualification qualification = activity.dataList.get(position);
        holder.titleView.setText(qualification.getName());
        return convertView;
    }
}
