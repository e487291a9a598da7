/*
 * Parses node chat packets into NodeChatMessage and stores the result on packet.subData, one
 * method per message kind. Each method moves a cursor bp from offset 2 through messageType,
 * sendUserId, sendUserName, orderId and nodeId, each behind a 2-byte length. The payload for the
 * kind follows, then a closing 8-byte dt. The one layout difference from ChatMessageDecoder is
 * nodeId, so a sender must put it after orderId or every later offset shifts. Reading beyond the
 * array makes new String throw IndexOutOfBoundsException.
 */
package com.branerex.buildcloud.server.message.nodechat;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

// Reads length-prefixed UTF-8 fields starting at offset 2 of the packet data.
public class NodeChatMessageDecoder {
	public void decodeText(byte[] data, Packet packet) throws Exception {
		NodeChatMessage message = new NodeChatMessage();
		// Assigned before parsing, so a read that throws leaves a partly filled message on the
		// packet.
		packet.subData = message;

		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		// Example: if the orderId prefix is at 20 and says 5, orderId is bytes 22-26 and this
		// prefix is read at 27.
		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;


		// The text length uses a 4-byte prefix, unlike the 2-byte header fields.
		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		message.text = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		// dt has no prefix and is read from the 8 bytes right after the text.
		message.dt = ByteUtil.readLong(data, bp);;
		bp += 8;

	}

	/**
	 * Voice layout: header with nodeId, a 4-byte phonDuration, the int-prefixed phon string, then
	 * dt.
	 */
	public void decodePhon(byte[] data, Packet packet) throws Exception {
		NodeChatMessage message = new NodeChatMessage();
		packet.subData = message;

		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		// The duration comes before the phon length; the two ints sit back to back.
		message.phonDuration = ByteUtil.readInt(data, bp);
		bp += 4;

		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		message.phon = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		message.dt = ByteUtil.readLong(data, bp);;
		bp += 8;

	}

	/**
	 * Photo layout: header with nodeId, the int-prefixed photo string, then dt, with no duration.
	 */
	public void decodePhoto(byte[] data, Packet packet) throws Exception {
		NodeChatMessage message = new NodeChatMessage();
		packet.subData = message;
		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		message.photo = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		message.dt = ByteUtil.readLong(data, bp);
		bp += 8;

	}
	
	/**
	 * Same as decodePhon, with videoDuration and video in place of the voice fields.
	 */
	public void decodeVideo(byte[] data, Packet packet) throws Exception {
		NodeChatMessage message = new NodeChatMessage();
		packet.subData = message;
		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		// Order matters: the duration first, then the video length, then its bytes.
		message.videoDuration = ByteUtil.readInt(data, bp);
		bp += 4;

		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		message.video = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		message.dt = ByteUtil.readLong(data, bp);;
		bp += 8;

	}
	
	/**
	 * File layout: header with nodeId, the int-prefixed file string, a 4-byte size, then dt.
	 */
	public void decodeFile(byte[] data, Packet packet) throws Exception {
		NodeChatMessage message = new NodeChatMessage();
		packet.subData = message;
		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		message.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		message.file = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		// The size is a 4-byte int on the wire, widened to Long, so larger sizes cannot be
		// expressed.
		message.fileSize = (long) ByteUtil.readInt(data, bp);
		bp += 4;
		
		// dt starts 4 bytes after the file string ends.
		message.dt =  ByteUtil.readLong(data, bp);;
		bp += 8;

	}
	
}
