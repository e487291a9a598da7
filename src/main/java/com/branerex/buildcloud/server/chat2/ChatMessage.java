/*
 * Holds one decoded chat message as public fields that ChatMessageParser fills; the parsers always
 * set the sender, order, message id and time fields plus only the payload group for the message
 * kind (text, voice path and duration, photo, video path and duration, or file path and size),
 * leaving the others null.
 */
package com.branerex.buildcloud.server.chat2;

/**
 * 消息聊天
 */
public class ChatMessage {

	public String messageId;
	public String sendUserId;
	public String sendUserName;
	public String orderId, text, phon, photo, video, file;
	public Integer phonDuration, videoDuration;
	public Long fileSize;
	public Long time;
	
	@Override
	public String toString() {
		String r = ChatMessage.class.getSimpleName() + ":\n";
		r += "sendUserId=" + sendUserId + "\n";
		r += "sendUserName=" + sendUserName + "\n";
		r += "orderId=" + orderId + "\n";
		r += "text=" + text + "\n";
		r += "phon=" + phon + "\n";
		r += "photo=" + photo + "\n";
		r += "video=" + video + "\n";
		r += "phonDuration=" + phonDuration + "\n";
		r += "videoDuration=" + videoDuration + "\n";
		r += "file=" + file + "\n";
		r += "fileSize=" + fileSize + "\n";
		// The time field, the raw long read last from the packet, is printed under the label dt.
		r += "dt=" + time;
		return r;
	}
}
