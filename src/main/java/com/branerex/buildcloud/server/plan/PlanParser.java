/*
 * Decodes a work plan packet into a PlanInfo stored on packet.subData. After two skipped bytes
 * come three short-length strings, four int-length strings, and two 8-byte times. Every byte after
 * that is read as a list of short-length user id strings.
 */
package com.branerex.buildcloud.server.plan;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

/**
 *工作计划
 */
public class PlanParser {

	public void parse(byte vs[], Packet packet) throws Exception {
		// 跳过前两个字节
		int offset = 2;			                
		PlanInfo message = new PlanInfo();		
		packet.subData = message;	
		// total bounds the trailing user id loop; the fixed fields before it are not checked
		// against it.
		int total = vs.length;		
//		planId			工作计划编号
		short strLen =	ByteUtil.readShort(vs, offset);	                                                offset += 2;
		message.planId =  new String(vs, offset, strLen, "utf-8");	offset += strLen;	
//		enterpriseCode所属公司编号
		strLen = 		ByteUtil.readShort(vs, offset);							    			offset += 2;
		message.enterpriseCode =  new String(vs, offset, strLen, "utf-8");				offset += strLen;
//		projectId		所属项目编号
		strLen = 		ByteUtil.readShort(vs, offset);							    			offset += 2;
		message.projectId =  new String(vs, offset, strLen, "utf-8");					offset += strLen;
//		projectName		所属项目名称
		int strLenInt = ByteUtil.readInt(vs, offset);								    		offset += 4;
		// From projectName on, the string length prefixes are 4-byte ints, not shorts.
		message.projectName =  new String(vs, offset, strLenInt, "utf-8");				offset += strLenInt;
//		name			计划名称
		strLenInt = 	ByteUtil.readInt(vs, offset);								    		offset += 4;
		message.name =  new String(vs, offset, strLenInt, "utf-8");					    offset += strLenInt;
//		note			备注
		strLenInt = 	ByteUtil.readInt(vs, offset);										    offset += 4;
		message.note =  new String(vs, offset, strLenInt, "utf-8");			        	offset += strLenInt;
//		day				计划日期
		strLenInt = 	ByteUtil.readInt(vs, offset);									    	offset += 4;
		message.day =  new String(vs, offset, strLenInt, "utf-8");			        	offset += strLenInt;
//		startDt			开始时间
		message.startDt = ByteUtil.readLong(vs, offset);                                                    offset += 8;
//		endDt			结束时间
		message.endDt = ByteUtil.readLong(vs, offset);                                                    offset += 8;

		// The loop runs while more than two bytes remain; with total 20, a prefix at offset 17 is
		// read, but one at offset 18 is not.
		while(offset + 2 < total){
			strLen = ByteUtil.readShort(vs, offset);	                        offset += 2;
			// An entry whose length would overrun is skipped without throwing, yet offset has
			// already moved past its prefix, so each pass still advances and the loop ends.
			if(offset + strLen <= total){
				message.userIds.add(new String(vs, offset, strLen , "utf-8"));	            offset += strLen;
			}
		}						
	}

}
