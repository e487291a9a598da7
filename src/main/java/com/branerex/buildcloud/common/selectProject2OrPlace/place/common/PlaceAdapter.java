/*
 * Supplies the place list view with rows from the activity's commonProjectPlaceFragment.dataList.
 * It reads that field again on every call, so a list swapped in by search or paging shows up after
 * notifyDataSetChanged. Rows reuse the project row layout and show only the place name.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;

/**
 * @ClassName: PlaceAdapter
 * @Description:  部位管理列表适配器，继承BaseAdapter
 */
public class PlaceAdapter extends BaseAdapter {
    private SelectProjectPlaceActivity act;

    public PlaceAdapter(SelectProjectPlaceActivity act) {
        this.act = act;
    }

    @Override
    public int getCount() {
        // The count follows the live list, so dataList must already be set, which onCreateView
        // does before creating this adapter.
        return act.commonProjectPlaceFragment.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return act.commonProjectPlaceFragment.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the view-holder pattern. A newly inflated row looks up its three text views once
        // and keeps them in its tag, and a recycled row reads them back from the tag.
        PlaceViewHolder holder = null;
        if (convertView == null) {
            holder = new PlaceViewHolder(this);
            convertView = View.inflate(act, R.layout.item_project2, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.createrView = (TextView) convertView.findViewById(R.id.creater);
            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }
        holder.titleView.setText(act.commonProjectPlaceFragment.dataList.get(position).getPlace());
        // The time and creator fields of the shared layout are made INVISIBLE rather than GONE, so
        // they still take up their space in the row.
        holder.timeView.setVisibility(View.INVISIBLE);
        holder.createrView.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
