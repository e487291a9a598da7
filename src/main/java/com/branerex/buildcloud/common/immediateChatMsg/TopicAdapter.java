/*
 * Feeds the chat detail grid from the activity's allData list, one cell per GroupTopic, using the
 * list position as the item id. getView picks each cell's icon and tap action from the topic type.
 * Type 2 shows the photo itself and opens it full screen, 3 shows a video icon, and 4 shows a
 * voice icon played by a VoicePlayer. Type 5 shows a file icon chosen by FileUtils.getFileType,
 * and 1 shows a web link icon. Each listener keeps this adapter to reach the activity.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

public class TopicAdapter extends BaseAdapter{
	
	/**
	 * Holds the data list, image loader, display options and base URL preference, and serves as
	 * the context for every listener.
	 */
	ChatDetailActivity activity;
	
	public TopicAdapter(ChatDetailActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Reads straight from the activity's list, so the adapter keeps no copy and getCount follows
	 * the list's current size.
	 */
	public GroupTopic getTopic(int position) {
		return activity.allData.get(position);
	}

	public int getCount() {
		return activity.allData.size();
	}

	public Object getItem(int position) {
		return getTopic(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell layout is inflated only when no recycled view is offered; a recycled one keeps
		// its last image and listener until a branch below replaces them.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_topic_grid_item,null); 
		}

		ImageView pic = (ImageView) convertView.findViewById(R.id.iv_avatar);
		GroupTopic gt=activity.allData.get(position);
		if (gt.getType() == 2) {
			String imgUrl = null;
			// When neither path is set, the image is cleared and the click listener removed.
			if(gt.getLocalPhotoPath() != null || gt.getPhotoPath() != null){
				// A local copy wins over the remote path. Only the remote path gets the stored
				// base URL, joined with no separator, so base B and path P give B followed by P.
				if(gt.getLocalPhotoPath() == null){
					imgUrl = AppPreferences.getString(activity,"bcfHttpUrl") + gt.getPhotoPath();
				}else{
					imgUrl = gt.getLocalPhotoPath();
				}
				activity.imageLoader.displayImage(imgUrl, pic, activity.imgOptions);
				pic.setOnClickListener(new PhotoClickListener(this,gt));
			}else{
				activity.imageLoader.displayImage(null, pic, activity.imgOptions);
				pic.setOnClickListener(null);
			}
		} else if (gt.getType() == 3) {
			activity.imageLoader.displayImage("drawable://2130838046",pic, activity.imgOptions);
			pic.setOnClickListener(new VideoClickListener(this,gt));
		} else if (gt.getType() == 4) {
			activity.imageLoader.displayImage("drawable://2130838047",pic, activity.imgOptions);
			// Packs the local path, remote path and topic id as text, which VoicePlayer reads as
			// indexes 0, 1 and 2.
			String[] voiceInfo = { gt.getLocalVoicePath(), gt.getVoicePath(),gt.getId() + "" };
			// A new VoicePlayer is built on each getView call; its static playing state lets any
			// instance stop the clip started by another.
			VoicePlayer player = new VoicePlayer(voiceInfo, pic,activity.topicadapter,activity);
			pic.setOnClickListener(player);
		} else if (gt.getType() == 5) {
			String fileName = FileUtils.getFileName(gt.getFilePath());
			// Type codes 1 to 9, 11 and 12 each get their own drawable; anything else, 10
			// included, falls back to the same drawable as 5.
			int type = FileUtils.getFileType(fileName.toLowerCase());
			switch(type){
				case 1 :
					activity.imageLoader.displayImage("drawable://2130837782", pic,activity.imgOptions);
					break;
				case 2 :
					activity.imageLoader.displayImage("drawable://2130838033", pic,activity.imgOptions);
					break;
				case 3 :
					activity.imageLoader.displayImage("drawable://2130837916", pic,activity.imgOptions);
					break;
				case 4 :
					activity.imageLoader.displayImage("drawable://2130837860", pic,activity.imgOptions);
					break;
				case 5 :
					activity.imageLoader.displayImage("drawable://2130837913", pic,activity.imgOptions);
					break;
				case 6 :
					activity.imageLoader.displayImage("drawable://2130838057", pic,activity.imgOptions);
					break;
				case 7 :
					activity.imageLoader.displayImage("drawable://2130837889", pic,activity.imgOptions);
					break;
				case 8 :
					activity.imageLoader.displayImage("drawable://2130837963", pic,activity.imgOptions);
					break;
				case 9 :
					activity.imageLoader.displayImage("drawable://2130838058", pic,activity.imgOptions);
					break;
				case 11 :
					activity.imageLoader.displayImage("drawable://2130837982", pic,activity.imgOptions);
					break;
				case 12 :
					activity.imageLoader.displayImage("drawable://2130837874", pic,activity.imgOptions);
					break;
				default :
					activity.imageLoader.displayImage("drawable://2130837913", pic,activity.imgOptions);
			}
			// The name handed on is the one from FileUtils.getFileName, which FileClickListener
			// may shorten further.
			pic.setOnClickListener(new FileClickListener(this,gt,fileName));
		} else if (gt.getType() == 1) {
			activity.imageLoader.displayImage("drawable://2130838043", pic,activity.imgOptions);
			pic.setOnClickListener(new WebUrlClickListener(this,gt));
		}
		return convertView;
	}
}
