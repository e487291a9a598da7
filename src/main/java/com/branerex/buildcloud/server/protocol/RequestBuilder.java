/*
 * Builds request byte arrays with PacketEncoder or ShortCodec, each tagged with a fixed function
 * code. send queues any array on the shared ConnectionManager and drops it when getInstance
 * returns null.
 */
package com.branerex.buildcloud.server.protocol;

import com.branerex.buildcloud.server.net.ConnectionManager;
import com.branerex.buildcloud.server.net.codec.PacketEncoder;
import com.branerex.buildcloud.server.net.codec.ShortCodec;

public class RequestBuilder {

	public static void send(byte[] req) {
		ConnectionManager cm = ConnectionManager.getInstance();
		if (cm != null) {
			cm.enqueue(req);
		}
	}
	/**
	 * DataLoopThread sends this ping whenever it corrects drift or finds largeDriftFlag set.
	 */
	public static byte[] buildPingRequest() {
		return PacketEncoder.encodeHeader((short) 1006);
	}
	
	public static byte[] buildLoginRequest(String token) {		
		return PacketEncoder.encodeWithText(token, (short) 1000);
	}
	
	public static byte[] buildLogoutRequest() {
		return PacketEncoder.encodeTimestampHeader((short) 1020);
	}
	
	public static byte[] buildStatusRequest() {
		return ShortCodec.writeShort((short) 1010);
	}
}
