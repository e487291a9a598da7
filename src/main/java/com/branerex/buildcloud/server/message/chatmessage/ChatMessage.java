/*
 * Plain data holder that ChatMessageParser fills from a chat command body. Every field is public
 * and either a String or a boxed number, so any field the chosen parse method does not read stays
 * null rather than zero. toString prints the fields as name=value lines.
 */
package com.branerex.buildcloud.server.message.chatmessage;

public class ChatMessage {

	/**
	 * Only parseFlagged can set location, locationLng, locationLat and processFlag; the other
	 * parse methods leave them null.
	 */
	public String msgId;
	public String sendUserId;
	public String sendUserName;
	public String crmId;
	public String text;
	public String phone;
	public String photo;
	public String video;
	public String file;
	public Long fileSize;	//文件字节数量
	public Integer phoneDuration;
	public Integer videoDuration;
	public Double locationLng;
	public Double locationLat;
	public String location;
	public Integer processFlag;
	public Long dt;		//send time

	@Override
	public String toString() {
		// Builds one name=value line per field, printing null fields as the text null; the last
		// entry has no trailing newline.
		StringBuilder sb = new StringBuilder();
		sb.append(ChatMessage.class.getSimpleName() + ":\n");
		sb.append("sendUserId=" + this.sendUserId + "\n");
		sb.append("sendUserName=" + this.sendUserName + "\n");
		sb.append("crmId=" + this.crmId + "\n");
		sb.append("text=" + this.text + "\n");
		sb.append("phon=" + this.phone + "\n");
		sb.append("photo=" + this.photo + "\n");
		sb.append("video=" + this.video + "\n");
		sb.append("phonDuration=" + this.phoneDuration + "\n");
		sb.append("videoDuration=" + this.videoDuration + "\n");
		sb.append("file=" + this.file + "\n");
		sb.append("fileSize=" + this.fileSize + "\n");
		sb.append("locationLng=" + this.locationLng + "\n");
		sb.append("locationLat=" + this.locationLat + "\n");
		sb.append("location=" + this.location + "\n");
		sb.append("processFlag=" + this.processFlag + "\n");
		sb.append("dt=" + this.dt);
		return sb.toString();
	}
	

}
