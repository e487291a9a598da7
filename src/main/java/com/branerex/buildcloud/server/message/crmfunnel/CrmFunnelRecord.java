/*
 * Plain holder for a crm id and a funnel string; toString prints both on separate lines, showing
 * null as null.
 */
package com.branerex.buildcloud.server.message.crmfunnel;

public class CrmFunnelRecord {

	public String crmId;
	public String funnel;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName() + ": \n");
		sb.append("crmId=" + this.crmId + " \n");
		sb.append("funnel=" + this.funnel);
		return sb.toString();
	}
	

}
