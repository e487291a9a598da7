/*
 * Serializable value object that MediaMsgActivity fills while the user composes a message and
 * returns to its caller. A null path means that attachment is absent, and the activity's confirm
 * check treats null or blank content, switch off, sendType 0 and no paths as an empty message.
 * Durations are set together with paths by the helper's show methods.
 */
package com.branerex.buildcloud.common.mediaMsg;

import java.io.Serializable;

public class MediaMsgVO implements Serializable {
	private String content; // 内容
	private String imagePath; // 图像地址
	private String videoPath; // 视频地址
	private String voicePath; // 音频地址
	private int videoDuration; // 视频时长
	private int voiceDuration; // 音频时长
	/**
	 * Starts at 0 when the activity creates the object, meaning no option picked.
	 */
	private int sendType;// 发送方式：1～电话营销，2～上门服务
	/**
	 * When true, confirm copies location and address from LocationManager2 before returning the
	 * object.
	 */
	private boolean switchOn;// GPS信息
	private Double longitude; // 经度
	private Double latitude; // 纬度
	private String address;//具体地址

	public boolean getSwitchOn() {
		return switchOn;
	}
	public void setSwitchOn(boolean switchOn) {
		this.switchOn = switchOn;
	}
	public String getContent() {
		return content;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public String getVoicePath() {
		return voicePath;
	}
	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}
	public int getVideoDuration() {
		return videoDuration;
	}
	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}
	public int getVoiceDuration() {
		return voiceDuration;
	}
	public void setVoiceDuration(int voiceDuration) {
		this.voiceDuration = voiceDuration;
	}
	public int getSendType() {
		return sendType;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
}
