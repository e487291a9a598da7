/*
 * Decodes two 8-byte clock values at offsets 2 and 10, then a UTF-8 IP string whose 2-byte length
 * normally sits at 18, into a ClockInfo attached to packet.
 */
package com.branerex.buildcloud.server.net.login;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class ClockInfoParser {

    /**
     * 2        serverClock        8字节
     * 10        returnMyClock    8字节
     * 18        selfIpLen    2字节
     * 20    selfIp        变长
     */
    public void parse(byte[] byteData, Packet packet) throws Exception {
        int pos = 0;

        ClockInfo clockInfo = new ClockInfo();
        packet.subData = clockInfo;

        clockInfo.serverClock = ByteUtil.readLong(byteData, pos + 2);
        pos += 10;

        clockInfo.returnMyClock = ByteUtil.readLong(byteData, pos);
        pos += 8;

        short selfIpLen = ByteUtil.readShort(byteData, pos);

//		长度超出剩余字节时，改从偏移10读取长度
        int clen = byteData.length - pos - 2;
        if (selfIpLen > clen) {
            selfIpLen = ByteUtil.readShort(byteData, pos - 8);

            pos -= 8;
        }
        String selfIp = new String(byteData, pos + 2, selfIpLen, "utf-8");
        clockInfo.selfIp = selfIp;
    }

}
