package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.User;

import java.util.List;

/**
 * Group with its members, owner and latest message. isTop defaults to false and the list starts
 * null.
 */
public class GroupChatInfo {
    public Group group;
    public List<User> members;
    public long updateTime;
    public LatestOneMessage latestMessage;
    public boolean isTop;
    public User owner;
    /** Whether the group is already stored locally (set by the sync screen). */
    public boolean existsLocally;
}
