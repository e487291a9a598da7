/*
 * Binds DailyPolicyOrderActivity.dataList to list rows, reading the activity's field on every call
 * rather than keeping its own copy. Rows are recycled through DailyPolicyOrderViewHolder.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.DailyPolicyOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyPolicyOrderAdapter extends BaseAdapter {
	private DailyPolicyOrderActivity activity;

	public DailyPolicyOrderAdapter(DailyPolicyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DailyPolicyOrderViewHolder holder;
		// A new row view is inflated and its child views are cached in a holder stored as the tag;
		// a recycled view reuses that holder.
		if (view == null) {
			view = View.inflate(this.activity, R.layout.item_dailypolicyorder, null);
			holder = new DailyPolicyOrderViewHolder(this);
			holder.headImage = ((ImageView) view.findViewById(R.id.head));
			holder.titleView = ((TextView) view.findViewById(R.id.title));
			holder.unReadCountView = ((TextView) view.findViewById(R.id.tv_unRead));
			holder.newMarkView = ((TextView) view.findViewById(R.id.tv_unRead2));
			holder.nameView = ((TextView) view.findViewById(R.id.name));
			view.setTag(holder);
		} else {
			holder = (DailyPolicyOrderViewHolder) view.getTag();
		}

		DailyPolicyOrder total = activity.dataList.get(position);
		long totalCount = activity.dataList.get(position).getUnReadcount();
		
		holder.headImage.setImageResource(R.drawable.ic_notice);
		
		// A null isNew shows the new mark in place of the unread count. Otherwise the mark is
		// hidden and the count is shown only when above zero; for example, 3 shows 3 and 0 hides
		// the badge. Each branch sets the visibility it needs, since a recycled row keeps its
		// previous state.
		if(this.activity.dataList.get(position).getIsNew() == null){
			holder.unReadCountView.setVisibility(View.GONE);
			holder.newMarkView.setVisibility(View.VISIBLE);
		}else{
			holder.newMarkView.setVisibility(View.GONE);
			
		if(totalCount > 0){
			holder.unReadCountView.setVisibility(View.VISIBLE);
		}else{
			holder.unReadCountView.setVisibility(View.GONE);
		}
		if(totalCount > 0){
			holder.unReadCountView.setText(totalCount+"");
		}else{
			holder.unReadCountView.setText("");
		}
		
		}
		
		holder.titleView.setText(total.getName());
		try{
			// The end date is taken as epoch milliseconds; if formatting throws, the label keeps
			// whatever text it had.
			holder.nameView.setText("截止日期: "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(total.getEndDt())));
		}catch(Exception e){
			
		}
		return view;
	}
}
