/*
 * Holds the chat fields filled by ChatMessageParser. Which fields are set depends on the parse
 * variant used; the others stay null. toString prints each field on its own line.
 */
package com.branerex.buildcloud.server.message.chat2;

public class ChatMessage {

    public String messageId;

    public String projectId;

    public String ppId;

    public String userId;

    public String userName;

    public Long dateTime;

    @Override
    public String toString() {
        return new StringBuilder().append(getClass().getSimpleName()).append(": \n")
         .append("id=").append(messageId).append(" \n")
         .append("prpjectId=").append(projectId).append(" \n")
         .append("ppId=").append(ppId).append(" \n")
         .append("userId").append(userId).append(" \n")
         .append("userName=").append(userName).append(" \n")
         .append("dt=").append(dateTime).toString();
    }
}
