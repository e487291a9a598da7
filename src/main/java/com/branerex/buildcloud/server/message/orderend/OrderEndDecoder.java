/*
 * Fills an OrderEndInfo from packet bytes starting at offset 2 and stores it on packet.subData.
 * One method reads only orderId; the other reads orderId and then endDate, each behind a 2-byte
 * length.
 */
package com.branerex.buildcloud.server.message.orderend;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

// Reads length-prefixed UTF-8 fields starting at offset 2 of the packet data.
public class OrderEndDecoder {
	public void decodeOrderId(byte[] data, Packet packet) throws Exception {
		OrderEndInfo info = new OrderEndInfo();
		packet.subData = info;

		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		info.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
	}
	
		/**
		 * The first field is parsed exactly as in decodeOrderId, so both layouts begin with the
		 * same bytes.
		 */
		public void decodeOrderIdAndEndDate(byte[] data, Packet packet) throws Exception {
		OrderEndInfo info = new OrderEndInfo();
		packet.subData = info;

		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		info.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		// endDate is kept as the decoded string; nothing here parses it as a date.
		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		info.endDate = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
	}
	
}
