/*
 * Fills a list with one row per entry of the owning activity's dataList. Each row shows the
 * entry's name with a randomly drawn icon on its left. getView inflates the row layout only when
 * no recycled view is offered, and keeps the title TextView in a ViewHolder stored as the view's
 * tag. The random draw keeps its state in fields shared by every call, so a row's icon depends on
 * the order in which rows are bound, not on its position, and a row rebound while scrolling can
 * get a different icon. getItem and getItemId give null and 0 for every position.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;

import java.util.Random;

public class SelecteWorkFlowModelAdapter extends BaseAdapter {
    SelecteWorkFlowModelActivity activity;
    /**
     * These fields are shared across getView calls. lastValue holds the previous draw and starts
     * at 0, which is outside the drawn range, so the first draw is always accepted.
     */
    int randomValue = 0;
    int lastValue;

    public SelecteWorkFlowModelAdapter(SelecteWorkFlowModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private Drawable icon;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder as a tag, so only a fresh view
        // needs inflating and a findViewById lookup.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_flowmodel, null);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // pick a random icon that differs from the previous row's icon
        do {
            // nextInt(7) + 1 yields 1 to 7. If the previous row drew 3 and this draw is also 3,
            // the loop draws again until it gets, say, 5.
            randomValue = new Random().nextInt(7) + 1;
        } while (lastValue == randomValue);
        lastValue = randomValue;
        switch (lastValue) {
            case 1:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm1);
                break;
            case 2:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm2);
                break;
            case 3:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm3);
                break;
            case 4:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm4);
                break;
            case 5:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm5);
                break;
            case 6:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm6);
                break;
            case 7:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm7);
                break;
            case 8:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm8);
                break;
            default:
                icon = activity.getResources().getDrawable(R.drawable.ic_fm8);
                break;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first; with bounds left unset the icon would have zero size and not show.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        holder.titleView.setCompoundDrawables(icon, null, null, null);
        holder.titleView.setText(activity.dataList.get(position).getName());
        return convertView;
    }
}
