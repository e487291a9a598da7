/*
 * Keeps ContactHeaderComparator's ordering unchanged and only stores a second activity reference
 * beside the inherited one.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

class DefaultContactComparator extends ContactHeaderComparator {
	final CreatGroupActivity ownerActivity;

	DefaultContactComparator(final CreatGroupActivity activity, final CreatGroupActivity ownerActivity) {
		super(activity);
		this.ownerActivity = ownerActivity;
	}
}
