/*
 * Runs forever as ConnectionManager's worker, reading its fields directly. Each pass does one of
 * these: it parks on pauseLock while not running, sleeps while the network is down, connects and
 * sends login once per session, waits up to 10 s on readLock and sends a status request when idle,
 * or sends the head of the queue. Only one queued item goes out per pass, so the network and
 * connection checks repeat between items.
 */
package com.branerex.buildcloud.server.net;

import com.branerex.buildcloud.server.protocol.RequestBuilder;

public class ConnectionThread extends Thread {
	final ConnectionManager manager;

	public ConnectionThread(ConnectionManager manager, ConnectionManager managerRef) {
		this.manager = manager;
		this.managerRef = managerRef;
	}

	private ConnectionManager managerRef;

	/**
	 * The run loop has no exit; after this it parks on pauseLock because running is false.
	 */
	public void destroy() {
		// Stops the loop as well, so it does not open the connection again.
		managerRef.setRunning(false);
		if(managerRef.connector != null){
			managerRef.connector.close();
		}
	}

	@Override
	public void run() {
		do {
			if (managerRef.running == false) {
				synchronized (managerRef.pauseLock) {
					try {
						managerRef.sessionStarted = false;
						managerRef.setServiceState(false); 
						// setRunning(true) may have come between the check above and this lock.
						if (managerRef.running == false) {
							managerRef.pauseLock.wait();
						}
						// Data queued before the pause is dropped on resume, before any reconnect.
						synchronized (manager.readLock) {
							manager.queue.clear();
						}
					} catch (Exception ex) {
					}
				}
				continue;
			}

			try {
				try {
					// 获取当前网络状态，true表示正常，0表示无延时，如果是false，就表示有异常，延时后再试
					Object[] netState = managerRef.getNetworkState();
					if (netState == null || netState[0] == null
							|| (Boolean) netState[0] == false) {
						managerRef.connected = false;
						managerRef.sessionStarted = false;
						managerRef.setServiceState(false); 

						// Without a network state, wait as long as the idle poll below does.
						long retryDelay = netState == null ? 10 * 1000 : (Integer) netState[2];
						if (retryDelay > 0) {
							Thread.sleep(retryDelay);
						}
						
						continue;
					}
					
					// 连接网络，连接失败时标记为断开
					long retryDelay = managerRef.connectOrDelay();
					if (retryDelay > 0) {
						managerRef.connected = false;
						managerRef.sessionStarted = false;
						managerRef.setServiceState(false);
					} else {
						managerRef.connected = true;
						// connectOrDelay resets sessionStarted whenever it made a new session, so
						// each session gets its own login.
						if (managerRef.sessionStarted == false) {
							managerRef.setServiceState(true);
							managerRef.connector.send(RequestBuilder.buildLoginRequest(managerRef.server.serverUserId));
							managerRef.lastActivity = System.currentTimeMillis();
							managerRef.sessionStarted = true;
						}
					}

					// 发送
					if (managerRef.connected != true) {
						if (retryDelay > 0) {
							Thread.sleep(retryDelay);
						}
						continue;
					} else if (managerRef.queue == null
							|| managerRef.queue.size() == 0) { // 当队列没有数据的时候挂起检测状态
						synchronized (managerRef.readLock) {
							try {
								// The notifyAll in enqueue ends this wait early; the queue is then
								// checked again under the same lock.
								manager.readLock.wait(10 * 1000);
							} catch (Exception ex) {
							}

							if (managerRef.queue == null
									|| managerRef.queue.size() == 0) {
								if (managerRef.connector != null
										&& managerRef.connected == true) {
									long idle = System.currentTimeMillis()
											- managerRef.lastActivity;
									// Example: idleTimeout 60000 and a last send 70 s ago give
									// idle 70000, so a status request goes out and restarts the
									// count.
									if (idle > managerRef.idleTimeout) {
										managerRef.connector.send(RequestBuilder.buildStatusRequest());
										managerRef.lastActivity = System
												.currentTimeMillis();
									}
								}
							}
						}

						continue;
					}
					// 如果有连接，只发送数据，不退出外层循环
					else if (managerRef.connector != null
							&& managerRef.connected == true
							&& managerRef.queue != null
							&& managerRef.queue.size() > 0) { // 如果队列有数据，发送数据
						byte[] data;
						synchronized (managerRef.readLock) {
							// Removing from index 0 keeps enqueue order; the send runs outside the
							// lock so enqueue is not held up by the network.
							data = managerRef.queue.get(0);
							managerRef.queue.remove(0);
						}
						managerRef.connector.send(data);
						managerRef.lastActivity = System.currentTimeMillis();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Throwable throwable) {
			}

		} while (true);

	}
}
