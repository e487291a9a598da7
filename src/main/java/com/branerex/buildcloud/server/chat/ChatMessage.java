/*
 * Holds one decoded one-to-one chat message: the shared header fields plus whichever content slot
 * the decoder for that message kind fills, with the other slots left null, and toString dumps them
 * one per line for logging.
 */
package com.branerex.buildcloud.server.chat;

public class ChatMessage {
	public String messageId ;
	public Long dt ;//发送时间
	public String sendUserId;
	
	public String sendUserName;//发送人的名字
	
	public String orderId;//订单ID
	
	public String text;//文本内容
	public String phon;//语音url
	public String photo;//图片url
	public String video;//视频url
	public String file;// 文件的url
	public Integer phonDuration;//音频时长
	public Integer videoDuration;//视频时长

	/**
	 * Filled from a 4-byte integer on the wire and then widened, so its value stays within the int
	 * range.
	 */
	public Long fileSize;// 文件尺寸
	
	/**
	 * Prints every field except messageId, each on its own line; null fields appear as "null".
	 */
	public String toString(){
		return new StringBuilder()
		.append(ChatMessage.class.getSimpleName()).append(":\n")
		.append("sendUserId=").append(sendUserId).append("\n")
		.append("sendUserName=").append(sendUserName).append("\n")
		.append("orderId=").append(orderId).append("\n")
		.append("text=").append(text).append("\n")
		.append("phon=").append(phon).append("\n")
		.append("photo=").append(photo).append("\n")
		.append("video=").append(video).append("\n")
		.append("phonDuration=").append(phonDuration).append("\n")
		.append("videoDuration=").append(videoDuration).append("\n")
		.append("file=").append(file).append("\n")
		.append("fileSize=").append(fileSize).append("\n")
		.append("dt=").append(dt)
		.toString();
	}
}
