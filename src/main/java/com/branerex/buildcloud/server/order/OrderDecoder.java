/*
 * Decodes order frames into an OrderInfo attached to packet.subData; it skips two leading bytes
 * and reads UTF-8 strings with 2-byte lengths, in order.
 */
package com.branerex.buildcloud.server.order;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class OrderDecoder {
	/**
	 * Reads only the order id; any bytes after it are not examined.
	 */
	public void decodeOrderInfo(byte[] bs, Packet packet) throws Exception{
		OrderInfo orderInfo = new OrderInfo();
		packet.subData = orderInfo;
		
		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(bs, offset);
		offset = offset+2;
		orderInfo.orderId = new String(bs, offset, bodyLen,"utf-8");
		offset = offset +bodyLen;
		
	}
	public void decodeOrderEnd(byte[] bs, Packet packet) throws Exception {
		OrderInfo orderInfo = new OrderInfo();
		packet.subData = orderInfo;
		
		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(bs, offset);
		offset = offset+2;
		orderInfo.orderId = new String(bs, offset, bodyLen,"utf-8");
		offset = offset +bodyLen;
		
		
		// The end date follows the order id as another length-prefixed string and is kept as text,
		// not parsed.
		short len = ByteUtil.bytesToShort(bs, offset);
		offset = offset+2;
		orderInfo.endDate = new String(bs, offset, len,"utf-8");
		offset = offset +len;
	}

}
