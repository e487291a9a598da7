/*
 * Sorts User objects by header for the contact list. compareHeaders does the work, and compare
 * only casts its arguments to User, so any other element type fails with a ClassCastException.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

/**
 * Orders contacts by the first letter of their header; blank headers come first.
 */
@SuppressLint("DefaultLocale")
public class ContactHeaderComparator implements Comparator {
    final CreatGroupActivity activity;

    public ContactHeaderComparator(final CreatGroupActivity activity) {
        this.activity = activity;
    }

    private boolean isBlank(String param) {
        return param == null || "".equals(param.trim());
    }

    /**
     * Only the first character counts, after upper-casing. Headers b and A compare as B against A,
     * a positive result, so b sorts after A. Apple and Avocado compare equal.
     */
    public int compareHeaders(User o1, User o2) {
        int result = 0;
        String h1 = o1.getHeader();
        String h2 = o2.getHeader();
        if (isBlank(h1) && isBlank(h2)) {
            result = 0;
        } else if (isBlank(h1)) {
            result = -1;
        } else if (isBlank(h2)) {
            result = 1;
        } else {
            String str1 = "";
            String str2 = "";
            try {
                str1 = o1.getHeader().toUpperCase().substring(0, 1);
                str2 = o2.getHeader().toUpperCase().substring(0, 1);
            } catch (Exception e) {
                System.out.println("某个str为\" \" 空");
            }
            result = str1.compareTo(str2);
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareHeaders((User) o1, (User) o2);
    }

}
