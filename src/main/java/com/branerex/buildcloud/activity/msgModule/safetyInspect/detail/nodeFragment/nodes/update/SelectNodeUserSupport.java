/*
 * Hands baseActivity to the UserHeaderComparator constructor and keeps a second
 * SelectNodeUserActivity reference in a package-visible field.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

class SelectNodeUserSupport extends UserHeaderComparator {
    final SelectNodeUserActivity activity;

    SelectNodeUserSupport(SelectNodeUserActivity baseActivity, SelectNodeUserActivity activity) {
        super(baseActivity);
        this.activity = activity;
    }
}
