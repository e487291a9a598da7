/*
 * Feeds a list view from the dataList of the owning ProjectProgressDetailActivity. For each row,
 * getView picks one of four layouts by attachment count and fills the date column, place, text and
 * up to four thumbnails. loadAttachment resolves each thumbnail from the photo paths first, then
 * the video paths. Date labels come from DateUtils.shortDateLabel and are hidden when they match
 * the previous row, so consecutive entries with the same label share one date header. Images load
 * through the activity's imageLoader and options, which must therefore be set before rows are
 * drawn.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;

import java.io.File;
import java.util.List;

public class ProgressDetailAdapter extends BaseAdapter {
	private ProjectProgressDetailActivity activity;
	/**
	 * Entry of the row being built; it is reassigned at the start of each getView call and is only
	 * meaningful during that call.
	 */
	private ProjectProgressDetail currentItem; 
	private LayoutInflater inflater;
	
	public ProgressDetailAdapter(ProjectProgressDetailActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Maps an attachment count to a row layout: counts 1 to 4 pick the matching layout and any
	 * other count reuses the four-slot one, e.g. 7 attachments inflate
	 * item_projectprogress_detail_4.
	 */
	private View createItemView (int count) {
		View convertView = null;
		switch (count) {
			case 1: {
				convertView = inflater.inflate(R.layout.item_projectprogress_detail_1,null, false);
				break;
			}
			case 2: {
				convertView = inflater.inflate(R.layout.item_projectprogress_detail_2,null, false);
				break;
			}
			case 3: {
				convertView = inflater.inflate(R.layout.item_projectprogress_detail_3,null, false);
				break;
			}
			case 4: {
				convertView = inflater.inflate(R.layout.item_projectprogress_detail_4,null, false);
				break;
			}
			default: {
				convertView = inflater.inflate(R.layout.item_projectprogress_detail_4,null, false);
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * Fills one thumbnail slot from attachments[index], which must be a valid index. A photo wins
	 * over a video. With no photo but a video, the video image view is made visible and given a
	 * fixed drawable, and avatar shows a thumbnail of the local video file if that file exists,
	 * otherwise a black background. With neither a photo nor a video, a fixed drawable placeholder
	 * goes into avatar.
	 */
	private void loadAttachment(List<ProjectProgressAttachment> attachments, int index, ImageView avatar, ImageView video) {
		if(attachments.get(index).getServerPhotoPath() == null && attachments.get(index).getLocalPhotoPath() == null) {
			if(attachments.get(index).getServerVideoPath() == null && attachments.get(index).getLocalVideoPath() == null) {
				// 两个都是空
				activity.imageLoader.displayImage("drawable://2130838047", avatar, activity.options);
			}else {
				video.setVisibility(View.VISIBLE);
				// A video known only by its server path has no local file to take a thumbnail
				// from, so it also falls back to the black background.
				if(attachments.get(index).getLocalVideoPath() != null) {
					File video0 = new File(attachments.get(index).getLocalVideoPath());
					if(video0 !=null && video0.exists()) {
						ImageUtils.loadThumbnail(attachments.get(index).getLocalVideoPath(), avatar);
					}else {
						avatar.setBackgroundColor(activity.getResources().getColor(R.color.black));
					}
				}else {
					avatar.setBackgroundColor(activity.getResources().getColor(R.color.black));
				}
				activity.imageLoader.displayImage("drawable://2130838241", video, activity.options);
			}
		}else {
			if(attachments.get(index).getLocalPhotoPath() != null) {
				activity.imageLoader.displayImage("file://" + attachments.get(index).getLocalPhotoPath(),avatar, activity.options);
			}else if(attachments.get(index).getServerPhotoPath() != null) {
				activity.imageLoader.displayImage(AppPreferences.getString(activity, "bcfHttpUrl") + attachments.get(index).getServerPhotoPath(), avatar,activity.options);
			}
		}
	}
	

	@Override
	public int getCount() {
		// Rows are read straight from the activity's dataList, so the adapter must be notified
		// after that list changes.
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
		
		this.currentItem = activity.dataList.get(position);
		
		// Null and empty attachment lists both count as 1, so the single-slot layout is used and
		// its image area is hidden further down. Examples: 0 attachments give 1, 3 give 3, and 6
		// give 6, which later falls to the four-slot layout.
		int attachmentSize = 0;
		if(currentItem.attachments == null) {
			attachmentSize = 1;
		}else if(currentItem.attachments.size() == 0) {
			attachmentSize = 1;
		}else {
			attachmentSize = currentItem.attachments.size();
		}
		// A fresh row view is inflated on every call instead of reusing convertView, so text sizes
		// and visibilities start from the layout defaults each time.
		convertView = createItemView(attachmentSize);
		
		ViewHolder holder = new ViewHolder(this);
		holder.text1 = (TextView) convertView.findViewById(R.id.tv_text1);
		holder.text2 = (TextView) convertView.findViewById(R.id.tv_text2);
		holder.place = (TextView) convertView.findViewById(R.id.tv_place);
		holder.text = (TextView) convertView.findViewById(R.id.tv_text);
		holder.count = (TextView) convertView.findViewById(R.id.tv_count);
		convertView.setTag(holder);
		
		holder.text1.getPaint().setFakeBoldText(true);
		String txt = DateUtils.shortDateLabel(currentItem.projectProgress.getCreateDateLong());
		holder.text1.setVisibility(View.VISIBLE);
		holder.text2.setVisibility(View.VISIBLE);
		// 今天 and 昨天 are split into two bold characters, with the second at 26sp. Any other label
		// is split at its comma, e.g. "12,5" shows 12 above 5月 at 16sp.
		if(txt != null && !txt.equals("")) {
			if(txt.equals("今天")) {
				holder.text2.getPaint().setFakeBoldText(true);
				holder.text1.setText("今");
				holder.text2.setText("天");
				holder.text2.setTextSize(26);
			}else if(txt.equals("昨天")) {
				holder.text2.getPaint().setFakeBoldText(true);
				holder.text1.setText("昨");
				holder.text2.setText("天");
				holder.text2.setTextSize(26);
			}else {
				holder.text2.getPaint().setFakeBoldText(false);
				holder.text1.setText(txt.split(",")[0]);
				holder.text2.setText(txt.split(",")[1] + "月");
				holder.text2.setTextSize(16);
			}
		}else {
			holder.text2.getPaint().setFakeBoldText(false);
			holder.text1.setText(currentItem.projectProgress.getCreateDate().split("-")[2]);
			holder.text2.setText(currentItem.projectProgress.getCreateDate().split("-")[1] + "月");
		}
		// A row whose label equals the previous row's hides its date with INVISIBLE rather than
		// GONE, so the text column stays aligned. A null label never matches.
		if(position > 0) {
			String txt2 = DateUtils.shortDateLabel(activity.dataList.get(position - 1).projectProgress.getCreateDateLong());
			if(txt != null && txt2 != null && txt.equals(txt2)) {
				holder.text1.setVisibility(View.INVISIBLE);
				holder.text2.setVisibility(View.INVISIBLE);
			}
		}
		// A blank or whitespace-only place shows as empty text rather than as the whitespace.
		if(currentItem.projectProgress.getPlace() != null && !currentItem.projectProgress.getPlace().trim().equals("")) {
			holder.place.setText(currentItem.projectProgress.getPlace());
		}else {
			holder.place.setText("");
		}
		if(currentItem.projectProgress.getText() != null) {
			holder.text.setText(currentItem.projectProgress.getText());
		}else {
			holder.text.setText("");
		}
		
		// In the single-slot layout, the image area is hidden when there is really no attachment,
		// and the total count label is never shown for one item.
		if(attachmentSize == 1) {
			holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.rl_c_avatar);
			if(currentItem.attachments == null || currentItem.attachments.size() == 0) {
				holder.avatarLayout.setVisibility(View.GONE);
				holder.count.setVisibility(View.GONE);
			}else {
				holder.avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
				holder.video1 = (ImageView) convertView.findViewById(R.id.iv_video1);
				loadAttachment(currentItem.attachments, 0, holder.avatar1, holder.video1);
				holder.avatarLayout.setVisibility(View.VISIBLE);
				holder.count.setVisibility(View.GONE);
			}
		}else {
			// The multi-slot layouts load the first two, three or four attachments and show the
			// real total, e.g. 6 attachments fill four slots and show 共6张.
			if(attachmentSize == 2) {
				holder.avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
				holder.avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
				holder.video1 = (ImageView) convertView.findViewById(R.id.iv_video1);
				holder.video2 = (ImageView) convertView.findViewById(R.id.iv_video2);
				loadAttachment(currentItem.attachments, 0, holder.avatar1, holder.video1);
				loadAttachment(currentItem.attachments, 1, holder.avatar2, holder.video2);
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText("共" + currentItem.attachments.size() + "张");
			}else if(attachmentSize == 3) {
				holder.avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
				holder.avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
				holder.avatar3 = (ImageView) convertView.findViewById(R.id.iv_avatar3);
				holder.video1 = (ImageView) convertView.findViewById(R.id.iv_video1);
				holder.video2 = (ImageView) convertView.findViewById(R.id.iv_video2);
				holder.video3 = (ImageView) convertView.findViewById(R.id.iv_video3);
				loadAttachment(currentItem.attachments, 0, holder.avatar1, holder.video1);
				loadAttachment(currentItem.attachments, 1, holder.avatar2, holder.video2);
				loadAttachment(currentItem.attachments, 2, holder.avatar3, holder.video3);
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText("共" + currentItem.attachments.size() + "张");
			}else if(attachmentSize >= 4) {
				holder.avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
				holder.avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
				holder.avatar3 = (ImageView) convertView.findViewById(R.id.iv_avatar3);
				holder.avatar4 = (ImageView) convertView.findViewById(R.id.iv_avatar4);
				holder.video1 = (ImageView) convertView.findViewById(R.id.iv_video1);
				holder.video2 = (ImageView) convertView.findViewById(R.id.iv_video2);
				holder.video3 = (ImageView) convertView.findViewById(R.id.iv_video3);
				holder.video4 = (ImageView) convertView.findViewById(R.id.iv_video4);
				loadAttachment(currentItem.attachments, 0, holder.avatar1, holder.video1);
				loadAttachment(currentItem.attachments, 1, holder.avatar2, holder.video2);
				loadAttachment(currentItem.attachments, 2, holder.avatar3, holder.video3);
				loadAttachment(currentItem.attachments, 3, holder.avatar4, holder.video4);
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText("共" + currentItem.attachments.size() + "张");
			}
		}
		
		return convertView;
	}
	
}
