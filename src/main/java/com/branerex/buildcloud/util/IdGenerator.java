/*
 * Produces increasing numeric ids of the form timestamp * 1000 + sequence. The timestamp is local
 * time packed as the 12 decimal digits yyMMddHHmmss, and the sequence counts 0 to 999 within one
 * second. All state is static and generate is synchronized on the class, so every instance shares
 * one counter and calls run one at a time.
 */
package com.branerex.buildcloud.util;

import java.util.Calendar;

public class IdGenerator {

    private static int sequence = 0;
    private static int multiplier = 1000;
    private static int maxSequence = 999;

    private static long lastTimestamp = 0;

    static {
        lastTimestamp = currentTimestamp();
    }

    /**
     * Sleeps 10 ms and recurses until currentTimestamp differs from last. An interrupted sleep is
     * ignored, and the check still runs.
     */
    private static void waitForTimeChange(Long last) {
        try {
            Thread.sleep(10);
        } catch (Exception e) {
        } finally {
            if (currentTimestamp() == last) {
                waitForTimeChange(last);
            }
        }
    }

    private static synchronized Long generate() {
        Long nextId;
        long timestamp = currentTimestamp();
        if (timestamp != lastTimestamp) {
            //timestamp changed, reset sequence
            sequence = 0;
            lastTimestamp = timestamp;
            nextId = lastTimestamp * multiplier + sequence++;
        } else {
            //SAME timestamp
            if (sequence == maxSequence) {
                //at last sequence of this second, wait for time change
                waitForTimeChange(lastTimestamp);
                // After the wait, this id still uses the old second with sequence 999, and the
                // sequence resets to 0. The next call sees a new timestamp and starts that second
                // at 0.
                nextId = lastTimestamp * multiplier + sequence++;
                sequence = 0;
            } else {
                //generate id by increase sequence
                nextId = lastTimestamp * multiplier + sequence++;
            }
        }
        return nextId;
    }

    private static long currentTimestamp() {
        Calendar cal = Calendar.getInstance();
        // Each field is multiplied by a power of ten to fix its digits: seconds take the last two,
        // then minutes, hours, day and month, with the two-digit year on top.
        long timestamp = (cal.get(Calendar.YEAR) % 100) * 10000000000L + (cal.get(Calendar.MONTH) + 1) * 100000000L + cal.get(Calendar.DAY_OF_MONTH) * 1000000L + cal.get(Calendar.HOUR_OF_DAY) * 10000L + cal.get(Calendar.MINUTE) * 100L + cal.get(Calendar.SECOND);
        return timestamp;
    }

    /**
     * Generate next id.
     */
    public Long nextId() {
        return generate();
    }

}
