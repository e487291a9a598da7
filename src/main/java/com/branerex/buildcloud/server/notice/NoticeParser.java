/*
 * Decodes a notice packet body into a NoticeInfo and puts it on packet.subData before reading, so
 * a failed read leaves a partly filled notice there. After two skipped bytes, every field is a
 * UTF-8 string with a 2-byte short length, except the content, which has a 4-byte int length. The
 * time stays the string it arrives as, and the attachment flag is turned into a number.
 */
package com.branerex.buildcloud.server.notice;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

/**
 * 公告
 */
public class NoticeParser {

	public void parse(byte vs[], Packet packet) throws Exception {
		// 跳过前两个字节
		int offset = 2;			    
		NoticeInfo message = new NoticeInfo();
		packet.subData = message;	
//		noticeId		公告ID
		short strLen =  ByteUtil.readShort(vs, offset);	                             offset += 2;
		message.noticeId =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;	
//		enterpriseCode  所属公司ID
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.enterpriseCode =  new String(vs, offset, strLen, "utf-8");	 offset += strLen;
//		title			标题
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.title =  new String(vs, offset, strLen, "utf-8");	         offset += strLen;
//		newsType		新闻类型
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.newsType =  new String(vs, offset, strLen, "utf-8");			 offset += strLen;
//		createMan		发布人名称
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.createMan =  new String(vs, offset, strLen, "utf-8");		 offset += strLen;
//		url				新闻详情URL
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.url =  new String(vs, offset, strLen, "utf-8");				 offset += strLen; 
//		time			时间
		strLen = 		ByteUtil.readShort(vs, offset);								                  offset += 2;
		message.time =  new String(vs, offset, strLen, "utf-8");			 offset += strLen; 
//		content			内容
		int strLenInt = ByteUtil.readInt(vs, offset);						        offset += 4;
		// The content uses a 4-byte int length prefix, so a body longer than a short length can
		// hold still fits.
		message.content =  new String(vs, offset, strLenInt, "utf-8");		offset += strLenInt;
//		isAttm			是否有附件
		strLen =        ByteUtil.readShort(vs, offset);	                            offset += 2;
		// The attachment flag arrives as digits in text and is parsed with Integer.valueOf; for
		// example the single byte for "1" yields 1, and text that is not a decimal integer throws
		// NumberFormatException.
		message.isAttm =  Integer.valueOf((new String(vs, offset, strLen, "utf-8")));	 offset += strLen;
	}

}
