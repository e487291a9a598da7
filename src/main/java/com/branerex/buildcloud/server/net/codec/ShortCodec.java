/*
 * Converts a single short to and from a 2-byte array through ByteUtil; readShort looks only at
 * offset 0, and writeShort returns null if ByteUtil throws an Exception.
 */
package com.branerex.buildcloud.server.net.codec;

import com.branerex.buildcloud.util.ByteUtil;

public class ShortCodec {

	/**
	 * 读取short数据的方法
	 */
	public static short readShort(byte[] data) throws Exception {
		return ByteUtil.readShort(data, 0);
	}

	/**
	 * 写入short数据并且转化为byte[]的方法
	 * @return 转换后的byte[]，出错时为null
	 */
	public static byte[] writeShort(short s) {
		byte[] bytes = new byte[2];
		try {
			ByteUtil.writeShort(bytes, s, 0);
		} catch (Exception ex) {
			bytes = null;
		} catch (Throwable ex) {

		}
		return bytes;
	}
}
