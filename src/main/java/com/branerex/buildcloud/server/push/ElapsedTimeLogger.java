/*
 * Measures a heartbeat round trip and shows it as a toast.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.net.heartbeat.StampInfo;

public class ElapsedTimeLogger {
	public static void logElapsedTime(final Packet packet, final Server server) {
		if (packet != null && packet.subData != null) {
			StampInfo stampInfo = (StampInfo) packet.subData;
			// Elapsed time is the local clock minus the stamp carried in the packet, shown in
			// milliseconds.
			long elapsedTime = System.currentTimeMillis() - stampInfo.stamp;
			server.postToast(elapsedTime + "ms", 0);
		}
	}
}
