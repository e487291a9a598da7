/*
 * Supplies the cells of the video chooser grid from the fragment's mList, plus an extra first cell
 * that starts recording. Cells start with full-size layout params until ColumnCountListener calls
 * setItemHeight with the measured height, which also resizes the fetcher and redraws the grid.
 * getView reuses cells through GridViewHolder and asks the fragment's ImageFetcher to load each
 * video's thumbnail by its file path.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.RecyclingImageView;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.media.MediaItem;

class VideoGridAdapter extends BaseAdapter {

	final VideoChooserFragment fragment;
	private final Context context;

	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Stays 0 until setItemHeight runs; getView compares each thumbnail's height with it to decide
	 * whether to apply layoutParams again.
	 */
	private int itemHeight;

	public VideoGridAdapter(VideoChooserFragment VideoChooseFragment,
			Context context2) {
		super();
		itemHeight = 0;
		fragment = VideoChooseFragment;
		context = context2;
		// The height stays full until setItemHeight supplies the column-based
		// value.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * A repeat call with the same height does nothing; setItemHeight(206), for example, builds
	 * MATCH_PARENT by 206 params, sets the fetcher's image size to 206 and redraws the grid.
	 */
	public void setItemHeight(int height) {
		if (height != itemHeight) {
			itemHeight = height;
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					this.itemHeight);
			fragment.mImageResizer.setImageSize(height);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		// One more than the number of videos, for the recording cell, so an empty list still shows
		// that single cell.
		return fragment.mList.size() + 1;
	}

	public Object getItem(int position) {
		// The recording cell has no backing item and returns null.
		return position == 0 ? null : fragment.mList.get(position - 1);
	}

	public long getItemId(int position) {
		// Ids are simply positions, so they shift whenever mList changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		// A new cell is inflated and its views are cached in a holder stored as its tag; a
		// recycled cell gets its holder back from that tag.
		if (convertView == null) {
			holder = new GridViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_image_grid_chooseitem, parent, false);

			holder.thumbnail = (RecyclingImageView) convertView
					.findViewById(R.id.imageView);

			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.video_icon);

			// 视频时长
			holder.lengthView = (TextView) convertView
					.findViewById(R.id.chatting_length_iv);

			// 视频文件的大小
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.chatting_size_iv);
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.thumbnail.setLayoutParams(this.layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// A recycled cell may still carry older params, for example from before setItemHeight ran;
		// when its height differs from itemHeight, the current shared params are applied.
		ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
		if (lp.height != itemHeight) {
			holder.thumbnail.setLayoutParams(this.layoutParams);
		}

		// The recording cell hides the play icon and the length, and shows a fixed label with the
		// camera icon in place of a thumbnail.
		if (position == 0) {
			holder.videoIcon.setVisibility(View.GONE);
			holder.lengthView.setVisibility(View.GONE);
			holder.sizeView.setText("拍摄录像");
			holder.thumbnail
					.setImageResource(R.drawable.actionbar_camera_icon);
		} else {
			holder.videoIcon.setVisibility(View.VISIBLE);
			// Position n reads mList entry n-1, and a placeholder image is set before loadImage,
			// so a recycled cell does not go on showing an older video's thumbnail.
			MediaItem item = fragment.mList.get(position - 1);

			// 设置播放时长
			holder.lengthView.setVisibility(View.VISIBLE);
			// The duration from the media store is shown in minutes and seconds, and the size as
			// formatted text.
			holder.lengthView.setText(DateUtils
					.formatMinutesSeconds(item.duration));

			// 设置文件大小
			holder.sizeView.setText(FileUtils.formatSize(item.size));
			// 设置默认图片
			holder.thumbnail.setImageResource(R.drawable.empty_photo);
			// 缓存图片，加载到界面
			fragment.mImageResizer.loadImage(item.path,
					holder.thumbnail);
		}
		return convertView;
	}
}
