/*
 * Lists the activity's dataList as rows that show each industry's name. It reads the field on
 * every call, so when the search watcher or the HTTP handler replaces the list,
 * notifyDataSetChanged is enough to show the new one.
 */
package com.branerex.buildcloud.common.selectIndustry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SysAttrIndustry;

/**
 * 选择所属行业 Adapter
 *
 */
public class IndustryAdapter extends BaseAdapter {

    private IndustryActivity activity;


    public IndustryAdapter(IndustryActivity activity) {
        this.activity = activity;
    }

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
        // Every row reports id 0; rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryViewHolder viewHolder = null;
        // Rows are inflated once and then reused through the tagged holder.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_project, null);
            viewHolder = new IndustryViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndustryViewHolder) convertView.getTag();
        }

        SysAttrIndustry chatSession = activity.dataList.get(position);
        viewHolder.nameView.setText(chatSession.getName());
        return convertView;
    }


}
