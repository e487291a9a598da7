package com.branerex.buildcloud.server.protocol.message.userchat;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class UserMessageDecoder {
	
	public void decodeText(byte[] r, Packet op) throws Exception {
		UserMessage b = new UserMessage();
		op.subData = b;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String msgId = new String(r, index, bodyLength, "utf-8");
		b.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String sendUserId = new String(r, index, bodyLength, "utf-8");
		b.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String sendUserName = new String(r, index, bodyLength, "utf-8");
		b.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String receiveUserId = new String(r, index, bodyLength, "utf-8");
		b.receiveUserId = receiveUserId;
		index += bodyLength;
		// text
		bodyLength = ByteUtil.readInt(r, index); 
		index += 4;
		
		String text = new String(r, index, bodyLength, "utf-8");
		b.text = text;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(r, index);
        b.dt = time;
        index += 8;
	}
	
	public void decodePhon(byte[] r, Packet op) throws Exception {
		UserMessage b = new UserMessage();
		op.subData = b;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String msgId = new String(r, index, bodyLength, "utf-8");
		b.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String sendUserId = new String(r, index, bodyLength, "utf-8");
		b.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String sendUserName = new String(r, index, bodyLength, "utf-8");
		b.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String receiveUserId = new String(r, index, bodyLength, "utf-8");
		b.receiveUserId = receiveUserId;
		index += bodyLength;
		
		// phonDuration
		int phonDuration = ByteUtil.readInt(r, index);
		b.phonDuration = phonDuration;
        index += 4;
		
		// phon
		bodyLength = ByteUtil.readInt(r, index); 
		index += 4;
		
		String phon = new String(r, index, bodyLength, "utf-8");
		b.phon = phon;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(r, index);
        b.dt = time;
        index += 8;
	}
	
	public void decodePhoto(byte[] r, Packet op) throws Exception {
		UserMessage b = new UserMessage();
		op.subData = b;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String msgId = new String(r, index, bodyLength, "utf-8");
		b.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String sendUserId = new String(r, index, bodyLength, "utf-8");
		b.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String sendUserName = new String(r, index, bodyLength, "utf-8");
		b.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String receiveUserId = new String(r, index, bodyLength, "utf-8");
		b.receiveUserId = receiveUserId;
		index += bodyLength;
		// photo
		bodyLength = ByteUtil.readInt(r, index); 
		index += 4;
		
		String photo = new String(r, index, bodyLength, "utf-8");
		b.photo = photo;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(r, index);
        b.dt = time;
        index += 8;
	}
	
	public void decodeVideo(byte[] r, Packet op) throws Exception {
		UserMessage b = new UserMessage();
		op.subData = b;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String msgId = new String(r, index, bodyLength, "utf-8");
		b.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String sendUserId = new String(r, index, bodyLength, "utf-8");
		b.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String sendUserName = new String(r, index, bodyLength, "utf-8");
		b.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String receiveUserId = new String(r, index, bodyLength, "utf-8");
		b.receiveUserId = receiveUserId;
		index += bodyLength;
		
		// videoDuration
		int videoDuration = ByteUtil.readInt(r, index);
		b.videoDuration = videoDuration;
        index += 4;
		
		// video
		bodyLength = ByteUtil.readInt(r, index); 
		index += 4;
		
		String video = new String(r, index, bodyLength, "utf-8");
		b.video = video;
		index += bodyLength;
		
        // dt
        long time = ByteUtil.readLong(r, index);
        b.dt = time;
        index += 8;
	}
	
	public void decodeFile(byte[] r, Packet op) throws Exception {
		UserMessage b = new UserMessage();
		op.subData = b;
		
		int index = 2;
		// msgId
		int bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String msgId = new String(r, index, bodyLength, "utf-8");
		b.msgId = msgId;
		index += bodyLength;
		// sendUserId
		bodyLength = ByteUtil.readShort(r, index); 
		index += 2;
		
		String sendUserId = new String(r, index, bodyLength, "utf-8");
		b.sendUserId = sendUserId;
		index += bodyLength;
		// sendUserName
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String sendUserName = new String(r, index, bodyLength, "utf-8");
		b.sendUserName = sendUserName;
		index += bodyLength;
		// receiveUserId
		bodyLength = ByteUtil.readShort(r, index);
		index += 2;
		
		String receiveUserId = new String(r, index, bodyLength, "utf-8");
		b.receiveUserId = receiveUserId;
		index += bodyLength;
		// file
		bodyLength = ByteUtil.readInt(r, index); 
		index += 4;
		
		String file = new String(r, index, bodyLength, "utf-8");
		b.file = file;
		index += bodyLength;
		
        // fileSize
        long fileSize = ByteUtil.readInt(r, index);
        b.fileSize = fileSize;
        index += 4;
		
        // dt
        long time = ByteUtil.readLong(r, index);
        b.dt = time;
        index += 8;
	}

}
