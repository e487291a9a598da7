/*
 * Adapter that turns each attachment into an item_img cell showing a photo, a video thumbnail with
 * a play icon, or a voice icon, and wires the matching click listener. The listeners keep this
 * adapter and a position, and reach the attachments list and the activity through it. Cell size
 * depends on how many attachments there are. Recycled cells are reused through ViewHolder and get
 * their play icon hidden again before each bind.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;
import java.util.List;

/**
 * 附件图片/视频群组Adapter
 * 
 */
public class PpDetailAdapter extends BaseAdapter
{

	/** 上下文Activity */
	PpDetailActivity activity;
	/** 附件 */
	List<ProjectProgressAttachment> attachments;

	/**
	 * The list is stored as given, not copied, so later changes to it show up in getCount and at
	 * click time.
	 */
	public PpDetailAdapter(PpDetailActivity activity, List<ProjectProgressAttachment> attachments)
	{
		super();
		this.activity = activity;
		this.attachments = attachments;
	}


	@Override
	public int getCount()
	{
		return attachments.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return attachments.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A new cell is inflated only when there is no view to recycle. The holder is kept as the
		// view tag so recycled cells skip the findViewById lookups.
		if (convertView == null)
		{
			convertView = View.inflate(activity, R.layout.item_img, null);
			holder = new ViewHolder(this);
			holder.photoView = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.statusButton = (ImageView) convertView.findViewById(R.id.chatting_status_btn);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind because a recycled cell may come from a video row that showed the
		// play icon; only the video branch below makes it visible again.
		holder.statusButton.setVisibility(View.GONE);
		// Several attachments give an 80dp square each. A single one is 80dp when it has a Phon
		// path, 160dp when it has a video path and 160dp otherwise. For example, one attachment
		// with only a server photo path reaches the last branch: a 160dp square, with the play
		// icon layout left as inflated.
		if(attachments.size()==1){
			if (attachments.get(position).getServerPhonPath() != null || attachments.get(position).getLocalPhonPath() != null){
				RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 80), DensityUtil.dipToPx(activity, 80));
				captionParams.setMargins(0, DensityUtil.dipToPx(activity, 5), DensityUtil.dipToPx(activity, 2), 0);
				holder.photoView.setLayoutParams(captionParams);
				android.widget.RelativeLayout.LayoutParams photoParams = new android.widget.RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 40), DensityUtil.dipToPx(activity,40));
				// The 40dp play icon is centred over the cell.
				photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.statusButton.setLayoutParams(photoParams);
			}else if(attachments.get(position).getServerVideoPath() != null || attachments.get(position).getLocalVideoPath() != null){
				RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 160), DensityUtil.dipToPx(activity, 160));
				captionParams.setMargins(0, DensityUtil.dipToPx(activity, 5), DensityUtil.dipToPx(activity, 2), 0);
				holder.photoView.setLayoutParams(captionParams);
				android.widget.RelativeLayout.LayoutParams photoParams = new android.widget.RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 40), DensityUtil.dipToPx(activity,40));
				photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.statusButton.setLayoutParams(photoParams);
			}else{
				RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 160), DensityUtil.dipToPx(activity, 160));
				captionParams.setMargins(0, DensityUtil.dipToPx(activity, 5), DensityUtil.dipToPx(activity, 2), 0);
				holder.photoView.setLayoutParams(captionParams);
			}
		}else{
			RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 80), DensityUtil.dipToPx(activity, 80));
			captionParams.setMargins(0, DensityUtil.dipToPx(activity, 5), DensityUtil.dipToPx(activity, 2), 0);
			holder.photoView.setLayoutParams(captionParams);
			android.widget.RelativeLayout.LayoutParams photoParams = new android.widget.RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 40), DensityUtil.dipToPx(activity,40));
			photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.statusButton.setLayoutParams(photoParams);
		}
		
		// Branch order decides the type: a photo path wins over a video path, and a row with
		// neither is treated as voice.
		if (attachments.get(position).getServerPhotoPath() != null // 图片，本地图片优先
				|| attachments.get(position).getLocalPhotoPath() != null)
		{
			if (attachments.get(position).getLocalPhotoPath() != null) // 本地图片优先
			{
				activity.imageLoader.displayImage("file://" + attachments.get(position).getLocalPhotoPath(), holder.photoView, activity.options);
				holder.photoView.setOnClickListener(new LocalPhotoClickListener(this, position));
			}
			else if (attachments.get(position).getServerPhotoPath() != null)
			{
				// Server paths are relative and get the bcfHttpUrl preference as their base.
				activity.imageLoader.displayImage(AppPreferences.getString(activity, "bcfHttpUrl") + attachments.get(position).getServerPhotoPath(),
						holder.photoView, activity.options);
				holder.photoView.setOnClickListener(new RemotePhotoClickListener(this, position));
			}
		}
		else
		// 视频，本地视频优先
		{
			if (attachments.get(position).getServerVideoPath() != null || attachments.get(position).getLocalVideoPath() != null)
			{
				// the play icon is only displayed for video
				holder.statusButton.setVisibility(View.VISIBLE);
				// Both listeners are cleared first because a recycled cell may still hold one from
				// its previous row. A local video whose file is gone ends up with no listener at
				// all.
				holder.photoView.setOnClickListener(null);
				holder.statusButton.setOnClickListener(null);

				if (attachments.get(position).getLocalVideoPath() != null)
				{
					// 本地视频文件优先
					File file = new File(attachments.get(position).getLocalVideoPath());
					// The file on disk is checked at bind time; when it is missing, the cell shows
					// a plain black background instead of a thumbnail.
					if (file != null && file.exists())
					{
						ImageUtils.loadThumbnail(attachments.get(position).getLocalVideoPath(), holder.photoView);

						holder.statusButton.setOnClickListener(new LocalVideoClickListener(this, position));

					}
					else
					{
						holder.photoView.setBackgroundColor(activity.getResources().getColor(R.color.black));
					}
				}
				else
				{
					// Remote videos get no thumbnail, only black. They play through
					// RemoteVideoClickListener, which comes back to the activity with request code
					// 71.
					holder.photoView.setBackgroundColor(activity.getResources().getColor(R.color.black));
					
					holder.statusButton.setOnClickListener(new RemoteVideoClickListener(this, position));
				}
				// the play icon is a static drawable
				activity.imageLoader.displayImage("drawable://2130838241", holder.statusButton, activity.options);
			}
			else
			{
				// Voice row: a static drawable serves as the icon, and a VoicePlayer gets the
				// local Phon path, the server Phon path and the auto id as text.
				activity.imageLoader.displayImage("drawable://2130838047", holder.photoView, activity.options);
				holder.photoView.setOnClickListener(new VoicePlayer(new String[] { attachments.get(position).getLocalPhonPath(),
						attachments.get(position).getServerPhonPath(), "" + attachments.get(position).getAutoId() }, holder.photoView, this, activity));
			}
		}
		return convertView;
	}

}
