/*
 * Bundles six integer header fields with a payload, built from and read back as an int array in
 * one order: mode, flags, size, count, offset, limit.
 */
package com.branerex.buildcloud.server.net;

public class Packet {
	protected int mode;
	protected int flags;
	protected int size;
	protected int count;
	protected int offset;
	protected int limit;
	protected byte[] payload;
	
	/**
	 * values must have at least six entries, in the order getValues returns them.
	 */
	public Packet(int[] values, byte[] payload) {
		this.mode   = values[0];
		this.flags  = values[1];
		this.size   = values[2];
		this.count  = values[3];
		this.offset = values[4];
		this.limit  = values[5];
		this.payload = payload;
	}

	public int[] getValues(){
		int[] values = new int[6];
		values[0] = this.mode;
		values[1] = this.flags;
		values[2] = this.size;
		values[3] = this.count;
		values[4] = this.offset;
		values[5] = this.limit;
		return values;
	}

	public byte[] getPayload() {
		return payload;
	}
}
