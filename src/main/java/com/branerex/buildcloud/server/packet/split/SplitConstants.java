package com.branerex.buildcloud.server.packet.split;

/**
 * 分包常量值
 */
public class SplitConstants {

    /**
     * 标识头长度
     */
    public static final Integer headerLength = 14;

    /**
     * 单个分包这最大长度。
     */
    public static final Integer maxPartSize = 1024;
}
