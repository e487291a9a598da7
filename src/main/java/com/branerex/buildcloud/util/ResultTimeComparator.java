/*
 * Sorts MessageRecord items by ascending createTimestamp, and a pair compares equal when reading
 * either timestamp throws, such as for a null record.
 */
package com.branerex.buildcloud.util;

import com.branerex.buildcloud.model.MessageRecord;

import java.util.Comparator;

public class ResultTimeComparator implements Comparator {

    public int compareResultTime(MessageRecord msg1, MessageRecord msg2) {

        try {
            if (msg1.createTimestamp > msg2.createTimestamp) {
                return 1;
            }
            if (msg1.createTimestamp < msg2.createTimestamp) {
                return -1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Arguments of any other type throw ClassCastException here, which the try does not cover.
        return compareResultTime((MessageRecord) arg0,
                (MessageRecord) arg1);
    }

}
