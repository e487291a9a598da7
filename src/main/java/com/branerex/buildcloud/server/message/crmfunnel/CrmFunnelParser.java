/*
 * Decodes a CRM funnel command body into a CrmFunnelRecord stored in packet.subData. Reading
 * starts at offset 2, and each UTF-8 string has a 2-byte length in front of it. parseCrmId reads
 * only the crm id and leaves funnel null; parseCrmFunnel reads the crm id and then the funnel
 * string.
 */
package com.branerex.buildcloud.server.message.crmfunnel;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class CrmFunnelParser {
	
	
	public void parseCrmId(byte[] cmdBody, Packet packet) throws Exception {
		// The record is attached to the packet before reading, so a read that throws leaves a
		// partly filled record on the packet.
		CrmFunnelRecord record = new CrmFunnelRecord();
		packet.subData = record;
		int pos = 2;
		//customer relation
		short len = 0;
		byte[] raw = null;
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}	
	}

	
	/**
	 * 协议解析消息
	 * 
	 * @param cmdBody
	 * @param packet
	 * @throws Exception
	 */
	public void parseCrmFunnel(byte[] cmdBody, Packet packet) throws Exception {

		CrmFunnelRecord record = new CrmFunnelRecord();
		packet.subData = record;		
		int pos = 2;
		//customer relation
		short len = 0;
		byte[] raw = null;
		_lab_crmId: {
			len = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[len];
			System.arraycopy(cmdBody, pos, raw, 0, len);
			pos += len;
			record.crmId = new String(raw, "utf-8");
			raw = null;
		}
		//funnel
		short flen = 0;
		_lab_Funnel: {
			flen = ByteUtil.readShort(cmdBody, pos);
			pos += 2;

			raw = new byte[flen];
			System.arraycopy(cmdBody, pos, raw, 0, flen);
			pos += flen;
			record.funnel = new String(raw, "utf-8");
			raw = null;
		}
		
		
	}
}
