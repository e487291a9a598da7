/*
 * Decodes order packet bodies into an OrderInfo stored in packet.subData. parseOrderId reads only
 * the id, while parseOrderFull also reads an end date. Both read the first short length at offset
 * 2.
 */
package com.branerex.buildcloud.server.protocol.packet.dispatch.order;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class OrderParser {

	public void parseOrderId(byte[] data, Packet packet) throws Exception {
		int next = 0;
		OrderInfo info = new OrderInfo();
		packet.subData = info;
		short len = 0;
		// orderId
		len = ByteUtil.readShort(data, next + 2);
		info.orderId = new String(data, next + 2 + 2, len, "utf-8");
		// Sums to the same offset as 2 + 2 + len.
		next = next + 2 + len + 2;
	}

	public void parseOrderFull(byte[] data, Packet packet) throws Exception {
		int next = 0;
		OrderInfo info = new OrderInfo();
		packet.subData = info;
		short len = 0;
		// orderId
		len = ByteUtil.readShort(data, next + 2);
		info.orderId = new String(data, next + 2 + 2, len, "utf-8");
		next = next + 2 + 2 + len;

		// The end date length follows the id directly; for example, a 5-byte id puts it at offset
		// 9.
		len = ByteUtil.readShort(data, next);
		info.endDate = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
	}
}
