/*
 * Keeps one shared connection state and an outgoing queue for a single ConnectionThread, which
 * reads these package-private fields directly. The first init creates the instance and starts the
 * thread. Later calls reuse both, but reset host, port, timeouts and flags and close any old
 * connector. enqueue wakes the thread through readLock, and setRunning(true) wakes it through
 * pauseLock. connectOrDelay and getNetworkState report a retry delay in milliseconds, where 0
 * means go on.
 */
package com.branerex.buildcloud.server.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.protocol.ProtocolDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

public class ConnectionManager {
	/**
	 * readLock guards queue and is where the worker waits for data; pauseLock is where it sleeps
	 * while running is false.
	 */
	Object readLock = new Object();
	Object pauseLock = new Object();
	List<byte[]> queue = new ArrayList<byte[]>();

	boolean running = false;
	boolean connected;
	private int timeout;
	private String host;
	private int port;
	/**
	 * Both are in milliseconds: the worker sends a status request once now minus lastActivity
	 * exceeds idleTimeout.
	 */
	int idleTimeout;
	long lastActivity;
	private static ConnectionThread worker;
	Server server;
	/**
	 * True once login has been sent on the current session.
	 */
	Boolean sessionStarted;

	public static ConnectionThread getWorker() {
		return worker;
	}

	TcpConnector connector;

	private ConnectionManager() {
	}

	private static ConnectionManager instance;

	public static ConnectionManager getInstance() {
		return instance;
	}

	public static ConnectionManager init(Server server, String host, int port,
			int idleTimeout, int timeout) {
		if (instance == null) {
			instance = new ConnectionManager();
			worker = new ConnectionThread(instance, ConnectionManager
					.getInstance());
			// running starts false, so the new worker parks on pauseLock until setRunning(true).
			worker.start();
		}
		instance.server = server;
		instance.connected = false;
		instance.sessionStarted = false;
		instance.host = host;
		instance.port = port;
		instance.timeout = timeout;
		instance.lastActivity = 0;
		instance.idleTimeout = idleTimeout;
		// A session kept from an earlier init is closed, not just forgotten.
		if (instance.connector != null) {
			instance.connector.close();
		}
		instance.connector = null;

		instance.connectivityManager = (ConnectivityManager) instance.server
				.getSystemService(Server.CONNECTIVITY_SERVICE);

		return instance;
	}

	final long connectOrDelay() {
		try {
			try {
				// if ConnectionManager is first used, then create TcpConnector.
				if (connector == null) {
					connector = new TcpConnector(server, host, port, timeout);
					connector.connect();
				}

				// get session from the TcpConnector, if session is null or
				// not connected, then connect again.
				IoSession session = this.connector.getSession();
				if (session == null || session.isConnected() == false) {
					connector.connect();
					session = connector.getSession();
					// A new session has not logged in yet.
					sessionStarted = false;
				}

				// if the session is not null and have connected, then
				// return 0, else return delay.
				if (session != null && session.isConnected()) {
					return 0;
				} else {
					return session == null ? 1000 : 1000;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Throwable throwable) {
			return 0;
		}

		return 1000;
	}

	private ConnectivityManager connectivityManager;

	/**
	 * The result is {available, type name, delay}: no active network gives {null, null, 10000},
	 * unavailable or not connected gives {false, null, 10000}, and connected gives {true, type,
	 * 0}; an exception gives null.
	 */
	final Object[] getNetworkState() {
		try {
			try {
				NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
				if (info == null) {
					return new Object[] { null, null, 10000 };
				}
				if (!info.isAvailable()) {
					return new Object[] { false, null, 10000 };
				}
				if (info.isConnected()) {
					String type = info.getTypeName();

					return new Object[] { true, type, 0 };
				} else {
					return new Object[] { false, null, 10000 };
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Throwable throwable) {
			return null;
		}

		return null;
	}

	/**
	 * Queues bs and returns 1 only while running, connected and with a user id set; otherwise it
	 * returns -1 and the bytes are dropped.
	 */
	public int enqueue(byte[] bs) {

		if (this.running == true && server.serverUserId != null
				&& this.connected == true) {
			synchronized (readLock) {
				this.queue.add(bs);
				readLock.notifyAll();
			}

			return (1);
		}

		return (-1);
	}

	public void sendPacket(Packet p) {
		ProtocolDispatcher.dispatch(server, p, server.serverUserId, timeout);
	}

	public void setServiceState(boolean isOn) {
		if (isOn) {
			ProtocolDispatcher.pauseMainView();
		} else {
			ProtocolDispatcher.resumeMainView();
		}
	}

	/**
	 * Acts only on a change: stopping disconnects, and starting wakes the parked worker.
	 */
	public void setRunning(boolean state) {
		if (this.running && state || !this.running && !state) {
			return;
		} else if (this.running && !state) {
			this.running = state;
			disconnect();
		} else if (!this.running && state) {
			this.running = state;
			synchronized (this.pauseLock) {
				this.pauseLock.notifyAll();
			}
		}
	}

	public boolean isConnected() {
		return this.connected;
	}

	public void disconnect() {
		// Clearing connector makes the worker's next connectOrDelay build a new TcpConnector.
		if (this.connector != null) {
			this.connector.close();
			this.connected = false;
			this.connector = null;
		}
	}
}
