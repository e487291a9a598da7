/*
 * Reads one 4-byte int at offset 2 of the command body into a new TotalRecord and stores the
 * record in packet.subData; no later bytes are read.
 */
package com.branerex.buildcloud.server.message.totalcount;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class TotalParser {

	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parse(byte[] cmdBody, Packet packet) throws Exception {

		TotalRecord record = new TotalRecord();
		packet.subData = record;		
		int pos = 2;
		
		record.total = ByteUtil.readInt(cmdBody, pos);	//总数
		pos += 4;
		
	}
}
