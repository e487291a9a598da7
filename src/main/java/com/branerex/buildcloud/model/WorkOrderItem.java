package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;

/**
 * List row wrapping a work order with its creator, its attachment count, its unread discussion
 * and result counts and its checked state.
 */
public class WorkOrderItem {
	public boolean checked;
	public int attachmentCount;
	public long unreadDiscussCount;
	public long unreadResultCount;
	public WorkOrder workOrder;
	public User user;
}
