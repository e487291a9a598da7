/*
 * Collects a project progress record with its user, its attachment, user, discussion and agreement
 * lists, and an int type. All fields are public and none is filled here, so the lists start null
 * until a caller assigns them.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressUsers;
import com.branerex.buildcloud.entity.User;

import java.util.List;

public class ProjectProgressDetail {
    public ProjectProgress projectProgress;
    public User user;
    public List<ProjectProgressAttachment> attachments;
    public List<ProjectProgressUsers> users;
    public List<ProjectProgressDiscuss> discusses;
    public List<ProjectProgressAgree> agrees;
    public int type;
}
