/*
 * Decodes a payload into a ReportState attached to packet.subData. After two skipped bytes it
 * reads a length-prefixed UTF-8 askReportId, then one state byte.
 */
package com.branerex.buildcloud.server.message.report;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class ReportStateParser {

    public void parseDetail(byte[] data, Packet packet) throws Exception {
        ReportState message = new ReportState();
        packet.subData = message;
        int position = 2;

        short len = ByteUtil.readShort(data, position);
        message.askReportId = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        // The byte is signed, so a value of 200 is stored as -56.
        message.state = data[position];
        position += 1;
    }

}
