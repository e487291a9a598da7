/*
 * Carries one split message: the number of chunks and the chunks themselves.
 */
package com.branerex.buildcloud.server.net;

public class Batch {
	public int count;
	public byte[][] chunks;
}
