/*
 * Adapts a list of RecordInfo entries to file_doc_item rows, reusing inflated rows through a
 * ViewHolder2 kept in each view's tag. Each row shows the name, formatted size and modification
 * time, loads its icon through the activity's image loader and sends clicks to
 * FileItemClickListener2.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.RecordInfo;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
	FileExplorerTabActivity activity;
	/**
	 * The list must not be null, since getCount calls size on it.
	 */
	private List<RecordInfo> items; 
	
	public FileListAdapter(FileExplorerTabActivity act, List<RecordInfo> items){
		this.activity = act;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;		
		if (convertView == null) {
			holder = new ViewHolder2(this);
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.file_doc_item, parent, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.file_video_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
			holder.timeView = (TextView) convertView.findViewById(R.id.file_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		RecordInfo info = items.get(position);
		// code holds the size as decimal text and is parsed back to a long. time holds seconds and
		// is multiplied by 1000, so 1500000000 becomes 1500000000000 milliseconds.
		holder.sizeView.setText(FileUtils.formatSize(Long.valueOf(info.code)));
		holder.nameView.setText(info.path);		
		holder.timeView.setText(DateUtils.formatDateTime(Long.valueOf(info.time * 1000L)));
		activity.imageLoader.displayImage("drawable://" + info.count, holder.icon, activity.imgOptions);
        // A new listener is set on every bind, so a recycled row reports the record now at its
        // position.
        holder.itemLayout.setOnClickListener(new FileItemClickListener2(this, info));
		return convertView;
	}

}
