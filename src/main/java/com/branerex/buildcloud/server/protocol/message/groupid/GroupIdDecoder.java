package com.branerex.buildcloud.server.protocol.message.groupid;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class GroupIdDecoder {
	
	public void decode(byte[] r, Packet op) throws Exception {
		GroupId b = new GroupId();
		op.subData = b;
		int index = 2;
		int bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String groupId = new String(r, index, bodyLength, "utf-8");
		b.groupId = groupId;
		index += bodyLength;
	}

}
