/*
 * Adapts a list of progress attachments into image cells, each holding a picture view and a play
 * overlay, for ProjectProgressActivity. getView sizes the cells by how many attachments there are,
 * then picks the content by which paths an attachment carries: photo first, then video, and
 * anything else as voice. Images go through the activity's shared imageLoader and options, and
 * each kind of attachment gets its own click listener built from this adapter and the row
 * position.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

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

public class ProjectAttachmentAdapter extends BaseAdapter {

	ProjectProgressActivity activity;
	List<ProjectProgressAttachment> attachments;

	public ProjectAttachmentAdapter(ProjectProgressActivity activity, List<ProjectProgressAttachment> attachments) {
		this.activity = activity;
		this.attachments = attachments;
	}

	@Override
	public int getCount() {
		return attachments.size();
	}

	@Override
	public Object getItem(int position) {
		return attachments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AttachmentViewHolder holder;
		// New cells are inflated and their two image views cached in a holder stored as the view
		// tag; recycled cells reuse that holder.
		if (view == null) {
			view = View.inflate(activity, R.layout.item_img, null);
			holder = new AttachmentViewHolder(this);
			holder.photoImage = (ImageView) view.findViewById(R.id.itemImage);
			holder.videoImage = (ImageView) view.findViewById(R.id.chatting_status_btn);
			view.setTag(holder);
		} else {
			holder = (AttachmentViewHolder) view.getTag();
		}

		// The overlay is hidden on every bind because a recycled cell may still show it; only the
		// video branch makes it visible again.
		holder.videoImage.setVisibility(View.GONE);

		// A lone attachment gets a 160 dp picture unless it has a Phon path, which keeps 80 dp;
		// with two or more attachments every picture is 80 dp. The 40 dp overlay is centred in
		// every case except a lone attachment with neither Phon nor video paths.
		if (attachments.size() == 1) {
			if (attachments.get(position).getServerPhonPath() != null || attachments.get(position).getLocalPhonPath() != null) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 80), DensityUtil.dip2px(activity, 80));
				params.setMargins(0, DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 2), 0);
				holder.photoImage.setLayoutParams(params);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40));
				params2.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.videoImage.setLayoutParams(params2);

			} else if (attachments.get(position).getServerVideoPath() != null || attachments.get(position).getLocalVideoPath() != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 160), DensityUtil.dip2px(activity, 160));
				params.setMargins(0, DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 2), 0);
				holder.photoImage.setLayoutParams(params);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40));
				params2.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.videoImage.setLayoutParams(params2);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 160), DensityUtil.dip2px(activity, 160));
				params.setMargins(0, DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 2), 0);
				holder.photoImage.setLayoutParams(params);
			}
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 80), DensityUtil.dip2px(activity, 80));
			params.setMargins(0, DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 2), 0);
			holder.photoImage.setLayoutParams(params);

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40));
			params2.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.videoImage.setLayoutParams(params2);
		}
		// 照片附件
		if (attachments.get(position).getServerPhotoPath() != null || attachments.get(position).getLocalPhotoPath() != null) {
			if (attachments.get(position).getLocalPhotoPath() != null) {

				activity.imageLoader.displayImage("file://" + attachments.get(position).getLocalPhotoPath(), holder.photoImage, activity.options);

				holder.photoImage.setOnClickListener(new LocalPhotoClickListener(this, position));
			} else if (attachments.get(position).getServerPhotoPath() != null) {

				activity.imageLoader.displayImage(AppPreferences.getString(activity, "bcfHttpUrl") + attachments.get(position).getServerPhotoPath(), holder.photoImage, activity.options);

				holder.photoImage.setOnClickListener(new RemotePhotoClickListener(this, position));
			}
		}
		// 视频附件
		else if (attachments.get(position).getServerVideoPath() != null
		|| attachments.get(position).getLocalVideoPath() != null) {
			holder.videoImage.setVisibility(View.VISIBLE);
			// Video cells take clicks on the overlay, not the picture, so any listener left on a
			// recycled picture is removed.
			holder.photoImage.setOnClickListener(null);
			if (attachments.get(position).getLocalVideoPath() != null) {
				File cameraFile = new File(attachments.get(position).getLocalVideoPath());
				// A local video whose file is gone gets a black cell and no click listener.
				if (cameraFile != null && cameraFile.exists()) {

					ImageUtils.loadThumbnail(attachments.get(position).getLocalVideoPath(), holder.photoImage);
					// 点击
					holder.videoImage.setOnClickListener(new LocalVideoClickListener(this, position));
				} else {
					holder.photoImage.setBackgroundColor(activity.getResources().getColor(R.color.black));
					holder.videoImage.setOnClickListener(null);
				}
			} else {
				// Server videos get no thumbnail, only a black background, but stay clickable
				// through the overlay.
				holder.photoImage.setBackgroundColor(activity.getResources().getColor(R.color.black));
				// 点击
				holder.videoImage.setOnClickListener(new RemoteVideoClickListener(this, position));
			}

			// The overlay image is a drawable resource loaded by numeric id through the image
			// loader.
			activity.imageLoader.displayImage("drawable://2130838241", holder.videoImage, activity.options);
		}


		// 音频附件
		else {

			// The voice player receives the local Phon path, the server Phon path and the auto id
			// as text, in that order, along with the picture view it is attached to.
			activity.imageLoader.displayImage("drawable://2130838047", holder.photoImage, activity.options);

			holder.photoImage.setOnClickListener(new VoiceAttachmentPlayer(
					new String[] { attachments.get(position).getLocalPhonPath(),
							attachments.get(position).getServerPhonPath(), attachments.get(position).getAutoId() + "" },
							holder.photoImage, this, activity));
		}

		return view;
	}

}
