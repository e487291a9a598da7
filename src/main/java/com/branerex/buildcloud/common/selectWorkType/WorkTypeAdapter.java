/*
 * Feeds the work-type picker's list by reading the activity's dataList on every call, so rows
 * follow whatever list the activity currently holds. Each row shows only the type name and reuses
 * a recycled row's cached title view.
 */
package com.branerex.buildcloud.common.selectWorkType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SysAttrWorkType;

public class WorkTypeAdapter extends BaseAdapter {
    private WorkTypeActivity activity;
    public WorkTypeAdapter(WorkTypeActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return activity.dataList.size();
    }
    @Override
    public Object getItem(int position) {
        return  activity.dataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0. The activity's item click indexes by position instead.
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and given a holder in its tag. Recycled rows reuse that holder
        // and skip findViewById.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_project, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SysAttrWorkType workType = activity.dataList.get(position);
        holder.title.setText(workType.getTypeName());
        return view;
    }
}
