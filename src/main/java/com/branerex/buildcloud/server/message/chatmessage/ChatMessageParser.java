/*
 * Decodes a chat command body into a new ChatMessage and stores it in packet.subData. Each of the
 * six parse methods moves a single cursor, pos, forward from offset 2 in a fixed order: four UTF-8
 * strings with 2-byte lengths (message id, sender id, sender name, crm id), then a payload
 * specific to that method, then an 8-byte send time. Payload strings carry 4-byte lengths, and all
 * numbers are read through ByteUtil. No method checks which layout the bytes use, so the caller
 * must pick the method that matches, or every later read shifts.
 */
package com.branerex.buildcloud.server.message.chatmessage;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class ChatMessageParser {
	
	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parseBase(byte[] cmdBody, Packet packet) throws Exception {

		// The record is attached to the packet before any byte is read, so if a read throws
		// partway, packet.subData still holds a partly filled record.
		ChatMessage record = new ChatMessage();
		packet.subData = record;
		// Reading starts at offset 2, so this method does not read the first two bytes of cmdBody.
		int pos = 2;
		//messageId
		short len = 0;
		byte[] raw = null;
		// Each string block reads a 2-byte length, copies that many bytes and decodes them as
		// UTF-8. Example: if bytes 2..3 give 3, bytes 4..6 become msgId and pos moves to 7. A
		// negative length makes the array allocation throw NegativeArraySizeException, and a
		// length longer than the bytes left makes System.arraycopy throw
		// IndexOutOfBoundsException.
		_lab_msgId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.msgId = new String(raw, "utf-8");
			raw = null;
		}
		//sendUserId...
		_lab_sendUserId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserId = new String(raw, "utf-8");
			raw = null;
		}
		//userName...
		_lab_sendUser: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserName = new String(raw, "utf-8");
			raw = null;
		}
		//customer relation
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}
		//text...
		int voiceLen = 0;
		// The text length is a 4-byte int, unlike the 2-byte lengths of the header strings, so
		// text can run past 32767 bytes.
		_lab_text: {
			voiceLen = ByteUtil.readInt(cmdBody, pos);
			pos += 4;

			raw = new byte[voiceLen];
			System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
			pos += voiceLen;
			record.text = new String(raw, "utf-8");
			raw = null;
		}
		//send time
		record.dt = ByteUtil.readLong(cmdBody, pos);
		pos += 8;
		
	}
	
	
	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parseWithPhoneDuration(byte[] cmdBody, Packet packet) throws Exception {

		// The header is the same as in parseBase. After the crm id, this method reads a 4-byte
		// phone duration and then a string with a 4-byte length into phone instead of text.
		ChatMessage record = new ChatMessage();
		packet.subData = record;
		int pos = 2;
		//messageId
		short len = 0;
		byte[] raw = null;
		_lab_msgId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.msgId = new String(raw, "utf-8");
			raw = null;
		}
		//sendUserId...
		_lab_sendUserId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserId = new String(raw, "utf-8");
			raw = null;
		}
		//userName...
		_lab_sendUser: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserName = new String(raw, "utf-8");
			raw = null;
		}
		//customer relation
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}
		//phon duration
		record.phoneDuration = ByteUtil.readInt(cmdBody, pos);
		pos += 4;
		//phone file
		int voiceLen = 0;
		_lab_voice: {
			voiceLen = ByteUtil.readInt(cmdBody, pos);
			pos += 4;

			raw = new byte[voiceLen];
			System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
			pos += voiceLen;
			record.phone = new String(raw, "utf-8");
			raw = null;
		}
		//send time
		record.dt = ByteUtil.readLong(cmdBody, pos);
		pos += 8;
		
	}
	
	
	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parseWithPhoto(byte[] cmdBody, Packet packet) throws Exception {

		// Same layout as parseBase, except that the string with a 4-byte length after the crm id
		// goes into photo; no duration is read.
		ChatMessage record = new ChatMessage();
		packet.subData = record;
		int pos = 2;
		//messageId
		short len = 0;
		byte[] raw = null;
		_lab_msgId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.msgId = new String(raw, "utf-8");
			raw = null;
		}
		//sendUserId...
		_lab_sendUserId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserId = new String(raw, "utf-8");
			raw = null;
		}
		//userName...
		_lab_sendUser: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserName = new String(raw, "utf-8");
			raw = null;
		}
		//customer relation
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}
		//photo...
		int voiceLen = 0;
		_lab_voice: {
			voiceLen = ByteUtil.readInt(cmdBody, pos);
			pos += 4;

			raw = new byte[voiceLen];
			System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
			pos += voiceLen;
			record.photo = new String(raw, "utf-8");
			raw = null;
		}
		//send time
		record.dt = ByteUtil.readLong(cmdBody, pos);
		pos += 8;
		
	}
	
	
	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parseWithVideo(byte[] cmdBody, Packet packet) throws Exception {

		// Mirrors parseWithPhoneDuration: a 4-byte video duration, then a string with a 4-byte
		// length stored in video, then the send time.
		ChatMessage record = new ChatMessage();
		packet.subData = record;
		int pos = 2;
		//messageId
		short len = 0;
		byte[] raw = null;
		_lab_msgId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.msgId = new String(raw, "utf-8");
			raw = null;
		}
		//sendUserId...
		_lab_sendUserId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserId = new String(raw, "utf-8");
			raw = null;
		}
		//userName...
		_lab_sendUser: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserName = new String(raw, "utf-8");
			raw = null;
		}
		//customer relation
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}
		//video duration
		record.videoDuration = ByteUtil.readInt(cmdBody, pos);
		pos += 4;
		//video...
		int voiceLen = 0;
		_lab_voice: {
			voiceLen = ByteUtil.readInt(cmdBody, pos);
			pos += 4;

			raw = new byte[voiceLen];
			System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
			pos += voiceLen;
			record.video = new String(raw, "utf-8");
			raw = null;
		}
		//send time
		record.dt = ByteUtil.readLong(cmdBody, pos);
		pos += 8;
		
	}
	
	
	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parseWithFile(byte[] cmdBody, Packet packet) throws Exception {

		// After the header, this method reads a string with a 4-byte length into file, then a
		// 4-byte file size, then the send time.
		ChatMessage record = new ChatMessage();
		packet.subData = record;
		int pos = 2;
		//messageId
		short len = 0;
		byte[] raw = null;
		_lab_msgId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.msgId = new String(raw, "utf-8");
			raw = null;
		}
		//sendUserId...
		_lab_sendUserId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserId = new String(raw, "utf-8");
			raw = null;
		}
		//userName...
		_lab_sendUser: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserName = new String(raw, "utf-8");
			raw = null;
		}
		//customer relation
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}
		//file...
		int voiceLen = 0;
		_lab_voice: {
			voiceLen = ByteUtil.readInt(cmdBody, pos);
			pos += 4;

			raw = new byte[voiceLen];
			System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
			pos += voiceLen;
			record.file = new String(raw, "utf-8");
			raw = null;
		}
		//file size int
		int fileSize = ByteUtil.readInt(cmdBody, pos);
		pos += 4;
		record.fileSize = Long.valueOf((long)fileSize);
		//send time
		record.dt = ByteUtil.readLong(cmdBody, pos);
		pos += 8;
		
	}
	
	
	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parseFlagged(byte[] cmdBody, Packet packet) throws Exception {

		// Reads the same four header strings, then eight one-byte presence flags, then only the
		// sections whose flag is set, and finally the send time.
		ChatMessage record = new ChatMessage();
		packet.subData = record;
		int pos = 2;
		//messageId
		short len = 0;
		byte[] raw = null;
		_lab_msgId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.msgId = new String(raw, "utf-8");
			raw = null;
		}
		//sendUserId...
		_lab_sendUserId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserId = new String(raw, "utf-8");
			raw = null;
		}
		//userName...
		_lab_sendUser: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.sendUserName = new String(raw, "utf-8");
			raw = null;
		}
		//customer relation
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}
		//flagged
		boolean hasText = cmdBody[pos++] == 1 ? true : false;
		boolean hasPhone = cmdBody[pos++] == 1 ? true : false;
		boolean hasPhoto = cmdBody[pos++] == 1 ? true : false;
		boolean hasVideo = cmdBody[pos++] == 1 ? true : false;
		boolean hasFile = cmdBody[pos++] == 1 ? true : false;
		boolean hasLocation = cmdBody[pos++] == 1 ? true : false;
		boolean hasCoords = cmdBody[pos++] == 1 ? true : false;
		boolean hasFlag = cmdBody[pos++] == 1 ? true : false;
		//text
		if (hasText) {
			int voiceLen = 0;
			_lab_voice: {
				voiceLen = ByteUtil.readInt(cmdBody, pos);
				pos += 4;

				raw = new byte[voiceLen];
				System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
				pos += voiceLen;
				record.text = new String(raw, "utf-8");
				raw = null;
			}
		}
		//phone
		if (hasPhone) {
			//phon duration
			record.phoneDuration = ByteUtil.readInt(cmdBody, pos);
			pos += 4;
			//phone file
			int voiceLen = 0;
			_lab_voice: {
				voiceLen = ByteUtil.readInt(cmdBody, pos);
				pos += 4;

				raw = new byte[voiceLen];
				System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
				pos += voiceLen;
				record.phone = new String(raw, "utf-8");
				raw = null;
			}			
		}
		//photo
		if (hasPhoto) {
			//photo...
			int voiceLen = 0;
			_lab_voice: {
				voiceLen = ByteUtil.readInt(cmdBody, pos);
				pos += 4;

				raw = new byte[voiceLen];
				System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
				pos += voiceLen;
				record.photo = new String(raw, "utf-8");
				raw = null;
			}
		}
		//video
		if (hasVideo) {
			//video duration
			record.videoDuration = ByteUtil.readInt(cmdBody, pos);
			pos += 4;
			//video...
			int voiceLen = 0;
			_lab_voice: {
				voiceLen = ByteUtil.readInt(cmdBody, pos);
				pos += 4;

				raw = new byte[voiceLen];
				System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
				pos += voiceLen;
				record.video = new String(raw, "utf-8");
				raw = null;
			}
		}
		//file
		if (hasFile) {
			//file...
			int voiceLen = 0;
			_lab_voice: {
				voiceLen = ByteUtil.readInt(cmdBody, pos);
				pos += 4;

				raw = new byte[voiceLen];
				System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
				pos += voiceLen;
				record.file = new String(raw, "utf-8");
				raw = null;
			}
			//file size int
			int fileSize = ByteUtil.readInt(cmdBody, pos);
			pos += 4;
			record.fileSize = Long.valueOf((long)fileSize);
		}
		//location
		if (hasLocation) {
			//loc...
			int voiceLen = 0;
			_lab_voice: {
				voiceLen = ByteUtil.readInt(cmdBody, pos);
				pos += 4;

				raw = new byte[voiceLen];
				System.arraycopy(cmdBody, pos, raw, 0, voiceLen);
				pos += voiceLen;
				record.location = new String(raw, "utf-8");
				raw = null;
			}
		}
		//lbs
		if (hasCoords) {
			//lng
			double lng = ByteUtil.readDouble(cmdBody, pos);
			pos += 8;
			//lat
			double lat = ByteUtil.readDouble(cmdBody, pos);
			pos += 8;

			record.locationLng = lng;
			record.locationLat = lat;
		}	
		//processFlag
		if (hasFlag) {
			// The process flag is 2 bytes read as a short and boxed into an Integer, so its range
			// is -32768 to 32767. Fields whose flag is clear stay null.
			record.processFlag = new Integer(ByteUtil.readShort(cmdBody, pos));
			pos += 2;
		}
		//send time
		record.dt = ByteUtil.readLong(cmdBody, pos);
		pos += 8;
		
	}
}
