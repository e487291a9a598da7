/*
 * Holds one chat message sent from one user to another. UserMessageDecoder fills the id, sender,
 * receiver and timestamp fields, plus only the fields of one content kind; fields for the other
 * kinds stay null. toString lists the printed fields one per line.
 */
package com.branerex.buildcloud.server.protocol.message.userchat;

public class UserMessage {
	
	public String msgId;
	public String sendUserId;
	public String sendUserName;
	/**
	 * Decoded fourth, right after sendUserName, in the same slot where group messages carry
	 * groupId.
	 */
	public String receiveUserId;
	public String text;
	public String phon;
	public String photo;
	public String video;
	
	/**
	 * These are null unless a phon or video payload was decoded.
	 */
	public Integer phonDuration;
	public Integer videoDuration;
	
	public Long dt;
	
	// file
	public String file;
	/**
	 * Only decodeFile sets this, from 4 bytes widened to long.
	 */
	public Long fileSize;

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(UserMessage.class.getSimpleName()).append(":\n");
		s.append("sendUserId=").append(sendUserId).append("\n");
		s.append("sendUserName=").append(sendUserName).append("\n");
		s.append("receiveUserId=").append(receiveUserId).append("\n");
		s.append("text=").append(text).append("\n");
		s.append("phon=").append(phon).append("\n");
		s.append("photo=").append(photo).append("\n");
		s.append("video=").append(video).append("\n");
		s.append("phonDuration=").append(phonDuration).append("\n");
		s.append("videoDuration=").append(videoDuration).append("\n");
		s.append("file=").append(file).append("\n");
		s.append("fileSize=").append(fileSize).append("\n");
		s.append("dt=").append(dt);
		return s.toString();
	}
	
}
