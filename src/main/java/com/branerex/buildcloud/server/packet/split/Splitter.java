/*
 * Converts payloads to and from the framed wire format described in the class comment. split cuts
 * outgoing data into chunks of at most the given size, each framed by buildParts with a 16-byte
 * id, count and index block after the header, or wraps small data in a single frame through
 * buildFrame. parse validates an incoming frame with HeaderCodec, then either forwards an unsplit
 * payload straight to ConnectionManager or passes a part to the shared SplitAssembler and forwards
 * only a completed message. Both directions report failures as RuntimeException.
 */
package com.branerex.buildcloud.server.packet.split;

import android.content.Context;

import com.branerex.buildcloud.server.net.Batch;
import com.branerex.buildcloud.server.net.ConnectionManager;
import com.branerex.buildcloud.server.net.Packet;
import com.branerex.buildcloud.util.ByteUtil;

/**
 * 分包器<br>
 * 包格式如下：<br>
 * 数据标记开始AAH——1字节<br>
 * 数据包长度——4字节<br>
 * 版本号——1字节（1）<br>
 * 时间——7字节<br>
 * 分包标识——1字节<br>
 * +-------------------------------+<br>
 * |低4位|0：不分包 | 1：分包中 ||<br>
 * |高4位|模式 ||<br>
 * +-------------------------------+<br>
 * -----------------------<br>
 * 非分包情况下的数据内容<br>
 * -----------------------<br>
 * 分包情况下的，请求ID、包总个数、当期包index：<br>
 * ---------------------<br>
 * [消息ID(8字节，时间戳)][包总个数(4字节)][当前包编号(4字节)]<br>
 * ---------------------<br>
 * 包数据<br>
 */
public class Splitter {

