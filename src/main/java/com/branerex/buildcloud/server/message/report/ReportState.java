/*
 * Pairs a report id with an integer state read from a single byte by ReportStateParser; toString
 * prints both.
 */
package com.branerex.buildcloud.server.message.report;

public class ReportState {

    public String askReportId;

    public int state;

    @Override
    public String toString() {
        return new StringBuilder().append(getClass().getSimpleName()).append(": \n")
         .append("askReportId=").append(askReportId).append(" \n")
         .append("state=").append(state).toString();
    }
}
