/*
 * Pairs the latest message with its user and a long time value.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.User;

public class LatestMessageItem {
	public LatestOneMessage latestMessage;
	public User user;
	public long time;
}
