/*
 * Subclass of UserHeaderComparator that passes the first activity to the superclass and keeps a
 * second activity reference as activity3.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

class ContactSelectionHelper extends UserHeaderComparator {
	final SelectNodeUserActivity activity3;

	ContactSelectionHelper(SelectNodeUserActivity activity,SelectNodeUserActivity activity3) {
		super(activity);
		this.activity3 = activity3;
	}


}
