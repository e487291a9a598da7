package com.branerex.buildcloud.activity.msgModule.group.createGroup;

/**
 * The ordering comes entirely from ContactHeaderComparator.
 */
class DefaultContactComparator extends ContactHeaderComparator {
	final CreatGroupActivity activity2;

	DefaultContactComparator(final CreatGroupActivity activity, final CreatGroupActivity activity2) {
		super(activity);
		this.activity2 = activity2;
	}
}
