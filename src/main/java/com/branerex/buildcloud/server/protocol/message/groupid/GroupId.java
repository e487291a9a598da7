/*
 * Carries a single group id decoded from a packet. toString prints it under the class name.
 */
package com.branerex.buildcloud.server.protocol.message.groupid;

public class GroupId {
	
	public String groupId;

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(GroupId.class.getSimpleName()).append(":\n");
		s.append("groupId=").append(groupId);
		return s.toString();
	}
	
}
