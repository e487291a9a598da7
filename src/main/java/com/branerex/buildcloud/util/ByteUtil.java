package com.branerex.buildcloud.util;

import java.nio.charset.Charset;

/**
 * Reads and writes numbers and text in the byte arrays of the push protocol. Numbers are stored
 * little-endian, lowest byte first, so intToBytes(20)[0] is 20. Text is UTF-8.
 */
public class ByteUtil {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static short readShort(byte[] b, int index) {
		return (short) ((b[index] & 0xff) | (b[index + 1] & 0xff) << 8);
	}

	public static int readInt(byte[] b, int index) {
		return (b[index] & 0xff) | (b[index + 1] & 0xff) << 8
				| (b[index + 2] & 0xff) << 16 | (b[index + 3] & 0xff) << 24;
	}

	public static long readLong(byte[] b, int index) {
		return (readInt(b, index) & 0xffffffffL) | (long) readInt(b, index + 4) << 32;
	}

	/**
	 * The eight bytes of the double's IEEE 754 bits, read as readLong reads them.
	 */
	public static double readDouble(byte[] b, int index) {
		return Double.longBitsToDouble(readLong(b, index));
	}

	public static void writeShort(byte[] b, short s, int index) {
		b[index] = (byte) s;
		b[index + 1] = (byte) (s >> 8);
	}

	public static void putInt(byte[] b, int x, int index) {
		for (int i = 0; i < 4; i++) {
			b[index + i] = (byte) (x >> (8 * i));
		}
	}

	public static void writeLong(byte[] b, long x, int index) {
		for (int i = 0; i < 8; i++) {
			b[index + i] = (byte) (x >> (8 * i));
		}
	}

	/**
	 * Writes the UTF-8 bytes of s from index on; the array must have room for all of them.
	 */
	public static void writeString(byte[] b, String s, int index) {
		byte[] bytes = s.getBytes(UTF_8);
		System.arraycopy(bytes, 0, b, index, bytes.length);
	}

	public static byte[] intToBytes(int x) {
		byte[] b = new byte[4];
		putInt(b, x, 0);
		return b;
	}

	/**
	 * The byte as an unsigned value, 0 to 255.
	 */
	public static int byteToInt(byte b) {
		return b & 0xff;
	}

	/** Same as readShort. */
	public static short bytesToShort(byte[] b, int index) {
		return readShort(b, index);
	}

	/** Same as readInt. */
	public static int bytesToInt(byte[] b, int index) {
		return readInt(b, index);
	}

	/** Same as readInt. */
	public static int getInt(byte[] b, int index) {
		return readInt(b, index);
	}

	/** Same as readLong. */
	public static long bytesToLong(byte[] b, int index) {
		return readLong(b, index);
	}

	/** Same as readLong. */
	public static long getLong(byte[] b, int index) {
		return readLong(b, index);
	}

	/** Same as writeLong. */
	public static void putLong(byte[] b, long x, int index) {
		writeLong(b, x, index);
	}

	/**
	 * Decodes text sent as the hex digits of its UTF-8 bytes, e.g. "e4bda0" gives "你". Upper- and
	 * lower-case digits are both accepted.
	 */
	public static String hexToString(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(bytes, UTF_8);
	}

	/** Same as hexToString. */
	public static String hexToText(String hex) {
		return hexToString(hex);
	}
}
