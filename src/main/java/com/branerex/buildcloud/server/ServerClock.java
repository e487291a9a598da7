/*
 * Keeps an estimate of the server's clock in static fields. Loading the class seeds the estimate
 * with local time and starts a DataLoopThread, adjustTime resets it from a server reply, and the
 * format methods print it. Server.onCreate registers itself through setServer.
 */
package com.branerex.buildcloud.server;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 获取服务器时间
 */
public class ServerClock {
	static Long lastLocalTime = 0L; // 上次同步时的本地系统时间
	static Long lastSyncedTime = 0L; // 上次同步后的服务器时间
	static Long resetCounterA = 0L, resetCounterB = 0L;
	static boolean largeDriftFlag = false; // 往返延迟超过1秒的标识
	static Server server;// 运行环境

	/**
	 * 当前同步的服务器系统时间
	 */
	static Long syncedTime;

	private static DataLoopThread clockThread;

	/**
	 * 初始化时间并启动时钟线程
	 */
	static {
		syncedTime = System.currentTimeMillis();
		lastLocalTime = syncedTime;
		lastSyncedTime = syncedTime;
		clockThread = new DataLoopThread();
		clockThread.start();
	}

	public static Long getSyncedTime() {
		return syncedTime;
	}

	public static void setServer(Server server) {
		ServerClock.server = server;
	}

	/**
	 * 修改服务器时间
	 * 
	 * @param serverTime
	 *            服务器端的系统时间
	 * @param clientTime
	 *            请求发出前的本地系统时间
	 */
	public static void adjustTime(Long serverTime, Long clientTime) {
		// Half the round trip is added to the server's time. A request sent at 10000 and answered
		// at 10400 with server time 50000 gives 50200. Integer division drops an odd millisecond,
		// and a round trip over 1000 ms sets largeDriftFlag.
		Long currentTime = System.currentTimeMillis();
		Long latency = currentTime - clientTime;
		syncedTime = serverTime + latency / 2;

		if (latency > 1000) {
			largeDriftFlag = true;
		}

		lastLocalTime = currentTime;
		lastSyncedTime = syncedTime;
	}

	/**
	 * 现在服务器时间格式化
	 */
	public static String formatDateTime() {
		// A new SimpleDateFormat is built on each call, and format takes the Long as milliseconds
		// since the epoch.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(syncedTime);
	}

	public static String formatDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(syncedTime);
	}
}
