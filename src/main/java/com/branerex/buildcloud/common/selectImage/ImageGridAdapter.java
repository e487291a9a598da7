/*
 * Binds the activity's shared media list to grid cells. Each cell shows a thumbnail loaded from
 * the item's file path, its formatted size, and a mark when the item is selected. The thumbnail
 * height starts as match-parent and is set later through setThumbnailSize. Cells built or recycled
 * after that get the new layout parameters.
 */
package com.branerex.buildcloud.common.selectImage;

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
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.media.MediaItem;

/**
 * 图片选择Adapter
 *
 */
class ImageGridAdapter extends BaseAdapter {
    final SelectImageActivity activity;
    private final Context context;
    /**
     * Shared by every cell's image view, and replaced rather than changed when the thumbnail size
     * changes.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Zero until the grid's layout listener reports a column width.
     */
    private int thumbSize = 0;


    public ImageGridAdapter(SelectImageActivity activity, Context c) {
        super();
        this.activity = activity;
        context = c;
        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
    }

    public void setThumbnailSize(int value) {
        // Passing the same size again does nothing, so the grid is not redrawn.
        if (value != thumbSize) {
            thumbSize = value;
            layoutParams = new RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    thumbSize);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return activity.mList.size();
    }

    public Object getItem(int position) {
        return activity.mList.get(position);
    }

    public long getItemId(int position) {
        // The position itself is the id, so ids follow list order.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ImageViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ImageViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_image_grid_chooseitem, parent, false);
            viewHolder.imageView = (RecyclingImageView) convertView.findViewById(R.id.imageView);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.chatting_size_iv);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);

            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.imageView.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        // A recycled cell may still carry the height from before the last size change, so it gets
        // the current parameters here.
        if (viewHolder.imageView.getLayoutParams().height != thumbSize) {
            viewHolder.imageView.setLayoutParams(layoutParams);
        }
        // 视频默认隐藏
        viewHolder.videoIcon.setVisibility(View.GONE);
        // 加载图片
        MediaItem mediaItem = activity.mList.get(position);
        viewHolder.sizeText.setText(FileUtils.formatSize(mediaItem.size));
        // The path gets a file scheme prefix so the image loader reads it from local storage,
        // using the activity's display options.
        activity.imageLoader.displayImage("file://" + mediaItem.path, viewHolder.imageView, activity.imgOptions);

        // Both branches set visibility because a recycled cell may still show the mark of the item
        // it held before.
        if (mediaItem.selected) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
