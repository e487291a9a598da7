package com.branerex.buildcloud.activity.msgModule.workOrder.base;

import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;

import java.util.List;

/**
 * Base for the order-like form and list activities. Each subclass supplies the lists that the
 * shared popup adapters (ProjectAdapter, WorkTypeAdapter, YesNoAdapter) show.
 */
public abstract class BaseWorkOrderActivity extends BaseActivity2 {

	public abstract List<Project> getProjectList();

	public abstract List<SysAttrWorkType> getWorkType();

	/**
	 * Entries are String arrays whose element 1 is the label shown.
	 */
	public abstract List<String[]> getYesOrNo();

	/**
	 * Takes what a child fragment hands back to its activity; no-op unless overridden.
	 */
	public void onReceiveCallBack(Object data) {
	}

	/**
	 * Whether a form value still equals the loaded one; null and empty text count as the same value.
	 */
	protected static boolean sameValue(Object now, Object old) {
		if (now == null || "".equals(now)) {
			return old == null || "".equals(old);
		}
		return now.equals(old);
	}
}
