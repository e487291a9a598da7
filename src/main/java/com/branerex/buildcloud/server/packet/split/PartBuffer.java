/*
 * Reassembly state for one split message, owned by SplitAssembler. pieces holds one slot per part
 * index, received counts filled slots, size sums their lengths and createdAt drives
 * BufferCleaner's eviction.
 */
package com.branerex.buildcloud.server.packet.split;

/**
 * 包缓冲
 */
public class PartBuffer {
    public PartBuffer(SplitAssembler assembler, int total) {
        this.owner = assembler;
        this.pieces = new byte[total][];
        this.createdAt = System.currentTimeMillis();
        this.total = total;
        this.received = 0;
        this.size = 0;
    }

    final SplitAssembler owner;
    public int received; // 已接收包个数
    public int total; // 总包数目
    public int size; // 当前有效数据大小
    public long createdAt; // 创建时间
    public byte[][] pieces;
}
