/*
 * Bundles a project progress record with its user, attachment list and push data; unlike the
 * detail holder, it has no discussion, agreement or user lists.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressPushData;
import com.branerex.buildcloud.entity.User;

import java.util.List;

public class ProjectProgressInfo {
    public ProjectProgress projectProgress;
    public User user;
    public List<ProjectProgressAttachment> attachments;
    public ProjectProgressPushData pushData;
}
