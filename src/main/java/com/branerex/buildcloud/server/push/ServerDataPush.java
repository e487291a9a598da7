/*
 * Copies the selfIp field of a pushed ClockInfo packet into the static StatusConstants.keyword.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.net.login.ClockInfo;
import com.branerex.buildcloud.util.StatusConstants;

public class ServerDataPush {
	
	/**
	 * 设置IP到静态变量
	 * @param packet
	 * @param server
	 */
	public static void applyServerData(Packet packet, Server server){
		// A null packet or subData leaves keyword unchanged.
		if(packet!=null && packet.subData!=null){
			StatusConstants.keyword = ((ClockInfo)packet.subData).selfIp;
		}
	}
}
