/*
 * Decodes node packet bodies into a NodeMessage and stores it in packet.subData, with one method
 * per payload kind. Each method moves a cursor, next, through a fixed header: messageId, sender
 * id, sender name, order id and node id. Each header string is a short length followed by that
 * many UTF-8 bytes. Then come the kind-specific fields and finally an 8-byte dt. Apart from the
 * extra nodeId, this is the chat layout, and the class has no fields.
 */
package com.branerex.buildcloud.server.protocol.packet.dispatch.node;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class NodeMessageParser {

	/**
	 * After the header: an int length, the UTF-8 text, then dt. A negative or oversized length
	 * makes the String constructor throw, and the exception reaches the caller.
	 */
	public void parseText(byte[] data, Packet packet) throws Exception {
		int next = 0;
		NodeMessage msg = new NodeMessage();
		// Attached before decoding, so a read that throws partway leaves a partly filled message
		// on the packet.
		packet.subData = msg;
		short len = 0;
		int len2 = 0;
		// messageId
		len = ByteUtil.readShort(data, next + 2);
		msg.messageId = new String(data, next + 2 + 2, len, "utf-8");
		next = next + 2 + 2 + len;
		// usrId
		len = ByteUtil.readShort(data, next);
		msg.sendUserId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// userName
		len = ByteUtil.readShort(data, next);
		msg.sendUserName = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// orderId
		len = ByteUtil.readShort(data, next);
		msg.orderId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// nodeId
		len = ByteUtil.readShort(data, next);
		msg.nodeId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// text
		len2 = ByteUtil.readInt(data, next);
		msg.text = new String(data, next + 4, len2, "utf-8");
		next = next + 4 + len2;
		// time
		msg.dt = ByteUtil.readLong(data, next);
		next = next + 8;
	}

	/**
	 * After the header: a 4-byte voiceDuration, the voice string with an int length, then dt. The
	 * duration precedes the string, so reordering these reads would shift every later field.
	 */
	public void parseVoice(byte[] data, Packet packet) throws Exception {
		int next = 0;
		NodeMessage msg = new NodeMessage();
		packet.subData = msg;
		short len = 0;
		int len2 = 0;
		// messageId
		len = ByteUtil.readShort(data, next + 2);
		msg.messageId = new String(data, next + 2 + 2, len, "utf-8");
		next = next + 2 + 2 + len;
		// usrId
		len = ByteUtil.readShort(data, next);
		msg.sendUserId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// userName
		len = ByteUtil.readShort(data, next);
		msg.sendUserName = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// orderId
		len = ByteUtil.readShort(data, next);
		msg.orderId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// nodeId
		len = ByteUtil.readShort(data, next);
		msg.nodeId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// duration
		msg.voiceDuration = ByteUtil.readInt(data, next);
		next = next + 4;
		// voice
		len2 = ByteUtil.readInt(data, next);
		msg.voice = new String(data, next + 4, len2, "utf-8");
		next = next + 4 + len2;
		// time
		msg.dt = ByteUtil.readLong(data, next);
		next = next + 8;
	}

	/**
	 * Same layout as parseText, but the string is stored in photo.
	 */
	public void parseImage(byte[] data, Packet packet) throws Exception {
		int next = 0;
		NodeMessage msg = new NodeMessage();
		packet.subData = msg;
		short len = 0;
		int len2 = 0;
		// messageId
		len = ByteUtil.readShort(data, next + 2);
		msg.messageId = new String(data, next + 2 + 2, len, "utf-8");
		next = next + 2 + 2 + len;
		// usrId
		len = ByteUtil.readShort(data, next);
		msg.sendUserId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// userName
		len = ByteUtil.readShort(data, next);
		msg.sendUserName = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// orderId
		len = ByteUtil.readShort(data, next);
		msg.orderId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// node id
		len = ByteUtil.readShort(data, next);
		msg.nodeId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// photo
		len2 = ByteUtil.readInt(data, next);
		msg.photo = new String(data, next + 4, len2, "utf-8");
		next = next + 4 + len2;
		// time
		msg.dt = ByteUtil.readLong(data, next);
		next = next + 8;
	}

	/**
	 * Same shape as parseVoice, with videoDuration and video in place of the voice fields.
	 */
	public void parseVideo(byte[] data, Packet packet) throws Exception {
		int next = 0;
		NodeMessage msg = new NodeMessage();
		packet.subData = msg;
		short len = 0;
		int len2 = 0;
		// messageId
		len = ByteUtil.readShort(data, next + 2);
		msg.messageId = new String(data, next + 2 + 2, len, "utf-8");
		next = next + 2 + 2 + len;
		// usrId
		len = ByteUtil.readShort(data, next);
		msg.sendUserId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// userName
		len = ByteUtil.readShort(data, next);
		msg.sendUserName = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// orderId
		len = ByteUtil.readShort(data, next);
		msg.orderId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// node id
		len = ByteUtil.readShort(data, next);
		msg.nodeId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// duration
		msg.videoDuration = ByteUtil.readInt(data, next);
		next = next + 4;
		// video
		len2 = ByteUtil.readInt(data, next);
		msg.video = new String(data, next + 4, len2, "utf-8");
		next = next + 4 + len2;
		// time
		msg.dt = ByteUtil.readLong(data, next);
		next = next + 8;
	}

	/**
	 * Here the file string comes before its 4-byte size, and dt follows the size.
	 */
	public void parseFile(byte[] data, Packet packet) throws Exception {
		int next = 0;
		NodeMessage msg = new NodeMessage();
		packet.subData = msg;
		short len = 0;
		int len2 = 0;
		// messageId
		len = ByteUtil.readShort(data, next + 2);
		msg.messageId = new String(data, next + 2 + 2, len, "utf-8");
		next = next + 2 + 2 + len;
		// usrId
		len = ByteUtil.readShort(data, next);
		msg.sendUserId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// userName
		len = ByteUtil.readShort(data, next);
		msg.sendUserName = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// orderId
		len = ByteUtil.readShort(data, next);
		msg.orderId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// node id
		len = ByteUtil.readShort(data, next);
		msg.nodeId = new String(data, next + 2, len, "utf-8");
		next = next + 2 + len;
		// file
		len2 = ByteUtil.readInt(data, next);
		msg.file = new String(data, next + 4, len2, "utf-8");
		next = next + 4 + len2;
		// size
		msg.fileSize = (long) ByteUtil.readInt(data, next);
		next = next + 4;
		// time
		msg.dt = ByteUtil.readLong(data, next);
		next = next + 8;
	}
}
