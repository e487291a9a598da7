/*
 * Orders Message objects by ascending getTime; for example, times 5 and 3 give 1, so the message
 * with time 3 sorts first.
 */
package com.branerex.buildcloud.util;

import com.branerex.buildcloud.entity.Message;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator {

    public int compareTime(Message message1, Message message2) {

        // Any exception while reading the times, such as from a null message, makes the pair
        // compare equal.
        try {

            if (message1.getTime() > message2.getTime()) {
                return 1;
            }

            if (message1.getTime() < message2.getTime()) {
                return -1;
            }
        } catch (Exception e) {
        }
        return 0;

    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Arguments that are not Message throw ClassCastException here, outside the try.
        return compareTime((Message) arg0, (Message) arg1);
    }

}
