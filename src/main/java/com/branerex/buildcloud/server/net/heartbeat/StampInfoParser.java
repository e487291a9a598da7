/*
 * Reads the 8-byte long at offset 2, just past a 2-byte code, into a StampInfo that is attached to
 * packet before the read, so a failed read leaves stamp at 0.
 */
package com.branerex.buildcloud.server.net.heartbeat;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class StampInfoParser {

	/**
	 * 
	 * 2 时间戳 8字节
	 */
	public void parse(byte[] body, Packet packet) throws Exception {

		StampInfo stampInfo = new StampInfo();
		packet.subData = stampInfo;

		stampInfo.stamp = ByteUtil.readLong(body, 2);
	}
}
