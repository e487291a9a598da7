/*
 * Shared static defaults: an empty text and a zero count.
 */
package com.branerex.buildcloud.server.net;

public class NetDefaults {
	public static String defaultText = "";
	public static int defaultCount = 0;
}
