/*
 * Runs a once-per-second loop that advances ServerClock.syncedTime by 1000 ms after each sleep. It
 * compares local elapsed time with synced elapsed time and sends a ping through RequestBuilder
 * when they drift apart or when largeDriftFlag is set. When ServerClock.server is set, it then
 * pushes the formatted clock through IntentSender.noOp.
 */
package com.branerex.buildcloud.server;

import com.branerex.buildcloud.server.protocol.RequestBuilder;
import com.branerex.buildcloud.server.push.IntentSender;

public class DataLoopThread extends Thread {
	
	@Override
	public void run() {
		while (true) {
			try {
				if (ServerClock.largeDriftFlag) {
					ServerClock.largeDriftFlag = false;
					ServerClock.resetCounterA = 0L;
					ServerClock.resetCounterB = 0L;
					RequestBuilder.send(RequestBuilder.buildPingRequest());
				} else {
					long now = System.currentTimeMillis();
					long sysDelta = now - ServerClock.lastLocalTime;
					ServerClock.resetCounterA += sysDelta;
					ServerClock.resetCounterB += ServerClock.syncedTime - ServerClock.lastSyncedTime;
					
					// Example: if the local clock advanced 3500 ms across the counters while
					// synced time advanced 2000 ms, timeDiff is 1500. That is outside ±1000, so
					// syncedTime gains 1500, unless this single step exceeded 30 s. A ping is then
					// sent and both counters restart from 0.
					long timeDiff = ServerClock.resetCounterA - ServerClock.resetCounterB;
					if (timeDiff > 1000 || timeDiff < -1000) {
						if (sysDelta > 30 * 1000 || sysDelta < -30 * 1000) {
							// 间隔超过30秒时不校正时间
						} else {
							ServerClock.syncedTime += timeDiff;
						}
						
						RequestBuilder.send(RequestBuilder.buildPingRequest());
						ServerClock.resetCounterA = 0L;
						ServerClock.resetCounterB = 0L;
					}
					ServerClock.lastLocalTime = now;
					ServerClock.lastSyncedTime = ServerClock.syncedTime;
				}
				
				sleep(1000);
				ServerClock.syncedTime += 1000; 
				
				if (ServerClock.server != null) {
					IntentSender.noOp(ServerClock.formatDateTime(), ServerClock.server);
				}				
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
		}
	}

}
