/*
 * Holds an order id and, when the full layout was parsed, an end date string; toString prints them
 * on separate lines.
 */
package com.branerex.buildcloud.server.protocol.packet.dispatch.order;

public class OrderInfo {
	public String orderId;
	public String endDate;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(OrderInfo.class.getSimpleName() + ":\n");

		sb.append("orderId=").append(orderId).append("\n endDate=").append(endDate);

		return sb.toString();
	}
}
