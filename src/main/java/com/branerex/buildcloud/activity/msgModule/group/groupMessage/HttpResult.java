/*
 * Holds one GroupHttpTask outcome: requester, success flag, error text, response body and tag.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupMessage;

public class HttpResult {
    public GroupMessageActivity activity;
    public boolean success;
    public String error;
    public String text;
    public Object tag;

}
