/*
 * Holds one decoded group message, mirroring the one-to-one chat message with an added node id;
 * the group decoder fills the header fields plus the one content slot that matches the message
 * kind, leaving the others null.
 */
package com.branerex.buildcloud.server.group;

public class GroupMessage2 {
	public String messageId ;
	public Long dt ;//发送时间
	public String sendUserId;
	
	public String sendUserName;//发送人的名字
	
	public String orderId;//订单ID
	public String nodeId;//节点ID
	
	public String text;//文本内容
	public String phon;//语音url
	public String photo;//图片url
	public String video;//视频url
	public String file;// 文件url
	public Integer phonDuration;//音频时长
	public Integer videoDuration;//视频时长
	
	/**
	 * Filled from a 4-byte int, so its value stays within the int range.
	 */
	public Long fileSize;// 文件尺寸
	
	/**
	 * Prints every field except messageId on its own line, with nodeId placed right after orderId.
	 */
	public String toString(){
		return new StringBuilder()
		.append(GroupMessage2.class.getSimpleName()).append(":\n")
		.append("sendUserId=").append(this.sendUserId).append("\n")
		.append("sendUserName=").append(this.sendUserName).append("\n")
		.append("orderId=").append(this.orderId).append("\n")
		.append("nodeId=").append(this.nodeId).append("\n")
		.append("text=").append(this.text).append("\n")
		.append("phon=").append(this.phon).append("\n")
		.append("photo=").append(this.photo).append("\n")
		.append("video=").append(this.video).append("\n")
		.append("phonDuration=").append(this.phonDuration).append("\n")
		.append("videoDuration=").append(this.videoDuration).append("\n")
		.append("file=").append(this.file).append("\n")
		.append("fileSize=").append(this.fileSize).append("\n")
		.append("dt=").append(this.dt)
		.toString();
	}
}
