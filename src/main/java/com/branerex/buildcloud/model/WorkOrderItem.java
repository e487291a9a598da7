package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;

/**
 * List row wrapping a work order with its user, priority and checked state.
 */
public class WorkOrderItem {
	public boolean checked;
	public int priority;
	public long startTime;
	public long endTime;
	public WorkOrder workOrder;
	public User user;
}
