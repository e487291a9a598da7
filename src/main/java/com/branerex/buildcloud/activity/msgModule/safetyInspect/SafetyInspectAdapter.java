package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 安全检查单Adapter
 */

public class SafetyInspectAdapter extends BaseAdapter {
    /**
     * Scratch fields, overwritten on every getView call; they hold nothing between calls.
     */
    private SafetyInspectActivity activity;
    private SafetyInspect inspect;
    private User creator;
    private String orderIdText;

    public SafetyInspectAdapter(SafetyInspectActivity activity) {
        this.activity=activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's list each time, so a replaced list is picked up on the next
        // notifyDataSetChanged.
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused; the holder kept in the tag avoids repeated view
        // lookups.
        if (convertView==null) {
            convertView=View.inflate(activity,R.layout.item_safety,null);
            holder=new ViewHolder(this);
            holder.headImage = (ImageView)convertView.findViewById(R.id.head);
            holder.enclosureIcon = (ImageView)convertView.findViewById(R.id.iv_enclosure);
            holder.headNameView=(TextView)convertView.findViewById(R.id.headName);
            holder.titleView=(TextView)convertView.findViewById(R.id.title);
            holder.orderIdView=(TextView)convertView.findViewById(R.id.orderId);
            holder.safetyTypeView=(TextView)convertView.findViewById(R.id.tv_safetyType);
            holder.orderStateView=(TextView)convertView.findViewById(R.id.iv_orderState);
            holder.unReadView=(TextView)convertView.findViewById(R.id.tv_unRead);
            holder.unReadView2=(TextView)convertView.findViewById(R.id.tv_unRead2);
            holder.nameView=(TextView)convertView.findViewById(R.id.name);
            holder.inspectDateView=(TextView)convertView.findViewById(R.id.inspectDate);
            holder.rectificationDateView=(TextView)convertView.findViewById(R.id.rectificationDate);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        inspect= activity.dataList.get(position).safetyInspect;
        creator=activity.dataList.get(position).user;
        // The avatar path is the erpRootUrl preference followed by the creator's server icon path.
        if (creator != null) {
            activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl") +
                    creator.getServerIconPath(),holder.headImage,activity.options);
        } else {
            activity.imageLoader.displayImage("",holder.headImage,activity.options);
        }
        // The enclosure icon shows only when the item status is above zero.
        if (activity.dataList.get(position).status > 0) {
            holder.enclosureIcon.setVisibility(View.VISIBLE);
        } else {
            holder.enclosureIcon.setVisibility(View.GONE);
        }
        // Only the executing state gets the true background. An unlisted state keeps the
        // background the reused row had, and a null state also keeps its text.
        if (inspect.getWorkState()!=null) {
            if (inspect.getWorkState().intValue() ==Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                holder.orderStateView.setBackgroundResource(R.drawable.bg_order_center_true);
            } else if (inspect.getWorkState().intValue() ==Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                holder.orderStateView.setBackgroundResource(R.drawable.bg_order_center_false);
            }else if (inspect.getWorkState().intValue() ==Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                holder.orderStateView.setBackgroundResource(R.drawable.bg_order_center_false);
            }else if (inspect.getWorkState().intValue() ==Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
                holder.orderStateView.setBackgroundResource(R.drawable.bg_order_center_false);
            }else if (inspect.getWorkState().intValue() ==Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
                holder.orderStateView.setBackgroundResource(R.drawable.bg_order_center_false);
            }else if (inspect.getWorkState().intValue() ==Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
                holder.orderStateView.setBackgroundResource(R.drawable.bg_order_center_false);
            }
            holder.orderStateView.setText(StatusConstants.statusCodeToText(inspect.getWorkState()));
        }
        // The unread count is endTime plus startTime, so 2 + 3 shows 5. It appears only when isNew
        // is set and the sum is above zero. A null isNew shows the second badge instead.
        long i = activity.dataList.get(position).endTime + activity.dataList.get(position).startTime;
        if (activity.dataList.get(position).safetyInspect.getIsNew()==null) {
            holder.unReadView.setVisibility(View.GONE);
            holder.unReadView2.setVisibility(View.VISIBLE);
        } else {
            holder.unReadView2.setVisibility(View.GONE);
            if (i > 0) {
                holder.unReadView.setVisibility(View.VISIBLE);
                holder.unReadView.setText(new StringBuilder().append(i).toString());
            } else {
                holder.unReadView.setVisibility(View.GONE);
                holder.unReadView.setText("");
            }
        }
        holder.titleView.setText(inspect.getTitleName());
        // The id is left-padded with zeros to six characters: 42 becomes 000042, and a null id
        // becomes 000000. Longer ids stay as they are.
        orderIdText = new StringBuilder().append((inspect.getId()==null)?"":inspect.getId()).toString();
        while(orderIdText.length()<6){
            orderIdText = "0" + orderIdText;
        }
        holder.orderIdView.setText(orderIdText);
        holder.headNameView.setText(inspect.getCreateUserName());
        holder.nameView.setText(inspect.getResponUser());
        holder.safetyTypeView.setText(activity.dataList.get(position).remark);
        holder.inspectDateView.setText(inspect.getInspectDate());
        holder.rectificationDateView.setText(inspect.getRectificationDate());

        return convertView;
    }
}
