/*
 * List row that pairs a safety inspection with its user, status, start and end times, remark and
 * checked state.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.User;

public class SafetyInspectItem {

    public SafetyInspect safetyInspect;
    public User user;
    public int status;
    public long startTime;
    public long endTime;
    public String remark;
    public boolean checked;

}
