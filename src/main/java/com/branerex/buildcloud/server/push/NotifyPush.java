/*
 * Passes the server clock and returnMyClock values from a pushed ClockInfo packet to
 * ServerClock.adjustTime.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.net.login.ClockInfo;

/**
 * 服务器发起的通知
 *
 */
public class NotifyPush {
	
	/**
	 * 服务器通知
	 * @param packet
	 * @param server
	 */
	public static void notifyServer(Packet packet, Server server){
		// A null packet or subData is ignored; any other subData type throws ClassCastException.
		if(packet!=null && packet.subData!=null){
			ServerClock.adjustTime(((ClockInfo)packet.subData).serverClock, ((ClockInfo)packet.subData).returnMyClock);
		}
	}
}
