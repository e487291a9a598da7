/*
 * Carries one decoded chat record as ChatRecordParser fills it; unlike ChatMessage it has no
 * crmId, location or processFlag fields. Each parser method sets recordId, the sender fields and
 * dt plus its own media fields, leaving the others null.
 */
package com.branerex.buildcloud.server.net.packet.body.record;

/**
 * 聊天记录数据
 */
public class ChatRecord {

    /**
     * Read from the same slot, right after the 2 leading bytes, that ChatMessageParser reads as
     * msgId.
     */
    public String recordId;
    public String sendUserId;
    public String sendUserName;
    public String text;
    public String phon;
    public String photo;
    public String video;
    public String file;

    public Integer phonDuration;
    public Integer videoDuration;

    /**
     * Comes from a 4-byte signed int in parseWithFile.
     */
    public Long fileSize;

    public Long dt;


    @Override
    public String toString() {
        return new StringBuilder(ChatRecord.class.getSimpleName())
                .append(":\n")
                .append("id").append(recordId).append("\n")
                .append("sendUserId=").append(sendUserId).append("\n")
                .append("sendUserName=").append(sendUserName).append("\n")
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
