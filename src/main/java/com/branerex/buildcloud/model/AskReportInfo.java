/*
 * Groups an ask report with its user, create and update timestamps and status as public fields.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.User;

public class AskReportInfo {
    public AskReport askReport;
    public User user;
    public long createTime;
    public long updateTime;
    public int status;
}
