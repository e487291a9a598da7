package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.User;

/**
 * Crm paired with a user. isRead defaults to false and status to 0 when unset.
 */
public class CrmUserInfo {
    public Crm crm;
    public User user;
    public long createTime;
    public boolean isRead;
    public int status;
    /** Whether the crm is already stored locally (set by the sync screen). */
    public boolean existsLocally;
}
