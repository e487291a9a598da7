/*
 * Decodes chat message bodies into a ChatMessage attached to packet.subData, with one method per
 * message kind. All five methods share a prefix: 2 skipped bytes, then msgId, sendUserId,
 * sendUserName and crmId, each as a 2-byte length followed by that many UTF-8 bytes. Each method
 * then reads its kind-specific tail and ends with an 8-byte dt. pos only moves forward, so the
 * offset of every field depends on all earlier lengths.
 */
package com.branerex.buildcloud.server.net.message;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class ChatMessageParser {

	/**
	 * The tail is a 4-byte text length, the text, then dt; the text length is an int while the
	 * prefix lengths are shorts.
	 */
	public void parseBasic(byte[] body, Packet packet) throws Exception {

		int pos = 0;

		ChatMessage chatMessage = new ChatMessage();
		// Attached before decoding, so if a read throws, packet still holds the partly filled
		// message.
		packet.subData = chatMessage;

		// Offsets 0-1 are skipped; for a 3-byte msgId the length sits at 2-3, the id at 4-6, and
		// the sendUserId length at 7.
		short msgIdLen = ByteUtil.readShort(body, pos + 2);
		pos += 4;

		// A negative length, from a short of 0x8000 or above, makes the String constructor throw
		// IndexOutOfBoundsException, as does a length that runs past the body.
		chatMessage.msgId = new String(body, pos, msgIdLen, "utf-8");
		pos += msgIdLen;

		short sendUserIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
		pos += sendUserIdLen;

		short sendUserNameLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
		pos += sendUserNameLen;

		short crmIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.crmId = new String(body, pos, crmIdLen, "utf-8");
		pos += crmIdLen;

		int textLen = ByteUtil.readInt(body, pos);
		pos += 4;
		chatMessage.text = new String(body, pos, textLen, "utf-8");
		pos += textLen;

		chatMessage.dt = ByteUtil.readLong(body, pos);
		pos += 8;

	}

	/**
	 * The tail is a 4-byte duration, a 4-byte URL length, the URL into phon, then dt.
	 */
	public void parsePhone(byte[] body, Packet packet) throws Exception {

		int pos = 0;

		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;

		short msgIdLen = ByteUtil.readShort(body, pos + 2);
		pos += 4;

		chatMessage.msgId = new String(body, pos, msgIdLen, "utf-8");
		pos += msgIdLen;

		short sendUserIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
		pos += sendUserIdLen;

		short sendUserNameLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
		pos += sendUserNameLen;

		short crmIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.crmId = new String(body, pos, crmIdLen, "utf-8");
		pos += crmIdLen;

		chatMessage.phonDuration = ByteUtil.readInt(body, pos);
		pos += 4;

		int phonUrlLen = ByteUtil.readInt(body, pos);
		pos += 4;
		chatMessage.phon = new String(body, pos, phonUrlLen, "utf-8");
		pos += phonUrlLen;

		chatMessage.dt = ByteUtil.readLong(body, pos);
		pos += 8;

	}

	/**
	 * Same prefix as parseBasic; the tail is a 4-byte URL length and the URL into photo, with no
	 * duration.
	 */
	public void parsePhoto(byte[] body, Packet packet) throws Exception {

		int pos = 0;

		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;

		short msgIdLen = ByteUtil.readShort(body, pos + 2);
		pos += 4;

		chatMessage.msgId = new String(body, pos, msgIdLen, "utf-8");
		pos += msgIdLen;

		short sendUserIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
		pos += sendUserIdLen;

		short sendUserNameLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
		pos += sendUserNameLen;

		short crmIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.crmId = new String(body, pos, crmIdLen, "utf-8");
		pos += crmIdLen;

		int photoUrlLen = ByteUtil.readInt(body, pos);
		pos += 4;
		chatMessage.photo = new String(body, pos, photoUrlLen, "utf-8");
		pos += photoUrlLen;

		chatMessage.dt = ByteUtil.readLong(body, pos);
		pos += 8;

	}

	/**
	 * Like parsePhone, but stores the duration and URL in videoDuration and video.
	 */
	public void parseVideo(byte[] body, Packet packet) throws Exception {

		int pos = 0;

		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;

		short msgIdLen = ByteUtil.readShort(body, pos + 2);
		pos += 4;

		chatMessage.msgId = new String(body, pos, msgIdLen, "utf-8");
		pos += msgIdLen;

		short sendUserIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
		pos += sendUserIdLen;

		short sendUserNameLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
		pos += sendUserNameLen;

		short crmIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.crmId = new String(body, pos, crmIdLen, "utf-8");
		pos += crmIdLen;
		
		chatMessage.videoDuration = ByteUtil.readInt(body, pos);
		pos += 4;

		int photoUrlLen = ByteUtil.readInt(body, pos);
		pos += 4;
		chatMessage.video = new String(body, pos, photoUrlLen, "utf-8");
		pos += photoUrlLen;

		chatMessage.dt = ByteUtil.readLong(body, pos);
		pos += 8;

	}
	
	/**
	 * Here the file URL comes before the size, the reverse of the duration-then-URL order in
	 * parsePhone and parseVideo.
	 */
	public void parseFile(byte[] body, Packet packet) throws Exception {

		int pos = 0;

		ChatMessage chatMessage = new ChatMessage();
		packet.subData = chatMessage;

		short msgIdLen = ByteUtil.readShort(body, pos + 2);
		pos += 4;

		chatMessage.msgId = new String(body, pos, msgIdLen, "utf-8");
		pos += msgIdLen;

		short sendUserIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
		pos += sendUserIdLen;

		short sendUserNameLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
		pos += sendUserNameLen;

		short crmIdLen = ByteUtil.readShort(body, pos);
		pos += 2;
		chatMessage.crmId = new String(body, pos, crmIdLen, "utf-8");
		pos += crmIdLen;

		int fileUrlLen = ByteUtil.readInt(body, pos);
		pos += 4;
		chatMessage.file = new String(body, pos, fileUrlLen, "utf-8");
		pos += fileUrlLen;

		// Read as a signed int and widened, so a value with the top bit set becomes a negative
		// fileSize.
		chatMessage.fileSize = (long) ByteUtil.readInt(body, pos);
		pos += 4;

		chatMessage.dt = ByteUtil.readLong(body, pos);
		pos += 8;

	}
}
