/*
 * Decodes a payload into a GroupMessage2 and attaches it to packet.subData before reading. After
 * skipping two leading bytes, it reads eight length-prefixed UTF-8 strings, each a two-byte length
 * from ByteUtil.readShort followed by that many bytes, and then an eight-byte dateTime. The
 * strings come in the order messageId, projectId, ppId, userId, userName, toUserId, toUserName,
 * text, and changing that order breaks decoding of existing payloads.
 */
package com.branerex.buildcloud.server.message.group;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class GroupMessageParser {

    public void parseDetail(byte[] data, Packet packet) throws Exception {
        GroupMessage2 message = new GroupMessage2();
        packet.subData = message;
        int position = 2;

        short len = ByteUtil.readShort(data, position);
        message.messageId = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        len = ByteUtil.readShort(data, position);
        message.projectId = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        len = ByteUtil.readShort(data, position);
        message.ppId = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        len = ByteUtil.readShort(data, position);
        message.userId = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        len = ByteUtil.readShort(data, position);
        message.userName = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        len = ByteUtil.readShort(data, position);
        message.toUserId = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        len = ByteUtil.readShort(data, position);
        message.toUserName = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        len = ByteUtil.readShort(data, position);
        message.text = new String(data, position + 2, len, "utf-8");
        position += 2 + len;

        message.dateTime = ByteUtil.readLong(data, position);
        position += 8;
    }

}
