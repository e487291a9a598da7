/*
 * Static helpers that MediaMsgActivity and MediaResultHandler call to wire touch listeners, launch
 * the camera and record each attachment. Each show method writes the path and, where given, a
 * duration into the activity's MediaMsgVO and makes the matching preview row visible, so the VO
 * and the screen stay in step; the activity's delete clicks undo both. openCamera stores its
 * target file on the activity so the request-11 result can find it.
 */
package com.branerex.buildcloud.common.mediaMsg;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.detail.voice.VoiceRecordTouchListener;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

public class MediaMsgHelper {
	
	/**
	 * @Description 设置录音触发，软键盘隐藏
	 * @param activity
	 */
	public static void setupListeners(final MediaMsgActivity activity) {
		// VoiceRecordTouchListener reads the activity from a static field, so it must be set
		// before the listener is attached; a later activity replaces the value.
		VoiceRecordTouchListener.activity = activity;// 静态初始化MediaMsgActivity
		activity.iv_createVoice.setOnTouchListener(new VoiceRecordTouchListener());
		activity.scrollViewId.setOnTouchListener(new HideKeyboardTouchListener(activity));
	}
	
	
	/**
	 * @Description 显示图片
	 * @param activity
	 * @param filePath
	 */
	public static void showImage(MediaMsgActivity activity, String filePath) {
		activity.mediaMsgVO.setImagePath(filePath);
		activity.ll_imgContent.setVisibility(View.VISIBLE);
		activity.tv_imgContent_name.setText(FileUtils.getFileName(filePath));
	
		activity.imageLoader.displayImage("file://"
				+ filePath, activity.iv_imgContent, activity.options);
	}
	

	/**
	 * @Description 显示语音
	 * @param activity
	 * @param voicePath
	 * @param duration
	 */
	public static void showVoice(MediaMsgActivity activity, String voicePath, int duration) {
		activity.mediaMsgVO.setVoicePath(voicePath);
		activity.mediaMsgVO.setVoiceDuration(duration);
		activity.ll_voiceContent.setVisibility(View.VISIBLE);
		activity.tv_voiceContent_name.setText(FileUtils.getFileName(voicePath));
		activity.iv_voiceContent
				.setImageResource(R.drawable.chatfrom_voice_playing);
	}

	
	/**
	 * @Description 打开图片拍摄
	 * @param activity
	 */
	public static void openCamera(MediaMsgActivity activity) {
		if (PinyinUtils.isExternalStorageMounted()) {
			// The current time in milliseconds names the file, and mkdirs makes sure the image
			// directory exists before the camera writes there.
			activity.cameraFile = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
			activity.cameraFile.getParentFile().mkdirs();
			// EXTRA_OUTPUT makes the camera app write the photo to cameraFile; request 11 is
			// handled in MediaResultHandler.
			activity.startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile)),
							11);
		} else {
			Toast.makeText(activity.getApplicationContext(), "拍照需要sdcard支持！",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * @Description  拾取相关消息
	 * @param activity
	 * @param remsgId
	 */
	public static void onPicked(MediaMsgActivity activity, String remsgId) {
	}
	
	
	/**
	 * @Description 显示视频
	 * @param activity
	 * @param videoPath
	 * @param duration
	 */
	public static void showVideo(MediaMsgActivity activity, String videoPath, int duration) {
		activity.mediaMsgVO.setVideoPath(videoPath);
		activity.mediaMsgVO.setVideoDuration(duration);
		activity.ll_videoContent.setVisibility(View.VISIBLE);
		activity.tv_videoContent_name.setText(FileUtils.getFileName(videoPath));
	
		// Videos get their preview from a thumbnail of the file rather than from the image loader
		// used for photos.
		ImageUtils.loadThumbnail(videoPath, activity.iv_videoContent);	
	}

}
