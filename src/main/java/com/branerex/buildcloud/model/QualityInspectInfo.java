/*
 * Groups a quality inspection with its user, timestamps, status, remark and finished flag; status
 * and finished are independent fields.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.User;

public class QualityInspectInfo {
    public QualityInspect qualityInspect;
    public User user;
    public long createTime;
    public long updateTime;
    /**
     * 处理状态
     */
    public int status;
    public String remark;
    /**
     * 是否已处理
     */
    public boolean finished;
}
