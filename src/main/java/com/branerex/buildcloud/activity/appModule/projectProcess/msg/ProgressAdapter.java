/*
 * Builds the rows of the progress message list directly from the activity's dataList. Each getView
 * inflates one of four layouts chosen by attachment count and fills in the sender's avatar, name,
 * relative time and message text. It then loads up to four attachment previews through
 * loadAttachmentImages, which chooses between a local or server photo, a video thumbnail with a
 * play icon, or a placeholder. All images go through the activity's image loader with the option
 * sets the activity built in onCreate.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.msg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.ProjectProgressInfo;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;
import java.util.List;

public class ProgressAdapter extends BaseAdapter {
	private MsgProjectProgressActivity activity;
	private LayoutInflater inflater;
	/**
	 * Scratch fields that getView overwrites on each call; they hold the row being built, not
	 * lasting adapter state.
	 */
	private ProjectProgressInfo item;
	private User user;

	public ProgressAdapter(MsgProjectProgressActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return  activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		item = activity.dataList.get(position);

		// Null and empty attachments both count as 1, so the single-slot layout is used. For
		// example, 3 attachments give 3, and 6 give 6, which inflateItemLayout maps to the
		// four-slot layout.
		int attachmentNum = 1;
		if (item.attachments == null)
			attachmentNum = 1;
		else if (item.attachments.size() == 0)
			attachmentNum = 1;
		else
			attachmentNum = item.attachments.size();
		// A fresh view is inflated on every call, whatever convertView holds, so the layout always
		// matches this row's attachment count.
		convertView = inflateItemLayout(attachmentNum);
		ViewHolder holder = new ViewHolder(this);
		holder.ivHead = (ImageView) convertView.findViewById(R.id.head);
		holder.tvHeadName = (TextView) convertView.findViewById(R.id.tv_headName);
		holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		convertView.setTag(holder);

		user = item.user;
		// The avatar URL is the stored "erpRootUrl" preference followed by the user's server icon
		// path. Otherwise the loader gets no usable path and falls back on the placeholders in
		// imgRoundOptions.
		if(user!=null && user.getServerIconPath()!=null) 
			activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl")+user.getServerIconPath(),  
					 holder.ivHead,  activity.imgRoundOptions);
		else
			activity.imageLoader.displayImage("",holder.ivHead,activity.imgRoundOptions);
		
		holder.tvHeadName.setText(item.pushData.getUserName());  
		// pushData and its time must be non-null for every row, or getView throws.
		holder.tvTime.setText(DateUtils.relativeDateLabel(item.pushData.getDt().longValue()));
		 
		// Type 1 shows a fixed "liked me" label and type 2 shows the pushed text. Any other type
		// leaves the text view as it was inflated.
		if (item.pushData.getType()==1) 
			holder.tvText.setText("赞了我");
	    else if (item.pushData.getType()==2) 
	    	holder.tvText.setText( item.pushData.getText());
		
		// In the single-slot layout the attachment block is hidden when there are no attachments,
		// and shown only after an image has been set.
		if (attachmentNum == 1) {
			holder.rlAvatar = (RelativeLayout) convertView.findViewById(R.id.rl_c_avatar);
			if ((item.attachments == null || item.attachments.size() == 0)) {
				holder.rlAvatar.setVisibility(View.GONE);
			} else {
				holder.ivAvatar1 = (ImageView) convertView
						.findViewById(R.id.iv_avatar1);
				holder.ivVideo1 = (ImageView) convertView.findViewById(R.id.iv_video1);
				loadAttachmentImages(item.attachments, 0, holder.ivAvatar1, holder.ivVideo1);
				holder.rlAvatar.setVisibility(View.VISIBLE);
			}
		} else if (attachmentNum == 2) {
			holder.ivAvatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
			holder.ivAvatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
			holder.ivVideo1 = (ImageView) convertView.findViewById(R.id.iv_video1);
			holder.ivVideo2 = (ImageView) convertView.findViewById(R.id.iv_video2);
			loadAttachmentImages(item.attachments, 0, holder.ivAvatar1, holder.ivVideo1);
			loadAttachmentImages(item.attachments, 1, holder.ivAvatar2, holder.ivVideo2);
		} else if (attachmentNum == 3) {
			holder.ivAvatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
			holder.ivAvatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
			holder.ivAvatar3 = (ImageView) convertView.findViewById(R.id.iv_avatar3);
			holder.ivVideo1 = (ImageView) convertView.findViewById(R.id.iv_video1);
			holder.ivVideo2 = (ImageView) convertView.findViewById(R.id.iv_video2);
			holder.ivVideo3 = (ImageView) convertView.findViewById(R.id.iv_video3);
			loadAttachmentImages(item.attachments, 0, holder.ivAvatar1, holder.ivVideo1);
			loadAttachmentImages(item.attachments, 1, holder.ivAvatar2, holder.ivVideo2);
			loadAttachmentImages(item.attachments, 2, holder.ivAvatar3, holder.ivVideo3);
			
		} else if (attachmentNum >= 4) {
			holder.ivAvatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
			holder.ivAvatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
			holder.ivAvatar3 = (ImageView) convertView.findViewById(R.id.iv_avatar3);
			holder.ivAvatar4 = (ImageView) convertView.findViewById(R.id.iv_avatar4);
			holder.ivVideo1 = (ImageView) convertView.findViewById(R.id.iv_video1);
			holder.ivVideo2 = (ImageView) convertView.findViewById(R.id.iv_video2);
			holder.ivVideo3 = (ImageView) convertView.findViewById(R.id.iv_video3);
			holder.ivVideo4 = (ImageView) convertView.findViewById(R.id.iv_video4);
			loadAttachmentImages(item.attachments, 0, holder.ivAvatar1, holder.ivVideo1);
			loadAttachmentImages(item.attachments, 1, holder.ivAvatar2, holder.ivVideo2);
			loadAttachmentImages(item.attachments, 2, holder.ivAvatar3, holder.ivVideo3);
			loadAttachmentImages(item.attachments, 3, holder.ivAvatar4, holder.ivVideo4);
		}

		return convertView;
	}

	/**
	 * Chooses what one attachment slot shows: a photo wins over a video, a local path wins over a
	 * server path, and an attachment with neither photo nor video gets a fixed drawable. position
	 * must be a valid index into attachmentList.
	 */
	private void loadAttachmentImages(
			List<ProjectProgressAttachment> attachmentList, int position,
			ImageView imageView, ImageView videoPlayView) {
		if (attachmentList.get(position).getServerPhotoPath() == null
				&& attachmentList.get(position).getLocalPhotoPath() == null) {
			if (attachmentList.get(position).getServerVideoPath() == null
					&& attachmentList.get(position).getLocalVideoPath() == null) {
 				 activity.imageLoader.displayImage("drawable://2130838047",
						 imageView, activity.options);
			} else {
				// The play overlay is made visible only for videos; for photos it keeps the
				// visibility set by the layout.
				videoPlayView.setVisibility(View.VISIBLE);
				if (attachmentList.get(position).getLocalVideoPath() != null) {
					File file = new File(attachmentList.get(position)
							.getLocalVideoPath());
					// The local video's thumbnail is used only if the file exists; otherwise the
					// slot turns black.
					if (file != null && file.exists())
						ImageUtils.loadThumbnail(attachmentList
								.get(position).getLocalVideoPath(), imageView);
					else
						imageView.setBackgroundColor(activity.getResources()
								.getColor(R.color.black));
				} else
					imageView.setBackgroundColor(activity.getResources()
							.getColor(R.color.black));
 				 activity.imageLoader.displayImage(
						"drawable://2130838241",
						videoPlayView, activity.options);
			}
		} else {
			// Local photos load through a file URI. Server photos are prefixed with the stored
			// "bcfHttpUrl" preference.
			if (attachmentList.get(position).getLocalPhotoPath() != null) {
				 activity.imageLoader .displayImage(
						"file://"
								+ attachmentList.get(position)
										.getLocalPhotoPath(), imageView,
								activity.options); 
			} else if (attachmentList.get(position).getServerPhotoPath() != null) {
				  activity.imageLoader.displayImage(
						 AppPreferences.getString(activity, "bcfHttpUrl")
						+ attachmentList.get(position).getServerPhotoPath(), 
						 imageView,activity.options);
			}
		}
	}

	/**
	 * Counts 1, 2 and 3 each map to their own layout; any other count, including 4 and above, gets
	 * the four-slot layout.
	 */
	private View inflateItemLayout(int count) {
		View view = null;
		switch (count) {
		case 1:
			 view =  inflater.inflate(R.layout.item_projectprogress_msg_1, null, false);
			 break;
		case 2:
			 view =  inflater.inflate(R.layout.item_projectprogress_msg_2, null, false);
			 break;
		case 3:
			 view =   inflater.inflate(R.layout.item_projectprogress_msg_3, null, false);
			 break;
		case 4:
		 default:
			 view = inflater.inflate(R.layout.item_projectprogress_msg_4, null, false);
			 break;
		}
		return view;
	}

}
