/*
 * Process-wide collector that rebuilds split messages from their parts, keyed by the message id's
 * text. addPart stores each part under the shared lock and returns the joined bytes once every
 * index has arrived. A BufferCleaner thread started by the constructor evicts sets that stay
 * incomplete past timeoutMs.
 */
package com.branerex.buildcloud.server.packet.split;

import android.content.Context;

import com.branerex.buildcloud.R;

import java.util.HashMap;

/**
 * 分包组装器
 * 
 */
public class SplitAssembler {
    private static SplitAssembler instance = null;
    HashMap<String, PartBuffer> parts;
    int timeoutMs;
    Object lock = new Object();
    private BufferCleaner cleaner;

    /**
     * Created lazily on the first call with the given context; contexts passed on later calls are
     * ignored.
     */
    public static SplitAssembler getInstance(Context context) {
        if (SplitAssembler.instance == null) {
            SplitAssembler.instance = new SplitAssembler(context);
        }
        return SplitAssembler.instance;
    }

    /**
     * 增加一个部分包
     * 
     * @param id 完整包编号
     * @param total 总共多少个包
     * @param current 当前包编号
     * @param data 数据
     * @return 如果存在完整的数据则返回，否则返回null。
     */
    public byte[] addPart(Long id, int total, int current, byte[] data) {
        if (id != null && data != null) {
            if (total <= 0 || current < 0 || current >= total) {
                return null;
            }
            synchronized (lock) {
                PartBuffer buffer = parts.get(id.toString());
                if (buffer == null) { // 这是个新的分包集合，做缓存
                    buffer = new PartBuffer(this, total);
                    parts.put(id.toString(), buffer);
                }
                // A part whose total differs from the first one seen for this id is dropped,
                // leaving the buffer unchanged.
                if (buffer.total != total || current >= buffer.pieces.length) {
                    return null;
                }
                // 分包集合存在,做组装处理
                byte[] previous = buffer.pieces[current];
                buffer.pieces[current] = data;
                // A repeated index replaces the earlier piece: received stays the same, and size
                // swaps the old length for the new one.
                if (previous == null) {
                    buffer.received++;
                } else {
                    buffer.size -= previous.length;
                }
                buffer.size += data.length;
                // 判断是否包完整了
                if (buffer.total == buffer.received) {
                    byte[] ret = new byte[buffer.size];
                    int top = 0;
                    for (int i = 0; i < buffer.pieces.length; i++) { // 逐个包做组装
                        byte[] piece = buffer.pieces[i];
                        if (piece != null) {
                            System.arraycopy(piece, 0, ret, top, piece.length);
                            top += piece.length;
                        }
                    }
                    // 组装完成，缓存清空
                    parts.remove(id.toString());
                    return ret;
                }
                lock.notifyAll();
            }
        }
        return null;
    }

    /**
     * 私有构造函数
     * 
     * @param context
     */
    private SplitAssembler(Context context) {
        String timeoutConfig = context.getResources().getString(
                R.string.net_splitDataLifeout); // 单位s
        if (timeoutConfig != null) {
            // The resource value is in seconds; a non-numeric value makes parseInt throw from the
            // constructor.
            this.timeoutMs = Integer.parseInt(timeoutConfig) * 1000;
        } else {
            this.timeoutMs = 60000;
        }
        this.parts = new HashMap<String, PartBuffer>();
        this.cleaner = new BufferCleaner(this);
        this.cleaner.start();
    }
}
