/*
 * Holds one boxed total count; toString prints it, or null if no parser has set it.
 */
package com.branerex.buildcloud.server.message.totalcount;

public class TotalRecord {

	public Integer total;	//总数

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName() + ": \n");
		sb.append("total=" + this.total);
		return sb.toString();
	}
	

}
