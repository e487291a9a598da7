/*
 * Holds the single timestamp decoded by StampInfoParser; stamp stays 0 until a parse assigns it.
 */
package com.branerex.buildcloud.server.net.heartbeat;

public class StampInfo {

    public long stamp;

    @Override
    public String toString() {
        return new StringBuilder(StampInfo.class.getSimpleName())
                .append(":\n")
                .append("stamp=").append(stamp)
                .toString();
    }
}
