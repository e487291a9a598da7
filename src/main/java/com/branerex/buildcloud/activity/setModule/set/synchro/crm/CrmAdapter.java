/*
 * Builds one row per entry of the activity's dataList for the CRM sync list. Each row shows the
 * record's creator avatar and name, title, funnel status, city, funnel date, and phone and visit
 * counts, and it marks rows already stored locally. Per-row selection lives in the checked array,
 * which getCount resizes to match dataList, getView reads and CrmCheckListener writes back. The
 * adapter keeps no list of its own and reads activity.dataList on every call, so changes made
 * elsewhere appear after notifyDataSetChanged.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.crm;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.TypeConverter;

@SuppressLint("ViewHolder")
public class CrmAdapter extends BaseAdapter {
    /**
     * Scratch fields holding the record and creator of the row currently being bound in getView;
     * they are overwritten for every row.
     */
    private Crm crm;
    private User user;
    SynchroCrmActivity activity;
    /**
     * One selection flag per dataList position, indexed by list position; it is public so
     * CrmCheckListener can write into it.
     */
    public boolean[] checked;
    private boolean[] checkedCache;

    public CrmAdapter(SynchroCrmActivity synchroCrmActivity) {
        this.activity = synchroCrmActivity;
        checked = new boolean[0];
    }

    @Override
    public int getCount() {
        // Resizes checked whenever dataList has grown or shrunk, keeping flags by index. With 3
        // flags and 5 items, indices 0 to 2 are copied and 3 and 4 start false. With 5 flags and 2
        // items, only the first 2 are kept.
        if (checked.length != activity.dataList.size()) {
            this.checkedCache = checked.clone();
            checked = new boolean[activity.dataList.size()];
            for (int i = 0; i < checked.length; i++) {
                if (checkedCache.length - 1 >= i) {
                    checked[i] = checkedCache[i];
                } else {
                    break;
                }
            }
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A new row view is inflated on every call and convertView is not reused, so no widget
        // state carries over between rows.
        View view = View.inflate(activity, R.layout.item_crm_synchro, null);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.synchroRelative);
        TextView hasLocal = (TextView) view.findViewById(R.id.hasLocal);
        ImageView head = (ImageView) view.findViewById(R.id.head);
        TextView headName = (TextView) view.findViewById(R.id.headName);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_level = (TextView) view.findViewById(R.id.tv_state);
        TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
        TextView tv_profile = (TextView) view.findViewById(R.id.tv_profile);
        TextView tv_phoneCount = (TextView) view.findViewById(R.id.tv_phoneCount);
        TextView tv_talkCount = (TextView) view.findViewById(R.id.tv_talkCount);
        crm = activity.dataList.get(position).crm;
        user = activity.dataList.get(position).user;

        if (user != null) {
            activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl") +
                    user.getServerIconPath(), head, activity.options);
        } else {
            activity.imageLoader.displayImage("", head, activity.options);
        }

        headName.setText(crm.getCreateUserName());
        tv_title.setText(crm.getName());
        tv_level.setText("状态 : " + crm.getFunnel());
        tv_city.setText(crm.getCity());
        // Keeps only the date part of funnelDt and swaps dashes for slashes, so a value shaped
        // yyyy-MM-dd HH:mm shows as yyyy/MM/dd; a value that TypeConverter maps to null shows
        // empty.
        tv_profile.setText((TypeConverter.toStringValue(crm.getFunnelDt()) == null ? "" : crm.getFunnelDt().split(" ")[0].replaceAll("-", "/")));
        tv_phoneCount.setText((TypeConverter.toStringValue(crm.getPhoneTimes()) == null ? "" : crm.getPhoneTimes() + ""));
        tv_talkCount.setText((TypeConverter.toStringValue(crm.getVisitTimes()) == null ? "" : crm.getVisitTimes() + ""));

        // existsLocally is set by SynchroResultHandler from the local CRM table, and it picks both
        // the label and the row background.
        if (activity.dataList.get(position).existsLocally) {
            hasLocal.setText("已存在");
            relative.setBackgroundResource(R.drawable.global_item_1);
        } else {
            hasLocal.setText("");
            relative.setBackgroundResource(R.drawable.global_item);
        }

        if (cb != null) {
            cb.setButtonDrawable(R.drawable.check_blue);
            cb.setOnCheckedChangeListener(new CrmCheckListener(this, position));
            // Reading checked[position] relies on getCount having already sized the array to
            // dataList. The listener is attached before this call, so any change of state made
            // here also reaches CrmCheckListener.
            cb.setChecked(checked[position]);
        }
        return view;
    }


}
