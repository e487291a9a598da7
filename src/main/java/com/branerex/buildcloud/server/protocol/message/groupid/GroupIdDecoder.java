/*
 * Reads one group id from a packet payload. It skips two bytes, reads a 2-byte length through
 * ByteUtil, takes that many bytes as UTF-8, and attaches the GroupId to the packet as subData.
 */
package com.branerex.buildcloud.server.protocol.message.groupid;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class GroupIdDecoder {
	
	public void decode(byte[] data, Packet packet) throws Exception {
		GroupId message = new GroupId();
		packet.subData = message;
		int index = 2;
		int bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String groupId = new String(data, index, bodyLength, "utf-8");
		message.groupId = groupId;
		index += bodyLength;
	}

}
