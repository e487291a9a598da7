package com.branerex.buildcloud.activity.appModule.qualityInspect.list2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * Binds fragment.dataList rows to item_quality views. The list is read through the fragment on
 * every call, so reassigning fragment.dataList takes effect at the next notifyDataSetChanged.
 */
public class QualityInspectAdapter extends BaseAdapter {

    private QualityInspectFragment fragment;
    /**
     * inspect, user and paddedId are per-call scratch values, overwritten for each row in getView.
     */
    private QualityInspect inspect;
    private User user;
    private String paddedId;

    public QualityInspectAdapter(QualityInspectFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are recycled and the holder is kept in the view's tag, so every field must be
        // set on every call or the previous row's values stay on screen.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // 加载布局
            convertView = View.inflate(fragment.act, R.layout.item_quality, null);
            // 创建viewHolder
            viewHolder = new ViewHolder();
            // 绑定convertView，通过convertView属性
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.enclosure = (ImageView) convertView.findViewById(R.id.iv_enclosure);
            viewHolder.headName = (TextView) convertView.findViewById(R.id.headName);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.orderId = (TextView) convertView.findViewById(R.id.orderId);
            viewHolder.qualityType = (TextView) convertView.findViewById(R.id.tv_qualityType);
            viewHolder.orderState = (TextView) convertView.findViewById(R.id.iv_orderState);
            viewHolder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead);
            viewHolder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);

            viewHolder.inspectDate = (TextView) convertView.findViewById(R.id.inspectDate);
            viewHolder.rectificationDate = (TextView) convertView.findViewById(R.id.rectificationDate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        inspect = fragment.dataList.get(position).qualityInspect;
        user = fragment.dataList.get(position).user;

        // *** 加载图片
        if (user != null) {
            fragment.act.imageLoader.displayImage(AppPreferences.getString(fragment.act, "erpRootUrl") + user.getServerIconPath(), viewHolder.avatar, fragment.options);
        } else {
            fragment.act.imageLoader.displayImage("", viewHolder.avatar, fragment.options);
        }


        // Both branches set visibility because a recycled view may still show the icon from an
        // earlier row.
        if (fragment.dataList.get(position).status > 0) {
            viewHolder.enclosure.setVisibility(View.VISIBLE);
        } else {
            viewHolder.enclosure.setVisibility(View.GONE);
        }

        // *** 显示工单状态
        if (inspect.getWorkState() != null) {
            if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                viewHolder.orderState.setBackgroundResource(R.drawable.bg_order_center_true);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                viewHolder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                viewHolder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
                viewHolder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
                viewHolder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            } else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
                viewHolder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
            }

            viewHolder.orderState.setText(StatusConstants.statusCodeToText(inspect.getWorkState()));
        }


        // 显示未读信息数量
        long unReadNum = fragment.dataList.get(position).updateTime + fragment.dataList.get(position).createTime;
        // The badge count is updateTime plus createTime of the row. A null isNew shows the second
        // marker instead. Otherwise the count shows only when positive, e.g. 2 + 1 = 3, and is
        // cleared when it is 0.
        if (fragment.dataList.get(position).qualityInspect.getIsNew() == null) {
            viewHolder.unRead.setVisibility(View.GONE);
            viewHolder.unRead2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unRead2.setVisibility(View.GONE);
            if (unReadNum > 0) {
                viewHolder.unRead.setVisibility(View.VISIBLE);
                viewHolder.unRead.setText(unReadNum + "");
            } else {
                viewHolder.unRead.setVisibility(View.GONE);
                viewHolder.unRead.setText("");
            }
        }

        viewHolder.title.setText(inspect.getTitleName());
        // Ids are left-padded with zeros to six characters: 42 becomes "000042", a null id becomes
        // "000000", and ids of six or more digits are unchanged.
        paddedId = (inspect.getId()==null? "" :inspect.getId())+"";
        while (paddedId.length() < 6) {
            paddedId = "0" + paddedId;
        }
        viewHolder.orderId.setText(paddedId);
        viewHolder.headName.setText(inspect.getCreateUserName());
        viewHolder.name.setText(inspect.getResponUser());

        viewHolder.qualityType.setText(fragment.dataList.get(position).remark);

        viewHolder.inspectDate.setText(inspect.getInspectDate());
        viewHolder.rectificationDate.setText(inspect.getRectificationDate());


        return convertView;
    }

    /**
     * Holds the looked-up child views so findViewById runs only when a row view is first inflated.
     */
    private class ViewHolder {
        ImageView avatar;
        ImageView enclosure;
        TextView headName;
        TextView title;
        TextView orderId;
        TextView qualityType;
        TextView orderState;
        TextView unRead;
        TextView unRead2;
        TextView name;

        TextView inspectDate;
        TextView rectificationDate;
    }

}
