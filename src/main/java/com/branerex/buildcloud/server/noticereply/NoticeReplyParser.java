/*
 * Decodes a notice comment packet into a NoticeReply stored on packet.subData. After two skipped
 * bytes it reads four short-length UTF-8 strings (reply id, sender id, sender name, notice id),
 * then the text with a 4-byte int length, then an 8-byte time. The reads share one offset, so
 * their order must match the sender's layout.
 */
package com.branerex.buildcloud.server.noticereply;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

/**
 * 公告评论
 */
public class NoticeReplyParser {
	
	public void parse(byte vs[], Packet packet) throws Exception {		
		// 跳过前两个字节
		int offset = 2;			                                
		NoticeReply message = new NoticeReply();
		packet.subData = message;	
//		replyId			评论ID
		short strLen =  ByteUtil.readShort(vs, offset);	                offset += 2;
		message.replyId =  new String(vs, offset, strLen, "utf-8");	offset += strLen;	
//		sendUserId		发送人ID
		strLen =        ByteUtil.readShort(vs, offset);                 offset += 2;
		message.sendUserId =  new String(vs, offset, strLen, "utf-8"); offset += strLen;
//		sendUserName	发送人名称
		strLen =        ByteUtil.readShort(vs, offset);                 offset += 2;
		message.sendUserName =  new String(vs, offset, strLen, "utf-8");	offset += strLen;
//		noticeId	    公告ID
		strLen =        ByteUtil.readShort(vs, offset);                 offset += 2;
		message.noticeId =  new String(vs, offset, strLen, "utf-8");	offset += strLen;
//		text		    回复内容
		int strLenInt = ByteUtil.readInt(vs, offset);				        offset += 4;
		// Only the reply text has an int length prefix; a length past the array end makes the
		// String constructor throw.
		message.text =  new String(vs, offset, strLenInt, "utf-8");	offset += strLenInt;
//		time			消息发送时间
		message.time = ByteUtil.readLong(vs, offset);                    offset += 8;
	}
	
}
