/*
 * Carries the order id and, after an end message is decoded, the end date; toString prints both.
 */
package com.branerex.buildcloud.server.order;

public class OrderInfo {
	public String orderId;
	public String endDate;
	
	public String toString(){
		return new StringBuilder()
		.append(OrderInfo.class.getSimpleName()).append(":\n")
		.append("orderId=").append(this.orderId).append("\n")
		.append(" endDate=").append(this.endDate)
		.toString();
	}

}
