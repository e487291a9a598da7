/*
 * Draws one row per sales funnel stage from CrmStatActivity.dataList, read on every call. Each row
 * has the stage name, a progress bar of the current count against the year count, and a
 * current/year label whose first number is green. The bar's drawable comes from a fixed sequence
 * chosen by row position.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander.stat;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.CrmStatFunnel;

/**
 * 漏斗Adapter
 * 
 */

public class CrmStatAdapter extends BaseAdapter {
	
	private CrmStatActivity activity;
	/**
	 * Scratch field holding the last row bound.
	 */
	private CrmStatFunnel funnel;

	public CrmStatAdapter(CrmStatActivity activity){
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatItemHolder holder=null;
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse
		// them.
		if(convertView==null){
			convertView = View.inflate(this.activity, R.layout.item_crm_stat, null);
			holder=new StatItemHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_funnelName);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_funnel);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_funnelCount);
			convertView.setTag(holder);
		}else{
			holder=(StatItemHolder)convertView.getTag();
		}
		funnel = this.activity.dataList.get(position);
		holder.nameView.setText(funnel.getFunnel());
		// Positions 0 to 9 use stat drawables 1,2,3,1,4,2,5,6,3,4; position 10 and later use
		// drawable 1. Set on every bind so a recycled bar does not keep another row's look.
		switch (position) {
		case 0:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat1));
			break;
		case 1:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat2));
			break;
		case 2:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat3));
			break;
		case 3:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat1));
			break;
		case 4:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat4));
			break;
		case 5:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat2));
			break;
		case 6:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat5));
			break;
		case 7:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat6));
			break;
		case 8:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat3));
			break;
		case 9:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat4));
			break;
		default:
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progressbar_crm_stat1));
			break;
		}
		// Max is set before progress because ProgressBar clamps progress to the current max, which
		// on a recycled row may be smaller.
		holder.progressBar.setMax(funnel.getYearCount());
		holder.progressBar.setProgress(funnel.getCurrentCount());
		holder.countView.setText(funnel.getCurrentCount()+"/"+funnel.getYearCount());
		// Rebuilds the label as a span: with current 3 and year 10 the text is 3/10, and
		// characters 0 to 1, the 3, turn green.
		SpannableStringBuilder timeSpan = new SpannableStringBuilder(holder.countView.getText().toString()); 
		ForegroundColorSpan span = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.green)); 
		timeSpan.setSpan(span, 0, holder.countView.getText().toString().indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		holder.countView.setText(timeSpan);
		return convertView;
	}
	
}
