/*
 * Sorts User objects for the picker by the first letter of their header, upper-cased, so only one
 * character counts; for example, "bob" and "Brian" compare equal. A null or whitespace-only header
 * sorts before every other header and equal to other blank ones. compare casts both arguments to
 * User, so the list being sorted must hold only Users.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

public class UserHeaderComparator implements Comparator {

    final SelectNodeUserActivity activity;

    public UserHeaderComparator(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    private boolean isBlank(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        } else {
            return false;
        }
    }

    public int compareUsers(User userFirst, User userSecond) {
        int comReulst = 0;
        String headerFirst = userFirst.getHeader();
        String headerSecond = userSecond.getHeader();

        if (isBlank(headerFirst) && isBlank(headerSecond)) {
            return comReulst;
        }

        if (isBlank(headerFirst)) {
            return -1;
        } else if (isBlank(headerSecond)) {
            return 1;
        }

        String first = "";
        String second = "";

        try {
            first = userFirst.getHeader().toUpperCase().substring(0, 1);
            second = userSecond.getHeader().toUpperCase().substring(0, 1);
        } catch (Exception e) {
            System.out.println("某个str为\" \" 空");
        }

        return first.compareTo(second);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUsers((User) lhs, (User) rhs);
    }
}
