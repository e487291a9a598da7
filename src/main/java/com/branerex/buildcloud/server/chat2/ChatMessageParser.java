/*
 * Decodes a chat packet body into a ChatMessage and stores it on packet.subData, with one method
 * per message kind. Every method reads the same layout: skip two leading bytes, then four UTF-8
 * strings each prefixed by a 2-byte short length (message id, sender id, sender name, order id),
 * then the kind-specific fields, then an 8-byte send time. Reads move a single running offset
 * forward in strict sequence, so the call order here must match the byte order the sender wrote. A
 * length that runs past the array, or a negative one, makes the String constructor throw, and the
 * exception goes to the caller.
 */
package com.branerex.buildcloud.server.chat2;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

/**
 * 消息转换器
 */
public class ChatMessageParser {
	/**
	 * Text kind: after the four common strings comes the text, whose length prefix is a 4-byte int
	 * rather than a short, then the time.
	 */
	public void parseText(byte vs[], Packet packet) throws Exception {
		// 跳过前两个字节
		int offset = 2;	
		ChatMessage message = new ChatMessage();
		// subData is set before any bytes are read, so if a read throws, the packet is left
		// holding a partly filled message.
		packet.subData = message;
//		messageId		消息ID
		short strLen =  ByteUtil.readShort(vs, offset);	                            offset += 2;
		// The first length is read at offset 2, just past the skipped bytes; for example a 3-byte
		// id puts its prefix at 2..3 and its bytes at 4..6, leaving offset 7 for the sender id
		// prefix.
		message.messageId =  new String(vs, offset, strLen, "utf-8");		offset += strLen;
//		sendUserId  	发送消息人ID
		strLen = 		ByteUtil.readShort(vs, offset);								                 offset += 2;
		message.sendUserId =  new String(vs, offset, strLen, "utf-8");		offset += strLen;
//		sendUserName	发送消息人名称
		strLen = 		ByteUtil.readShort(vs, offset);								                 offset += 2;
		message.sendUserName =  new String(vs, offset, strLen, "utf-8");	offset += strLen;
//		orderId			任务ID
		strLen = 		ByteUtil.readShort(vs, offset);								                 offset += 2;
		message.orderId =  new String(vs, offset, strLen, "utf-8");			offset += strLen;
//		text			内容
		int strLenInt = ByteUtil.readInt(vs, offset);						                  offset += 4;
		// The 4-byte prefix lets the text run longer than the largest positive short length.
		message.text =  new String(vs, offset, strLenInt, "utf-8");			offset += strLenInt;
//		time			消息发送时间
		message.time = ByteUtil.readLong(vs, offset);                    offset += 8;
	}

	/**
	 * Voice kind: the 4-byte duration comes before the path, the reverse of the photo and file
	 * layouts, which put the path first.
	 */
	public void parsePhon(byte vs[], Packet packet) throws Exception {
		// 跳过前两个字节
		int offset = 2;	
		ChatMessage message = new ChatMessage();
		packet.subData = message;
//		messageId		消息ID
		short strLen =  ByteUtil.readShort(vs, offset);	                             offset += 2;
		message.messageId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserId  	发送消息人ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserName	发送消息人名称
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserName =  new String(vs, offset, strLen, "utf-8");	 offset += strLen;
//		orderId			任务ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.orderId =  new String(vs, offset, strLen, "utf-8");			 offset += strLen;
//		phonDuration	语音时长	    //注意，长度是4，integer
		int phonDuration = ByteUtil.readInt(vs, offset);                           offset += 4;
		// The duration is copied into the Integer field as read, with no unit conversion.
		message.phonDuration = phonDuration;
//		phon			语音文件路径
		int strLenInt = ByteUtil.readInt(vs, offset);						         offset += 4;
		// The voice path uses a 4-byte int length prefix, like the text body.
		message.phon =  new String(vs, offset, strLenInt, "utf-8");		     offset += strLenInt;
//		time			消息发送时间
		message.time = ByteUtil.readLong(vs, offset);                    offset += 8;
	}

	/**
	 * Photo kind: only a path with a 4-byte int length follows the common strings, then the time.
	 */
	public void parsePhoto(byte vs[], Packet packet) throws Exception {
		// 跳过前两个字节
		int offset = 2;	
		ChatMessage message = new ChatMessage();
		packet.subData = message;
//		messageId		消息ID
		short strLen =  ByteUtil.readShort(vs, offset);	                             offset += 2;
		message.messageId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserId  	发送消息人ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserName	发送消息人名称
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserName =  new String(vs, offset, strLen, "utf-8");	 offset += strLen;
//		orderId			任务ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.orderId =  new String(vs, offset, strLen, "utf-8");			 offset += strLen;
//		photo			图片文件路径
		int strLenInt = ByteUtil.readInt(vs, offset);						        offset += 4;
		message.photo =  new String(vs, offset, strLenInt, "utf-8");		offset += strLenInt;
//		time			消息发送时间
		message.time = ByteUtil.readLong(vs, offset);                    offset += 8;
	}

	/**
	 * File kind: path, then size, then time.
	 */
	public void parseFile(byte vs[], Packet packet) throws Exception {
		// 跳过前两个字节
		int offset = 2;	
		ChatMessage message = new ChatMessage();
		packet.subData = message;
//		messageId		消息ID
		short strLen =  ByteUtil.readShort(vs, offset);	                             offset += 2;
		message.messageId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserId  	发送消息人ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserName	发送消息人名称
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserName =  new String(vs, offset, strLen, "utf-8");	 offset += strLen;
//		orderId			任务ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.orderId =  new String(vs, offset, strLen, "utf-8");			 offset += strLen;
//		file			文件路径
		int strLenInt = ByteUtil.readInt(vs, offset);						        offset += 4;
		// A 4-byte int size follows the path and is widened to Long, so a file body is 4 bytes
		// longer than a photo body carrying the same strings, and the time is read 4 bytes later.
		message.file =  new String(vs, offset, strLenInt, "utf-8");			offset += strLenInt;
//		fileSize		文件大小	//注意，int型
		message.fileSize = (long)ByteUtil.readInt(vs, offset);                        offset += 4;
//		time			消息发送时间
		message.time = ByteUtil.readLong(vs, offset);                    offset += 8;
	}

	/**
	 * Video kind: same order as voice, a 4-byte duration, then an int-length path, then the time.
	 */
	public void parseVideo(byte vs[], Packet packet) throws Exception {	
		// 跳过前两个字节
		int offset = 2;		
		ChatMessage message = new ChatMessage();		
		packet.subData = message;
//		messageId		消息ID
		short strLen =  ByteUtil.readShort(vs, offset);	                             offset += 2;
		message.messageId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserId  	发送消息人ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		sendUserName	发送消息人名称
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.sendUserName =  new String(vs, offset, strLen, "utf-8");	 offset += strLen;
//		orderId			任务ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.orderId =  new String(vs, offset, strLen, "utf-8");			 offset += strLen;
//		videoDuration	视频时长 //注意，int型
		int videoDuration = ByteUtil.readInt(vs, offset);                       offset += 4; 
		// The duration is stored as read, with no unit conversion.
		message.videoDuration = videoDuration;
//		video			视频路径
		int strLenInt = ByteUtil.readInt(vs, offset);						        offset += 4;
		// The path length is a 4-byte int; the time follows right after the path bytes.
		message.video =  new String(vs, offset, strLenInt, "utf-8");		offset += strLenInt;
//		time			消息发送时间
		message.time = ByteUtil.readLong(vs, offset);                    offset += 8;
	}
}