    /**
     * 分包
     * 
     * @param parts 限制分包大小
     * @param data 数据
     * @return 返回分包批量对象
     */
    public static Batch split(int parts, byte[] data) {
        Batch batch = new Batch();
        try {
            // Null or empty data returns the batch without setting count or chunks here.
            if (data != null && data.length > 0){
                int size = data.length; // 数据总大小
                // Data exactly as long as the limit still fits in one frame; only longer data is
                // split.
                if (size > parts) { // 需要分包
                    // Ceiling division: 2500 bytes with a limit of 1024 gives 2, plus 1 for the
                    // remainder, so 3 chunks.
                    batch.count = size / parts; // 共包括多少个包
                    batch.count += size % parts > 0 ? 1 : 0;
                    // 构建多个包
                    buildParts(batch, SplitMode.defaultMode, data, parts);
                } else { // 单包处理
                    batch.count = 1;
                    batch.chunks = new byte[batch.count][];
                    batch.chunks[0] = buildFrame(SplitMode.defaultMode, data);
                }
            }
        } catch (Exception e) { // 异常
            throw new RuntimeException(e);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        return batch;
    }

    /**
     * 处理包
     * 
     * @param app
     * @param buffer
     */
    public static void parse(Context app, byte[] buffer) {
        try {
            // 第1、检查数据头是合法性
            HeaderCodec.checkHeader(buffer);
            // 第2、获取时间戳
            int[] timestamp = HeaderCodec.parseTimestamp(buffer);
            // 第3、获取头第14字节，并取出模式与分包标识值
            byte mode = (byte) (buffer[13] >> 4);
            byte patch = (byte) (buffer[13] & 0x0f);
            // 第4、先进行模式判断
            if (mode == SplitMode.defaultMode) {
                // 第5、判断是否是没有分包的数据，如果是直接返回
                if (patch == 0) { // 不分包的数据(特殊处理)
                    // 取出不带标识头的数据
                    byte[] data = new byte[buffer.length
                            - SplitConstants.headerLength];
                    System.arraycopy(buffer, SplitConstants.headerLength, data,
                            0, data.length);
                    // 直接发送
                    ConnectionManager connMngr = ConnectionManager.getInstance();
                    if (connMngr != null) {
                        connMngr.sendPacket(new Packet(timestamp, data));
                    }
                }
                // 第6、需要分包处理的，交由SplitAssembler处理，组装完整后发送
                else if (patch == 1) { // 普通模式下，分包的情况
                    // 获取分包组装器
                    SplitAssembler assembler = SplitAssembler.getInstance(app);
                    // The 16-byte block after the header holds the message id (8 bytes), the part
                    // count (4) and the part index (4), in the order buildParts writes them.
                    Long guid = ByteUtil.getLong(buffer,
                            SplitConstants.headerLength);
                    int totalPack = ByteUtil.getInt(buffer,
                            SplitConstants.headerLength + 8);
                    int current = ByteUtil.getInt(buffer,
                            SplitConstants.headerLength + 12);
                    byte[] data = new byte[buffer.length
                            - SplitConstants.headerLength - 16];// 分包的情况需要减少16字节的数据头内容
                    System.arraycopy(buffer, SplitConstants.headerLength + 16,
                            data, 0, data.length);
                    // 先把包加入分包器等待，如果有完整的数据则自动从分包器中捡出，否则返回null。
                    byte[] validData = assembler.addPart(guid, totalPack,
                            current, data);
                    if (validData != null) {
                        ConnectionManager connMngr = ConnectionManager.getInstance();
                        if (connMngr != null) {
                            connMngr.sendPacket(new Packet(timestamp, validData));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Wraps only the exception's text, not the exception itself.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * 封装包
     * 
     * @param batch 批量对象
     * @param mode 模式
     * @param data 数据
     * @param partSize 单个分包的数据大小
     */
    private static void buildParts(Batch batch, byte mode, byte[] data, int partSize)
            throws Exception {
        batch.chunks = new byte[batch.count][];
        // All chunks of one batch share this millisecond time as their message id, which the
        // receiver uses to group them.
        long guid = System.currentTimeMillis();
        for (int i = 0; i < batch.count; i++) {
            // 当前分包在数据中的位置与长度
            int offset = i * partSize;
            // Only the last chunk can be short: with 2500 bytes and a size of 1024, chunk 2 starts
            // at 2048 and carries 452 bytes.
            int length = Math.min(partSize, data.length - offset);
            // Each chunk is its payload plus 14 header bytes plus 16 bytes of id, count and index;
            // writeLength records that full size.
            byte[] chunk = new byte[length + SplitConstants.headerLength + 16];
            HeaderCodec.writeLength(chunk, chunk.length);
            HeaderCodec.setVersion(chunk);
            HeaderCodec.writeTimestamp(chunk);
            // 分包标识
            if (mode == SplitMode.defaultMode) {
                chunk[SplitConstants.headerLength - 1] = 1;
            } else {
                // For non-default modes the mode goes in the high nibble, and 1 marks the frame as
                // split.
                byte signSet = (byte) ((mode << 4) | 1);
                chunk[SplitConstants.headerLength - 1] = signSet;
            }
            ByteUtil.putLong(chunk, guid, SplitConstants.headerLength);
            ByteUtil.putInt(chunk, batch.count, SplitConstants.headerLength + 8);
            ByteUtil.putInt(chunk, i, SplitConstants.headerLength + 12);
            System.arraycopy(data, offset, chunk, SplitConstants.headerLength + 16,
                    length);
            batch.chunks[i] = chunk;
        }
    }

    /**
     * 构建数据帧
     * 
     * @param mode 模式
     * @param data 数据帧
     */
    private static byte[] buildFrame(byte mode, byte[] data) throws Exception {
        // A single frame carries no id block, so its size is just the payload plus 14; flag 0
        // tells parse to forward it directly.
        byte[] chunk = new byte[data.length + SplitConstants.headerLength];
        HeaderCodec.writeLength(chunk, chunk.length);
        HeaderCodec.setVersion(chunk);
        HeaderCodec.writeTimestamp(chunk);
        // 分包标识
        if (mode == SplitMode.defaultMode) {
            chunk[SplitConstants.headerLength - 1] = 0;
        } else {
            byte signSet = (byte) (mode << 4);
            chunk[SplitConstants.headerLength - 1] = signSet;
        }
        System.arraycopy(data, 0, chunk, SplitConstants.headerLength,
                data.length);
        return chunk;
    }
}
