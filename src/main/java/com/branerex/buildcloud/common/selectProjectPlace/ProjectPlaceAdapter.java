/*
 * Feeds the activity's dataList into the list, reading the field on each call so that a replaced
 * list shows after notifyDataSetChanged. Each row shows the place text, a relative date label
 * built from the creation time, and the creator's name after a fixed label, with its views cached
 * in a ViewHolder tag.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.DateUtils;

public class ProjectPlaceAdapter extends BaseAdapter {

    private ProjectPlaceActivity activity;

    public ProjectPlaceAdapter(ProjectPlaceActivity activity){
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

      /*  意义，用来使ListView滑动更加流畅
        convertView 为 ListView 每个 item 的实例，假设 ListView 一屏显示10个 item ，
        当存在 convertView 的时候就可以不必将10个 item 全部重新实例化。
        当 getView 显示第11个 item 的时候，实际上这时候第 1 个 item 已经离开屏幕。
        这时候 convertView 则不为 null ，就可以将第1个 item 对象的实例赋给第11个 item，
        而不必每次都重新实例化*/
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_project2, null);
            // A new row gets a holder that caches its three TextViews in the view's tag, so a
            // recycled row skips the findViewById lookups.
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.creatorView = (TextView) convertView.findViewById(R.id.creater);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(activity.dataList.get(position).getPlace());
        holder.timeView.setText(DateUtils.relativeDateLabel(activity.dataList.get(position).getCreateTimeLong()));
        holder.creatorView.setText("发布人 : "+activity.dataList.get(position).getCreateUserName());

        return convertView;
    }
}
