package com.branerex.buildcloud.server.message.nodechat;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

// Reads length-prefixed UTF-8 fields starting at offset 2 of the packet data.
public class NodeChatMessageDecoder {
	public void decodeText(byte[] data, Packet packet) throws Exception {
		NodeChatMessage ss = new NodeChatMessage();
		packet.subData = ss;

		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;


		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		ss.text = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		ss.dt = ByteUtil.readLong(data, bp);;
		bp += 8;

	}

	public void decodePhon(byte[] data, Packet packet) throws Exception {
		NodeChatMessage ss = new NodeChatMessage();
		packet.subData = ss;

		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		ss.phonDuration = ByteUtil.readInt(data, bp);
		bp += 4;

		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		ss.phon = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		ss.dt = ByteUtil.readLong(data, bp);;
		bp += 8;

	}

	public void decodePhoto(byte[] data, Packet packet) throws Exception {
		NodeChatMessage ss = new NodeChatMessage();
		packet.subData = ss;
		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		ss.photo = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		ss.dt = ByteUtil.readLong(data, bp);
		bp += 8;

	}
	
	public void decodeVideo(byte[] data, Packet packet) throws Exception {
		NodeChatMessage ss = new NodeChatMessage();
		packet.subData = ss;
		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		ss.videoDuration = ByteUtil.readInt(data, bp);
		bp += 4;

		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		ss.video = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		ss.dt = ByteUtil.readLong(data, bp);;
		bp += 8;

	}
	
	public void decodeFile(byte[] data, Packet packet) throws Exception {
		NodeChatMessage ss = new NodeChatMessage();
		packet.subData = ss;
		int bp = 2;
		int bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.messageType = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.sendUserName = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.orderId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;

		bodyLength = ByteUtil.readShort(data, bp);
		bp += 2;
		ss.nodeId = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		bodyLength = ByteUtil.readInt(data, bp);
		bp += 4;
		ss.file = new String(data, bp, bodyLength, "utf-8");
		bp += bodyLength;
		
		ss.fileSize = (long) ByteUtil.readInt(data, bp);
		bp += 4;
		
		ss.dt =  ByteUtil.readLong(data, bp);;
		bp += 8;

	}
	
}
