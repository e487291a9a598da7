/*
 * Holds the clock values and IP text decoded by ClockInfoParser or SimpleClockInfoParser; the
 * fields are boxed and stay null until set, and the simple parser never fills selfIp.
 */
package com.branerex.buildcloud.server.net.login;

public class ClockInfo {

    public Long serverClock;
    public Long returnMyClock;
    public String selfIp;


    @Override
    public String toString() {
        return new StringBuilder(ClockInfo.class.getSimpleName())
                .append(":\n")
                .append("serverClock=")
                .append(serverClock)
                .append(":\n")
                .append("returnMyClock=")
                .append(returnMyClock)
                .append(":\n")
                .append("selfIp=")
                .append(selfIp)
                .toString();

    }
}
