/*
 * Orders users by section header. Null or blank headers come first; the rest are ordered by the
 * first character of the uppercased header. Users whose first letters match compare equal, so a
 * stable sort such as Collections.sort keeps them in input order.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

@SuppressLint("DefaultLocale")
public class ContactComparator implements Comparator {

    public ContactComparator(SelectCanSeeActivity activity) {
        this.activity = activity;
    }

    final SelectCanSeeActivity activity;

    private boolean isBlank(String str) {

        return str == null || "".equals(str.trim());
    }

    public int compareHeaders(User u1, User u2) {
        String h1 = u1.getHeader();
        String h2 = u2.getHeader();

        if (isBlank(h1) && isBlank(h2)) {
            return 0;
        }

        if (isBlank(h1)) {
            return -1;
        }

        if (isBlank(h2)) {
            return 1;
        }

        // Only the first character is compared; for "#" against "A", '#' comes before 'A' in char
        // order, so the # group sorts ahead of letters.
        String startStr1 = "";
        String startStr2 = "";

        try {
            startStr1 = u1.getHeader().toUpperCase().substring(0, 1);
            startStr2 = u2.getHeader().toUpperCase().substring(0, 1);

        } catch (Exception e) {
            System.out.println("某个str为\" \" 空");
        }

        return startStr1.compareTo(startStr2);
    }

    @Override
    public int compare(Object lhs, Object rhs) {

        User u1 = (User) lhs;
        User u2 = (User) rhs;

        return compareHeaders(u1, u2);
    }
}
