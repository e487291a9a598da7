/*
 * Orders contacts by header letter exactly as UserHeaderComparator does; the second activity
 * reference is only stored.
 */
package com.branerex.buildcloud.common.selectUser;

//user comparator
class SortedUserComparator extends UserHeaderComparator{
    final SelectUserActivity activity8;

    SortedUserComparator(SelectUserActivity activity, SelectUserActivity activity8) {
        super(activity);
        this.activity8 = activity8;
    }


}
