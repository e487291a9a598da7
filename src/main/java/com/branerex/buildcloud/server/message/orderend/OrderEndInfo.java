/*
 * Holds the order id and end date that OrderEndDecoder reads; endDate stays null when only
 * decodeOrderId ran.
 */
package com.branerex.buildcloud.server.message.orderend;

public class OrderEndInfo {

	public String orderId;
	public String endDate;
	
	@Override
	public String toString() {
		return new StringBuilder(OrderEndInfo.class.getSimpleName()).append(":\n")
				.append("orderId=").append(orderId).append("\n")
				.append(" endDate=").append(endDate).toString();
	}
	
}
