/*
 * Shows a list of CrmHisFunnel entries, each row with the funnel value and its date. Rows are
 * recycled: when a row is first inflated, its text views are stored in a FunnelViewHolder set as
 * the view's tag. Later calls for a recycled row read them back from that tag.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.CrmHisFunnel;

import java.util.List;

public class HisFunnelAdapter extends BaseAdapter {
    private Activity activity;
    private List<CrmHisFunnel> funnels;

    public HisFunnelAdapter(Activity activity, List<CrmHisFunnel> funnels) {
        this.activity = activity;
        this.funnels = funnels;
    }

    @Override
    public int getCount() {
        return funnels.size();
    }

    @Override
    public Object getItem(int position) {
        return funnels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunnelViewHolder viewHolder = null;
        // A fresh row gets its holder here. A recycled row must have been made by this method,
        // since its tag is cast to FunnelViewHolder.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_crm_base_hisfunnel, null);
            viewHolder = new FunnelViewHolder(this);
            viewHolder.funnelName = (TextView) convertView.findViewById(R.id.funnelName);
            viewHolder.funnelDate = (TextView) convertView.findViewById(R.id.funnelDt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FunnelViewHolder) convertView.getTag();
        }
        CrmHisFunnel item = funnels.get(position);
        // Both fields are rewritten for every position, which replaces whatever a recycled row
        // showed before.
        viewHolder.funnelName.setText(item.getFunnel());
        viewHolder.funnelDate.setText(item.getDt());
        return convertView;
    }
}
