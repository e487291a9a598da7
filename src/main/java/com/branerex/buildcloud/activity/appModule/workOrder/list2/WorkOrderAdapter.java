package com.branerex.buildcloud.activity.appModule.workOrder.list2;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * Binds fragment.dataList to item_order rows. The list is read through the fragment on every call,
 * so the fragment can replace dataList and then only needs to call notifyDataSetChanged.
 */
public class WorkOrderAdapter extends BaseAdapter {

    private WorkOrderListFragment fragment;
    /**
     * order, user, orderIdText and timeText are overwritten on every getView call and only mean
     * anything during that call.
     */
    private WorkOrder order;
    private User user;
    private String orderIdText;
    private String timeText;

    public WorkOrderAdapter(WorkOrderListFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public int getCount() {
        return fragment.dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return fragment.dataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so item ids are not stable.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is recycled. Its holder is kept in the view's tag
        // so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(fragment.act, R.layout.item_order, null);
            holder = new ViewHolder(this);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.enclosure = (ImageView) convertView.findViewById(R.id.iv_enclosure);
            holder.headName = (TextView) convertView.findViewById(R.id.headName);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.orderId = (TextView) convertView.findViewById(R.id.orderId);
            holder.orderState = (TextView) convertView.findViewById(R.id.iv_orderState);
            holder.important = (TextView) convertView.findViewById(R.id.iv_importantState);
            holder.emergency = (TextView) convertView.findViewById(R.id.iv_emergencyState);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.tv_unRead);
            holder.unreadDot = (TextView) convertView.findViewById(R.id.tv_unRead2);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.subName = (TextView) convertView.findViewById(R.id.subName);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        order = fragment.dataList.get(position).workOrder;
        user = fragment.dataList.get(position).user;

        //head
        if (user != null) {
            fragment.act.imageLoader.displayImage(AppPreferences.getString(fragment.act, "erpRootUrl") + user.getServerIconPath(), holder.head, fragment.options);
        } else {
            fragment.act.imageLoader.displayImage("", holder.head, fragment.options);
        }
        //enclosure
        if (fragment.dataList.get(position).attachmentCount > 0) {
            holder.enclosure.setVisibility(View.VISIBLE);
        } else {
            holder.enclosure.setVisibility(View.GONE);
        }
        //orderState
        if (order.getWorkState() != null) {
            // Only the first code of each status array is compared. The executing state gets the
            // "true" background, while finished, paused and canceled share the "false" one.
            if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                holder.orderState.setBackgroundResource(R.drawable.bg_order_right_true);
            } else if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                holder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
            } else if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                holder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
            } else if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
                holder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
            }

            holder.orderState.setText(StatusConstants.statusCodeToText(order.getWorkState()));
        }
        //importantState
        if (order.getImportantState() != null) {
            // A null state hides the badge with INVISIBLE, which keeps its space in the row. 1
            // shows "重要"; any other value shows "不重要".
            holder.important.setVisibility(View.VISIBLE);
            //工作令重要程度 1 重要 其他 不重要
            if (order.getImportantState() == 1) {
                holder.important.setText("重要");
                holder.important.setBackgroundResource(R.drawable.bg_order_left_true);
            } else {
                holder.important.setText("不重要");
                holder.important.setBackgroundResource(R.drawable.bg_order_left_false);
            }
        } else {
            holder.important.setVisibility(View.INVISIBLE);
        }
        //emergencyState
        if (order.getEmergencyState() != null) {
            // Same rule as importantState: null is INVISIBLE, 1 is "紧急", and any other value is
            // "不紧急".
            holder.emergency.setVisibility(View.VISIBLE);
            //工作令紧急程度 1 紧急 其他 不紧急
            if (order.getEmergencyState() == 1) {
                holder.emergency.setText("紧急");
                holder.emergency.setBackgroundResource(R.drawable.bg_order_center_true);
            } else {
                holder.emergency.setText("不紧急");
                holder.emergency.setBackgroundResource(R.drawable.bg_order_center_false);
            }
        } else {
            holder.emergency.setVisibility(View.INVISIBLE);
        }
        //tv_unRead
        long unReadCount = fragment.dataList.get(position).unreadResultCount + fragment.dataList.get(position).unreadDiscussCount;

        // A null isNew shows only the dot, whatever the count.
        if (fragment.dataList.get(position).workOrder.getIsNew() == null) {
            holder.unreadCount.setVisibility(View.GONE);
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
            if (unReadCount > 0) {
                holder.unreadCount.setVisibility(View.VISIBLE);
                holder.unreadCount.setText(unReadCount + "");
            } else {
                holder.unreadCount.setVisibility(View.GONE);
                holder.unreadCount.setText("");
            }
        }

        holder.title.setText(order.getTitleName());
        // The id is left-padded with zeros to six characters: 42 becomes "000042" and a null id
        // becomes "000000". Ids with six or more digits are shown unchanged.
        orderIdText = "" + (order.getId() == null ? "" : order.getId());
        while (orderIdText.length() < 6) {
            orderIdText = "0" + orderIdText;
        }
        holder.orderId.setText(orderIdText);
        //name
        holder.headName.setText(order.getCreateUserName());

        holder.name.setText(order.getResponUser());

        //subname
        long timesFlag = DateUtils.dateDiffByUnit(order.getEndDate(), DateUtils.currentDate(), "d");
        // setText resets the line before the span is appended, so a recycled row never accumulates
        // suffixes.
        holder.subName.setText(fragment.act.getString(R.string.order_endDate) + ": " + order.getEndDate());

        // Finished orders show only the end date, with no day suffix.
        if (order.getWorkState().intValue() != Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            if (timesFlag > 0) {
                timeText = " ( 逾期" + timesFlag + "天 )";
                SpannableStringBuilder ssb = new SpannableStringBuilder(timeText);
                ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subName.append(ssb);
            } else if (timesFlag < 0) {
                timeText = " ( 还剩" + Math.abs(timesFlag) + "天 )";
                SpannableStringBuilder ssb = new SpannableStringBuilder(timeText);
                ssb.setSpan(new ForegroundColorSpan(fragment.act.getResources().getColor(R.color.green)), 0, timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subName.append(ssb);
            } else if (timesFlag == 0) {
                timeText = " ( 今天 )";
                SpannableStringBuilder ssb = new SpannableStringBuilder(timeText);
                ssb.setSpan(new ForegroundColorSpan(fragment.act.getResources().getColor(R.color.green)), 0, timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subName.append(ssb);
            }
        }
        return convertView;
    }
}
