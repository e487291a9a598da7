package com.branerex.buildcloud.common.selectFile;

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
 * Grid view adapter to show the GridView of photos
 *
 */
class ImageGridAdapter extends BaseAdapter {
	final ImageFragment fragment;

    /**
     * Height dimension, in pixels, of the individual spaces in the GridView.
     */
    private int itemHeight = 0;
    
    /**
     * One instance shared by every thumbnail; it is replaced, not edited, when the height changes.
     */
    private RelativeLayout.LayoutParams layoutParams;
    
    private final Context context;

    /**
     * Instantiates a new photo grid adapter.
     *
     * @param fg the owning fragment
     * @param context the context
     */
    public ImageGridAdapter(ImageFragment fg, Context context) {
        super();
        this.fragment = fg;
        this.context = context;
        layoutParams = new RelativeLayout.LayoutParams(
	         		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    }

    /**
     * Sets the item height.
     *
     * @param height the new item height
     */
    public void setItemHeight(int height) {
        // The same height needs no relayout, so notifyDataSetChanged is skipped.
        if (height == itemHeight) {
            return;
        }
        itemHeight = height;
        layoutParams = new RelativeLayout.LayoutParams(
         		RelativeLayout.LayoutParams.FILL_PARENT, itemHeight);
        // Makes the grid call getView again so visible cells pick up the new params.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the fragment's list live, so the count follows whatever mList currently holds.
        return fragment.mList.size();
    }

    @Override
    public Object getItem(int i) {
        return fragment.mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // New cells inflate the layout once and cache their child views in the holder.
        if (view == null) {
            holder = new ViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.fragment_image_grid_chooseitem, viewGroup, false);
            holder.thumbnail = (RecyclingImageView) view.findViewById(R.id.imageView);
            holder.videoIcon = (ImageView) view.findViewById(R.id.video_icon); 
            holder.sizeText = (TextView) view.findViewById(R.id.chatting_size_iv);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.thumbnail.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Recycled cells made before a height change still carry the old params, so they are
        // swapped here. Until setItemHeight runs, itemHeight is 0 while the params use
        // FILL_PARENT, so this reassigns the same params on each bind.
        if (holder.thumbnail.getLayoutParams().height != itemHeight) {
        	holder.thumbnail.setLayoutParams(layoutParams);
        }
        // The video badge is hidden for every cell.
        holder.videoIcon.setVisibility(View.GONE);
        MediaItem item = fragment.mList.get(i);
	    holder.sizeText.setText(FileUtils.formatSize(item.size));
        // The path becomes a file URI for the loader; imgOptions shows the empty_photo placeholder
        // while loading and on failure.
        fragment.act.imageLoader.displayImage("file://"+item.path,holder.thumbnail, fragment.act.imgOptions);
		return view;
    }	 
    
   
}
