/*
 * Decodes the payload of a packet between two users into a UserMessage, stored on the packet as
 * subData. Each method handles one content kind and moves a running index through the array. It
 * starts at offset 2 and reads msgId, sender id, sender name and receiver id, each as a 2-byte
 * length from ByteUtil followed by that many UTF-8 bytes. Then it reads that kind's fields and
 * finally an 8-byte timestamp. Because each offset is built from the lengths before it, adding or
 * reordering a field means changing the sender's layout to match.
 */
package com.branerex.buildcloud.server.protocol.message.userchat;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class UserMessageDecoder {
	
	/**
	 * Text payload. The text body has a 4-byte length prefix, unlike the header strings.
	 */
	public void decodeText(byte[] data, Packet packet) throws Exception {
		UserMessage message = new UserMessage();
		// The message is attached first, so an exception later in decoding leaves a partly filled
		// message on the packet.
		packet.subData = message;
		
		// The first two bytes are skipped. Example: receiveUserId with length 5 at index 20
		// occupies bytes 22-26, and the index then becomes 27.
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		// A length beyond the array's end, or a negative one, makes this constructor throw
		// IndexOutOfBoundsException, and it propagates out of decodeText.
		String msgId = new String(data, index, bodyLength, "utf-8");
		message.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String sendUserId = new String(data, index, bodyLength, "utf-8");
		message.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String sendUserName = new String(data, index, bodyLength, "utf-8");
		message.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String receiveUserId = new String(data, index, bodyLength, "utf-8");
		message.receiveUserId = receiveUserId;
		index += bodyLength;
		// text
		bodyLength = ByteUtil.readInt(data, index); 
		index += 4;
		
		String text = new String(data, index, bodyLength, "utf-8");
		message.text = text;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(data, index);
        message.dt = time;
        index += 8;
	}
	
	/**
	 * Phon payload. A 4-byte phonDuration comes before the phon string with its 4-byte length, and
	 * the timestamp comes last.
	 */
	public void decodePhon(byte[] data, Packet packet) throws Exception {
		UserMessage message = new UserMessage();
		packet.subData = message;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String msgId = new String(data, index, bodyLength, "utf-8");
		message.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String sendUserId = new String(data, index, bodyLength, "utf-8");
		message.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String sendUserName = new String(data, index, bodyLength, "utf-8");
		message.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String receiveUserId = new String(data, index, bodyLength, "utf-8");
		message.receiveUserId = receiveUserId;
		index += bodyLength;
		
		// phonDuration
		int phonDuration = ByteUtil.readInt(data, index);
		message.phonDuration = phonDuration;
        index += 4;
		
		// phon
		bodyLength = ByteUtil.readInt(data, index); 
		index += 4;
		
		String phon = new String(data, index, bodyLength, "utf-8");
		message.phon = phon;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(data, index);
        message.dt = time;
        index += 8;
	}
	
	/**
	 * Same order as decodeText, but the body string is stored in photo.
	 */
	public void decodePhoto(byte[] data, Packet packet) throws Exception {
		UserMessage message = new UserMessage();
		packet.subData = message;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String msgId = new String(data, index, bodyLength, "utf-8");
		message.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String sendUserId = new String(data, index, bodyLength, "utf-8");
		message.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String sendUserName = new String(data, index, bodyLength, "utf-8");
		message.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String receiveUserId = new String(data, index, bodyLength, "utf-8");
		message.receiveUserId = receiveUserId;
		index += bodyLength;
		// photo
		bodyLength = ByteUtil.readInt(data, index); 
		index += 4;
		
		String photo = new String(data, index, bodyLength, "utf-8");
		message.photo = photo;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(data, index);
        message.dt = time;
        index += 8;
	}
	
	/**
	 * Mirrors decodePhon: videoDuration, then the video string with its 4-byte length, then the
	 * timestamp.
	 */
	public void decodeVideo(byte[] data, Packet packet) throws Exception {
		UserMessage message = new UserMessage();
		packet.subData = message;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String msgId = new String(data, index, bodyLength, "utf-8");
		message.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String sendUserId = new String(data, index, bodyLength, "utf-8");
		message.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String sendUserName = new String(data, index, bodyLength, "utf-8");
		message.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String receiveUserId = new String(data, index, bodyLength, "utf-8");
		message.receiveUserId = receiveUserId;
		index += bodyLength;
		
		// videoDuration
		int videoDuration = ByteUtil.readInt(data, index);
		message.videoDuration = videoDuration;
        index += 4;
		
		// video
		bodyLength = ByteUtil.readInt(data, index); 
		index += 4;
		
		String video = new String(data, index, bodyLength, "utf-8");
		message.video = video;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(data, index);
        message.dt = time;
        index += 8;
	}
	
	/**
	 * File payload. After the header strings come the file string with its 4-byte length, then a
	 * 4-byte fileSize, then the timestamp.
	 */
	public void decodeFile(byte[] data, Packet packet) throws Exception {
		UserMessage message = new UserMessage();
		packet.subData = message;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String msgId = new String(data, index, bodyLength, "utf-8");
		message.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(data, index); 
		index += 2;
		
		String sendUserId = new String(data, index, bodyLength, "utf-8");
		message.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String sendUserName = new String(data, index, bodyLength, "utf-8");
		message.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(data, index);
		index += 2;
		
		String receiveUserId = new String(data, index, bodyLength, "utf-8");
		message.receiveUserId = receiveUserId;
		index += bodyLength;
		// file
		bodyLength = ByteUtil.readInt(data, index); 
		index += 4;
		
		String file = new String(data, index, bodyLength, "utf-8");
		message.file = file;
		index += bodyLength;
		
        // fileSize
        long fileSize = ByteUtil.readInt(data, index);
        message.fileSize = fileSize;
        index += 4;
		
        // dt
        long time = ByteUtil.readLong(data, index);
        message.dt = time;
        index += 8;
	}

}
