/*
 * Shows the hosting fragment's dataList as rows. Each row gets an avatar loaded through the host
 * activity's image loader, a badge for new or unread items, the report's texts, and an approval
 * state coloured by its wording. getCount and getItem read the host list directly on each call
 * rather than a copy. Row views are recycled through a ViewHolder stored as the view's tag.
 */
package com.branerex.buildcloud.activity.appModule.askReport.alreadydo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class ReportListAdapter extends BaseAdapter {

    /**
     * Scratch fields overwritten for the row being bound; between calls they hold only the last
     * bound row's values.
     */
    private AskReport currentReport;
    private User currentUser;
    private AlreadyDoFragment host;

    public ReportListAdapter(AlreadyDoFragment activity) {
        host = activity;
    }

    @Override
    public int getCount() {
        return host.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return host.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {

        ViewHolder holder;
        // Inflation and the findViewById lookups happen only for a fresh view. A recycled view
        // brings its holder back through getTag, so every field below must be set on each call or
        // the previous row's value would remain.
        if (convertView == null) {
            convertView = View.inflate(host.act, R.layout.item_askreport, null);
            holder = new ViewHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.head);
            holder.headName = (TextView) convertView.findViewById(R.id.headName);
            holder.enclosure = (ImageView) convertView.findViewById(R.id.iv_enclosure);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.reportType = (TextView) convertView.findViewById(R.id.tv_reportType);
            holder.important = (TextView) convertView.findViewById(R.id.tv_important);
            holder.urgent = (TextView) convertView.findViewById(R.id.tv_urgent);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.note = (TextView) convertView.findViewById(R.id.tv_note);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead);
            holder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        currentReport = host.dataList.get(position).askReport;
        currentUser = host.dataList.get(position).user;

        if (currentUser != null) {
            // The avatar URL is the stored erpRootUrl preference followed by the user's icon path;
            // if the lookup returns null, String.valueOf makes the prefix the text "null".
            StringBuilder iconImgUrl = new StringBuilder(String.valueOf(AppPreferences.getString(host.act, "erpRootUrl")))
                    .append(currentUser.getServerIconPath());
            host.act.imageLoader.displayImage(iconImgUrl.toString(), holder.avatar, host.options);
        } else {
            // Without a user, this recycled ImageView is still handed to the loader, with an empty
            // URL and the host's options, rather than left with the previous row's request.
            host.act.imageLoader.displayImage("", holder.avatar, host.options);
        }
        // The attachment icon shows when the row's status is above zero; zero or a negative status
        // hides it.
        if (host.dataList.get(position).status > 0) {
            holder.enclosure.setVisibility(View.VISIBLE);
        } else {
            holder.enclosure.setVisibility(View.GONE);
        }
        // The badge number is the sum of the row's updateTime and createTime fields. For example,
        // 2 and 3 show 5, while a sum of 0 or less hides the badge.
        long unreadCount = host.dataList.get(position).updateTime + host.dataList.get(position).createTime;
        // An isNew value of 1 wins over the count: the second badge shows and the numeric one
        // hides. A null isNew falls through to the count.
        if (host.dataList.get(position).askReport.getIsNew() != null && host.dataList.get(position).askReport.getIsNew() == 1) {
            holder.unRead.setVisibility(View.GONE);
            holder.unRead2.setVisibility(View.VISIBLE);
        } else {
            holder.unRead2.setVisibility(View.GONE);
            if (unreadCount > 0) {
                holder.unRead.setVisibility(View.VISIBLE);
                holder.unRead.setText(new StringBuilder().append(unreadCount).toString());
            } else {
                holder.unRead.setVisibility(View.GONE);
                holder.unRead.setText("");
            }
        }

        holder.title.setText(currentReport.getName());
        holder.headName.setText(currentReport.getUserName());
        holder.reportType.setText(currentReport.getReportName());
        holder.important.setText(currentReport.getImportantState());
        holder.urgent.setText(currentReport.getEmergencyState());

        holder.state.setText("");
        // The state is red when it contains any of the four listed substrings and grey otherwise;
        // a null state takes the grey branch and sets null text.
        if (currentReport.getApprovalState() != null && (
                (currentReport.getApprovalState().indexOf("退") != -1) ||
                        (currentReport.getApprovalState().indexOf("待") != -1) ||
                        (currentReport.getApprovalState().indexOf("暂停") != -1) ||
                        (currentReport.getApprovalState().indexOf("暂存") != -1))) {
            holder.state.setText(currentReport.getApprovalState());
            holder.state.setTextColor(Color.parseColor("#f60000"));
        } else {
            holder.state.setText(currentReport.getApprovalState());
            holder.state.setTextColor(Color.parseColor("#909090"));
        }
        holder.note.setText(currentReport.getNote());
        // The time is shown in brackets after five leading spaces.
        holder.time.setText("     [" + currentReport.getDateTime() + "]");

        return convertView;
    }

}
