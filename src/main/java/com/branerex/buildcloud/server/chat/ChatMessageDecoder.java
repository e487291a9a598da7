/*
 * Turns a raw chat frame into a ChatMessage and hangs it on the packet's subData, with one method
 * per content kind: text, voice, photo, video and file. Each method skips the first two bytes,
 * then reads the same four length-prefixed UTF-8 strings with 2-byte lengths (message id, sender
 * id, sender name, order id), then the kind-specific body, then an 8-byte send time. Fields are
 * read strictly in wire order, and each length moves a running offset, so the read sequence must
 * match the sender's layout exactly.
 */
package com.branerex.buildcloud.server.chat;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class ChatMessageDecoder {
	

	//解析聊天文本消息
	public void decodeText(byte[] data,Packet packet) throws Exception{
		ChatMessage chatMessage = new ChatMessage();
		// subData is set before parsing starts, so if a read throws, the packet keeps a partly
		// filled message.
		packet.subData = chatMessage;
	
		// Bytes 0 and 1 are not read here, so the first length field starts at 2. Example: lengths
		// 2, 3, 0 and 4 put the message id at 4-5, the sender id at 8-10, an empty name at 13, the
		// order id at 15-18 and the text length at 19.
		int offset = 2;
		// A negative short length, or one that runs past the array end, makes the String
		// constructor throw IndexOutOfBoundsException.
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.messageId = new String(data, offset, bodyLen,"utf-8");
		offset = offset +bodyLen;
		
		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.sendUserId = new String(data, offset, len,"utf-8");
		offset = offset +len;
		
		short sendName = ByteUtil.bytesToShort(data,offset);
		offset = offset + 2;
		chatMessage.sendUserName = new String(data,offset,sendName,"utf-8");
		offset = offset +sendName;
		
		short orderId = ByteUtil.bytesToShort(data,offset);
		offset = offset+2;
		chatMessage.orderId = new String(data,offset,orderId,"utf-8");
		offset = offset+orderId;
		
		// The text uses a 4-byte length, unlike the 2-byte header strings; continuing the example,
		// a 5-byte text starts at 23 and ends at 27.
		int bodyLen2 = ByteUtil.bytesToInt(data, offset);
		offset = offset+4;
		chatMessage.text = new String(data, offset, bodyLen2,"utf-8");
		offset = offset +bodyLen2;
		
		// The send time follows the body; in the example it fills bytes 28-35, so the frame needs
		// at least 36 bytes.
		chatMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;
		
		
		
	}
	//解析语音消息
	public void decodePhon(byte[] data, Packet packet) throws Exception{
		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;
		
		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.messageId = new String(data, offset, bodyLen,"utf-8");
		offset = offset +bodyLen;
		
		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.sendUserId = new String(data, offset, len,"utf-8");
		offset = offset +len;
		
		short sendName = ByteUtil.bytesToShort(data,offset);
		offset = offset + 2;
		chatMessage.sendUserName = new String(data,offset,sendName,"utf-8");
		offset = offset +sendName;
		
		short orderId = ByteUtil.bytesToShort(data,offset);
		offset = offset+2;
		chatMessage.orderId = new String(data,offset,orderId,"utf-8");
		offset = offset+orderId;
		
		// Voice puts a 4-byte duration before the URL length and URL; swapping these two reads
		// would misplace both values.
		chatMessage.phonDuration = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		
		int phovalue = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		chatMessage.phon = new String(data, offset, phovalue,"utf-8");
		offset = offset +phovalue;
		
		chatMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;
		
		
		
	}
	//解析照片消息
	public void decodePhoto(byte[] data, Packet packet) throws Exception{
		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;
		
		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.messageId = new String(data, offset, bodyLen,"utf-8");
		offset = offset +bodyLen;
		
		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.sendUserId = new String(data, offset, len,"utf-8");
		offset = offset +len;
		
		short sendName = ByteUtil.bytesToShort(data,offset);
		offset = offset + 2;
		chatMessage.sendUserName = new String(data,offset,sendName,"utf-8");
		offset = offset +sendName;
		
		short orderId = ByteUtil.bytesToShort(data,offset);
		offset = offset+2;
		chatMessage.orderId = new String(data,offset,orderId,"utf-8");
		offset = offset+orderId;
		
		int bodyLen2 = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		// The photo layout is identical to text, except that the body is stored in the photo
		// field.
		chatMessage.photo = new String(data, offset, bodyLen2,"utf-8");
		offset = offset +bodyLen2;	
		
		chatMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;

	}
	
	//解析视频信息
	public void decodeVideo(byte[] data, Packet packet) throws Exception{
		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;
		
		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.messageId = new String(data, offset, bodyLen,"utf-8");
		offset = offset +bodyLen;
		
		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset+2;
		chatMessage.sendUserId = new String(data, offset, len,"utf-8");
		offset = offset +len;
		
		short sendName = ByteUtil.bytesToShort(data,offset);
		offset = offset + 2;
		chatMessage.sendUserName = new String(data,offset,sendName,"utf-8");
		offset = offset +sendName;
		
		short orderId = ByteUtil.bytesToShort(data,offset);
		offset = offset+2;
		chatMessage.orderId = new String(data,offset,orderId,"utf-8");
		offset = offset+orderId;
		
		// Same order as voice: the duration comes first, then the 4-byte URL length and the URL.
		chatMessage.videoDuration = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		int bodyLen4 = ByteUtil.bytesToInt(data, offset);
		offset = offset +4;
		chatMessage.video = new String(data, offset, bodyLen4,"utf-8");
		offset = offset +bodyLen4;
		
		
		chatMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;
		
	}
	
	// 获取文件消息
	public void decodeFile(byte[] data, Packet packet) throws Exception {
		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;

		int offset = 2;
		short bodyLen = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		chatMessage.messageId = new String(data, offset, bodyLen, "utf-8");
		offset = offset + bodyLen;

		short len = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		chatMessage.sendUserId = new String(data, offset, len, "utf-8");
		offset = offset + len;

		short sendName = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		chatMessage.sendUserName = new String(data, offset, sendName, "utf-8");
		offset = offset + sendName;

		short orderId = ByteUtil.bytesToShort(data, offset);
		offset = offset + 2;
		chatMessage.orderId = new String(data, offset, orderId, "utf-8");
		offset = offset + orderId;

		int bodyLen2 = ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		chatMessage.file = new String(data, offset, bodyLen2, "utf-8");
		offset = offset + bodyLen2;

		// The file size is a 4-byte int after the URL, widened to long, and the send time comes
		// after those 4 bytes.
		chatMessage.fileSize = (long)ByteUtil.bytesToInt(data, offset);
		offset = offset + 4;
		
		chatMessage.dt = ByteUtil.bytesToLong(data, offset);
		offset = offset + 8;
	}
	

	
}
