/*
 * Decodes only the two 8-byte clock values at offsets 2 and 10 into a ClockInfo attached to
 * packet; selfIp stays null and any bytes past offset 18 are ignored.
 */
package com.branerex.buildcloud.server.net.login;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class SimpleClockInfoParser {
    /**
     * 2        serverClock        8字节
     * 10        returnMyClock    8字节
     */
    public void parse(byte[] byteData, Packet packet) throws Exception {
        int pos = 0;
        ClockInfo clockInfo = new ClockInfo();
        packet.subData = clockInfo;
        clockInfo.serverClock = ByteUtil.readLong(byteData, pos + 2);
        pos += 10;

        clockInfo.returnMyClock = ByteUtil.readLong(byteData, pos);
    }

}
