/*
 * Holds one decoded chat message. Each ChatMessageDecoder method fills the four header strings,
 * one payload group for its message kind, and dt, and leaves the other fields null.
 */
package com.branerex.buildcloud.server.message.chat;

public class ChatMessage {
	public String messageType;
	public String sendUserId;
	public String sendUserName;
	public String orderId;
	/**
	 * 聊天的内容
	 */
	public String text;
	/**
	 * 语音存放地址
	 */
	public String phon;
	/**
	 * 照片地址
	 */
	public String photo;
	/**
	 * 视频地址
	 */
	public String video;
	/**
	 * 语音时长
	 */
	public Integer phonDuration;
	/**
	 * 视频时长
	 */
	public Integer videoDuration;
	/**
	 * 文件地址
	 */
	public String file;
	/**
	 * 文件大小
	 */
	public Long fileSize;
	
	/**
	 * Filled from the final 8 bytes that each decoder method reads, right after the payload.
	 */
	public Long dt;

	@Override
	public String toString() {
		// Prints every field except messageType under the class name, one name=value per line;
		// unset fields print as null.
		return new StringBuilder(ChatMessage.class.getSimpleName())
				.append(":\n").append("sendUserId=").append(sendUserId)
				.append("\n").append("sendUserName=")
				.append(sendUserName).append("\n").append("orderId=")
				.append(orderId).append("\n").append("text=").append(text)
				.append("\n").append("phon=").append(phon).append("\n")
				.append("photo=").append(photo).append("\n").append("video=")
				.append(video).append("\n").append("phonDuration=")
				.append(phonDuration).append("\n").append("videoDuration=")
				.append(videoDuration).append("\n").append("file=")
				.append(file).append("\n").append("fileSize=")
				.append(fileSize).append("\n").append("dt=").append(dt)
				.toString();
	}
}
