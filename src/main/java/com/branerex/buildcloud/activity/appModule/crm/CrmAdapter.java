/*
 * Feeds the CRM list view from the activity's shared dataList, one row per CrmUserInfo. Rows are
 * recycled through a view holder stored as the view's tag, so every field a row shows is set on
 * every call, not only when the row is first inflated. This adapter only reads the list. Other
 * code owns and replaces it, and must call notifyDataSetChanged after changing it.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.TypeConverter;

public class CrmAdapter extends BaseAdapter {
    /**
     * Scratch fields, set from the row being bound in each getView call; they hold the last row
     * drawn, not any selection.
     */
    private User currentUser;
    private Crm currentCrm;
    private CrmActivity activity;

    public CrmAdapter(CrmActivity activity) {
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
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CrmViewHolder holder;
        // A recycled row already carries its holder in the tag. Only a fresh row is inflated and
        // has its child views looked up once.
        if (convertView != null) {
            holder = (CrmViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_crm, null);
            holder = new CrmViewHolder(this);
            holder.headImage = ((ImageView) convertView.findViewById(R.id.head));
            holder.enclosureImage = (ImageView) convertView.findViewById(R.id.iv_enclosure);
            holder.headName = (TextView) convertView.findViewById(R.id.headName);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead);
            holder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.profile = (TextView) convertView.findViewById(R.id.tv_profile);
            holder.phoneCount = (TextView) convertView.findViewById(R.id.tv_phoneCount);
            holder.talkCount = (TextView) convertView.findViewById(R.id.tv_talkCount);

            convertView.setTag(holder);
        }
        currentCrm = activity.dataList.get(position).crm;
        currentUser = activity.dataList.get(position).user;

        //设置附件标记
        if (activity.dataList.get(position).status > 0) {
            holder.enclosureImage.setVisibility(View.VISIBLE);
        } else {
            holder.enclosureImage.setVisibility(View.GONE);
        }
        //未接收显示
        long unReadCount = activity.dataList.get(position).createTime;
        //未读数目
        if (activity.dataList.get(position).crm.getIsNew() == null) {
            holder.unRead.setVisibility(View.GONE);
            holder.unRead2.setVisibility(View.VISIBLE);
        } else {
            holder.unRead2.setVisibility(View.GONE);
            if (unReadCount > 0) {
                holder.unRead.setVisibility(View.VISIBLE);
                holder.unRead.setText(new StringBuilder(String.valueOf(unReadCount)).toString());
            } else {
                holder.unRead.setVisibility(View.GONE);
                holder.unRead.setText("");
            }
        }
        //头像和创建人
        if (currentUser != null) {
            activity.imageLoader.displayImage(new StringBuilder(String.valueOf(
                    AppPreferences.getString(activity, "erpRootUrl"))).append(currentUser.getServerIconPath()).toString(),
                    holder.headImage, activity.options);
        } else {
            activity.imageLoader.displayImage("", holder.headImage, activity.options);
        }
        holder.headName.setText(currentCrm.getCreateUserName());
        //标题
        holder.title.setText(currentCrm.getName());
        //状态
        holder.state.setText("状态 : "+currentCrm.getFunnel());
        //城市
        holder.city.setText(currentCrm.getCity());
        //阶段日期
        holder.profile.setText(TypeConverter.toStringValue(
                currentCrm.getFunnelDt()) == null ? "" : currentCrm.getFunnelDt().split(" ")[0].replaceAll("-", "/"));
        //电话和拜访次数
        holder.phoneCount.setText(TypeConverter.toStringValue(currentCrm.getPhoneTimes()) == null ? "" : currentCrm.getPhoneTimes() + "");
        holder.talkCount.setText(TypeConverter.toStringValue(currentCrm.getVisitTimes()) == null ? "" : currentCrm.getVisitTimes() + "");

        return convertView;
    }
}
