/*
 * Turns the owning fragment's dataList of DiscussItem entries into chat rows for a list view, one
 * row per item. For a new row, getView asks createRow for a received or sent layout picked by
 * dataType and type, looks up that layout's child views once into a ChatViewHolder, and stores the
 * holder as the view's tag. Each call then routes the item to one bind method per dataType, and
 * finally sets the timestamp and avatar shared by every row kind. getItemViewType maps the same
 * dataType/type pairs to twelve slots, so a recycled view always has the layout its cached holder
 * was built for. State is shared with the fragment (dataList, image loader and options, playMsgId,
 * isPlayVoice) and with the static VoiceMessagePlayer.isPlaying flag.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;

public class MessageAdapter extends BaseAdapter {

	/**
	 * Owning fragment that supplies the message list, the image loaders and display options, and
	 * the voice playback state read during binding.
	 */
	ChatDetailFragment fragment;
	private LayoutInflater inflater;
	
	private String[] selfAvatarUrls;

	/**
	 * Same two-slot layout as selfAvatarUrls, but for the sender of a received row; it is
	 * overwritten on every bind of a received message.
	 */
	private String[] peerAvatarUrls;

	public MessageAdapter(ChatDetailFragment fragment) {

		inflater = LayoutInflater.from(fragment.getActivity());
		this.fragment = fragment;
		UserDbManager udm = new UserDbManager(fragment.getActivity());
		
		// The user id is stored as a string preference and parsed here, so a non-numeric value
		// makes the constructor throw NumberFormatException.
		Integer userId = Integer.valueOf(AppPreferences.getUserId(fragment.getActivity()));
		selfAvatarUrls = udm.getIconPaths(userId);
	}

	@SuppressLint("InflateParams")
	private View createRow(DiscussItem item, int position) {

		View inflatedView = null;

		// Type 1 selects the received layout and any other type the sent one; dataType values
		// outside 1 to 6 fall back to the text layouts. The pairs must stay in step with
		// getItemViewType, or recycled views would carry the wrong layout.
		switch (item.dataType) {
		case 1: // 文本
			if (item.type == 1) {

				inflatedView = inflater.inflate(R.layout.row_received_message,
						null);
			} else {
				inflatedView = inflater.inflate(R.layout.row_sent_message, null);
			}
			break;
		case 2: // 图片
			if (item.type == 1) {
				inflatedView = inflater.inflate(R.layout.row_received_picture,
						null);
			} else {
				inflatedView = inflater
						.inflate(R.layout.row_sent_picture, null);
			}
			break;
		case 3: // 音频
			if (item.type == 1) {
				inflatedView = inflater.inflate(R.layout.row_received_voice,
						null);
			} else {
				inflatedView = inflater.inflate(R.layout.row_sent_voice, null);
			}

			break;
		case 4: // 视频
			if (item.type == 1) {
				inflatedView = inflater.inflate(R.layout.row_received_video,
						null);
			} else {
				inflatedView = inflater.inflate(R.layout.row_sent_video, null);
			}
			break;

		case 5: // 文件
			if (item.type == 1) {

				inflatedView = inflater.inflate(R.layout.row_received_file,
						null);
			} else {
				inflatedView = inflater.inflate(R.layout.row_sent_file,
						null);
			}
			break;
		case 6: // 媒体
			if (item.type == 1) {

				inflatedView = inflater.inflate(R.layout.row_received_media,
						null);
			} else {
				inflatedView = inflater.inflate(R.layout.row_sent_media,
						null);
			}
			break;
		default:
			if (item.type == 1) {

				inflatedView = inflater.inflate(R.layout.row_received_message,
						null);
			} else {
				inflatedView = inflater.inflate(R.layout.row_sent_message, null);
			}
			break;
		}

		return inflatedView;
	}

	/**
	 * Fills a text row and wires long click on the text. Only sent rows (type 0) get a send state:
	 * sendSuccess 0 shows the resend icon, 1 hides both indicators, and 2 shows the progress bar.
	 * Any other value leaves whatever visibility the recycled view had.
	 */
	private void bindTextRow(final DiscussItem item, ChatViewHolder holder,int position) {
		holder.nameText.setText(item.text);
		holder.nameText.setOnLongClickListener(new SelectDialogRecallListener(this,item));
	
		if (item.type == 0) {
			switch (item.sendSuccess) {
			case 0:
				holder.sendProgress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.sendProgress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.resendIcon.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Loads the picture into leftAvatar and wires click and long click on it. The row position
	 * goes on the progress bar tag and into the load listener.
	 */
	private void bindImageRow(final DiscussItem item, ChatViewHolder holder,int position,View inflatedView) {
	
		holder.leftAvatar.setOnClickListener(new BigImageClickListener(this, item));
		holder.leftAvatar.setOnLongClickListener(new SelfMsgLongClickListener(this,item));
		holder.sendProgress.setTag(position);
		
		// A local copy wins over the server copy; otherwise the bcfHttpUrl preference is prefixed
		// to photoPath, so a photoPath of "/img/a.jpg" loads bcfHttpUrl + "/img/a.jpg".
		String photoUrl = item.localPhotoPath == null ? (AppPreferences.getString(fragment.getActivity(),"bcfHttpUrl")+item.photoPath) : (item.localPhotoPath);
		fragment.imageLoader.displayImage(photoUrl, holder.leftAvatar,fragment.imgOptions, new ImageLoadScrollListener(this, position));

		// On picture layouts nameText is the percentage view, so it is hidden in every branch;
		// received pictures also hide the progress bar and never touch the resend icon.
		if (item.type == 1) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
		} else {
			switch (item.sendSuccess) {
			case 0:
				holder.sendProgress.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.VISIBLE);
				
				break;
			case 1:
				holder.sendProgress.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.resendIcon.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				
				break;
			}
		}
	}

	/**
	 * Binds a combined message whose parts (photo, location, voice, video, file, label, text) each
	 * show or hide on their own, based on whether the matching item fields are set. Each part sets
	 * its visibility on both paths, because a recycled row may still show a part from another
	 * item.
	 */
	private void bindMediaRow(final DiscussItem item, ChatViewHolder holder,
			int position,View inflatedView) {

		if(holder.sendProgress != null)
		{
			holder.sendProgress.setTag(position);	
				
		}
		
		holder.voiceBubble.setOnLongClickListener(new OtherMsgLongClickListener(this,item));
		// The photo shows when either path holds non-blank text. The URL is built as in
		// bindImageRow, with localPhotoPath used whenever it is non-null.
		if((item.localPhotoPath != null && !item.localPhotoPath.trim().equals("") ) || (item.photoPath != null && !item.photoPath.trim().equals(""))){
			holder.leftAvatar.setVisibility(View.VISIBLE);
			holder.leftAvatar.setOnClickListener(new BigImageClickListener2(this, item));
			String photoUrl = item.localPhotoPath == null ? (AppPreferences.getString(fragment.getActivity(),"bcfHttpUrl")+item.photoPath) : (item.localPhotoPath);
			fragment.imageLoader.displayImage(photoUrl, holder.leftAvatar,fragment.imgOptions, new ImageLoadListener(this, position));			
		}else{
			holder.leftAvatar.setVisibility(View.GONE);
		}
	
		//显示地址
		if(item.locationLat != null){
			// The location line depends only on locationLat. A null or blank location name falls
			// back to a fixed label with no place name.
			holder.rightAvatar.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(item.location == null ? "签到地点 : 位置已经记录" : (item.location.trim().equals("") ? "签到地点 : 位置已经记录" : ("签到地点 : "+item.location)));		
		}else{
			holder.rightAvatar.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
		}
		
		//语音
		if (item.localPhonPath == null && item.phonPath == null) {
			holder.leftStatusIcon.setVisibility(View.GONE);
		}else{
			holder.leftStatusIcon.setVisibility(View.VISIBLE);
			holder.leftStatusIcon.setOnClickListener(new VoiceMessagePlayer(item, holder.leftStatusIcon, holder.imageView,this,fragment));
			// The animated icon appears only when this item's discussId equals fragment.playMsgId
			// while the shared player reports it is playing. The animation resource is cast to
			// AnimationDrawable and started; otherwise the static icon for the message direction
			// resets any animation left on a recycled view.
			if (fragment.playMsgId != null
					&& fragment.playMsgId.equals(item.discussId)
					&& VoiceMessagePlayer.isPlaying) {
				if (item.type == 1)
					holder.leftStatusIcon.setImageResource(R.anim.voice_from_icon);
				else
					holder.leftStatusIcon.setImageResource(R.anim.voice_to_icon);
				AnimationDrawable voiceAnimation = (AnimationDrawable) holder.leftStatusIcon.getDrawable();
				voiceAnimation.start();
			} else {
				if (item.type == 1)
					holder.leftStatusIcon .setImageResource(R.drawable.chatfrom_voice_playing);
				else
					holder.leftStatusIcon.setImageResource(R.drawable.chatto_voice_playing);			
			}		
		}
		
		//显示视频
		if (item.videoPath == null && item.localVideoPath == null) {
			holder.rightStatusIcon.setVisibility(View.GONE);
			// The drawable is reset even while hidden, so the icon starts from the download image
			// when a later item shows it.
			holder.rightStatusIcon .setImageDrawable(fragment.act.getResources().getDrawable(R.drawable.video_download_btn_nor));
		} else {
			holder.rightStatusIcon.setVisibility(View.VISIBLE);
			
			holder.rightStatusIcon.setOnClickListener(new VideoMessageClickListener(this, item));
			// When only the server videoPath is set, new File(null) throws NullPointerException,
			// and the catch shows the download icon, the same result as a missing local file.
			try {
				File file = new File(item.localVideoPath);

				if (file != null && file.exists()) {
					ImageUtils.loadThumbnail(item.localVideoPath, holder.rightStatusIcon);
				} else {
					holder.rightStatusIcon.setImageDrawable(fragment.act.getResources().getDrawable(R.drawable.video_download_btn_nor));
				}
			} catch (Exception e) {
				holder.rightStatusIcon.setImageDrawable(fragment.act.getResources().getDrawable(R.drawable.video_download_btn_nor));
			}
		}

		//显示文件
		if (item.localFilePath == null && item.filePath == null) {
			holder.playIcon.setVisibility(View.GONE);
		} else {
			holder.playIcon.setVisibility(View.VISIBLE);
			
			holder.playIcon.setOnClickListener(new ChatFileClickListener(this,item));
								
		 	// The icon follows the lower-cased name of the local file if there is one, else the
		 	// server file. Type codes not listed, 10 among them, take the default icon, which is
		 	// the same one used for code 5.
		 	String fileName ="";			
			if (item.localFilePath != null){	
				fileName = FileUtils.getFileName(item.localFilePath).toLowerCase();
			}else{
				fileName = FileUtils.getFileName(item.filePath).toLowerCase();
			}
			
			// 按文件类型显示图标
			switch (FileUtils.getFileType(fileName)) {
			case 1:
				fragment.act.imageLoader.displayImage("drawable://2130837782",holder.playIcon,fragment.imgOptions);
				break;
			case 2:
				fragment.act.imageLoader.displayImage("drawable://2130838033",holder.playIcon,fragment.imgOptions);
				break;
			case 3:
				fragment.act.imageLoader.displayImage("drawable://2130837916",holder.playIcon,fragment.imgOptions);
				break;
			case 4:
				fragment.act.imageLoader.displayImage("drawable://2130837860",holder.playIcon,fragment.imgOptions);
				break;
			case 5:
				fragment.act.imageLoader.displayImage("drawable://2130837913",holder.playIcon,fragment.imgOptions);
				break;
			case 6:
				fragment.act.imageLoader.displayImage("drawable://2130838057",holder.playIcon,fragment.imgOptions);
				break;
			case 7:
				fragment.act.imageLoader.displayImage("drawable://2130837889",holder.playIcon,fragment.imgOptions);
				break;
			case 8:
				fragment.act.imageLoader.displayImage("drawable://2130837963",holder.playIcon,fragment.imgOptions);
				break;
			case 9:
				fragment.act.imageLoader.displayImage("drawable://2130838058",holder.playIcon,fragment.imgOptions);
				break;
			case 11:
				fragment.act.imageLoader.displayImage("drawable://2130837982",holder.playIcon,fragment.imgOptions);
				break;
			case 12:
				fragment.act.imageLoader.displayImage("drawable://2130837874",holder.playIcon,fragment.imgOptions);
				break;
			default:
				fragment.act.imageLoader.displayImage("drawable://2130837913",holder.playIcon,fragment.imgOptions);
				break;
			}
		}
		//显示标签
		if(item.processFlag == null || item.processFlag == 0){
			holder.bubbleLayout.setVisibility(View.GONE);
		}else{
			holder.bubbleLayout.setVisibility(View.VISIBLE);
			if(item.processFlag == 1)
				holder.contentText.setText("电话沟通");
			else
				holder.contentText.setText("上门拜访");
		}
	
		//显示内容
		if(item.text != null && !item.text.trim().equals(""))
		{
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(item.text);
			
		}else{
			holder.nameText.setVisibility(View.GONE);
		}
		
		// Long click on the photo is set after the photo branch, so it is set even when the photo
		// is hidden.
		holder.leftAvatar.setOnLongClickListener(new SelectDialogWithFileListener(this,item));
					
		// Unlike the text and video rows, any type other than 1 counts as sent here, not only type
		// 0.
		if (item.type != 1) {
			switch (item.sendSuccess) {
			case 0:
				holder.sendProgress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.VISIBLE);
				
				
				break;
			case 1:
				holder.sendProgress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.resendIcon.setVisibility(View.GONE);
				
				break;
			}
		}
	}

	/**
	 * Binds a video row: a thumbnail from the local file when it exists, and otherwise a cleared
	 * image and an empty size. Click opens the video and long click opens the selection dialog;
	 * the duration text is set only when the duration is positive.
	 */
	private void bindVideoRow(final DiscussItem item, ChatViewHolder holder,int position,View inflatedView) {
	
		holder.leftAvatar.setOnClickListener(new VideoMessageOpenListener(this,item));
		holder.leftAvatar.setOnLongClickListener(new SelectDialogTextListener(this,item));

		
		if(item.localVideoPath != null)
		{
			File file = new File(item.localVideoPath);
			if(file != null && file.exists())
			{
				// Duration is formatted as minutes and seconds by DateUtils; the status button
				// image is always the download image in this method.
				ImageUtils.loadThumbnail(item.localVideoPath, holder.leftAvatar);
			  		
				if(Long.valueOf(item.videoDuration) > 0){
					holder.durationText.setText(DateUtils.formatMinutesSeconds(Integer.valueOf(item.videoDuration)));
				}
				holder.voiceIcon.setImageResource(R.drawable.video_download_btn_nor);
				// Size is shown only for a non-empty file; a zero-length file keeps whatever text
				// the view already had.
				if(file.length() > 0)
					holder.distanceText.setText(FileUtils.formatSize(file.length()));
			}else{
				holder.leftAvatar.setImageBitmap(null);
				holder.voiceIcon.setImageResource(R.drawable.video_download_btn_nor);
				holder.distanceText.setText("");
				if(Long.valueOf(item.videoDuration) > 0)
					holder.durationText.setText(DateUtils.formatMinutesSeconds(Integer.valueOf(item.videoDuration)));
			}
		}else{
			holder.leftAvatar.setImageBitmap(null);
			holder.voiceIcon.setImageResource(R.drawable.video_download_btn_nor);
			holder.distanceText.setText("");
			if(Long.valueOf(item.videoDuration) > 0)
				holder.durationText.setText(DateUtils.formatMinutesSeconds(Integer.valueOf(item.videoDuration)));
		}
		
		// Send state applies only to sent rows; the row position is tagged on the progress bar
		// first.
		if (item.type == 0) {
			
			holder.sendProgress.setTag(position);
				
			switch (item.sendSuccess) {
			case 0:
				
				holder.sendProgress.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.VISIBLE);
				
				break;
			case 1:
				holder.sendProgress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				
				break;
			case 2:
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.resendIcon.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				
				break;
			}
		}
	}

	/**
	 * Binds a voice row: the duration label, play on click, an optional auto-play of the newest
	 * message, the playing animation and the received/sent indicators.
	 */
	private void bindVoiceRow(final DiscussItem item, ChatViewHolder holder,
			int position,View inflatedView) {

		holder.leftAvatar.setOnLongClickListener(new SelectDialogImageListener(this,item));
		
		// The duration is followed by a double-quote mark, so a phonDuration of 5 shows as 5".
		holder.nameText.setText(item.phonDuration + "\"");
		
		holder.leftAvatar.setOnClickListener(new VoiceMessagePlayer(item, holder.leftAvatar, holder.imageView,this,fragment));

		// Auto-play needs all of these: this is the last row, the item is not marked played
		// (isPlay 0), the isAutoPlayAudio preference is null, empty, "null", "true" or "1", and
		// fragment.isPlayVoice is set. The flag is cleared before playing, so later rebinds of the
		// same last row do not start it again.
		if (position == getCount() - 1 && item.isPlay == 0) {
			String autoPlay = AppPreferences.getString(fragment.act,"isAutoPlayAudio"); 
				if (autoPlay == null||autoPlay.equals("true")||autoPlay.equals("")
						|| autoPlay.equals("null")||autoPlay.equals("1")) {
				if(fragment.isPlayVoice)
				{
					fragment.isPlayVoice = false;
					// Calls the player's click handler directly with a null view, as if the user
					// had tapped the row.
					new VoiceMessagePlayer(item, holder.leftAvatar, holder.imageView,this,fragment).onClick(null);
				}
			}
		}

		// Same rule as the media row: animate only the message whose id the fragment marks as
		// playing while the player is active, and otherwise reset to the static icon for the
		// direction.
		if (fragment.playMsgId != null&& fragment.playMsgId.equals(item.discussId) && VoiceMessagePlayer.isPlaying) {
			
			if (item.type == 1)
				holder.leftAvatar.setImageResource(R.anim.voice_from_icon);
			else
				holder.leftAvatar.setImageResource(R.anim.voice_to_icon);
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.leftAvatar.getDrawable();
			voiceAnimation.start();
			
		} else {
			if (item.type == 1)
				holder.leftAvatar.setImageResource(R.drawable.chatfrom_voice_playing);
			else
				holder.leftAvatar.setImageResource(R.drawable.chatto_voice_playing);			
		}
				
		// For received audio, imageView is the unread marker: hidden once isPlay is 1, shown
		// otherwise.
		if (item.type == 1) {
			if (item.isPlay == 1) {
				holder.imageView.setVisibility(View.INVISIBLE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
			}
			if (item.dataType == 2) {
				holder.sendProgress.setVisibility(View.VISIBLE);
			} else{
				holder.sendProgress.setVisibility(View.INVISIBLE); 
			}		
		
		}else{					
			switch (item.sendSuccess) {
				case 0: // 发送失败
					holder.sendProgress.setVisibility(View.GONE);
					holder.resendIcon.setVisibility(View.VISIBLE);	
					break;
				case 1: // 已发送
					holder.sendProgress.setVisibility(View.GONE);
					holder.resendIcon.setVisibility(View.GONE);		
					break;
				case 2: // 发送中
					holder.sendProgress.setVisibility(View.VISIBLE);
					holder.resendIcon.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Binds a file row: an icon for the file type, a shortened file name, the size, and a status
	 * text for the direction and send state.
	 */
	@SuppressLint("DefaultLocale")
	private void bindFileRow(final DiscussItem item, ChatViewHolder holder,int position,View inflatedView) {
		// Click and long click go on the file container, not on the icon.
		holder.voiceBubble.setOnClickListener(new OrderFileClickListener(this,item));
		holder.voiceBubble.setOnLongClickListener(new SelectDialogVoiceListener(this,item));

		String fileName ="";
		
		if (item.localFilePath != null){	
			fileName = FileUtils.getFileName(item.localFilePath).toLowerCase();
		}else{
			fileName = FileUtils.getFileName(item.filePath).toLowerCase();
		}
		
		// 按文件类型显示图标
		switch (FileUtils.getFileType(fileName)) {
		case 1:
			fragment.act.imageLoader.displayImage("drawable://2130837782",holder.leftAvatar,fragment.imgOptions);
			break;
		case 2:
			fragment.act.imageLoader.displayImage("drawable://2130838033",holder.leftAvatar,fragment.imgOptions);
			break;
		case 3:
			fragment.act.imageLoader.displayImage("drawable://2130837916",holder.leftAvatar,fragment.imgOptions);
			break;
		case 4:
			fragment.act.imageLoader.displayImage("drawable://2130837860",holder.leftAvatar,fragment.imgOptions);
			break;
		case 5:
			fragment.act.imageLoader.displayImage("drawable://2130837913",holder.leftAvatar,fragment.imgOptions);
			break;
		case 6:
			fragment.act.imageLoader.displayImage("drawable://2130838057",holder.leftAvatar,fragment.imgOptions);
			break;
		case 7:
			fragment.act.imageLoader.displayImage("drawable://2130837889",holder.leftAvatar,fragment.imgOptions);
			break;
		case 8:
			fragment.act.imageLoader.displayImage("drawable://2130837963",holder.leftAvatar,fragment.imgOptions);
			break;
		case 9:
			fragment.act.imageLoader.displayImage("drawable://2130838058",holder.leftAvatar,fragment.imgOptions);
			break;
		case 11:
			fragment.act.imageLoader.displayImage("drawable://2130837982",holder.leftAvatar,fragment.imgOptions);
			break;
		case 12:
			fragment.act.imageLoader.displayImage("drawable://2130837874",holder.leftAvatar,fragment.imgOptions);
			break;
		default:
			fragment.act.imageLoader.displayImage("drawable://2130837913",holder.leftAvatar,fragment.imgOptions);
			break;
		}

		// A non-blank local path gives the title as the abbreviated base name, a dot and the
		// extension; if both paths are blank, the title keeps its previous text.
		if(item.localFilePath != null && !item.localFilePath.trim().equals("")){
			holder.titleText.setText(FileUtils.abbreviate(FileUtils.getBaseName(item.localFilePath)) + "."+ FileUtils.getExtension(item.localFilePath));
			
		}else{
			if(item.filePath != null && !item.filePath.trim().equals("")){
				// For a server path that contains "_", is longer than 16 characters and whose base
				// name has at least 16 characters, the first
				// 16 characters of the base name are dropped. For example,
				// "ABCDEFGHIJKLMNO_report.pdf" is shown as abbreviate("report") + ".pdf".
				if(item.filePath.indexOf("_") !=-1 && item.filePath.length()>16 && FileUtils.getBaseName(item.filePath).length()>=16){
					holder.titleText.setText(FileUtils.abbreviate(FileUtils.getBaseName(item.filePath).substring(16)) + "."+ FileUtils.getExtension(item.filePath));
				}else{
					holder.titleText.setText(FileUtils.abbreviate(FileUtils.getBaseName(item.filePath)) + "."+ FileUtils.getExtension(item.filePath));
				}
			}
		}
		
		// fileSize is formatted by FileUtils.formatSize, and cleared when absent so a recycled row
		// does not show another file's size.
		if(item.fileSize != null)
		{
			holder.subtitleText.setText(FileUtils.formatSize(item.fileSize));
		}else{
			holder.subtitleText.setText("");		
		}
		
		// Received files report downloaded only when localFilePath is set and that file exists on
		// disk; sent rows map sendSuccess 0, 1 and 2 to failed, sent and sending, with the
		// matching indicators.
		if (item.type == 1) {
			
			if(item.localFilePath == null){
				holder.statusText.setText("未下载");
			}else{
				File file = new File(item.localFilePath);
				if(file != null && file.exists())
				{
					holder.statusText.setText("已下载");
				}else{
					holder.statusText.setText("未下载");
				}
			}
		}else if (item.type == 0) {
			
			holder.sendProgress.setTag(position);

			switch (item.sendSuccess) {
			case 0:
				holder.sendProgress.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.VISIBLE);
				
				holder.statusText.setText("发送失败");
				break;
			case 1:
				holder.sendProgress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				
				holder.statusText.setText("已发送");
				break;
			case 2:
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.resendIcon.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.GONE);
				holder.statusText.setText("正在发送");
				
				break;
			}
	
		}
	}

	/**
	 * Reads straight from the fragment's list with no copy, so changes to that list show only
	 * after the adapter is notified, and the position must be in range.
	 */
	public DiscussItem getMessage(int position) {
		return fragment.dataList.get(position);
	}

	@Override
	public int getCount() {
		return fragment.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever messages are inserted above.
		return position;
	}

	/**
	 * Each dataType takes two adjacent slots, received (type 1) and sent. For example, a received
	 * audio item (dataType 3, type 1) gives 5 and a sent one gives 4. An unknown dataType returns
	 * -1, which the list view treats as a type it never recycles.
	 */
	@Override
	public int getItemViewType(int position) {

		DiscussItem item = fragment.dataList.get(position);

		switch (item.dataType) {
		case 1:
			// Text
			return item.type == 1 ? 0 : 1;
		case 2:
			// Image
			return item.type == 1 ? 3 : 2;
		case 3:
			// Audio
			return item.type == 1 ? 5 : 4;
		case 4:
			// video
			return item.type == 1 ? 7 : 6;
		case 5:
			// file
			return item.type == 1 ? 9 : 8;
	
		case 6:
			// media
			return item.type == 1 ? 11 : 10;
		}

		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest slot from getItemViewType (11), so twelve slots cover 0 to 11.
		return 12;
	}

	/**
	 * Builds or reuses a row, then binds it. The holder is filled only for a newly inflated view,
	 * from the ids of that dataType's layout; a recycled view comes from the same view-type slot,
	 * so its tagged holder fits. Fields a layout lacks stay null, since findViewById returns null
	 * for an id that is not there.
	 */
	@SuppressLint({ "NewApi", "CutPasteId" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		DiscussItem item = getMessage(position);
		ChatViewHolder holder = null;

		if (convertView == null) {

			holder = new ChatViewHolder();
			// Inflation depends only on the item, so the position argument does not affect the
			// layout.
			convertView = this.createRow(item, position);
		    // 图片
			if (item.dataType == 2) {
				
				try {
					// On picture layouts leftAvatar holds the picture and nameText the percentage
					// view; bindImageRow uses these names.
					holder.leftAvatar = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
					holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.nameText = (TextView) convertView.findViewById(R.id.percentage);
					holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.progressBar);
					holder.resendIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					
					holder.dateText = (TextView) convertView.findViewById(R.id.tv_userid);
					
					
				} catch (Exception e) {
				}
			}
			// 文本
			else if (item.dataType == 1) {

				try {
					holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.resendIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.nameText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.dateText = (TextView) convertView.findViewById(R.id.tv_userid);

				} catch (Exception e) {
				}
			}
			// 音频
			else if (item.dataType == 3) {

				try {
					holder.leftAvatar = (ImageView) convertView.findViewById(R.id.iv_voice);
					holder.readIcon = (ImageView) convertView .findViewById(R.id.iv_userhead);
					holder.nameText = (TextView) convertView.findViewById(R.id.tv_length);
					holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.resendIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					
					holder.dateText = (TextView) convertView.findViewById(R.id.tv_userid);
					holder.imageView = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
				} catch (Exception e) {

				}
			}
			// 视频
			else if (item.dataType == 4) {

				try {

					holder.leftAvatar = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
					holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.nameText = (TextView) convertView.findViewById(R.id.percentage);
					holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.progressBar);
					holder.resendIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.distanceText = (TextView) convertView.findViewById(R.id.chatting_size_iv);
					holder.durationText = (TextView) convertView.findViewById(R.id.chatting_length_iv);
					holder.voiceIcon = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
					holder.imageBubble = (LinearLayout) convertView.findViewById(R.id.container_status_btn);

					holder.dateText = (TextView) convertView.findViewById(R.id.tv_userid);
					
				} catch (Exception e) {

				}
			}
			// 文件
			else if (item.dataType == 5) {

				try {
					holder.leftAvatar = (ImageView) convertView.findViewById(R.id.fileImg);
					holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.resendIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.statusText = (TextView) convertView.findViewById(R.id.tv_file_state);
					holder.titleText = (TextView) convertView.findViewById(R.id.tv_file_name);
					holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_file_size);
					// The file container is stored in voiceBubble because bindFileRow sets its
					// click listeners there.
					holder.voiceBubble = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
					holder.nameText = (TextView) convertView.findViewById(R.id.percentage);
				} catch (Exception e) {
				}
				try {
					holder.dateText = (TextView) convertView.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}
			}
			// 媒体
			else if (item.dataType == 6) {

				try {
					// Media rows fill the most holder fields, one per optional part that
					// bindMediaRow toggles.
					holder.leftAvatar = (ImageView) convertView.findViewById(R.id.iv_img);
					holder.rightAvatar = (ImageView) convertView.findViewById(R.id.iv_location);
						
					holder.leftStatusIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
					holder.rightStatusIcon = (ImageView) convertView.findViewById(R.id.iv_video);
					holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_file);
					holder.timeText = (TextView) convertView.findViewById(R.id.tv_location);
					
					holder.bubbleLayout = (LinearLayout) convertView.findViewById(R.id.tv_label_ll);
					holder.contentText = (TextView) convertView.findViewById(R.id.tv_label);
					
					holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.resendIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.nameText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.voiceBubble = (LinearLayout) convertView.findViewById(R.id.tv_chatcontentLL);
				} catch (Exception e) {
				}
				try {
					holder.dateText = (TextView) convertView.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}
			}

			// Storing the holder as the tag lets later calls skip the id lookups for this view.
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
	
		// Only received rows show the sender's name in dateText.
		if (item.type == 1) {
			holder.dateText.setText(item.userName);
		}
		
		switch (item.dataType) {
		case 1:
			this.bindTextRow(item, holder,position);
			break;
		case 2:
			this.bindImageRow(item, holder, position,convertView);
			break;
		case 3:
			this.bindVoiceRow(item, holder, position,convertView);			
			break;
		case 4:
			this.bindVideoRow(item, holder, position,convertView);
			break;
		case 5:
			this.bindFileRow(item, holder, position,convertView);
			break;
		case 6:
			this.bindMediaRow(item, holder, position,convertView);
			break;
		default:
			break;
		}
		
		// The resend listener captures this bind's position and item, so it is replaced on every
		// bind of a sent row.
		if(item.type == 0)
		{
			convertView.findViewById(R.id.msg_status).setOnClickListener(new ResendClickListener(this, position,item));
		}
		
		// The first row always shows its time label. A later row hides it when
		// DateUtils.isWithinTwoMinutes says it is close to the previous message, so a message one
		// minute after the previous one has no label, while one five minutes later shows it.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils.relativeDateLabel(item.dt));
			timestamp.setVisibility(View.VISIBLE);
			timestamp.setTextColor(Color.WHITE);
		} else {
			DiscussItem prevMessage = fragment.dataList.get(position - 1);
			if (DateUtils.isWithinTwoMinutes(item.dt, prevMessage.dt)) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.relativeDateLabel(item.dt));
				timestamp.setVisibility(View.VISIBLE);
				timestamp.setTextColor(Color.WHITE);
			}

		}

		// For received rows the peer's avatar paths are queried per bind, keyed by the item's
		// userId, the userServerId preference and the fragment's enterprise code.
		if (item.type == 1) {
		
			UserDbManager udm = new UserDbManager(fragment.getActivity());
			
			peerAvatarUrls = udm.getIconPathsByServerUser(item.userId,AppPreferences.getString(fragment.getActivity(), "userServerId"),fragment.enterpriseCode);
			
			holder.readIcon.setTag(peerAvatarUrls[0] == null ? "":peerAvatarUrls[0]);
			
			if (peerAvatarUrls != null && peerAvatarUrls[0] != null&& new File(peerAvatarUrls[0].replace("file://","")).exists()) {	
				// 本地
				fragment.imageLoader.displayImage(peerAvatarUrls[0],holder.readIcon, fragment.options);	
			} else {															
				if(peerAvatarUrls != null && peerAvatarUrls[1] != null && !peerAvatarUrls[1].equals("")){
					// 网络
					fragment.imageLoader.displayImage(AppPreferences.getString(fragment.getActivity(),"erpRootUrl")+peerAvatarUrls[1], holder.readIcon, fragment.options);
				}
				
				else{
					holder.readIcon.setImageResource(R.drawable.default_useravatar);
				}
				
			}
			// 点击头像查看
			holder.readIcon.setOnClickListener(new FriendDetailClickListener(this, item));
		} else {

			// Sent rows use the avatar paths cached in the constructor, with the same order:
			// existing local file, then server path, then default image.
			holder.readIcon.setTag(selfAvatarUrls[0] == null ? "":selfAvatarUrls[0]);
			
			if (selfAvatarUrls != null && selfAvatarUrls[0] != null&& new File(selfAvatarUrls[0].replace("file://","")).exists()) {			
				// 本地
				fragment.imageLoader.displayImage(selfAvatarUrls[0], holder.readIcon,fragment.options);
			} else { 
				if(selfAvatarUrls != null && selfAvatarUrls[1] != null && !selfAvatarUrls[1].equals("")){
					// 网络
					fragment.imageLoader.displayImage(AppPreferences.getString(fragment.getActivity(),"erpRootUrl")+selfAvatarUrls[1], holder.readIcon, fragment.options);
				}else{
					holder.readIcon.setImageResource(R.drawable.default_useravatar);
				}
			}
			
			// 点击头像查看
			holder.readIcon.setOnClickListener(new FriendDetailOpenListener(this,item));
		
		}
	
		// The same view is returned whether it was inflated here or recycled, now bound to the
		// item at this position.
		return convertView;
	}
}
