/*
 * Holds a group message decoded by GroupMessageParser: ids, sender, recipient, text and a Long
 * dateTime. GroupMessageParser.parseDetail fills every field. toString prints one field per line.
 */
package com.branerex.buildcloud.server.message.group;

public class GroupMessage2 {

    public String messageId;

    public String projectId;

    public String ppId;

    public String userId;

    public String userName;

    public String toUserId;

    public String toUserName;

    public String text;

    public Long dateTime;

    @Override
    public String toString() {
        return new StringBuilder().append(getClass().getSimpleName()).append(": \n")
         .append("id=").append(messageId).append(" \n")
         .append("prpjectId=").append(projectId).append(" \n")
         .append("ppId=").append(ppId).append(" \n")
         .append("userId").append(userId).append(" \n")
         .append("userName=").append(userName).append(" \n")
         .append("toUserId").append(toUserId).append(" \n")
         .append("toUserName=").append(toUserName).append(" \n")
         .append("text=").append(text).append(" \n")
         .append("dt=").append(dateTime).toString();
    }
}
