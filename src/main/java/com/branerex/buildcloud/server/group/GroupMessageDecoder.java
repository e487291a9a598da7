/*
 * Decodes group chat frames into GroupMessage2 objects stored on packet.subData, with one method
 * per content kind. Each method skips two leading bytes and reads five length-prefixed UTF-8
 * strings with 2-byte lengths (message id, sender id, sender name, order id, node id), then the
 * kind-specific body and finally an 8-byte send time. The layout equals the one-to-one chat frame
 * with the node id inserted after the order id, so every later field shifts by that string's size
 * plus two.
 */
package com.branerex.buildcloud.server.group;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class GroupMessageDecoder {
	

	// 解析聊天文本消息
	public void decodeText(byte[] data, Packet packet) throws Exception {
		GroupMessage2 groupMessage = new GroupMessage2();
		// The message is attached before parsing, so a failed read leaves a partly filled message
		// on the packet.
		packet.subData = groupMessage;
		// Example: lengths 2, 3, 4, 4 and 2 place the message id at 4-5, the sender id at 8-10,
		// the name at 13-16, the order id at 19-22 and the node id at 25-26, with the next field
		// at 27.
		int offset = 2;
		// Lengths are signed shorts, so a negative value or one that runs past the array end makes
		// the String constructor throw IndexOutOfBoundsException.
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.messageId = new String(data, offset, bodyLen, "utf-8");
		offset = offset + bodyLen;

		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserId = new String(data, offset, len, "utf-8");
		offset = offset + len;

		short sendName = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserName = new String(data, offset, sendName, "utf-8");
		offset = offset + sendName;

		short orderId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.orderId = new String(data, offset, orderId, "utf-8");
		offset = offset + orderId;
		
		// The node id is the only field absent from the one-to-one layout; removing this read
		// would shift every later offset.
		short nodeId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.nodeId = new String(data, offset, nodeId, "utf-8");
		offset = offset + nodeId;

		// The body length is a 4-byte int; continuing the example, a 5-byte text fills 31-35 and
		// the send time fills 36-43, so the frame needs 44 bytes.
		int bodyLen2 = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		groupMessage.text = new String(data, offset, bodyLen2, "utf-8");
		offset = offset + bodyLen2;
		
		// The send time is the last field each method reads, after the kind-specific body.
		groupMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;
	}

	// 解析语音消息
	public void decodePhon(byte[] data, Packet packet) throws Exception {
		GroupMessage2 groupMessage = new GroupMessage2();
		packet.subData = groupMessage;

		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.messageId = new String(data, offset, bodyLen, "utf-8");
		offset = offset + bodyLen;

		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserId = new String(data, offset, len, "utf-8");
		offset = offset + len;

		short sendName = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserName = new String(data, offset, sendName, "utf-8");
		offset = offset + sendName;

		short orderId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.orderId = new String(data, offset, orderId, "utf-8");
		offset = offset + orderId;
		
		short nodeId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.nodeId = new String(data, offset, nodeId, "utf-8");
		offset = offset + nodeId;

		// Voice carries its 4-byte duration ahead of the URL length, so the duration sits in the
		// slot where text has its length.
		groupMessage.phonDuration = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;

		int phoLen = ByteUtil.bytesToInt(data, offset);
		offset = offset +4;
		
		// Continuing the example, the duration fills 27-30 and the length fills 31-34, so a 3-byte
		// URL fills 35-37 and the send time starts at 38.
		groupMessage.phon = new String(data, offset, phoLen, "utf-8");
		offset = offset + phoLen;
		
		groupMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;

	}

	// 解析照片消息
	public void decodePhoto(byte[] data, Packet packet) throws Exception {
		GroupMessage2 groupMessage = new GroupMessage2();
		packet.subData = groupMessage;

		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.messageId = new String(data, offset, bodyLen, "utf-8");
		offset = offset + bodyLen;

		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserId = new String(data, offset, len, "utf-8");
		offset = offset + len;

		short sendName = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserName = new String(data, offset, sendName, "utf-8");
		offset = offset + sendName;

		short orderId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.orderId = new String(data, offset, orderId, "utf-8");
		offset = offset + orderId;
		
		short nodeId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.nodeId = new String(data, offset, nodeId, "utf-8");
		offset = offset + nodeId;

		// Photo uses the text layout and only stores the body in the photo field instead.
		int bodyLen2 = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		groupMessage.photo = new String(data, offset, bodyLen2, "utf-8");
		offset = offset + bodyLen2;
		
		groupMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;

	}

	// 解析视频信息
	public void decodeVideo(byte[] data, Packet packet) throws Exception {
		GroupMessage2 groupMessage = new GroupMessage2();
		packet.subData = groupMessage;

		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.messageId = new String(data, offset, bodyLen, "utf-8");
		offset = offset + bodyLen;

		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserId = new String(data, offset, len, "utf-8");
		offset = offset + len;

		short sendName = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserName = new String(data, offset, sendName, "utf-8");
		offset = offset + sendName;

		short orderId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.orderId = new String(data, offset, orderId, "utf-8");
		offset = offset + orderId;
		
		short nodeId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.nodeId = new String(data, offset, nodeId, "utf-8");
		offset = offset + nodeId;

		// The video duration comes before the URL length and the URL, as it does for voice.
		groupMessage.videoDuration = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;

		int bodyLen4 = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		groupMessage.video = new String(data, offset, bodyLen4, "utf-8");
		offset = offset + bodyLen4;
		
		groupMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;
	}

	// 获取文件信息
	public void decodeFile(byte[] data, Packet packet) throws Exception {
		GroupMessage2 groupMessage = new GroupMessage2();
		packet.subData = groupMessage;

		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.messageId = new String(data, offset, bodyLen, "utf-8");
		offset = offset + bodyLen;

		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserId = new String(data, offset, len, "utf-8");
		offset = offset + len;

		short sendName = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.sendUserName = new String(data, offset, sendName, "utf-8");
		offset = offset + sendName;

		short orderId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.orderId = new String(data, offset, orderId, "utf-8");
		offset = offset + orderId;
		
		short nodeId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		groupMessage.nodeId = new String(data, offset, nodeId, "utf-8");
		offset = offset + nodeId;

		// The file URL is read first, followed by a 4-byte size.
		int bodyLen2 = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		groupMessage.file = new String(data, offset, bodyLen2, "utf-8");
		offset = offset + bodyLen2;

		// The 4-byte size is widened to long, and the send time starts 4 bytes later, so sizes
		// beyond the int range cannot be carried.
		groupMessage.fileSize = (long)ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		
		groupMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;
	}

}
