/*
 * Carries one decoded chat message; each ChatMessageParser method fills msgId, sender, crmId and
 * dt plus the fields of its own kind, leaving the rest null.
 */
package com.branerex.buildcloud.server.net.message;

public class ChatMessage {

	/**
	 * Stored by every parser method but left out of the toString output.
	 */
	public String msgId;
	public String sendUserId;
	public String sendUserName;
	public String crmId;
	public String text;
	/**
	 * phon and phonDuration are filled only by parsePhone, which reads the duration as a 4-byte
	 * int before the URL.
	 */
	public String phon;
	public String photo;
	public String video;
	public String file;

	public Integer phonDuration;
	public Integer videoDuration;

	/**
	 * Widened from a 4-byte int by parseFile, so it stays within int range.
	 */
	public Long fileSize;

	/**
	 * locationLng, locationLat, location and processFlag are not set by any ChatMessageParser
	 * method.
	 */
	public Double locationLng;
	public Double locationLat;
	public String location;

	public Integer processFlag;
	public Long dt;


    @Override
    public String toString() {
        return new StringBuilder(ChatMessage.class.getSimpleName())
                .append(":\n")
                .append("sendUserId=").append(sendUserId).append("\n")
                .append("sendUserName=").append(sendUserName).append("\n")
                .append("crmId=").append(crmId).append("\n")
                .append("text=").append(text).append("\n")
                .append("phon=").append(phon).append("\n")
                .append("photo=").append(photo).append("\n")
                .append("video=").append(video).append("\n")
                .append("phonDuration=").append(phonDuration).append("\n")
                .append("videoDuration=").append(videoDuration).append("\n")
                .append("file=").append(file).append("\n")
                .append("fileSize=").append(fileSize).append("\n")
                .append("locationLng=").append(locationLng).append("\n")
                .append("locationLat=").append(locationLat).append("\n")
                .append("location=").append(location).append("\n")
                .append("processFlag=").append(processFlag).append("\n")
                .append("dt=").append(dt)
                .toString();
    }

}
