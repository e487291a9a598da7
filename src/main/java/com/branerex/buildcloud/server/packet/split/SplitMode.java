package com.branerex.buildcloud.server.packet.split;

/**
 * 分包模式
 */
public class SplitMode {
    /**
     * 默认模式
     */
    public static byte defaultMode = 0;
}
