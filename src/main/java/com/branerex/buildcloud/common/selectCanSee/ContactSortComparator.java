/*
 * Adds only an owner reference to ContactComparator and inherits its ordering unchanged.
 */
package com.branerex.buildcloud.common.selectCanSee;

class ContactSortComparator extends ContactComparator {
    final SelectCanSeeActivity owner;

    ContactSortComparator(SelectCanSeeActivity activity, SelectCanSeeActivity owner) {
        super(activity);
        this.owner = owner;
    }
}
